/*
 * Checks that the script bridges open the right external activities as ACTION_VIEW intents: mail
 * composers with the version code in the subject, store pages and web links. next() runs the main
 * looper and takes the next activity started on the application. Each call's intent is checked in
 * order, and null means nothing was launched.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brilano.zensdk.ZenSDK;
import com.prirovik.libzensdkjs.JSZenSystemService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentsTest {
    private static final String MARKET = "market://details?id=com.freegame8.solitaire";

    /**
     * Idling first lets launches posted to the main looper be recorded before the queue is read.
     */
    private static Intent next() {
        GameHost.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void mailCarriesTheVersionCodeAndMalformedJsonSendsNothing() throws Exception {
        GameHost.start(null);
        // Drains what startup launched, so the queue holds only intents from the calls below.
        next();

        ZNativeUtil.sendEmail("help@example.com", "Help", "text");
        Intent mail = next();
        assertView("mailto:help@example.com", mail);
        // "(Android 9)" is appended to the subject. 9 matches the package version code that
        // DeviceFactsTest reads.
        assertEquals("Help(Android 9)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("text", mail.getStringExtra(Intent.EXTRA_TEXT));

        JSZenSystemService.sendMail("{\"address\":\"a@example.com\",\"title\":\"Bug\",\"body\":\"b\"}");
        mail = next();
        assertView("mailto:a@example.com", mail);
        assertEquals("Bug(Android 9)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("b", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Truncated JSON must start nothing and throw nothing out of sendMail.
        JSZenSystemService.sendMail("{\"address\":");
        assertNull(next());
    }

    @Test
    public void storeAndLinksOpenTheirPages() throws Exception {
        GameHost.start(null);
        next();

        // Both rating bridges open the same store page.
        ZNativeUtil.rateApp();
        assertView(MARKET, next());
        JSZenSystemService.rateApp();
        assertView(MARKET, next());
        JSZenSystemService.openUrl("https://example.com/a");
        assertView("https://example.com/a", next());
        ZNativeUtil.goUpdate("https://example.com/update");
        assertView("https://example.com/update", next());
        ZenSDK.openUrl("https://example.com/z");
        assertView("https://example.com/z", next());

        // with no store app nothing opens, and the game goes on
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes unresolvable launches fail. No exception may escape either
        // call, and no intent is recorded.
        ZNativeUtil.rateApp();
        JSZenSystemService.rateApp();
        assertNull(next());
    }
}
