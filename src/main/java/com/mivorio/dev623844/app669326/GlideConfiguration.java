/*
 * Configures Glide through its module interface to prefer 32-bit ARGB_8888 decoding, with full
 * color and alpha, and registers no extra components.
 */
package com.mivorio.dev623844.app669326;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    public GlideConfiguration() {
    }

    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    public void registerComponents(Context context, Glide glide) {
    }

}
