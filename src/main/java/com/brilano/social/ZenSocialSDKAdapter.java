package com.brilano.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * One social SDK behind ZenSocialManager. The lifecycle methods do nothing unless an adapter
 * needs them.
 */
public abstract class ZenSocialSDKAdapter {

    /**
     * The only abstract method. ZenSocialManager never calls it, so whoever creates the adapter
     * must.
     */
    public abstract void init(Object config, Activity activity);

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Receives results of every request code, not only the adapter's own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
