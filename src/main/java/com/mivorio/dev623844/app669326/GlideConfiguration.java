package com.mivorio.dev623844.app669326;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    public GlideConfiguration() {
    }

    public void a(GlideBuilder builder) {
        // Prefers 32-bit ARGB_8888 decoding, trading memory for image quality.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }

}
