package may.compgs.roa;

import accountserver.AccountServer;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Unity's part, played under Robolectric.
 * mvn -q test -Dtest=UnityHostExample -Dcalls="allow; login ok fail; dialog ok; loginSuccess r1 Hero s1 S1 10 2"
 * Each ';'-separated call is a public method of UnityMainActivity with its arguments, Class.method for Unity's other
 * classes (FireBaseMessageManager.GetToken, UnityDownloaderActivity.onCreateStart 1), or what a person does:
 * click ID [row], type ID TEXT, dialog ok|cancel|neutral, back, allow|deny (the permission prompt),
 * ok [uri] (answers another app's screen), wait MS; sms ID MOBILE (types the code the server texted to MOBILE); obbfile (Play put the expansion file on the device), server.METHOD args
 * (the account server stand-in, e.g. server.stop, server.push JSON to the notice socket); js METHOD args (the page shown calls its JS bridge "app");
 * c2dm RECEIVE|REGISTRATION key=value... (Google's service delivers a GCM message or registration change), notification (a person
 * taps the latest notification), shown ID (whether a person sees that view, e.g. the ball's red dot "label").
 * -Dport=N starts the account server stand-in on port N and points the SDK at it instead of the ritaipwrd_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        Integer port = Integer.getInteger("port");
        AccountServer server = AccountServer.start(port == null ? 18765 : port);
        try {
            UnityHost host = new UnityHost();
            if (port != null) RITAIPWRDPlatform.getInstance().URL = server.baseUrl();
            host.start(server);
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
