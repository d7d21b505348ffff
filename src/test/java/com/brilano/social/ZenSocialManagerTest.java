/*
 * Checks that ZenSocialManager carries the activity's lifecycle events, results and new intents to
 * each social adapter added through ZenSDK, in the order the activity receives them.
 */
package com.brilano.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.brilano.GameHost;
import net.brilano.SolitaireJS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ZenSocialManagerTest {

    @Test
    public void managerCarriesEveryEventToItsAdapters() throws Exception {
        final List<String> heard = new ArrayList<String>();
        // The adapter is added before the game starts, so it hears onCreate as well.
        ZenSDK.AddSocialManagers(Collections.<ZenSocialSDKAdapter>singletonList(new ZenSocialSDKAdapter() {
            public void init(Object config, Activity activity) { }
            public void onCreate(Bundle b) { heard.add("create"); }
            public void onStart() { heard.add("start"); }
            public void onResume() { heard.add("resume"); }
            public void onPause() { heard.add("pause"); }
            public void onStop() { heard.add("stop"); }
            public void onDestroy() { heard.add("destroy"); }
            public void onActivityResult(int req, int code, Intent data) { heard.add("result " + req + " " + code + " " + data.getAction()); }
            public void onNewIntent(Intent intent) { heard.add("intent " + intent.getData()); }
        }));

        ActivityController<SolitaireJS> controller = GameHost.start(null);

        // Activity.RESULT_OK is -1, which is why the expected string reads "-1". The intent's
        // action comes through as "login".
        shadowOf(controller.get()).callOnActivityResult(64206, Activity.RESULT_OK, new Intent("login"));
        // A new intent is recorded by its data URI.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/1")));
        controller.pause().stop().destroy();

        assertEquals("[create, start, resume, result 64206 -1 login, intent game://level/1, pause, stop, destroy]",
                heard.toString());
    }
}
