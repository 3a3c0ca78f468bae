package com.mivorio.dev623844.app669326;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the system which ways of setting a wallpaper this device offers.
 */
final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /**
     * True when an app takes an image through ATTACH_DATA ("Set as").
     */
    static boolean supportsSetAs() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return isHandled(intent);
    }

    /**
     * True when the system's wallpaper picker can be started.
     */
    static boolean hasFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
