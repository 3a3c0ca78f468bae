/*
 * Decodes an image stream at a power-of-two reduced scale. A bounds-only pass reads the image
 * size, and calculateSampleSize doubles the factor until both sides fit the requested size, capped
 * by the static limits. The stream is then rewound and decoded for real. A non-positive limit
 * falls back to 2048.
 */
package com.mivorio.dev623844.app669326;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class SampledBitmapDecoder {
    /**
     * Package-private and zero by default, so the getters return 2048 until code in the package
     * sets them.
     */
    static int maxWidth;
    static int maxHeight;

    public static boolean hasLimits() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth > 0 ? maxWidth : 2048;
    }

    public static int getMaxHeight() {
        return maxHeight > 0 ? maxHeight : 2048;
    }

    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;

        int height = options.outHeight;
        int width = options.outWidth;

        int maxWidth = getMaxWidth();
        int maxHeight = getMaxHeight();

        if (reqWidth > maxWidth) reqWidth = maxWidth;
        if (reqHeight > maxHeight) reqHeight = maxHeight;

        // A 4000x3000 image requested at 1000x1000 stops at 4: at 2 the sides are 2000x1500, at 4
        // they are 1000x750, neither above 1000.
        while (height / sampleSize > reqHeight || width / sampleSize > reqWidth) {
            sampleSize *= 2;
        }

        return sampleSize;
    }

    public static Bitmap decodeSampled(InputStream inputStream, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            // The bounds pass consumes the stream, so reset must rewind it to a mark set before
            // this call. If reset throws, the exception is ignored and the second decode reads
            // from the current position.
            inputStream.reset();
        } catch (IOException ignored) {
        }
        return BitmapFactory.decodeStream(inputStream, null, options);
    }
}
