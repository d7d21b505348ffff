/*
 * Relays app state changes from RxAppStateMonitor to listeners that are held by weak references.
 * The constructor subscribes once, and each emitted AppState goes through accept, which notifies
 * live listeners in the order they were added. Both accept and removeListener drop entries whose
 * referent has been cleared, so the list shrinks as listeners are collected.
 */
package io.lorvidor.ads.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.jenzz.appstate.AppState;
import com.jenzz.appstate.adapter.rxjava2.RxAppStateMonitor;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppStateManager {

    public interface Listener {
        void onAppStateChanged(AppState appState);
    }

    @NonNull
    private final List<WeakReference<Listener>> mListeners;

    @SuppressLint("CheckResult")
    public AppStateManager(@NonNull final Application application) {
        mListeners = new ArrayList<>();

        RxAppStateMonitor.monitor(application).subscribe(new Consumer<AppState>() {
            @Override
            public void accept(AppState appState) {
                AppStateManager.this.accept(appState);
            }
        });
    }

    public void addListener(@Nullable final Listener listener) {
        // A null listener is stored as a reference whose get() is null, so the next accept or
        // removeListener drops it.
        mListeners.add(new WeakReference<Listener>(listener));
    }

    public void removeListener(@Nullable final Listener listener) {
        Iterator<WeakReference<Listener>> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            final WeakReference<Listener> weakReference = iterator.next();
            final Listener l = weakReference.get();
            if (l == null) {
                iterator.remove();
            } else if (l.equals(listener)) {
                iterator.remove();
            }
        }
    }

    @VisibleForTesting
    void accept(final AppState appState) {
        Iterator<WeakReference<Listener>> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            final WeakReference<Listener> weakReference = iterator.next();
            final Listener listener = weakReference.get();
            if (listener == null) {
                // If the WeakReference got cleared somehow, remove it from
                // our listener list to prevent it from growing without bound.
                iterator.remove();
            } else {
                listener.onAppStateChanged(appState);
            }
        }
    }
}
