/*
 * Banner variant of the no-op view helper: unavailable, type 0, and every setUpAdView and
 * addAdView call returns false without modifying the activity, container or supplied view.
 */
package com.mivorio.dev623844.app669326;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullBannerHelper extends AdViewHelperBase {
    @Override
    protected final boolean isAvailable() {
        return false;
    }

    @Override
    protected final int getType() {
        return 0;
    }

    @Override
    protected final boolean setUpAdView(Activity activity, View adView) {
        return false;
    }

    @Override
    public final boolean addAdView(Activity activity, ViewGroup container, int layoutResourceId) {
        return false;
    }
}
