package net.brilano;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.brilano.zensdk.ZenLog;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Schedules local notifications with AlarmManager: each alarm wakes AlarmReceiver, which posts
 * the notification. The id of every scheduled alarm is kept in SharedPreferences, so that
 * unScheduleNotification can cancel them all, also from a later process.
 */
public class AlarmHelper {
    private static final String TAG = "AlarmHelper";

    private static final String ALARM_SHARED_PREFERENCES_NAME = "AlarmHelper.sharedPreferences";
    private static final String KEY_SCHEDULED_IDS = "keyScheduledIds";

    private final Context m_context;

    public AlarmHelper(Context context) {
        m_context = context;
    }

    /**
     * Fires at the given time, then every intervalMillis when it is above 0. An alarm with the
     * same id replaces the earlier one.
     */
    public void scheduleNotification(int id, String title, String text, Calendar cal, long intervalMillis) {
        Intent intent = new Intent(m_context, AlarmReceiver.class);
        intent.putExtra(AlarmReceiver.EXTRA_ID, id);
        intent.putExtra(AlarmReceiver.EXTRA_TITLE, title);
        intent.putExtra(AlarmReceiver.EXTRA_TEXT, text);
        // This is the time of scheduling, not of firing. AlarmReceiver passes it on as the launch
        // time.
        intent.putExtra(AlarmReceiver.EXTRA_SCHEDULE_TIME, System.currentTimeMillis());
        // The id is the request code, so scheduling the same id again updates this PendingIntent's
        // extras, and the new alarm replaces the old one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(m_context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());

        AlarmManager alarmManager = (AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE);
        if (intervalMillis > 0) {
            // On API 19 and later, the system may deliver both kinds of alarm inexactly.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), intervalMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }

        // Ids are stored as strings because SharedPreferences holds only String sets. A repeated
        // id adds nothing.
        Set<String> ids = getScheduledIds();
        ids.add(Integer.toString(id));
        // commit, not apply, so the id is written before this returns.
        getPreferences().edit().putStringSet(KEY_SCHEDULED_IDS, ids).commit();
        ZenLog.print(TAG, "scheduled notification " + id + " at " + cal.getTimeInMillis() + ", interval " + intervalMillis);
    }

    /**
     * Cancels every alarm scheduled so far. Notifications already posted stay.
     */
    public void unScheduleNotification() {
        AlarmManager alarmManager = (AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE);
        for (String id : getScheduledIds()) {
            // Same component and request code as when scheduled. Extras take no part in
            // PendingIntent matching, so this finds the scheduled one.
            Intent intent = new Intent(m_context, AlarmReceiver.class);
            // The ids were written with Integer.toString, so parseInt reads them back.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(m_context, Integer.parseInt(id), intent,
                    PendingIntent.FLAG_NO_CREATE | immutableFlag());
            // FLAG_NO_CREATE gives null when no matching PendingIntent exists any more.
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                // Cancelling the PendingIntent as well stops a later FLAG_NO_CREATE lookup from
                // finding it.
                pendingIntent.cancel();
            }
        }
        getPreferences().edit().remove(KEY_SCHEDULED_IDS).commit();
    }

    static int immutableFlag() {
        // FLAG_IMMUTABLE exists from API 23 on, and from API 31 a mutability flag must be given;
        // below 23 nothing is added.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    private SharedPreferences getPreferences() {
        return m_context.getSharedPreferences(ALARM_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** A copy, since the set SharedPreferences returns must not be changed. */
    private Set<String> getScheduledIds() {
        return new HashSet<String>(getPreferences().getStringSet(KEY_SCHEDULED_IDS, new HashSet<String>()));
    }
}
