/*
 * Checks how photos become thumbnails. The index grid loads a reduced bitmap into each cell.
 * ImageViewBitmapCallback hands a loaded bitmap only to a view whose tag still names that photo,
 * compared without regard to case, and then clears the tag. SampledBitmapDecoder picks a
 * power-of-two sample size bounded both by the request and by its static maxWidth and maxHeight.
 * Those limits are shared static state, so the test that sets them puts 0 back in a finally block.
 */
package com.mivorio.dev623844.app669326;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailTest extends AppTest {
    /**
     * A 600 by 400 asset, which the decoder test's arithmetic relies on.
     */
    private static final String PHOTO = "Gallery103753/gallery_0/wood_1.jpg";

    @Test
    public void everyCellOfTheIndexGetsASampledThumbnail() throws Exception {
        Gallery103753 index = Robolectric.setupActivity(Gallery103753.class);
        RecyclerView grid = index.findViewById(R.id.recycler);

        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            idleUntilLoaded(thumbnail);
            // The photos are 500 or 600 pixels wide; a thumbnail is a third of the screen.
            assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() < 500);
            // A null tag shows the callback cleared it on delivery, so no load is still marked
            // pending for the cell.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void aLoadedBitmapReachesOnlyAViewStillWaitingForIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BitmapDrawable loaded = new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

        ImageView waiting = new ImageView(context);
        // The upper-cased tag still counts as a match, so the callback's comparison ignores case.
        waiting.setTag(PHOTO.toUpperCase());
        new ImageViewBitmapCallback(waiting, PHOTO).onBitmapLoaded(loaded);
        assertSame(loaded, waiting.getDrawable());
        assertNull(waiting.getTag());

        // The view was rebound to another photo while this one loaded: it keeps its image.
        ImageView rebound = new ImageView(context);
        ColorDrawable own = new ColorDrawable();
        rebound.setImageDrawable(own);
        rebound.setTag("Gallery103753/gallery_0/wood_2.jpg");
        // The tag names another photo, so this bitmap must be dropped and the recycled view keeps
        // its current image.
        new ImageViewBitmapCallback(rebound, PHOTO).onBitmapLoaded(loaded);
        assertSame(own, rebound.getDrawable());
    }

    @Test
    public void decoderHalvesUntilTheImageFitsTheRequest() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO)) {
            // 600x400 into 100x100: 2 gives 300x200, 4 gives 150x100, 8 gives 75x50.
            Bitmap bitmap = SampledBitmapDecoder.decodeSampled(in, 100, 100);
            assertEquals(75, bitmap.getWidth());
            assertEquals(50, bitmap.getHeight());
        }
    }

    @Test
    public void requestsAreCappedAtTheTextureLimitsOr2048WhenUnset() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4100 by 8 PNG, wider than either limit used below, so only the width drives the sample
        // size.
        Bitmap.createBitmap(4100, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        // The index's root reads the limits from its first canvas; a software canvas, as here,
        // reports none, and drawing is switched off after that first pass.
        Gallery103753 index = Robolectric.setupActivity(Gallery103753.class);
        View root = (View) index.findViewById(R.id.recycler).getParent();
        root.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        assertTrue(root.willNotDraw());
        // Unset limits fall back to 2048: 4100 halves twice to fit.
        assertEquals(1025, SampledBitmapDecoder.decodeSampled(
                new ByteArrayInputStream(png.toByteArray()), 5000, 5000).getWidth());

        // With a limit of 1000, 4100 halves to 2050 and then 1025, both still too wide, and
        // reaches 512 at a sample size of 8 (4100 / 8 = 512.5, truncated).
        SampledBitmapDecoder.maxWidth = 1000;
        SampledBitmapDecoder.maxHeight = 1000;
        try {
            assertEquals(512, SampledBitmapDecoder.decodeSampled(
                    new ByteArrayInputStream(png.toByteArray()), 5000, 5000).getWidth());
        } finally {
            // Putting back 0 restores the unset state that falls back to 2048. The finally block
            // does this even when the assert fails, because the static fields would otherwise leak
            // into other tests.
            SampledBitmapDecoder.maxWidth = 0;
            SampledBitmapDecoder.maxHeight = 0;
        }
    }
}
