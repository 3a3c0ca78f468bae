/*
 * Shows the bundled asset images as a grid (or list) of square thumbnails. A tap opens a detail
 * screen, and a long-press menu offers set-as-wallpaper and share. onCreate sizes the thumbnails
 * from the display, builds the layout manager and PhotoAdapter, and registers a receiver for
 * wallpaper-changed broadcasts. Set-as-wallpaper first passes a storage permission check, which
 * may be resumed later through pendingPosition; it then either streams the asset straight to
 * WallpaperManager or copies it into the public Pictures folder and opens an attach-data chooser
 * on its MediaStore URI. The wallpaperPending flag is shared between those paths and the receiver.
 */
package com.mivorio.dev623844.app669326;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery103753 extends MivorioActivity implements OnPhotoClickListener {

	/**
	 * Computed once when the class loads. It gates the wallpaper menu entry and both wallpaper
	 * paths, and it is static so the static nested PhotoViewHolder can read it.
	 */
	private static boolean storageEnabled = !ShareIntentFactory.isStorageRestricted();
	private static boolean shareEnabled = true;
	/**
	 * Consulted only by isAdsEnabled, with the key "none".
	 */
	private static MivorioActivity.FeatureToggle featureToggle = new MivorioActivity.FeatureToggle();
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * -1 means not yet loaded; onCreate fills it from MenuActionHandler only while it is still -1.
	 */
	int selectedIndex = -1;
	/**
	 * Adapter position of the image chosen for wallpaper, kept across the permission request so
	 * onRequestPermissionsResult can resume with it.
	 */
	private int pendingPosition;
	private int lastIndex = -1;
	/**
	 * Set just before a direct setStream call and cleared on failure or by WallpaperReceiver, so
	 * the success toast is shown only for a change this screen started.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Edge length in pixels of each square thumbnail, computed in onCreate and handed to
	 * PhotoAdapter.
	 */
	private int thumbnailSize = 0;
	// 0 = list, 1 = grid
	private int layoutType = 1;
	/**
	 * Number of grid columns, derived in onCreate from the display width.
	 */
	private int spanCount = 0;
	/**
	 * Set to 2 before a permission request; the rationale dialog's listener reads it when the user
	 * confirms.
	 */
	int requestCode;

	/**
	 * For wallpapers the file is always named "wallpaper" and keeps the asset's extension, with a
	 * numeric suffix when the name is taken. The returned URI is assigned before copying, so it is
	 * returned even when the copy throws; the partial file is then deleted and a toast tells the user.
	 */
	private Uri copyAssetToGallery(int position, boolean isWallpaper) {
		Uri imageUri = null;
		File imageFile = null;
		String assetLocation = getAssetPath(position);
		if (assetLocation != "") {
			Uri assetUri = Uri.parse(assetLocation);
			if (assetUri != null) {
				String ext = ".jpg";
				String filename = assetUri.getLastPathSegment();
				// The extension is everything from the last dot, e.g. "oak.png" gives ".png".
				ext = filename.substring(filename.lastIndexOf("."));

				if (isWallpaper) {
					if (filename == null || "".equals(filename)) {
						filename = "wallpaper";
						ext = ".jpg";
					} else {
						ext = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						ext = ".jpg";
					}
				}
				File galleryDirectory;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// Images go into a "Wood Wallpaper" folder under the public Pictures
					// directory, which is created on first use.
					galleryDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Wood Wallpaper");
				} else {
					galleryDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wood Wallpaper");
				}
				if (!galleryDirectory.exists()) {
					galleryDirectory.mkdirs();
				}
				String uniqueFile = galleryDirectory.getAbsolutePath();
				if (uniqueFile != null) {
					uniqueFile = uniqueFilePath(uniqueFile, filename, ext);
				}
				if (uniqueFile != null) {
					imageUri = Uri.parse(uniqueFile);
					if (imageUri != null) {
						imageFile = new File(imageUri.getPath());
					}
				}

				if (imageFile != null) {
					try {
						copyStream(getResources().getAssets().openFd(assetLocation), imageFile);
						// send intent to scan file
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
						this.sendBroadcast(scanIntent);
					} catch (IOException ioe) {
						ioe.printStackTrace();
						imageFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return imageUri;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path, and
	 * appends the first row's _ID to the external images URI (id 42 gives .../images/media/42). If
	 * there is no row and the file exists, it inserts a row holding only the path and returns the
	 * URI from the insert; otherwise it returns null. The cursor is closed in both branches.
	 */
	private static Uri findMediaUri(Context ctx, File imageFile) {
		Uri imageUri = null;
		String uriString = imageFile.getAbsolutePath();

		String[] projection = new String[] { MediaStore.Images.Media._ID };
		String selection = MediaStore.Images.Media.DATA + "=? ";
		String[] selectionArgs = new String[] { uriString };
		ContentResolver cr = ctx.getContentResolver();
		Cursor findMedia = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

		if ((findMedia != null) && (findMedia.moveToFirst())) {
			int mediaId = findMedia.getInt(findMedia.getColumnIndex(MediaStore.MediaColumns._ID));
			imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
		} else {
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, uriString);
				imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		if (findMedia != null) {
			findMedia.close();
		}
		return imageUri;
	}

	private static String uniqueFilePath(String directory, String filename, String extension) {
		File imageFile = null;
		String imagePath = null;
		int i = 0;
		StringBuilder sb = new StringBuilder();
		sb.append(filename);
		sb.append(extension);
		String path = sb.toString();
		do {
			imagePath = null;
			imageFile = new File(directory, path);
			if (imageFile.exists()) {
				i = i + 1;
				sb = new StringBuilder();
				sb.append(filename);
				sb.append(i);
				sb.append(extension);
				path = sb.toString();
				continue;
			}
			sb = new StringBuilder();
			sb.append("file://");
			sb.append(directory);
			sb.append(File.separator);
			sb.append(path);
			imagePath = sb.toString();
			break;
		} while (true);
		return imagePath;
	}

	/**
	 * Copies the asset into the file in 8 KB chunks and closes both streams in finally.
	 * IOExceptions are rethrown so copyAssetToGallery can delete the partial file and show its
	 * toast.
	 */
	private static void copyStream(AssetFileDescriptor assetFd, File imageFile) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		final int BUFFER_SIZE = 8 * 1024;
		try {
			byte[] b = new byte[BUFFER_SIZE];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(imageFile));
			int read = 0;
			while ((read = in.read(b)) != -1) {
				out.write(b, 0, read);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Maps a position in the photo_files array to "Gallery103753/gallery_0/<name>", or to "" when
	 * that entry is empty. Callers pass adapter positions, which come from the photo_index_files
	 * array, so the two arrays are expected to line up entry for entry.
	 */
	private String getAssetPath(int position) {
		String[] files = getResources().getStringArray(
				R.array.Gallery103753_photo_files);
		if (!"".equals(files[position])) {
			return "Gallery103753/gallery_0" + "/"
					+ files[position];
		} else {
			return "";
		}
	}

	/**
	 * Below Gingerbread, when WallpaperCompat lacks set-as support, the asset is streamed straight
	 * into WallpaperManager. Otherwise the work goes to launchSetAsIntent. Nothing happens when
	 * storage is disabled.
	 */
	private void setAsWallpaper(int position) {
		if (storageEnabled) {
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
					&& !WallpaperCompat.supportsSetAs()) {
				String assetLocation = getAssetPath(position);
				if (assetLocation != "") {
					try {
						// Raised before setStream so the wallpaper-changed broadcast it triggers
						// finds the flag set; it is reset if the asset cannot be opened or
						// applied.
						wallpaperPending = true;
						try (InputStream is = getResources().getAssets()
								.open(assetLocation)) {
							WallpaperManager.getInstance(this).setStream(is);
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				launchSetAsIntent(position);
			}
		}

	}

	/**
	 * Copies the asset into the gallery and resolves a MediaStore URI for the copy. It then offers
	 * an ATTACH_DATA chooser with read and write grants, so the user can pick the app that applies
	 * the image.
	 */
	private void launchSetAsIntent(final int position) {
		if (storageEnabled) {
			String assetLocation = getAssetPath(position);
			if (assetLocation != "") {
				// storageEnabled is true inside this branch, so the copy is made in wallpaper mode
				// and is named wallpaper<n>.<ext>.
				Uri imageUri = copyAssetToGallery(position, storageEnabled);				
				Uri intentUri = findMediaUri(this, new File(imageUri.getPath()));
				if (intentUri != null) {
					Intent editIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					editIntent.setDataAndType(intentUri, "image/*");
					editIntent.putExtra("mimeType", "image/*");
					editIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent intent = Intent.createChooser(editIntent,
							getString(R.string.set_as_chooser_title));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						if (WallpaperCompat.hasFallback()) {
							WallpaperCompat.showFallback(Gallery103753.this);
						} else {
							try {
								if (assetLocation != "") {
									try {
										wallpaperPending = true;
										try (InputStream isNew = getResources()
												.getAssets().open(assetLocation)) {
											WallpaperManager.getInstance(Gallery103753.this)
													.setStream(isNew);
										}
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(Gallery103753.this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (final NullPointerException npe) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The detail activity is found by class name at runtime, and the tapped position is passed as
	 * "index_position". CLEAR_TOP reuses an existing instance in the back stack. If the class
	 * cannot be found, the tap does nothing.
	 */
	@Override
	public final void openPhotoDetail(int position) {
		try {
			Class<?> detailClass = Class
					.forName("com.mivorio.dev623844.app669326.Gallery103753_Content");
			Intent detailIntent = new Intent(Gallery103753.this,
					detailClass);
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailIntent.putExtra("index_position", position);
			ActivityStarter.start(Gallery103753.this,
					detailIntent);
		} catch (final ClassNotFoundException e) {
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. The toast shows only while
	 * wallpaperPending is set, and clearing the flag keeps later wallpaper changes from elsewhere
	 * silent.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected final boolean isBackEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		final Resources resources = this.getResources();
		return resources.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.Gallery103753_activity_title);
	}

	@Override
	protected final boolean isAdsEnabled() {
		// Ads depend on the shared toggle's answer for the key "none".
		return featureToggle.isEnabled(this, "none");
	}

	@Override
	protected final void initLayout() {
		this.setContentView(R.layout.photo_index_main);
	}

	/**
	 * Loads a banner into contentAdLayout after the base class's own ad loading; onCreate loads a
	 * banner into the same layout as well.
	 */
	@Override
	public final void loadContentAd() {
		super.loadContentAd();
		final LinearLayout parentLayout = this
				.findViewById(R.id.contentAdLayout);
		AdHelper.loadBanner(this, parentLayout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The menu item id carries the adapter position and the group id carries the action (1
	 * wallpaper, 3 share), as encoded in PhotoViewHolder.onCreateContextMenu. A NO_POSITION item
	 * is handed to the base class.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		int position = item.getItemId();

		switch (position) {
		case RecyclerView.NO_POSITION:
			result = super.onContextItemSelected(item);
			break;
		default:
			int type = item.getGroupId();
			switch (type) {
			case 1: // set as wallpaper
			    if (storageEnabled) {
    				requestCode = 2; 
	    			pendingPosition = position;
                    // Without write-storage permission, the user either sees a rationale dialog or
                    // gets the request at once. Both use request code 2, which
                    // onRequestPermissionsResult handles by resuming with pendingPosition.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String text = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            //Yes button clicked
                                            ActivityCompat.requestPermissions(Gallery103753.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                            break;
        
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            //No button clicked
                                            break;
                                    }
                                }
                            };
        
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Gallery103753.this);
                            builder.setMessage(text).setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set right away.
                        setAsWallpaper(pendingPosition);
                    }
			    }
				break;

			case 2:
				break;

			case 3: // share
				if (shareEnabled) {
					Intent shareIntent = null;
					if (shareEnabled) {
						Intent intent = new Intent(Intent.ACTION_SEND);
						// The MIME type is always image/jpeg, whatever the asset's real format.
						intent.setType("image/jpeg"); // force to jpeg
						final String assetLocation = getAssetPath(position);
						if (assetLocation != "") {
							// The share URI is the provider authority followed by the asset path,
							// e.g. a file "a.jpg" becomes
							// ".../FileAssetProvider/Gallery103753/gallery_0/a.jpg".
							Uri uri = Uri.parse("content://com.mivorio.dev623844.app669326.provider.FileAssetProvider/" + assetLocation);
							intent.putExtra(Intent.EXTRA_STREAM, uri);
							shareIntent = Intent.createChooser(intent,
									getString(R.string.share_using));
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;

			default:
				result = super.onContextItemSelected(item);
				break;
			}
		}

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with the unregisterReceiver call in onDestroy.
		this.registerReceiver(wallpaperReceiver, intentFilter);
		if (selectedIndex == -1) {
			selectedIndex = MenuActionHandler.getSelectedIndex(this);
		}
		initActionBar();

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// get thumnail width
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// NOTE: Window width / thumbnail width gets you span count
			spanCount = (display.getWidth() / thumbnailSize);
			double realSpanCount = (display.getWidth() / (double)thumbnailSize);
			if (spanCount < realSpanCount) {
				spanCount = spanCount + 1;
			}
			// get size for spancount (ensures that the grid finishes a whole
			// column. NOTE: the rows are indeterminate.
			thumbnailSize = (display.getWidth() / spanCount);
			recyclerView.setHasFixedSize(true);
			switch (layoutType){
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			// Spacing between cells is added only in grid mode.
			if (layoutType == 1){
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		final LinearLayout parentLayout = this
				.findViewById(R.id.contentAdLayout);
		AdHelper.loadBanner(this, parentLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingPosition);
				}
				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Supplies one thumbnail per entry of the photo_index_files array. Bitmaps come from the
	 * shared ThumbnailCache, and each view holder gets the square size and the click listener.
	 */
	public static final class PhotoAdapter extends
			RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

		private final LayoutInflater inflater;
		private ThumbnailCache imageLoader = null;
		private int thumbnailSize;
		private OnPhotoClickListener listener;

		int filesArrayRes = R.array.Gallery103753_photo_index_files;
		String[] fileNames;
		Resources resources;

		public PhotoAdapter(Context context, int size,
				final OnPhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ThumbnailCache.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(filesArrayRes);
			this.thumbnailSize = size;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		@Override
		public final void onBindViewHolder(final PhotoViewHolder viewHolder,
				final int position) {
			if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
				StringBuilder sb = new StringBuilder()
				.append("Gallery103753/gallery_0")
				.append("/").append(fileNames[position]);
				final String filePath = sb.toString();
					final ImageViewBitmapCallback bitmapCallback = new ImageViewBitmapCallback(
							viewHolder.thumbnail, filePath);
					// The view is tagged with the path it is waiting for. A cache hit sets the
					// drawable at once and clears the tag; a miss leaves the work to
					// bitmapCallback.
					viewHolder.thumbnail.setTag(filePath);
					final BitmapDrawable drawable = imageLoader.getBitmap(filePath,
							bitmapCallback);					
					if (drawable != null) {
						viewHolder.thumbnail.setImageDrawable(drawable);
						viewHolder.thumbnail.setTag(null);
					}
			}
		}

		@Override
		public final PhotoViewHolder onCreateViewHolder(
				final ViewGroup parentViewGroup, int viewType) {
			// Each cell is inflated from index_grid_entry and is not attached to the parent yet,
			// as RecyclerView requires.
			final View view = LayoutInflater.from(
					parentViewGroup.getContext()).inflate(
					R.layout.index_grid_entry, parentViewGroup, false);
			return new PhotoViewHolder(view, this.thumbnailSize, this.listener);
		}

		/**
		 * Handles taps and long-presses for one cell. Both are reported with the holder's current
		 * adapter position.
		 */
		public static final class PhotoViewHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private OnPhotoClickListener clickListener;

			public PhotoViewHolder(final View view, int thumbnailSize,
					final OnPhotoClickListener listener) {
				super(view);
				this.clickListener = listener;
				view.setOnClickListener(this);
				// The context menu is attached only when at least one of its actions is enabled.
				if (storageEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				this.thumbnail = view.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// Forces the thumbnail into a square of the size computed in onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize,thumbnailSize);
					this.thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(final View view) {
				if (this.clickListener != null) {
					int position = getAdapterPosition();
					this.clickListener.openPhotoDetail(position);
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu,
					final View view,	final ContextMenu.ContextMenuInfo menuInfo) {
					// The position is stored as the item id and the action as the group id (1
					// wallpaper, 3 share); onContextItemSelected reads both back.
					int position = getAdapterPosition();
					menu.setHeaderTitle(R.string.photo_context_menu_title);
					if (storageEnabled) {
					// group 1: set as wallpaper
					menu.add(1, position, 0,
							R.string.photo_context_menu_wallpaper);
					}
					if (shareEnabled) {
					// group 3: share
					menu.add(3, position, 0,
							R.string.photo_context_menu_share);
					}				
			}
		}
	}

}
