/*
 * Shows the photos bundled as app assets in a swipeable pager and lets the user share a photo,
 * toggle captions or set one as wallpaper. Three parallel string-array resources (file names,
 * titles, captions) feed PhotoPagerAdapter, which builds one PhotoViewerFragment per position,
 * while getPhotoPath maps the same index to an asset path for sharing and wallpaper. Sharing
 * copies the asset into internal storage, exposes it through a FileProvider URI and wraps it in a
 * chooser. Setting wallpaper always starts in requestStoragePermission, continues through
 * onRequestPermissionsResult when permission must be asked, and ends in setWallpaperFromAssets.
 * That method either streams the asset to WallpaperManager or saves a public copy and offers it to
 * other apps through MediaStore. The caption flag is shared by every page and survives recreation
 * through the saved-instance bundle, and wallpaperPending links a direct wallpaper write to the
 * broadcast receiver that shows the success toast.
 */
package com.mivorio.dev623844.app669326;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery103753_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Shows the success toast only while a request made here is pending: wallpaperPending is set
     * just before WallpaperManager.setStream and cleared here, so a wallpaper change broadcast
     * with no pending request shows nothing.
     */
    class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private static final String CAPTIONS_STATE_KEY = "CaptionState";

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    private PhotoSettings adHelper = null;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Request code used by the rationale dialog's permission request; requestStoragePermission
     * sets it to 2, the only code onRequestPermissionsResult handles itself.
     */
    private int permissionRequestCode;

    int currentIndex = -1;
    /**
     * Caption state applied to every page; toggled from the options menu, saved under
     * CAPTIONS_STATE_KEY and read back when the activity is recreated.
     */
    private boolean captionsVisible = true;
    /**
     * Used on a fresh start, and when false the captions toggle is removed from the options menu.
     */
    private boolean captionsDefault = true;
    private boolean shareEnabled = true;
    /**
     * When ShareIntentFactory reports storage restricted, the wallpaper entries are left out of both the
     * options menu and the context menu.
     */
    private boolean wallpaperEnabled = !ShareIntentFactory.isStorageRestricted();
    /**
     * When true, onCreate opens the page given by the "index_position" intent extra.
     */
    private boolean restoreIndex = true;
    /**
     * Set just before a direct WallpaperManager write and cleared by the receiver after it toasts,
     * or by the failure path when the write throws.
     */
    private boolean wallpaperPending = false;

    /**
     * Static, so every instance of this activity reads the same toggle.
     */
    private static MivorioActivity.FeatureToggle featureToggle = new MivorioActivity.FeatureToggle();

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected boolean isAdsEnabled() {
        // Ads are enabled only when the shared toggle reports the key "none" enabled for this
        // activity.
        return featureToggle.isEnabled(this, "none");
    }

    @Override
    public int getThemeResId() {
        // Maps the two unpinned detail themes to their pinned counterparts; any other theme is
        // returned unchanged.
        int theme = super.getThemeResId();

        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    @Override
    protected String getScreenName() {
        return "Photo";
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.Gallery103753_activity_title);
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();

        // A fresh start takes captionsDefault; a recreation reads the saved flag, falling back to
        // true when the key is absent.
        if (null == savedInstanceState) {
            captionsVisible = captionsDefault;
        } else {
            captionsVisible = savedInstanceState.getBoolean(CAPTIONS_STATE_KEY, true);
        }

        adHelper = PhotoSettings.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // The 16 dp gap between pages is converted to pixels for the current screen density, e.g.
        // 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restoreIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;

            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            // -1 means the extra is missing or there are no extras, so the pager stays on the page
            // it starts on.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same saved flag as onCreate before the superclass restores the view state;
        // true is the default when the key is missing.
        if (null != savedInstanceState) {
            captionsVisible = savedInstanceState.getBoolean(CAPTIONS_STATE_KEY, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void loadContentAd() {
        super.loadContentAd();
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Each entry is told apart by group id (1 wallpaper, 3 share) because every item has id 0;
        // onContextItemSelected switches on the group.
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int current = pager.getCurrentItem();

        // Group 2 is never added by onCreateContextMenu and is consumed without action; any other
        // group goes to the superclass.
        if (current != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // Goes through the permission flow, which ends in setWallpaperFromAssets for
                    // the page current at that time.
                    if (wallpaperEnabled) {
                        requestStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        // Null when sharing is off or copying the asset fails, in which case
                        // nothing is started.
                        Intent intent = createShareChooser(current);

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The captions toggle is offered only when captions start out shown.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share entry is added at runtime rather than inflated, always shown in the action bar
        // with its icon.
        if (shareEnabled) {
            MenuItem mi = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (mi != null) {
                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                mi.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());

                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.captions:
                // The current page is updated with changeOtherPages true and every other fragment
                // the adapter still holds with false. Fragments whose weak reference was cleared
                // or collected are skipped; getItem passes captionsVisible to any it creates
                // later.
                captionsVisible = !captionsVisible;

                int current = pager.getCurrentItem();

                updateFragment(current, captionsVisible, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);

                    if (fragmentRef != null) {
                        fragment = (PhotoViewerFragment) fragmentRef.get();
                    }

                    if (i != current && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written after the superclass so the flag sits in the same bundle that onCreate and
        // onRestoreInstanceState read.
        if (outState != null) {
            outState.putBoolean(CAPTIONS_STATE_KEY, captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Copies the asset into the app's internal files directory under the current time in
     * milliseconds plus the asset's extension (asset "x.png" becomes "<millis>.png"), then returns
     * an ACTION_SEND intent carrying a content URI for that copy with a read grant. Any exception
     * while copying or building the URI returns null, as does sharing being off or an empty asset
     * path.
     */
    private Intent createShareIntent(int current) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String assetPath = getPhotoPath(current);

            if (assetPath != "") {
                // The extension keeps its dot, e.g. "Gallery103753/gallery_0/p3.jpg" gives ".jpg".
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fileName);
                try (InputStream inputStream = getAssets().open(assetPath);
                     FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    byte[] data = new byte[1024];
                    int bytesRead;

                    // Copies in 1 KB chunks until read returns 0 or -1.
                    while ((bytesRead = inputStream.read(data, 0, data.length)) > 0) {
                        fileOutputStream.write(data, 0, bytesRead);
                    }

                    // The authority is the package name plus ".provider", so a provider with that
                    // authority must be declared for the URI to resolve.
                    Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

                    return shareIntent;
                }
                catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser; null whenever createShareIntent returns null,
     * which callers check before starting it.
     */
    private Intent createShareChooser(int current) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(current);

            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and builds
     * a content URI from its _ID, e.g. id 42 gives EXTERNAL_CONTENT_URI followed by "/42". With no
     * row but an existing file it inserts a new row for the path and returns the insert result;
     * with neither it returns null. The cursor is closed in finally on every path.
     */
    private static Uri getMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[] { filePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            else {
                return null;
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * An index outside the array or an empty entry yields the empty string, which callers treat as
     * no photo; otherwise entry "p3.jpg" becomes "Gallery103753/gallery_0/p3.jpg".
     */
    private String getPhotoPath(int index) {
        String[] files = getResources().getStringArray(R.array.Gallery103753_photo_files);

        if (index >= 0 && index < files.length && !"".equals(files[index])) {
            return "Gallery103753/gallery_0/" + files[index];
        }
        else {
            return "";
        }
    }

    private Uri saveImageToStorage(int index, boolean isWallpaper) {
        String assetPath = getPhotoPath(index);

        if (assetPath != "") {
            Uri sourceUri = Uri.parse(assetPath);

            if (sourceUri != null) {
                String fileName = sourceUri.getLastPathSegment();
                String baseName = fileName;
                String extension = fileName.substring(fileName.lastIndexOf("."));
                File target;

                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                    else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }

                // API 8 and later use the public Pictures directory call; older builds build the
                // same path by hand under the external storage root, so both end in the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wood Wallpaper");
                }
                else {
                    target = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wood Wallpaper");
                }

                if (!target.exists()) {
                    // Creates the folder together with any missing parent directories.
                    target.mkdirs();
                }

                String uniquePath = target.getAbsolutePath();

                if (uniquePath != null) {
                    uniquePath = uniqueFileName(uniquePath, baseName, extension);
                }

                Uri fileUri;
                File file;

                if (uniquePath != null) {
                    fileUri = Uri.parse(uniquePath);

                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                    else {
                        file = null;
                    }
                }
                else {
                    fileUri = null;
                    file = null;
                }

                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed; otherwise it throws,
                        // the error is logged, the copy is skipped and the user is told.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // Asks the media scanner to index the new file so MediaStore can find it
                        // later.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    private static String uniqueFileName(String path, String baseName, String extension) {
        String name = baseName + extension;
        File file = new File(path, name);
        int num = 0;

        while (file.exists()) {
            num++;
            name = baseName + num + extension;
            file = new File(path, name);
        }

        return "file://" + path + File.separator + name;
    }

    /**
     * Copies in 8 KB chunks until read returns -1; a copy or close failure is printed and rethrown
     * so saveImageToStorage can delete the file and tell the user.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * instantiateItem returns the fragment the adapter already holds for the position, or creates
     * one through getItem, and records it in fragmentRefs. Indexes outside 0..getCount()-1 are
     * ignored, so onPageScrolled passing position + 1 on the last page does nothing.
     */
    private void updateFragment(int index, boolean showCaption, boolean changeOtherPages) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);

            if (fragment != null) {
                fragment.setCaptionVisible(showCaption, changeOtherPages);
            }
        }
    }

    /**
     * Keeps weak references to live fragments by position so the caption toggle can reach them
     * without keeping destroyed fragments in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by pager position; an entry may hold a cleared reference after destroyItem, and
         * readers must check get() for null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference but leaves the map entry, so the caption loop sees null and
            // skips that position.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);

            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public Fragment getItem(int pos) {
            // Builds the fragment from the three parallel arrays at the same position; titles and
            // captions must have at least as many entries as files, since pos indexes them
            // unchecked, and an empty file entry is not filtered here as getPhotoPath does.
            Fragment newFragment = null;
            Resources res = getResources();

            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery103753_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery103753_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery103753_photo_captions);

                if (files != null && titles != null && captions != null) {
                    String assetPath = "Gallery103753/gallery_0/" + files[pos];

                    newFragment = PhotoViewerFragment.newInstance(assetPath, titles[pos], captions[pos], captionsVisible, adHelper);
                }
            }

            return newFragment;
        }

        @Override
        public int getCount() {
            // Only the files array sets the page count.
            return getResources().getStringArray(R.array.Gallery103753_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Any earlier reference for this position is cleared first and replaced by one to the
            // fragment now returned.
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);

                if (fragmentRef != null) {
                    fragmentRef.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Writes the wallpaper directly only on builds below Gingerbread when WallpaperCompat reports
     * no set-as support: wallpaperPending is raised before the stream is handed to
     * WallpaperManager so the receiver can toast, and an IOException lowers it and shows the
     * failure toast. Every other case goes through launchSetAsWallpaper.
     */
    private void setWallpaperFromAssets(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAs()) {
                String assetPath = getPhotoPath(index);

                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        }
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                launchSetAsWallpaper(index);
            }
        }
    }

    /**
     * Saves a public copy, resolves its MediaStore content URI and offers it through an
     * ACTION_ATTACH_DATA chooser with read and write grants. When no activity can handle the
     * chooser, WallpaperCompat's fallback is shown if it has one; otherwise the asset is written
     * directly with the same pending-flag handling as setWallpaperFromAssets.
     */
    private void launchSetAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoPath(index);

            if (assetPath != "") {
                Uri savedUri = saveImageToStorage(index, wallpaperEnabled);
                Uri mediaUri = getMediaUri(this, new File(savedUri.getPath()));

                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException e) {
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.showFallback(this);
                        }
                        else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        }
                                    }
                                    catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The same listener handles both buttons, so it must check the button id; dismissing the
     * dialog any other way calls neither.
     */
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
            .setMessage(msg)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener);

        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll step, so the page being left and the one coming in both carry the
        // current caption state during the swipe, without touching other pages.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        pager.activeView = null;
        // A selected page is updated on its own, with changeOtherPages false.
        updateFragment(position, captionsVisible, false);
    }

    /**
     * With permission already granted the current page is set as wallpaper at once. Otherwise the
     * rationale dialog is shown when the system asks for one, and only OK goes on to request
     * permission; else the request is made directly. Both requests use code 2, so the answer
     * arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionRationale = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (id == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery103753_Content.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    }
                };

                showConfirmDialog(permissionRationale, listener);
            }
            else {
                ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        }
        else {
            setWallpaperFromAssets(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only the first result is checked because a single permission is requested; an
                // empty result or a denial does nothing. The page used is the one current when the
                // answer arrives, not when the request was made.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAssets(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

}
