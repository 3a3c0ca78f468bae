package com.mivorio.dev623844.app669326;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the helpers that add an ad view to a screen.
 */
public abstract class AdViewHelperBase {
    protected abstract boolean isAvailable();

    protected abstract int getType();

    protected abstract boolean setUpAdView(Activity activity, View adView);

    /**
     * Adds the ad view inflated from layoutResourceId to container. Returns whether one was added.
     */
    public abstract boolean addAdView(Activity activity, ViewGroup container, int layoutResourceId);
}
