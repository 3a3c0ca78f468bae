package com.mivorio.dev623844.app669326;

import android.content.Context;

final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * True from a smallest width of 600dp.
     */
    static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen's width in pixels.
     */
    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
