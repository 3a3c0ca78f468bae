package com.mivorio.dev623844.app669326;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of asset photos, decoded off the main thread and kept in memory.
 */
public final class ThumbnailCache {
    public interface Callback {
        void onBitmapLoaded(BitmapDrawable drawable);
    }

    private static ThumbnailCache instance;

    private final Context context;
    private final int thumbnailSize;
    private final LruCache<String, BitmapDrawable> cache;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThumbnailCache(Context context) {
        this.context = context;
        // The index shows at least three thumbnails across the screen.
        thumbnailSize = DisplayUtils.getScreenWidth(context) / 3;
        // An eighth of the heap, counted in bytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail, or null after starting a decode whose result is cached and
     * handed to the callback on the main thread. A photo that can't be decoded reaches no callback.
     */
    public BitmapDrawable getBitmap(final String assetPath, final Callback callback) {
        BitmapDrawable cached = cache.get(assetPath);

        if (cached != null) {
            return cached;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);

                if (drawable != null) {
                    cache.put(assetPath, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapLoaded(drawable);
                        }
                    });
                }
            }
        });

        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        // Asset streams can be reset to their start, as decodeSampled's two passes need.
        try (InputStream inputStream = context.getAssets().open(assetPath)) {
            Bitmap bitmap = SampledBitmapDecoder.decodeSampled(inputStream, thumbnailSize, thumbnailSize);
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
