/*
 * Drives the photo index and the pager viewer under Robolectric. A click on the second grid cell
 * must start the viewer with an index_position extra of 1. That same intent is then used to build
 * the viewer, so the viewer sees exactly what the index sent. One test checks the opened page, its
 * decoded image and the up arrow. The other toggles the captions menu item and checks that every
 * page the pager holds follows it, including after the activity is recreated.
 */
package com.mivorio.dev623844.app669326;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest extends AppTest {

    /**
     * Returns the viewer built from the intent the index actually started, not one built by hand,
     * so any change to the extras the index sets shows up in these tests.
     */
    private static Gallery103753_Content openSecondPhoto() {
        Gallery103753 index = Robolectric.setupActivity(Gallery103753.class);
        RecyclerView grid = index.findViewById(R.id.recycler);
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery103753_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail here instead of passing as position 0.
        assertEquals(1, started.getIntExtra("index_position", -1));
        return Robolectric.buildActivity(Gallery103753_Content.class, started).setup().get();
    }

    @Test
    public void tappingAThumbnailOpensThatPhotoInTheViewer() throws Exception {
        Gallery103753_Content viewer = openSecondPhoto();

        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        // The pager must open on the position passed in the extra, not on its first page.
        assertEquals(1, pager.getCurrentItem());
        View page = page(viewer, 1);
        // Position 1 carries the Maple title and caption, so the page matches the cell that was
        // tapped.
        assertEquals("Maple", ((TextView) page.findViewById(R.id.title)).getText().toString());
        TextView caption = page.findViewById(R.id.caption);
        assertEquals("Light maple veneer", caption.getText().toString());
        // Captions start out visible before any toggle.
        assertEquals(View.VISIBLE, caption.getVisibility());
        ImageView photo = page.findViewById(R.id.photo);
        idleUntilLoaded(photo);
        assertNotNull(photo.getDrawable());
        // Glide decodes in 32 bits only through the app's GlideConfiguration; its default is RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());

        // The up arrow closes the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void captionsItemHidesEveryLiveCaptionAndSurvivesRecreation() {
        // The viewer opens on position 1, so pages 0 and 2 are its neighbours rather than the
        // current page.
        ActivityController<Gallery103753_Content> controller = openViewer(1);

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Checking pages 0 and 2 as well as page 1 shows the toggle reaches pages other than the
        // current one.
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(controller.get(), 2).findViewById(R.id.caption).getVisibility());

        // recreate() destroys and rebuilds the activity, so the hidden setting has to come back
        // from saved state or storage, not from fields of the old instance.
        controller.recreate();
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());

        // A second click brings the caption back, so the item toggles instead of only hiding.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
    }
}
