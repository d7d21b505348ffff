package com.brilano.tracking;

import android.os.Bundle;

/**
 * A tracking service that follows the game activity's lifecycle through ZenTrackingManager.
 */
public interface ITrackingProvider {
    /**
     * All six methods must be implemented; an empty body is fine where a provider needs nothing.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
