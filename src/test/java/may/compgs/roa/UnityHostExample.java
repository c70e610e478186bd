package may.compgs.roa;

import accountserver.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Unity's part, played under Robolectric.
 * mvn -q test -Dtest=UnityHostExample -Dcalls="login ok fail; click user_info_img_qk; loginSuccess r1 Hero s1 S1 10 2"
 * Each ';'-separated call is a public method of UnityMainActivity with its arguments, Class.method for Unity's other
 * classes (FireBaseMessageManager.GetToken, UnityDownloaderActivity.onCreateStart 1), or what a person does:
 * click ID [row], type ID TEXT, dialog ok|cancel|neutral, back, ok [uri] (answers another app's screen), wait MS.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        AccountServer server = AccountServer.start(18765);
        try {
            UnityHost host = new UnityHost().start(server);
            host.print("start");
            for (String call : System.getProperty("calls", "").split(";")) {
                if (call.trim().isEmpty()) continue;
                host.call(call);
                host.print(call.trim());
            }
        } finally {
            server.stop();
        }
    }
}
