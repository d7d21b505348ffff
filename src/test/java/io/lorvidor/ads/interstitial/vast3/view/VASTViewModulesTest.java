/*
 * Checks the VAST view modules that wrap Android views. The video module drives a VideoView, a
 * countdown drawable and a close button, and forwards clicks and MediaPlayer callbacks to one
 * listener. The icon and companion modules load HTML into web views and report clicks with their
 * URLs. Robolectric shadows expose the video path and state, the player listeners the module
 * registered, and the last loaded HTML. The tap helper sends real touch events so clicks go
 * through normal dispatch.
 */
package io.lorvidor.ads.interstitial.vast3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import io.lorvidor.ads.base.view.HtmlWebView;

import java.util.ArrayList;
import java.util.List;

import net.brilano.GameHost;
import net.brilano.SolitaireJS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VASTViewModulesTest {
    /**
     * Events in arrival order. Each test compares the whole list, so both missing and extra
     * callbacks fail.
     */
    private final List<String> heard = new ArrayList<String>();
    private SolitaireJS a;

    @Before
    public void setUp() throws Exception {
        GameHost.start(null);
        a = SolitaireJS.app;
    }

    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a click only on a clickable view.
        // Idling then runs the click, which the view posts to the main looper.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        GameHost.idle();
    }

    @Test
    public void videoViewPlaysShowsCountdownAndCloseAndReportsToItsListener() throws Exception {
        VideoView video = new VideoView(a);
        ImageView countdown = new ImageView(a), close = new ImageView(a);
        close.setVisibility(View.GONE);
        FrameLayout frame = new FrameLayout(a);
        frame.addView(video);
        frame.addView(close);
        a.addContentView(frame, new FrameLayout.LayoutParams(-1, -1)); // attached, so taps click
        VASTViewModuleImpl m = new VASTViewModuleImpl(a, video, new ImageView(a), countdown, close);
        m.setListener(new VASTViewModule.Listener() {
            public void onVideoClicked() { heard.add("video"); }
            public void onCloseButtonClicked() { heard.add("close"); }
            public void onMediaPlayerPrepared(MediaPlayer mp) { heard.add("prepared"); }
            public void onMediaPlayerCompletion(MediaPlayer mp) { heard.add("completion"); }
            public void onMediaPlayerError(MediaPlayer mp, int what, int extra) { heard.add("error " + what + " " + extra); }
        });
        ShadowVideoView sv = shadowOf(video);
        m.setVideoPath("/cache/lorvidor/ad.mp4");
        m.startVideo();
        assertEquals("/cache/lorvidor/ad.mp4 " + ShadowVideoView.START, sv.getVideoPath() + " " + sv.getCurrentVideoState());

        // At 7500 ms into a 30000 ms video, 22.5 s remain, reported as 23. The sweep is 7500/30000
        // of 360°, which is 90°.
        m.updateCountdownTimer(30000, 7500);
        VASTCountdownTimerDrawable d = (VASTCountdownTimerDrawable) countdown.getDrawable();
        assertEquals(23, GameHost.field(VASTCountdownTimerDrawable.class, d, "mSecondsRemaining"));
        assertEquals(90f, GameHost.field(VASTCountdownTimerDrawable.class, d, "mSweepAngle"));
        m.showCloseButton();
        assertEquals(View.VISIBLE, close.getVisibility());

        tap(video); // not clickable yet
        m.setVideoClickable(true);
        // Only taps after setVideoClickable(true) are reported, so heard begins with a single
        // "video".
        tap(video);
        tap(close);
        MediaPlayer mp = new MediaPlayer();
        // Calls the listeners the module set on the VideoView, as the player would, to check that
        // each one is forwarded.
        sv.getOnPreparedListener().onPrepared(mp);
        sv.getOnCompletionListener().onCompletion(mp);
        // The error listener returns true, marking the error handled, and passes what and extra
        // through unchanged.
        assertTrue(sv.getOnErrorListener().onError(mp, 1, -1004));
        assertEquals("[video, close, prepared, completion, error 1 -1004]", heard.toString());
    }

    @Test
    public void iconAndCompanionLoadTheirHtmlAndReportClicks() {
        FrameLayout container = new FrameLayout(a);
        HtmlWebView icon = new HtmlWebView(a), ad = new HtmlWebView(a);
        container.addView(icon, new FrameLayout.LayoutParams(1, 1));
        container.addView(ad, new FrameLayout.LayoutParams(1, 1));
        // The container starts hidden, so its visibility shows the effect of showCompanionAd.
        container.setVisibility(View.GONE);
        VASTIconViewModuleImpl i = new VASTIconViewModuleImpl(icon);
        i.setListener(new VASTIconViewModule.Listener() {
            public void onIconClicked(String url) { heard.add("icon " + url); }
        });
        VASTCompanionAdViewModuleImpl c = new VASTCompanionAdViewModuleImpl(container, ad);
        c.setListener(new VASTCompanionAdViewModule.Listener() {
            public void onCompanionAdClicked(String url) { heard.add("companion " + url); }
        });
        i.loadIcon("<p>i</p>", 40, 30);
        i.loadIcon(null, 9, 9); // nothing to load: left as it was
        c.loadCompanionAd("<p>c</p>", 300, 250);
        c.showCompanionAd();
        // loadIcon set the icon's layout size to 40x30. The later null call changed neither the
        // HTML nor the size.
        assertEquals("<p>i</p> 40x30", shadowOf(icon).getLastLoadDataWithBaseURL().data + " " + icon.getLayoutParams().width + "x" + icon.getLayoutParams().height);
        assertEquals("<p>c</p> 300x250", shadowOf(ad).getLastLoadDataWithBaseURL().data + " " + ad.getLayoutParams().width + "x" + ad.getLayoutParams().height);
        assertEquals(View.VISIBLE, container.getVisibility());

        // A plain tap reports a null URL. A link the page tries to load is reported with its URL,
        // and returning true keeps the web view from navigating.
        tap(icon);
        assertTrue(shadowOf(icon).getWebViewClient().shouldOverrideUrlLoading(icon, "https://click.example/i"));
        tap(ad);
        // A click on the companion container is also reported with a null URL, which gives the
        // second "companion null".
        container.performClick();
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "https://click.example/c"));
        assertEquals("[icon null, icon https://click.example/i, companion null, companion null, companion https://click.example/c]",
                heard.toString());
    }
}
