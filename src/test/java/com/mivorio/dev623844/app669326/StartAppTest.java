/*
 * Finds the activity the manifest marks as the launcher through the package manager's launch
 * intent, and builds whatever class that intent names. It then checks the index's title, that the
 * up arrow is off, and that the grid lays out one cell per entry of the photo index array. After
 * waiting for the last thumbnail, it draws the whole window with native graphics into a bitmap and
 * writes it as a PNG.
 */
package com.mivorio.dev623844.app669326;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the manifest's launcher activity, as a device would, and saves a screenshot of it to
 * target/screenshot.png. The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    /**
     * Runs before each test, so the activity built in the test sees mounted external storage from
     * its first lifecycle callback.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void launcherOpensThePhotoIndex() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        // asSubclass throws ClassCastException early if the launcher class is neither the index
        // activity nor a subclass of it.
        Gallery103753 activity = (Gallery103753) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Gallery103753.class), launch)
                .setup().get();

        assertEquals("Wood Wallpaper", activity.getSupportActionBar().getTitle());
        // The index is the app's top screen, so its action bar must not show the up arrow.
        assertFalse((activity.getSupportActionBar().getDisplayOptions()
                & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        int files = activity.getResources().getStringArray(R.array.Gallery103753_photo_index_files).length;
        assertEquals(files, grid.getAdapter().getItemCount());
        // Equal child and item counts mean every photo is laid out at once, which the wait below
        // relies on when it reads the last child.
        assertEquals(files, grid.getChildCount());

        // Waits at most 100 rounds of 20 ms, about two seconds, for the last cell's thumbnail.
        // After each sleep it runs queued main-thread work so a finished background load can reach
        // the view. If the image never loads, the test goes on and the screenshot shows the empty
        // cell.
        for (int i = 0; i < 100 && ((ImageView) grid.getChildAt(files - 1).findViewById(R.id.thumbnail)).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; a width or height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + " titled \""
                + activity.getSupportActionBar().getTitle() + "\" with " + grid.getChildCount()
                + " photo thumbnails; screenshot: " + file.getAbsolutePath());
    }
}
