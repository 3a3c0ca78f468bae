/*
 * Delivers a loaded bitmap to an ImageView only while the view still carries the tag it was
 * expected to have. A view retagged for another image in the meantime is left alone.
 */
package com.mivorio.dev623844.app669326;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewBitmapCallback implements ThumbnailCache.Callback {

    /**
     * A soft reference lets the view be collected; if it has been, delivery does nothing.
     */
    private final SoftReference<ImageView> viewRef;
    private final String expectedTag;

    public ImageViewBitmapCallback(ImageView view, String expectedTag) {
        this.viewRef = new SoftReference<>(view);
        this.expectedTag = expectedTag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (view != null) {
            Object objTag = view.getTag();
            if (objTag instanceof String) {
                String tag = (String) objTag;

                // Tags are compared ignoring case. Clearing the tag afterwards makes any repeat
                // delivery for the same request a no-op.
                if (tag.equalsIgnoreCase(expectedTag)) {
                    view.setImageDrawable(drawable);
                    view.setTag(null);
                }
            }
        }
    }
}
