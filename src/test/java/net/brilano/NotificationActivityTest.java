/*
 * Checks local notifications and the forwarding of lifecycle events. The first test schedules
 * notification batches with the begin/add/end calls and fires an alarm's PendingIntent to post a
 * notification. It then launches the game from that notification's tap intent and reads the launch
 * record. The second test registers a test ad channel with the ad manager and checks which
 * configuration changes, back presses and destroys reach it, and that destroy kills the process.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.os.Process;

import com.brilano.ad.ZenAdChannelBase;
import com.brilano.ad.ZenAdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void notificationsAreScheduledFiredAndLaunchTheGame() throws Exception {
        ActivityController<SolitaireJS> controller = GameHost.start(null);
        SolitaireJS activity = controller.get();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(5, 30, "Old", "replaced");
        ZNativeUtil.endScheduleNotification();
        // The second begin/end batch replaces the first, so two alarms remain, not three.
        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(7, 60, "Daily", "Play now");
        ZNativeUtil.addRepeatNotification(8, 120, "Weekly", "Come back", 3600);
        ZNativeUtil.endScheduleNotification();

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // Alarm order is not assumed; the one-off alarm is found by its zero interval.
        ScheduledAlarm once = scheduled.get(0).getIntervalMs() == 0 ? scheduled.get(0) : scheduled.get(1);
        ScheduledAlarm repeating = once == scheduled.get(0) ? scheduled.get(1) : scheduled.get(0);
        assertEquals(0, once.getIntervalMs());
        // Times are given in seconds. The 3600 s interval becomes 3600000 ms, and delays of 120 s
        // and 60 s put the triggers 60000 ms apart, within 1000 ms.
        assertEquals(3600 * 1000L, repeating.getIntervalMs());
        assertEquals(60 * 1000L, repeating.getTriggerAtMs() - once.getTriggerAtMs(), 1000);

        // Sending the one-off's PendingIntent posts notification 7 with its title and text.
        once.operation.send();
        GameHost.idle();
        Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("Daily", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play now", posted.extras.getString(Notification.EXTRA_TEXT));

        // the game comes back: every pending alarm is dropped
        controller.pause().resume();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // The notification's content intent targets SolitaireJS and carries the notification and
        // launch time extras read below.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SolitaireJS.class.getName(), tap.getComponent().getClassName());
        GameHost.start(tap);
        String json = ZNativeUtil.getLaunchNotification();
        // The record gives tid 7, the two times from those extras, and isLaunchFromThis true.
        assertTrue(json, json.startsWith("{\"tid\":\"7\",\"notificationTime\":\"" + tap.getStringExtra("extra_notificationTime")));
        assertTrue(json, json.endsWith("\"launchTime\":\"" + tap.getStringExtra("extra_launchTime") + "\",\"isLaunchFromThis\":\"true\"}"));

        // Without the launch time extra, the launch is not reported and the result is empty.
        tap.removeExtra("extra_launchTime");
        GameHost.start(tap);
        assertEquals("", ZNativeUtil.getLaunchNotification());
    }

    @Test
    public void rotationBackNewIntentAndDestroy() throws Exception {
        ActivityController<SolitaireJS> controller = GameHost.start(null);
        SolitaireJS activity = controller.get();
        final List<String> heard = new ArrayList<String>();
        ZenAdManager.getInstance().registerAdChannel(new ZenAdChannelBase("", "adchannel_test", false) {
            // Only the overridden callbacks are logged.
            @Override public String getChannelName() { return "adchannel_test"; }
            @Override public void onOrientationChanged() { heard.add("rotate"); }
            @Override public void onBackPressed() { heard.add("back"); }
            @Override public void onDestroy() { heard.add("destroy"); }
        }, 1, false);

        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        // A change of locale only, after rotation, keeps the same activity and is not reported as
        // a rotation. heard holds a single "rotate".
        Configuration french = new Configuration(land);
        french.setLocales(new LocaleList(Locale.FRANCE));
        controller.configurationChange(french);
        assertSame(activity, controller.get());
        assertEquals("[rotate]", heard.toString());

        // Back is forwarded to the channel and does not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("[rotate, back]", heard.toString());

        Intent next = new Intent(Intent.ACTION_VIEW);
        controller.newIntent(next);
        // The new intent replaces the activity's intent.
        assertSame(next, activity.getIntent());

        // Earlier kill records are cleared so that wasKilled reflects only this destroy.
        ShadowProcess.clearKilledProcesses();
        controller.pause().stop().destroy();
        assertEquals("[rotate, back, destroy]", heard.toString());
        // Destroy is forwarded to the channel, and the test's own process is recorded as killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
