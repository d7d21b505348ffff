/*
 * Drives ZenSDK's image downloads against a local ImageServer and checks the results on disk. Each
 * image lands in the files directory under the MD5 of its URL, recommend-image ids are split by
 * whether that file exists, and failed downloads leave nothing behind while the game still gets a
 * single completion call. Each test starts the host activity and clears the native-call recorder
 * first, and the server is stopped after each.
 */
package com.brilano.zensdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.brilano.crosspromotion.ImageServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import net.brilano.GameHost;

import org.cocos2dx.lib.NativeCallRecorder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZenSDKImageDownloadTest {
    /**
     * The native call the game receives when a cross-promotion batch ends; tests idle until it
     * appears because the downloads finish asynchronously.
     */
    private static final String DONE = "informAllCrossPromotionImagesDownloaded()";
    private ImageServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new ImageServer();
        activity = GameHost.start(null).get();
        NativeCallRecorder.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Rebuilds the path where the SDK stores a download, the file named by the URL's MD5, so tests
     * can check files directly.
     */
    private File stored(String url) {
        return new File(ZenUtils.getFilePath(activity, ZenUtils.getMd5(url)));
    }

    @Test
    public void crossPromotionImagesAreStoredUnderTheirUrlsNameThenTheGameIsTold() throws Exception {
        String a = server.url("/2x3.png"), b = server.url("/4x5.png");
        ZenSDK.downloadAllCrossPromotionImages(new String[]{a, b});
        GameHost.idleUntil(() -> NativeCallRecorder.lines().contains(DONE));

        assertArrayEquals(ImageServer.png(2, 3), Files.readAllBytes(stored(a).toPath()));
        assertArrayEquals(ImageServer.png(4, 5), Files.readAllBytes(stored(b).toPath()));
    }

    @Test
    public void recommendImagesAreStoredAndIdsSortedByWhetherTheFileIsThere() throws Exception {
        String a = server.url("/2x2.png"), missing = server.url("/gone.png"), b = server.url("/3x3.png");
        ZenSDK.downloadRecommendImages(new String[]{a, missing, b});
        // Waits for the last URL's file on disk rather than for a recorder line.
        GameHost.idleUntil(() -> stored(b).exists());

        ArrayList<Integer> downloaded = new ArrayList<>();
        ArrayList<String> missingUrls = new ArrayList<>();
        // Ids and URLs are parallel arrays: ids 1 and 3 have files and go to downloaded, while the
        // URL paired with id 2 goes to missingUrls.
        ZenSDK.getDownloadedRecommendImageIds(new int[]{1, 2, 3}, new String[]{a, missing, b}, downloaded, missingUrls);
        assertEquals(Arrays.asList(1, 3), downloaded);
        assertEquals(Collections.singletonList(missing), missingUrls);
    }

    @Test
    public void failedDownloadsLeaveNoFileAndTheGameIsStillToldOnce() throws Exception {
        // Port 1 on loopback gives a refused connection, a different failure from a missing path
        // on a running server.
        String missing = server.url("/gone.png"), refused = "http://127.0.0.1:1/2x2.png", good = server.url("/2x2.png");
        ZenSDK.downloadAllCrossPromotionImages(new String[]{missing, refused, good});
        GameHost.idleUntil(() -> NativeCallRecorder.lines().contains(DONE));

        // Exactly one completion line, even though two of the three downloads failed.
        assertEquals(Collections.singletonList(DONE), NativeCallRecorder.lines());
        assertFalse(stored(missing).exists());
        assertFalse(stored(refused).exists());
        // The files directory holds only the good image, so neither failure left a partial file.
        assertEquals(Collections.singletonList(stored(good).getName()), Arrays.asList(activity.getFilesDir().list()));
    }
}
