/*
 * Gives the game static entry points into Android and the ZenSDK. Many of them reach the platform
 * through SolitaireJS.app or SolitaireJS.getContext(), so they need an activity that has already
 * run onCreate. Notifications queue in a shared static list between beginScheduleNotification and
 * endScheduleNotification; the end call removes the alarms through AlarmHelper and then schedules
 * the batch. The launch notification string that SolitaireJS.onCreate stores is kept here for the
 * game to read.
 */
package net.brilano;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ZNativeUtil {

	static final String TAG = "ZNativeUtil";

	/**
	 * One queued notification. seconds is the delay from the moment the batch is scheduled, and
	 * intervalSeconds is zero when the record comes from addNotification.
	 */
	static class NotifyRec {
		public int id;
		public int seconds;
		public String title;
		public String text;
		public int intervalSeconds;
	}

	/**
	 * Empty until onCreate stores a value. It then holds either a JSON object string or an empty
	 * string.
	 */
	private static String notifications = "";

	private static SolitaireJS getGameActivity() {
		return SolitaireJS.app;
	}

	/**
	 * Obtain the uuid of the android device.
	 * 
	 * @return ANDROID_ID
	 */
	public static final String getUUID() {
		getGameActivity();
		// Reads ANDROID_ID straight from the platform settings rather than through
		// ZenSDK.getAndroidId, which GetAndroidId uses.
		return Settings.Secure.getString(SolitaireJS.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static final boolean isInterfaceLandscape() {
		getGameActivity();
		int orientation = SolitaireJS.getContext().getResources().getConfiguration().orientation;
		boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
		return isLandscape; 
	}
	
	public static final void sendEmail(String emailStr, String subject, String text) {
		try {
			Uri uri = Uri.parse("mailto:" + emailStr);
			Intent emailIntent = new Intent(Intent.ACTION_VIEW, uri);
			// The version code is appended with no space, so a subject of "Help" with version 42
			// becomes "Help(Android 42)". Any failure, including no app for mailto, is printed and
			// nothing is started.
			subject += "(Android " + getGameActivity().getPackageManager().getPackageInfo(getGameActivity().getPackageName(), 0).versionCode + ")";
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(Intent.EXTRA_TEXT, text);
			getGameActivity().startActivity(emailIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final void rateApp() {
		getGameActivity().rateApp();
	}

    public static final void beginScheduleNotification() {
    	// Starts a batch by dropping queued records. Alarms that are already scheduled are not
    	// touched until endScheduleNotification.
    	notifyList.clear();
    }
    
    public static final void addNotification(int id, int seconds, String title, String text) {
    	Log.e(TAG, "addNotification");
    	addRepeatNotification(id, seconds, title, text, 0);
    }
   
    static List<NotifyRec> notifyList = new ArrayList<NotifyRec>();
    
    public static final void addRepeatNotification(int id, int seconds, String title, String text, int intervalSeconds) {
    	Log.e(TAG, "addRepeatNotification");
    	NotifyRec notifyRec = new NotifyRec();
    	notifyRec.id = id;
    	notifyRec.seconds = seconds;
    	notifyRec.title = title;
    	notifyRec.text = text;
    	notifyRec.intervalSeconds = intervalSeconds;
    	notifyList.add(notifyRec);
    }

    public static final void endScheduleNotification() {
        try {
            // The alarms are removed through AlarmHelper first, then each record is scheduled.
            // Every delay counts from this call, so seconds 3600 at 10:00:00 gives 11:00:00. If an
            // exception occurs partway, the records already scheduled remain.
            AlarmHelper alarm = new AlarmHelper(getGameActivity());
            alarm.unScheduleNotification();

            for (NotifyRec rec : notifyList) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.SECOND, rec.seconds);
                Log.e(TAG, "alarm.scheduleNotification" + rec.id + "," + rec.title + "," + rec.intervalSeconds);
                // The interval is converted to milliseconds with long arithmetic. For example,
                // 86400 s becomes 86,400,000.
                alarm.scheduleNotification(rec.id, rec.title, rec.text, cal, rec.intervalSeconds * 1000L);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    	// Cleared outside the try block, so the records of a failed batch are discarded as well.
    	notifyList.clear();
    }

    public static final void goUpdate(String url) {    	
        Uri uri = Uri.parse(url);
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Unlike sendEmail, this has no try block. A missing viewer app throws
        // ActivityNotFoundException to the caller.
        getGameActivity().startActivity(intent);
    }

    public static void initAD() {
    }

    public static void addAdFloor(String id, int floor) {
    }
    
    public static void initBanner(String id) {
    }
    public static void initBannerAdFloor() {
    }
    public static void addBannerAdFloor(String id, int floor) {
    }

    public static final void setDeepLinkUrl(String url) {
        ZenSDK.SetDeepLinkURL(url);
    }

    public static final String getDeepLinkUrl() {
        return ZenSDK.GetDeepLinkURL();
    }

    /**
     * Obtain the elapsed time from the system's boot clock, in milliseconds
     * 
     * @return elapsed time from boot
     */
    public static final String getSystemUpTime() {
        // Milliseconds since boot, deep sleep included, returned as decimal text, for example
        // "123456".
        return Long.toString (SystemClock.elapsedRealtime());
    }

    public static String getCountryCode() {
        // The region code of the default locale, which is empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static final String getDeployPlatform() {
        return "googleplay";
    }

    public static final void setLaunchNotification(String notification){
        notifications=notification;
    }

    public static String getLaunchNotification(){
        return notifications;
    }

    public static String getAppPackageName() {
        return ZenSDK.getAppPackageName();
    }

    public static String getPackageVersionCode(){ return ZenSDK.FetchPackageInfo().VersionCode; }

    public static String getIP(){ return ZenSDK.getIp(); }

    public static String GetDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceCode() {
        // Returns the same value as GetDeviceModel.
        return Build.MODEL;
    }

    public static String GetOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String GetLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String GetExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String GetAndroidId() { return ZenSDK.getAndroidId(); }

    public static String getGaid(){return ZenSDK.getGaid();}

    public static String getAdjustId() { return ZenSDK.getAdjustId(); }

    public static void setLockScreenEnabled(boolean enabled) {
        // The lock screen calls pass straight to the static methods of GameApplication.
        GameApplication.setLockScreenEnabled(enabled);
    }

    public static boolean isLockScreenConfigValid() {
        return GameApplication.isLockScreenConfigValid();
    }

    public static void showLockScreenSetting() {
        GameApplication.showLockScreenSetting();
    }

}
