package net.brilano;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;
import com.freegame8.solitaire.R;

import java.lang.ref.WeakReference;

/**
 * The app's Application. It reads the app config from the app's own resources, and keeps the
 * lock screen preference: when it is on, the game activity shows over the lock screen.
 */
public class GameApplication extends Application {
    private static final String TAG = "GameApplication";

    private static final String LOCK_SCREEN_SHARED_PREFERENCES_NAME = "LockScreen.sharedPreferences";
    private static final String KEY_LOCK_SCREEN_ENABLED = "keyLockScreenEnabled";

    /**
     * Set in onCreate, which runs before any activity of the app is created.
     */
    public static AppConfig appConfig = null;

    private static GameApplication m_instance = null;
    /**
     * Weak, so a destroyed activity can be collected. It starts empty, so get() returns null until
     * InitLockScreen runs.
     */
    private static WeakReference<Activity> m_lockScreenActivity = new WeakReference<Activity>(null);

    public static class AppConfig {
        public final boolean supportPayment;
        public final String androidPublicKey;
        public final String adjustEventToken;
        private final String m_packageName;

        AppConfig(Context context) {
            supportPayment = context.getResources().getBoolean(R.bool.support_payment);
            androidPublicKey = context.getString(R.string.android_public_key);
            adjustEventToken = context.getString(R.string.adjust_event_token);
            m_packageName = context.getPackageName();
        }

        public String getMarketUrl() {
            // Built from the package name, not from a resource.
            return "market://details?id=" + m_packageName;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the static helpers below read it; called before onCreate, they throw
        // NullPointerException.
        m_instance = this;
        appConfig = new AppConfig(this);
    }

    public static void InitRewardedVideo(Activity activity) {
        ZenSDK.InitializeRewardedVideoSdk(activity);
    }

    /**
     * Applies the stored preference (off unless the game turned it on) to the activity, and keeps
     * the activity so that a later change applies to it at once.
     */
    public static void InitLockScreen(Activity activity) {
        // Replaces any earlier activity; only the latest one follows later changes.
        m_lockScreenActivity = new WeakReference<Activity>(activity);
        applyLockScreen(activity, isLockScreenEnabled());
    }

    public static void setLockScreenEnabled(final boolean enabled) {
        // Committed before the change is applied, so the stored value already matches the
        // activity.
        getLockScreenPreferences().edit().putBoolean(KEY_LOCK_SCREEN_ENABLED, enabled).commit();

        final Activity activity = m_lockScreenActivity.get();
        if (activity != null) {
            // Window changes must be made on the UI thread. runOnUiThread runs the change at once
            // when already on it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyLockScreen(activity, enabled);
                }
            });
        }
    }

    /**
     * True when the device has a secure lock screen set up (PIN, pattern or password), the
     * lock screen the game can be shown over.
     */
    public static boolean isLockScreenConfigValid() {
        KeyguardManager keyguardManager = (KeyguardManager) m_instance.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service counts as no secure lock screen.
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    /**
     * Opens the system's security settings, where the lock screen is set up.
     */
    public static void showLockScreenSetting() {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        // Needed because the Application context has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            m_instance.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ZenLog.print(TAG, "no lock screen settings: " + e.getMessage());
        }
    }

    /**
     * Called by the game activity right before the process is ended. Every preference is
     * already committed, so nothing is left to save.
     */
    public static void beforeProcessTerminate(Activity activity) {
        ZenLog.print(TAG, "beforeProcessTerminate");
    }

    private static SharedPreferences getLockScreenPreferences() {
        return m_instance.getSharedPreferences(LOCK_SCREEN_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static boolean isLockScreenEnabled() {
        return getLockScreenPreferences().getBoolean(KEY_LOCK_SCREEN_ENABLED, false);
    }

    private static void applyLockScreen(Activity activity, boolean enabled) {
        // From API 27 (O_MR1), setShowWhenLocked takes the place of the window flag. Older
        // versions set or clear FLAG_SHOW_WHEN_LOCKED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(enabled);
        } else if (enabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }
}
