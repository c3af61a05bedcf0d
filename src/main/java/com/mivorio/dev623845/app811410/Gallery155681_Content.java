/*
 * Shows a swipeable pager of photos bundled as app assets and lets the user toggle captions, share
 * the current photo or set it as wallpaper. Each page is built from three parallel string-array
 * resources: file name, title and caption. The adapter keeps weak references to the page fragments
 * it instantiates, so caption state can be pushed to live pages while scrolling and when the
 * captions option is toggled. Setting a wallpaper starts with a storage permission check, then
 * either streams the asset straight to WallpaperManager or saves it to the public Pictures
 * directory, registers it with the media store and offers an ATTACH_DATA chooser. A
 * WALLPAPER_CHANGED receiver lives from onCreate to onDestroy, and caption visibility survives
 * recreation under the "CaptionState" bundle key.
 */
package com.mivorio.dev623845.app811410;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the pager's page-change listener in onCreate, so scroll and selection
 * callbacks keep the visible pages' caption state in line with captionsShown.
 */
public class Gallery155681_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {


    /**
     * Builds PhotoViewerFragment pages from the resource arrays and records each instantiated page
     * in fragmentRefs by position. Weak references let the fragment manager free destroyed pages
     * while the activity can still reach live ones.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
            /**
             * Maps a position to the last fragment instantiated there. Entries are never removed,
             * only cleared, so a lookup can return a reference whose get() yields null.
             */
            Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

            public PhotoPagerAdapter(FragmentManager fragmentManager) {
                super(fragmentManager);
            }

            /**
             * Reads index i from all three arrays, so the titles and captions arrays must be at
             * least as long as the files array that getCount uses. New pages receive the current
             * captionsShown value, so they open in the same caption state as the others. Null is
             * returned only when the resources or an array are null.
             */
            public final Fragment getItem(int i) {
                Fragment photoViewerFragment = null;
                Resources resources = Gallery155681_Content.this.getResources();
                if (resources != null) {
                    String[] stringArray = resources.getStringArray(R.array.Gallery155681_photo_files);
                    String[] stringArray2 = resources.getStringArray(R.array.Gallery155681_photo_titles);
                    String[] stringArray3 = resources.getStringArray(R.array.Gallery155681_photo_captions);
                    if (!(stringArray == null || stringArray2 == null || stringArray3 == null)) {
                        // The path prefix matches getPhotoPath, so the displayed image, the shared
                        // URI and the wallpaper all refer to the same asset.
                        photoViewerFragment = PhotoViewerFragment.create("Gallery155681/gallery_811410_623845_155681/" + stringArray[i], stringArray2[i], stringArray3[i], captionsShown, captionSettings);
                    }
                }
                return photoViewerFragment;
            }

            public final int getCount() {
                // The page count is the length of the files array, re-read from resources on each
                // call.
                return Gallery155681_Content.this.getResources().getStringArray(R.array.Gallery155681_photo_files).length;
            }

            /**
             * FragmentStatePagerAdapter hands back the fragment it already holds for position i,
             * or creates one through getItem. Either way the map is pointed at that instance,
             * which is how updateFragment reaches a live page.
             */
            public final Object instantiateItem(ViewGroup viewGroup, int i) {
                Object instantiateItem = super.instantiateItem(viewGroup, i);
                if (instantiateItem != null) {
                    // The cast holds because getItem creates only PhotoViewerFragment pages.
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) instantiateItem;
                    WeakReference<Fragment> weakReference = this.fragmentRefs.get(i);
                    if (weakReference != null) {
                        // The old reference is cleared before it is replaced, so anyone still
                        // holding it sees null rather than a previous fragment.
                        weakReference.clear();
                    }
                    this.fragmentRefs.put(i, new WeakReference<>(photoViewerFragment));
                }
                return instantiateItem;
            }

            /**
             * The map entry stays but is cleared, so lookups for i yield null until the page is
             * instantiated again.
             */
            public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
                super.destroyItem(viewGroup, i, obj);
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(i);
                if (weakReference != null) {
                    weakReference.clear();
                }
            }
        }

        /**
         * Toasts only when this screen started the change through setStream, which raises
         * wallpaperPending. The flag is reset here, so one change gives one toast.
         */
        private final class WallpaperReceiver extends BroadcastReceiver {
            private WallpaperReceiver() {
            }

            public final void onReceive(Context context, Intent intent) {
                if (Gallery155681_Content.this.wallpaperPending) {
                    Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                    Gallery155681_Content.this.wallpaperPending = false;
                }
            }
        }

    /**
     * Ignores indices outside 0..count-1, so callers may pass position + 1 past the last page. The
     * immediate flag is passed unchanged as the second argument of setCaptionVisibility.
     */
    private void updateFragment(int idx, boolean enable, boolean immediate) {
        if (idx >= 0 && idx < this.pagerAdapter.getCount()) {
            // Fetching through instantiateItem also refreshes fragmentRefs for idx.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(viewPager, idx);
            if (fragment != null) {
                fragment.setCaptionVisibility(enable, immediate);
            }
        }

    }

    private Uri saveImageToGallery(int index, boolean asWallpaper) {
        File file = null;
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri parse = Uri.parse(photoPath);
            if (parse != null) {
                String fileName;
                String extension;
                String lastPathSegment = parse.getLastPathSegment();
                // Cutting at the last dot keeps the dot, so "sunset.jpg" yields ".jpg".
                String substring = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (asWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    fileName = "image";
                    extension = ".jpg";
                } else {
                    fileName = lastPathSegment;
                    extension = substring;
                }
                File directory;
                // From API 8 the Pictures directory comes from getExternalStoragePublicDirectory;
                // older versions build the same "Pictures" path under the external storage root by
                // hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fractal Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fractal Wallpapers");
                }
                // Creates the folder and any missing parents on the first save.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUrl(absolutePath, fileName, extension);
                }
                Uri uri = null;
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // media store can list it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Streams the asset to target in 8 KB chunks until read returns -1 at the end of the stream.
     * Both streams are closed in finally. An IOException from copying or closing is printed and
     * rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor source, File target) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(source.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(target));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                // Writes only the bytes actually read, since the last read usually fills the
                // buffer only partly.
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String uniqueFileUrl(String directory, String name, String ext) {
        int i = 0;
        String fileName = name + ext;
        File file = new File(directory, fileName);
        while (file.exists()) {
            i++;
            fileName = name + i + ext;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Builds an ACTION_SEND chooser whose stream extra appends the asset path to the app's
     * FileAssetProvider content authority, so receiving apps read the photo through that provider.
     * The MIME type is always image/jpeg. Returns null when sharing is off or the index has no
     * photo path.
     */
    private Intent createShareIntent(int index) {
        if (this.shareEnabled) {
            Intent intent = null;
            if (this.shareEnabled) {
                intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev623845.app811410.provider.FileAssetProvider/" + photoPath));
                } else {
                    intent = null;
                }
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Callers treat the returned "" as "no photo here". For example, a files entry "a.jpg" at
     * index 0 gives "Gallery155681/gallery_811410_623845_155681/a.jpg".
     */
    private String getPhotoPath(int idx) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery155681_photo_files);
        if (idx >= 0 && idx < stringArray.length && !"".equals(stringArray[idx])) {
            return "Gallery155681/gallery_811410_623845_155681/" + stringArray[idx];
        }
        return "";
    }

    /**
     * Entry point for both wallpaper menu actions. Request code 2 is matched in
     * onRequestPermissionsResult, which on a grant calls setAsWallpaper for the page that is
     * current at that moment. When the system asks for a rationale, a dialog explains first, and
     * only its OK button launches the request.
     */
    private void requestStoragePermission() {
        // Stored in a field so the dialog's anonymous listener can read it later. The direct
        // request below passes the same value as a literal.
        this.permissionRequestCode = 2;
        // Anything but PERMISSION_GRANTED means the permission must still be asked for.
        // If it is already granted, the wallpaper is set straight away.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String string = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    public final void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            // Any other button closes the dialog without asking.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery155681_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery155681_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(string).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }
        setAsWallpaper(this.viewPager.getCurrentItem());
    }

    /**
     * Takes one of two routes. Below API 9 without attach-data support, the asset stream goes
     * straight to WallpaperManager.setStream. Otherwise the photo is saved to Pictures, its media
     * store row is found by path or inserted, and an ATTACH_DATA chooser lets the user pick the
     * app that sets it. Nothing happens when wallpapers are disabled.
     */
    private void setAsWallpaper(int index) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported()) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast it triggers
                        // finds the flag set. It is lowered again on IOException.
                        this.wallpaperPending = true;
                        InputStream open = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(open);
                        } finally {
                            // Closing in finally releases the asset stream whether or not
                            // setStream throws.
                            open.close();
                        }
                        return;
                    } catch (IOException e2) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (this.wallpaperEnabled) {
                String photoPath2 = getPhotoPath(index);
                if (photoPath2 != "") {
                    // wallpaperEnabled is true on this path, so the saved copy is named
                    // "wallpaper" plus the asset's extension.
                    Uri saveImageToGallery = saveImageToGallery(index, this.wallpaperEnabled);
                    File file = new File(saveImageToGallery.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // The scanner broadcast sent during the save may or may not have indexed the
                    // file yet. The row is therefore looked up by its _data path first and
                    // inserted by hand only when missing and the file exists.
                    Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    Uri withAppendedPath;
                    if (query == null || !query.moveToFirst()) {
                        if (file.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_data", absolutePath);
                            withAppendedPath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        } else {
                            withAppendedPath = null;
                        }
                    } else {
                        // Builds the content URI from the row id; for example, id 42 gives
                        // EXTERNAL_CONTENT_URI followed by "/42".
                        int i = query.getInt(query.getColumnIndex("_id"));
                        withAppendedPath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
                    }
                    if (query != null) {
                        query.close();
                    }
                    if (withAppendedPath != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(withAppendedPath, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants the receiving app read and write access to the URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(createChooser);
                        } catch (ActivityNotFoundException e3) {
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.launchFallback(this);
                                return;
                            }
                            try {
                                if (photoPath2 != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream open2 = getResources().getAssets().open(photoPath2);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(open2);
                                        } finally {
                                            open2.close();
                                        }
                                    } catch (IOException e4) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e5) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    int currentIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set to 2 by requestStoragePermission and read by the rationale dialog's listener.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra.
     */
    private boolean restorePosition = true;
    /**
     * False when WallpaperSupport reports wallpapers disabled. This hides both wallpaper menu
     * entries and makes setAsWallpaper return without acting.
     */
    private boolean wallpaperEnabled = (!WallpaperSupport.isDisabled());
    private boolean shareEnabled = true;
    /**
     * Default caption state, and whether the captions toggle stays in the options menu.
     */
    private boolean captionsEnabled = true;
    private static MivorioActivity.AdConfig adChecker = new MivorioActivity.AdConfig();

    PhotoViewPager viewPager;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * True from a setStream call until WallpaperReceiver gets the change broadcast or the call
     * fails.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption state shared by all pages. onCreate replaces this initial value with the saved state
     * or the default.
     */
    private boolean captionsShown = this.captionsEnabled;
    /**
     * Set in onCreate before the adapter is attached, so every page created by getItem receives it
     * rather than null.
     */
    private CaptionSettings captionSettings = null;

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery155681_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adChecker.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the two Unpinned detail themes to their Pinned counterparts, for example
     * UnpinnedNoImage to PinnedNoImage, and passes any other theme through unchanged.
     */
    @Override
    public final int getThemeResId() {
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return themeResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : themeResId;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * The pages at position and position + 1 can both be on screen, so both get the current caption
     * state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, this.captionsShown, false);
        updateFragment(position + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.viewPager.pageChangeListener = null;
        updateFragment(position, this.captionsShown, false);
    }

    @Override
    public final void refreshAdLayout() {
        super.refreshAdLayout();
        // Re-attaches the content banner after the base refresh, the same call that ends onCreate.
        AdBanner.attach(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids assigned in onCreateContextMenu: 1 for wallpaper and 3 for
     * share. Group 2, or a group whose feature is off, is consumed with true and no action. Other
     * groups go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (!this.wallpaperEnabled) {
                        break;
                    }
                    requestStoragePermission();
                    return true;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent createShareIntent = createShareIntent(currentItem);
                        if (createShareIntent != null) {
                            startActivity(createShareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * Order matters here: captionsShown and captionSettings are set before setAdapter, so the
     * first pages are built with them. The wallpaper receiver registered here is unregistered in
     * onDestroy.
     */
    public void onCreate(Bundle savedInstanceState) {
        int i;
        super.onCreate(savedInstanceState);
        setupNavigation();
        boolean showCaptions;
        if (savedInstanceState != null) {
            // A saved state wins over the captionsEnabled default; a missing key gives true.
            showCaptions = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            showCaptions = this.captionsEnabled;
        }
        this.captionsShown = showCaptions;
        this.captionSettings = CaptionSettings.of(this);
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp at density 2.0 gives 32 px between pages.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        if (this.restorePosition) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // An absent extra or -1 leaves the pager on page 0. setCurrentItem with false
                // jumps there without a scroll animation.
                i = extras.getInt("index_position", -1);
            } else {
                i = -1;
            }
            if (i != -1) {
                this.viewPager.setCurrentItem(i, false);
            }
        }
        AdBanner.attach(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // Group ids 1 and 3 must match the cases in onContextItemSelected.
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions and wallpaper items from the inflated menu when those features are off.
     * The share item is added in code rather than in the menu resource.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem add = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (add != null) {
                // Keeps share in the action bar.
                add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (add != null) {
                    add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    add.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page gets the new state with immediate true, and other live pages
                // get it through fragmentRefs with false. Pages created later pick up
                // captionsShown in getItem.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.viewPager.getCurrentItem();
                updateFragment(currentItem, this.captionsShown, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment;
                    PhotoPagerAdapter adapter = this.pagerAdapter;
                    // A missing entry and a cleared reference both give null, and those positions
                    // are skipped.
                    WeakReference<Fragment> weakReference = adapter.fragmentRefs.get(i);
                    if (weakReference != null) {
                        fragment = weakReference.get();
                    } else {
                        fragment = null;
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionVisibility(this.captionsShown, false);
                    }
                }
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.viewPager.getCurrentItem()));
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults is empty when the request was interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.viewPager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate, again defaulting to true.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Read back under "CaptionState" by onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", this.captionsShown);
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

}
