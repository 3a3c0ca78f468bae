package com.mivorio.dev623844.app669326;

import android.app.Activity;
import android.content.Intent;

final class ActivityStarter {
    private ActivityStarter() {
    }

    /**
     * Starts the screen through AdHelper's interstitial, which runs the start by its ActionTiming,
     * or at once when no ad shows.
     */
    static void start(final Activity activity, final Intent intent) {
        AdHelper.getInterstitialHelper().showThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
