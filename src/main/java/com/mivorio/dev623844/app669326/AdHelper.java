package com.mivorio.dev623844.app669326;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The app's one way to ads. No ad network is part of the app, so it uses the no-ad helpers: no
 * banner is added, and the interstitial never shows, so showThen runs the caller's action at once.
 */
public final class AdHelper {
    private static final AdViewHelperBase bannerHelper = new NullBannerHelper();
    private static final InterstitialHelperBase interstitialHelper = new NullInterstitialHelper();
    /**
     * The consent region, kept for an ad network; none reads it while the no-ad helpers are used.
     */
    private static boolean euCountry;
    private static boolean outsideEu;

    private AdHelper() {
    }

    static void setEuCountry(boolean isEuCountry) {
        euCountry = isEuCountry;
    }

    static void setOutsideEu(boolean isOutsideEu) {
        outsideEu = isOutsideEu;
    }

    /**
     * True when an ad helper can serve ads.
     */
    static boolean isEnabled() {
        return bannerHelper.isAvailable();
    }

    static void loadBanner(Activity activity, LinearLayout container) {
        // The banner helper brings its own ad layout, so no layout resource is passed.
        if (container != null && isEnabled()) {
            bannerHelper.addAdView(activity, container, 0);
        }
    }

    static void initialize() {
        loadInterstitial();
    }

    /**
     * Loads the next interstitial once one has finished, shown or not.
     */
    static void onInterstitialFinished() {
        loadInterstitial();
    }

    static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    private static void loadInterstitial() {
        if (!interstitialHelper.isLoading() && !interstitialHelper.isReady()) {
            interstitialHelper.loadAd();
        }
    }
}
