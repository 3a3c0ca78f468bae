/*
 * Second no-op interstitial helper with the same behaviour: canShowFor, isReady, isLoading and
 * tryShowAd all return false, getState reports ActionTiming.UNAVAILABLE, and loadAd leaves
 * everything untouched.
 */
package com.mivorio.dev623844.app669326;

import android.app.Activity;

public final class NullInterstitialHelperAlt extends InterstitialHelperBase {
    @Override
    protected final boolean canShowFor(Activity activity) {
        return false;
    }

    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final int getState() {
        return ActionTiming.UNAVAILABLE;
    }

    @Override
    protected final boolean isLoading() {
        return false;
    }

    @Override
    protected final boolean tryShowAd() {
        return false;
    }

    @Override
    protected final void loadAd() {

    }
}
