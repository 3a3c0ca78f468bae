package com.mivorio.dev623844.app669326;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The viewer's ad helper for its pages. No ad network is part of the app, so the native ad goes
 * through NullNativeHelper, which adds nothing.
 */
public final class PhotoSettings {
    private final Activity activity;
    private final AdViewHelperBase nativeHelper = new NullNativeHelper();

    private PhotoSettings(Activity activity) {
        this.activity = activity;
    }

    static PhotoSettings create(Activity activity) {
        return new PhotoSettings(activity);
    }

    void addNativeAd(ViewGroup page) {
        nativeHelper.addAdView(activity, page, 0);
    }
}
