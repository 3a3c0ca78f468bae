/*
 * Converts dp to pixels with round-to-nearest: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
 */
package com.mivorio.dev623844.app669326;

import android.content.Context;

public final class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }
}
