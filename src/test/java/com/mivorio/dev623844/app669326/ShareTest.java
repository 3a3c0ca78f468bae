/*
 * Tests the two ways a photo is shared. The index's context menu shares the packaged asset through
 * an asset content provider. The viewer's share item writes a copy and shares it through a
 * provider named after the package plus ".provider". Each check unwraps the chooser down to its
 * ACTION_SEND stream URI, reads that URI back through the ContentResolver, and compares the bytes
 * with the asset read straight from the AssetManager. WallpaperTest reuses the static helpers
 * here.
 */
package com.mivorio.dev623844.app669326;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTest {
    /**
     * Base URI of the asset provider; the asset's path inside the APK's assets folder follows the
     * final slash.
     */
    private static final String ASSET_PROVIDER = "content://com.mivorio.dev623844.app669326.provider.FileAssetProvider/";

    /**
     * Reads to the end of the stream and then closes it, even when a read throws, because the
     * try-with-resources takes ownership of the stream passed in. The 4096-byte buffer only sets
     * the chunk size: a 10000-byte stream is copied in chunks of 4096, 4096 and 1808.
     */
    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Bytes of one photo in the first gallery folder of the assets, used as the expected content
     * in every share and wallpaper check.
     */
    static byte[] asset(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery103753/gallery_0/" + name));
    }

    /** Opens the thumbnail's context menu and picks the item of the given group. */
    static void selectContextItem(Gallery103753 index, int position, int group) {
        // A real ContextMenuBuilder lets the cell's own context-menu code add its items, so the
        // test sees the menu as the app builds it. Items are matched by group id, not by position
        // or title. Only the first item of the group reaches the activity's handler, and a group
        // with no item fails the test.
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                index.onContextItemSelected(item);
                return;
            }
        }
        fail("no context item of group " + group);
    }

    /**
     * Checks for ACTION_CHOOSER, takes the wrapped intent from EXTRA_INTENT, checks for
     * ACTION_SEND and returns its EXTRA_STREAM, which is null when that extra is absent.
     */
    static Uri sharedStream(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void indexSharesTheAssetThroughTheAssetProvider() throws Exception {
        Gallery103753 index = Robolectric.setupActivity(Gallery103753.class);
        // Group 3 on the cell at position 1 starts the share; the next assertion ties position 1
        // to wood_2.jpg.
        selectContextItem(index, 1, 3);

        Uri uri = sharedStream(shadowOf(index).getNextStartedActivity());
        assertEquals(Uri.parse(ASSET_PROVIDER + "Gallery103753/gallery_0/wood_2.jpg"), uri);

        ContentResolver resolver = index.getContentResolver();
        // Besides opening the stream, the provider must answer getType and an OpenableColumns
        // query, where receiving apps look for the file's name and size.
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("wood_2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset("wood_2.jpg").length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertArrayEquals(asset("wood_2.jpg"), read(resolver.openInputStream(uri)));
    }

    @Test
    public void assetProviderLeavesOutTheSizeAndRefusesToOpenAMissingAsset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The missing asset still gets a row whose display name comes from the URI, but it has no
        // SIZE column at all, so the column index is -1. Opening it throws FileNotFoundException,
        // with the unable_to_open_file string formatted with the URI as its message.
        Uri missing = Uri.parse(ASSET_PROVIDER + "Gallery103753/gallery_0/none.jpg");

        try (Cursor row = context.getContentResolver().query(missing, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("none.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            context.getContentResolver().openInputStream(missing);
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            assertEquals(context.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void viewerSharesACopyOfTheCurrentPhotoThroughTheFileProvider() throws Exception {
        // The viewer at position 2 shares wood_3.jpg through the package's own provider, and the
        // wrapped intent must carry the read grant so the receiving app can open the URI.
        Gallery103753_Content viewer = openViewer(2).get();

        shadowOf(viewer).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Uri uri = sharedStream(chooser);
        assertEquals(viewer.getPackageName() + ".provider", uri.getAuthority());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(asset("wood_3.jpg"), read(viewer.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void viewerStartsNoShareWhenTheCopyFails() throws Exception {
        Gallery103753_Content viewer = openViewer(2).get();
        // A plain file where the files folder should be, so the copy can't be written.
        File files = viewer.getFilesDir();
        // File.delete only removes an empty folder, so this assert also checks that nothing was
        // written there before the share.
        assertTrue(files.delete() && files.createNewFile());

        shadowOf(viewer).clickMenuItem(R.id.share);

        // No chooser is started at all, so no URI pointing at a file that was never written is
        // offered.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
