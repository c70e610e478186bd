package com.drabezo.obb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.vending.expansion.downloader.Helpers;
import com.unity3d.player.UnityPlayer;

import may.compgs.roa.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObbDownloadTest {
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        host = new UnityHost().start();
        host.call("allow");
        UnityPlayer.sent.clear();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** "method message" of every UnitySendMessage other than ObbMessage. */
    private List<String> results() {
        List<String> r = new ArrayList<>();
        for (String[] m : UnityPlayer.sent) if (!m[1].equals("ObbMessage")) r.add(m[1] + " " + m[2]);
        return r;
    }

    private File obb() {
        return new File(Helpers.generateSaveFileName(host.app(), "main.1." + host.app().getPackageName() + ".obb"));
    }

    @Test
    public void missingFileIsDownloadedWithProgressThenComplete() throws Exception {
        host.call("UnityDownloaderActivity.onCreateStart 1");
        List<String> r = results();
        assertTrue(r.toString(), r.contains("UnityJarProgress 65536/65536"));
        assertEquals("UnityJarComplete STATE_COMPLETED", r.get(r.size() - 1));
        assertEquals(65536, obb().length());
        UnityPlayer.sent.clear();
        host.call("UnityDownloaderActivity.onCreateStart 1");
        assertTrue(UnityPlayer.sent.isEmpty());
    }

    @Test
    public void fileAlreadyThereCompletesAtOnce() throws Exception {
        host.call("obbfile");
        host.call("UnityDownloaderActivity.onCreateStart 1");
        assertEquals("[UnityJarComplete STATE_COMPLETED]", results().toString());
        assertEquals(1024, obb().length());
    }

    @Test
    public void failedDownloadReportsTheFailureState() throws Exception {
        host.server.stop();
        host.call("UnityDownloaderActivity.onCreateStart 1");
        assertEquals("[ObbDownloadFailed STATE_FAILED]", results().toString());
        assertFalse(obb().exists());
    }
}
