/*
 * Covers setting a photo as the wallpaper from the index's context menu and from the viewer's
 * menu. Without WRITE_EXTERNAL_STORAGE, the activity requests it with code 2 and waits. Once the
 * permission is granted, it copies the photo into a Wood Wallpaper folder under the public
 * Pictures directory, under a new file name each time, and offers the copy through an ATTACH_DATA
 * chooser. When checkActivities(true) makes that chooser fail to start, the activity sets the
 * wallpaper itself through the recording WallpaperManager shadow. A WALLPAPER_CHANGED broadcast
 * then toasts success once, and only after a change the app made itself.
 */
package com.mivorio.dev623844.app669326;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.RecordingWallpaperManager.class)
public class WallpaperTest extends AppTest {
    /**
     * The one permission these tests grant or expect to be requested.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The device's wallpaper service, recording what is set. Robolectric 4.18.1's own shadow of
     * WallpaperManager names a class that SDK 35 lacks, so it can't load there.
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Static so the test can read what the activity's WallpaperManager received; the Before
         * method resets it, because static fields outlive a single test.
         */
        static byte[] wallpaper;
        /**
         * When true, setStream throws IOException, which drives the failure toast.
         */
        static boolean failing;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            if (failing) {
                throw new IOException("wallpaper service failed");
            }
            // Keeps the whole stream so the tests can compare its exact bytes with the asset, and
            // returns 1 as the new wallpaper's id.
            wallpaper = ShareTest.read(data);
            return 1;
        }
    }

    @Before
    public void noWallpaperYet() {
        RecordingWallpaperManager.wallpaper = null;
        RecordingWallpaperManager.failing = false;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Where the activity is expected to put its copies: a Wood Wallpaper folder in the public
     * Pictures directory.
     */
    private static File saved(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Wood Wallpaper"), name);
    }

    /** The photo was copied under that name and offered to the "Set as" apps by its MediaStore URI. */
    private static void assertSetAsStarted(Activity activity, String file, String asset) throws Exception {
        // Compares the copy byte for byte, then expects the next started activity to be a chooser
        // wrapping ACTION_ATTACH_DATA, with data under the external images MediaStore URI.
        assertArrayEquals(ShareTest.asset(asset), ShareTest.read(new FileInputStream(saved(file))));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    private static void broadcastWallpaperChanged() {
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling the main looper delivers the broadcast to registered receivers before the test
        // counts toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void indexCopiesThePhotoUnderANewNameAndOffersSetAs() throws Exception {
        shadowOf(app()).grantPermissions(STORAGE);
        Gallery103753 index = Robolectric.setupActivity(Gallery103753.class);

        // Group 1 of the cell's menu starts the wallpaper flow. A second run must not overwrite
        // wallpaper.jpg; it writes wallpaper1.jpg instead, and both copies hold wood_2.jpg.
        ShareTest.selectContextItem(index, 1, 1);
        assertSetAsStarted(index, "wallpaper.jpg", "wood_2.jpg");
        ShareTest.selectContextItem(index, 1, 1);
        assertSetAsStarted(index, "wallpaper1.jpg", "wood_2.jpg");
    }

    @Test
    public void indexAsksForStorageFirstAndGoesOnOnlyWhenGranted() throws Exception {
        Gallery103753 index = Robolectric.setupActivity(Gallery103753.class);

        ShareTest.selectContextItem(index, 1, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        // Request code 2 must match the code the test later passes to onRequestPermissionsResult.
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        shadowOf(index).getNextStartedActivity(); // the system's permission prompt
        assertFalse(saved("wallpaper.jpg").exists());

        // A denial must start nothing and copy nothing.
        index.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(saved("wallpaper.jpg").exists());

        // Both the shadow grant and the result array say granted, so the flow goes on whichever of
        // the two the activity consults.
        shadowOf(app()).grantPermissions(STORAGE);
        index.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsStarted(index, "wallpaper.jpg", "wood_2.jpg");
    }

    @Test
    public void indexSetsTheWallpaperItselfWhenNoAppTakesItAndToastsOnlyItsOwnChange() throws Exception {
        shadowOf(app()).grantPermissions(STORAGE);
        Gallery103753 index = Robolectric.setupActivity(Gallery103753.class);
        // A wallpaper change the app did not cause must not toast.
        broadcastWallpaperChanged();
        assertEquals(0, ShadowToast.shownToastCount());

        // From here on, starting an intent that no activity resolves fails, so the index falls
        // back to setting the wallpaper itself.
        shadowOf(app()).checkActivities(true);
        ShareTest.selectContextItem(index, 1, 1);
        assertArrayEquals(ShareTest.asset("wood_2.jpg"), RecordingWallpaperManager.wallpaper);

        // Two broadcasts but only one toast: success is toasted once for each wallpaper the app
        // set.
        broadcastWallpaperChanged();
        broadcastWallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app().getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedWallpaperToastsTheFailureAndNoLaterSuccess() {
        shadowOf(app()).grantPermissions(STORAGE);
        Gallery103753 index = Robolectric.setupActivity(Gallery103753.class);
        shadowOf(app()).checkActivities(true);
        // setStream now throws, so the index toasts the failure straight away, and a later change
        // broadcast must not add a success toast.
        RecordingWallpaperManager.failing = true;

        ShareTest.selectContextItem(index, 0, 1);
        assertEquals(app().getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        broadcastWallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void viewerSetsItsCurrentPhotoAfterThePermissionAndFallsBackToItsOwnChange() throws Exception {
        // The viewer at position 2 goes through the same permission step with request code 2, then
        // copies wood_3.jpg.
        Gallery103753_Content viewer = openViewer(2).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).getNextStartedActivity(); // the system's permission prompt
        assertFalse(saved("wallpaper.jpg").exists());
        shadowOf(app()).grantPermissions(STORAGE);
        viewer.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsStarted(viewer, "wallpaper.jpg", "wood_3.jpg");

        broadcastWallpaperChanged();
        // The first round went through the chooser, so the app set no wallpaper and the broadcast
        // toasts nothing.
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(app()).checkActivities(true);
        // This second round falls back to the wallpaper service and writes wallpaper1.jpg, because
        // wallpaper.jpg already exists.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertTrue(saved("wallpaper1.jpg").exists());
        assertArrayEquals(ShareTest.asset("wood_3.jpg"), RecordingWallpaperManager.wallpaper);
        broadcastWallpaperChanged();
        broadcastWallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
