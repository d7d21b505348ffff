// Stand-in for the jenzz RxAppState library's rxjava2 adapter (not served by any registry): an
// Observable of AppState changes derived from the application's activity lifecycle. FOREGROUND is
// emitted when the first activity starts, BACKGROUND when the last started activity stops (not
// for a stop that is only a configuration change). Disposing unregisters the callbacks.
package com.jenzz.appstate.adapter.rxjava2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jenzz.appstate.AppState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class RxAppStateMonitor {

    public static Observable<AppState> monitor(final Application application) {
        return Observable.create(new ObservableOnSubscribe<AppState>() {
            @Override
            public void subscribe(final ObservableEmitter<AppState> emitter) {
                final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                    private int mStarted = 0;
                    private boolean mForeground = false;

                    @Override
                    public void onActivityStarted(Activity activity) {
                        mStarted++;
                        if (!mForeground) {
                            mForeground = true;
                            emitter.onNext(AppState.FOREGROUND);
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        mStarted--;
                        if (mStarted == 0 && mForeground && !activity.isChangingConfigurations()) {
                            mForeground = false;
                            emitter.onNext(AppState.BACKGROUND);
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                };
                application.registerActivityLifecycleCallbacks(callbacks);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        application.unregisterActivityLifecycleCallbacks(callbacks);
                    }
                });
            }
        });
    }
}
