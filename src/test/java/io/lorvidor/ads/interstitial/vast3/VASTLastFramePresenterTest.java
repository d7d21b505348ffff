/*
 * Checks that VASTLastFramePresenter extracts a video's final frame in the background and puts it
 * into the last-frame ImageView, whether preparing or showing is called first. A Robolectric
 * metadata shadow supplies a 7x5 bitmap at one fixed time. The presenter is built over a view
 * module that wraps fresh views. The tests poll the private mLastFrame field until the background
 * work has stored a frame, then read the view's visibility and drawable.
 */
package io.lorvidor.ads.interstitial.vast3;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import io.lorvidor.ads.interstitial.vast3.model.VASTVideoConfig;
import io.lorvidor.ads.interstitial.vast3.view.VASTViewModuleImpl;

import java.util.Collections;

import net.brilano.GameHost;
import net.brilano.SolitaireJS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class VASTLastFramePresenterTest {
    private static final String PATH = "/cache/lorvidor/ad.mp4";
    private ImageView lastFrame;

    @Before
    public void setUp() throws Exception {
        GameHost.start(null);
        // The frame 200 ms before the end of a 30 s video, in microseconds.
        ShadowMediaMetadataRetriever.addFrame(PATH, 29800000L, Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888));
    }

    private VASTLastFramePresenter presenter() {
        SolitaireJS a = SolitaireJS.app;
        // Kept in a field so shown() can inspect it. It starts GONE, so visibility tells whether
        // the presenter displayed anything.
        lastFrame = new ImageView(a);
        lastFrame.setVisibility(View.GONE);
        VASTVideoConfig config = new VASTVideoConfig("http://127.0.0.1/ad.mp4", Collections.<String>emptyList());
        // The frame is read from the disk path, which is the path the shadow knows, not the remote
        // URL.
        config.setMediaFileDiskUrl(PATH);
        return new VASTLastFramePresenter(new VASTViewModuleImpl(a, new VideoView(a), lastFrame, new ImageView(a), new ImageView(a)), config);
    }

    private void await(VASTLastFramePresenter p) throws Exception {
        // Reads the private field by reflection because the frame arrives asynchronously. If it
        // never comes, idleUntil gives up after its limit and the next assertion fails.
        GameHost.idleUntil(() -> GameHost.field(VASTLastFramePresenter.class, p, "mLastFrame") != null);
    }

    private String shown() {
        // A bitmap that is set but hidden still counts as "none".
        Bitmap b = lastFrame.getVisibility() == View.VISIBLE ? ((BitmapDrawable) lastFrame.getDrawable()).getBitmap() : null;
        return b == null ? "none" : b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void lastFrameReachesTheViewWhicheverCallComesFirst() throws Exception {
        VASTLastFramePresenter p = presenter();
        p.prepareLastFrame(30000);
        await(p);
        assertEquals("none", shown());
        p.showLastFrame();
        assertEquals("7x5", shown());

        p = presenter();
        p.prepareLastFrame(0); // no time to seek to
        // Show is requested before any frame exists. It displays nothing yet, but the request must
        // be kept: the later successful prepare shows the frame without a second showLastFrame
        // call.
        p.showLastFrame();
        assertEquals("none", shown());
        p.prepareLastFrame(30000);
        await(p);
        assertEquals("7x5", shown());
    }
}
