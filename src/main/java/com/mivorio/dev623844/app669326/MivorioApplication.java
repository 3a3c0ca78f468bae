/*
 * Keeps the running application reachable through getInstance and, at startup, gives
 * InterstitialHelperBase the application context, the app-wide LocalBroadcastManager and a new
 * audio receiver registered on it; nothing may read these statics before onCreate runs.
 */
package com.mivorio.dev623844.app669326;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;
    private static boolean euCountry;

    /**
     * The running application.
     */
    static MivorioApplication getInstance() {
        return instance;
    }

    static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, and WallpaperCompat.isHandled depends on
        // it.
        instance = this;

        InterstitialHelperBase.appContext = this;
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Registered for the action that the receiver checks.
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver,
                new IntentFilter(""));
    }
}
