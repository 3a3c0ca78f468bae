package com.mivorio.dev623844.app669326;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the app's tests share: a device with external storage, as the app expects, and waiting
 * for images that load on other threads.
 */
abstract class AppTest {
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Runs the main looper until the image view has a drawable, for at most about five seconds. */
    static void idleUntilLoaded(ImageView view) throws InterruptedException {
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the viewer on the photo at position, as the index's tap does. */
    static ActivityController<Gallery103753_Content> openViewer(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery103753_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery103753_Content.class, intent).setup();
    }

    /** The view of the viewer's live page at position, or null when that page is not live. */
    static View page(Gallery103753_Content viewer, int position) {
        Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(position).get();
        return fragment == null ? null : fragment.getView();
    }
}
