/*
 * Posts a notification when an AlarmHelper alarm fires, using the id, title and text carried in
 * the alarm's intent. A tap on the notification opens SolitaireJS with String extras. On Android O
 * and later, it creates the notification channel before building the notification.
 */
package net.brilano;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.freegame8.solitaire.R;

/**
 * Woken by an alarm of AlarmHelper, it posts the alarm's notification. A tap on it starts
 * SolitaireJS with the String extras SolitaireJS.onCreate reads: the notification id, the time
 * the notification was posted and the time the game scheduled it (both in milliseconds since the
 * epoch), and "true" for launched-from-this.
 */
public class AlarmReceiver extends BroadcastReceiver {
    static final String EXTRA_ID = "net.brilano.alarm.id";
    static final String EXTRA_TITLE = "net.brilano.alarm.title";
    static final String EXTRA_TEXT = "net.brilano.alarm.text";
    static final String EXTRA_SCHEDULE_TIME = "net.brilano.alarm.scheduleTime";

    private static final String CHANNEL_ID = "game_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id reads as 0, so such alarms share one notification slot and one launch
        // PendingIntent.
        int id = intent.getIntExtra(EXTRA_ID, 0);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String text = intent.getStringExtra(EXTRA_TEXT);
        // AlarmHelper stores here the time it set the alarm, not the time it fires; a missing
        // value reads as 0.
        long scheduleTime = intent.getLongExtra(EXTRA_SCHEDULE_TIME, 0);
        long notificationTime = System.currentTimeMillis();

        Intent launchIntent = new Intent(context, SolitaireJS.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.putExtra("extra_tid", Integer.toString(id));
        launchIntent.putExtra("extra_notificationTime", Long.toString(notificationTime));
        launchIntent.putExtra("extra_launchTime", Long.toString(scheduleTime));
        launchIntent.putExtra("extra_isLaunchFromThis", "true");
        // The id is the request code, so each notification gets its own launch PendingIntent;
        // FLAG_UPDATE_CURRENT puts the new extras into an earlier one with the same id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | AlarmHelper.immutableFlag());

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist from Android O on; creating a channel that already exists is
        // allowed, so this runs on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(notificationTime)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Posting again with the same id replaces a notification with that id that is still shown.
        notificationManager.notify(id, notification);
    }
}
