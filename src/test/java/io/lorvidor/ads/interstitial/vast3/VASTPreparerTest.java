/*
 * Runs VASTPreparer end to end against a local JDK HttpServer. The preparer parses a VAST 3
 * document, chooses the mp4 media file, downloads it into the cache and reports to its listener.
 * Request paths and listener events are logged into lists, and GameHost.idleUntil polls them
 * because downloads and tracker pings finish off the main looper. The server returns the video at
 * /ad.mp4, a 404 at /gone.mp4 and an empty 200 for anything else, error tracker hits included. The
 * last test checks VASTMacroProcessor alone.
 */
package io.lorvidor.ads.interstitial.vast3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilano.zensdk.ZenSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import io.lorvidor.ads.interstitial.vast3.model.VASTVideoConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.brilano.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VASTPreparerTest {
    /**
     * The bytes only need to round-trip. The first test compares the cached file's content with
     * them.
     */
    private static final byte[] VIDEO = "not really an mp4".getBytes();
    /**
     * Synchronized because the server's handler thread appends while the test thread polls and
     * reads.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> heard = new ArrayList<String>();
    private HttpServer server;
    private String base;
    private VASTPreparer preparer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().toString();
                requests.add(path);
                // A length of -1 tells HttpServer to send no body, so only /ad.mp4 carries
                // content. /gone.mp4 gets 404 and every other path gets an empty 200.
                ex.sendResponseHeaders(path.equals("/gone.mp4") ? 404 : 200, path.equals("/ad.mp4") ? VIDEO.length : -1);
                ex.getResponseBody().write(path.equals("/ad.mp4") ? VIDEO : new byte[0]);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The game's scripts set up the Max channel, which initializes the SDK.
        GameHost.start(null);
        // Called only for its side effect of initializing the SDK, which happens before the
        // preparer is built.
        ZenSDK.initMaxAdChannelWithFloors("key", new String[0], 4, "", "", "", "", 1);
        preparer = newPreparer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Every preparer gets a listener that appends "prepared <remote url> <disk path>" or "error"
     * to the shared heard list. Several preparers in one test therefore write to one log.
     */
    private VASTPreparer newPreparer() {
        VASTPreparer p = new VASTPreparer(net.brilano.SolitaireJS.app, 5000, 30000);
        p.setListener(new VASTPreparer.Listener() {
            public void onPrepared(VASTVideoConfig c) { heard.add("prepared " + c.getMediaFileUrl() + " " + c.getMediaFileDiskUrl()); }
            public void onError() { heard.add("error"); }
        });
        return p;
    }

    /** Two MediaFiles, only the mp4 playable; or one that the server does not have. */
    private String vast(String mediaPath) {
        // The Flash file comes first and must be passed over for the mp4. The Error URL has three
        // macros that are filled when the download fails; &amp; is XML's escape for &.
        return "<VAST version=\"3.0\"><Ad><InLine><Error>" + base + "/err?code=[ERRORCODE]&amp;cb=[CACHEBUSTING]&amp;a=[ASSETURI]</Error><Creatives><Creative><Linear><MediaFiles>"
                + "<MediaFile type=\"application/x-shockwave-flash\" width=\"9\" height=\"9\">" + base + "/ad.swf</MediaFile>"
                + "<MediaFile type=\"video/mp4\" width=\"320\" height=\"480\">" + base + mediaPath + "</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    private void await(List<String> list, int size) throws Exception {
        // Waits for at least size entries, so any late extra entries are caught by the assertions
        // that follow.
        GameHost.idleUntil(() -> list.size() >= size);
    }

    @Test
    public void prepareVideoDownloadsTheMediaFileIntoTheCacheOnce() throws Exception {
        preparer.prepareVideo(vast("/ad.mp4"));
        await(heard, 1);
        String[] words = heard.get(0).split(" ");
        assertEquals("prepared", words[0]);
        assertEquals(base + "/ad.mp4", words[1]);
        // words[2] is the cache path, and its content must equal the served bytes.
        assertEquals(new String(VIDEO), new String(Files.readAllBytes(Paths.get(words[2]))));

        // Already cached: not downloaded again.
        newPreparer().prepareVideo(vast("/ad.mp4"));
        await(heard, 2);
        // A fresh preparer reports the same remote URL and disk path. The server still logs a
        // single request, so the second run came from the cache.
        assertEquals(heard.get(0), heard.get(1));
        assertEquals("[/ad.mp4]", requests.toString());
    }

    @Test
    public void failedDownloadFiresErrorTrackersAndNoMediaFileIsAnError() throws Exception {
        preparer.prepareVideo(vast("/gone.mp4"));
        await(heard, 1);
        // The tracker ping is awaited on its own, apart from the listener's error event.
        await(requests, 2);
        assertEquals("[error]", heard.toString());
        assertEquals("/gone.mp4", requests.get(0));
        // A failed download is reported as code 401 with an eight-digit cache buster and an empty
        // asset URI.
        assertTrue(requests.get(1), requests.get(1).matches("/err\\?code=401&cb=\\d{8}&a="));

        // This VAST has no creatives and so no media file. It fails without a download, and the
        // request count is still 2 once the error is heard.
        preparer.prepareVideo("<VAST version=\"3.0\"><Ad><InLine><Error>" + base + "/err</Error></InLine></Ad></VAST>");
        await(heard, 2);
        assertEquals("[error, error]", heard.toString());
        assertEquals(2, requests.size());
    }

    @Test
    public void afterDestroyNothingReachesTheListener() throws Exception {
        preparer.prepareVideo(vast("/ad.mp4"));
        // After destroy, neither the first preparation nor a new prepareVideo may produce a
        // request or a callback.
        preparer.destroy();
        preparer.prepareVideo(vast("/gone.mp4"));
        // The sleep gives background work time to run. The await then runs to its full timeout,
        // since heard must stay empty.
        Thread.sleep(500);
        await(heard, 1);
        assertEquals("[]", heard.toString());
        assertEquals("[]", requests.toString());
    }

    @Test
    public void macroProcessorFillsMacrosAndRemovesThoseWithoutValue() {
        String url = "http://t/?e=[ERRORCODE]&p=[CONTENTPLAYHEAD]&c=[CACHEBUSTING]&a=[ASSETURI]";
        // 3723004 ms is 1 h 2 min 3 s 4 ms, formatted 01:02:03.004. The asset URI is URL-encoded,
        // with the space as +.
        String filled = new VASTMacroProcessor().withVASTError(VASTError.MEDIA_FILE_NOT_FOUND)
                .withContentPlayHeadMs(3723004).withAssetUri("http://x/a b.mp4").processUrl(url);
        assertTrue(filled, filled.matches("http://t/\\?e=401&p=01:02:03\\.004&c=\\d{8}&a=http%3A%2F%2Fx%2Fa\\+b\\.mp4"));
        // A null error, a null playhead and an empty asset URI each leave their macro empty. The
        // cache buster is still filled.
        String bare = new VASTMacroProcessor().withVASTError(null).withContentPlayHeadMs(null).withAssetUri("").processUrl(url);
        assertTrue(bare, bare.matches("http://t/\\?e=&p=&c=\\d{8}&a="));
    }
}
