/*
 * Shows one saved picture full screen, loaded by Glide from a file path that comes either from the
 * grid's shared `Bg_Grid_Creations.imagePaths` list (when the launching intent's "from" extra is
 * "gallery") or from a "filepath" extra. The toolbar, the banner ad and the three buttons (share,
 * delete, set as wallpaper) are all wired in `onCreate`; each action then works from the
 * `filepath` and `currentPosition` fields set there. Sharing goes through `shareFile`. Deleting
 * either removes the file and its list entry, or removes its MediaStore row. Setting the wallpaper
 * runs `setwallImg`, which saves the path to default preferences before opening the live-wallpaper
 * screen.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.creations;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.BirthdayFramesService;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.KprogressHUD.KProgressHUD;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageViewer extends AppCompatActivity {
    ImageView imageView;
    /**
     * Launch source read from the "from" extra; only the value "gallery" selects the list-backed
     * path and keeps the delete button visible.
     */
    private String from;
    /**
     * Index into `Bg_Grid_Creations.imagePaths`, used for loading and for deleting in gallery
     * mode.
     */
    int currentPosition;
    DisplayMetrics displayMetrics;
    private KProgressHUD hud;
    int screenWidth;
    int screenHeight;
    /**
     * Path of the shown image, set in `onCreate` and read by share, delete and the wallpaper task.
     */
    private String filepath;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ImageView deleteButton;
    /**
     * Downsampled decode from `decodeFile`; the `ImageView` itself is filled separately by Glide
     * from the same file.
     */
    Bitmap bitmap;
    ImageView wallpaperButton;

    /**
     * Reports whether there is an active network that is connected or connecting; a null
     * `NetworkInfo` (no network) counts as offline.
     */
    public boolean isOnline ()
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo ();
        return (ni != null && ni.isConnectedOrConnecting ());
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.imageviewer);
        setToolbar();
        AdView m_adView = findViewById(R.id.adView);
        RelativeLayout ll_bellow_ad = findViewById(R.id.ad_lay);
        // The ad request is built and loaded in every case; connectivity only decides below
        // whether the ad and its surrounding layout take up space.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        m_adView.loadAd(adRequest);
        if (isOnline()) {

            m_adView.setVisibility(View.VISIBLE);
            ll_bellow_ad.setVisibility(View.VISIBLE);
        }
        else
        {
            m_adView.setVisibility(View.GONE);
            ll_bellow_ad.setVisibility(View.GONE);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        LinearLayout share = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete_image);
        wallpaperButton = findViewById(R.id.setwall);
        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        Intent inte = getIntent();
        // Requires the intent to carry extras; `getExtras()` is dereferenced directly, and a
        // missing "position" key reads as 0.
        currentPosition = inte.getExtras().getInt("position");
        from = inte.getExtras().getString("from");
        List<File> folders = new ArrayList<>();
        Collections.reverse(folders);

        imageView = findViewById(R.id.viwe_image);
        // Gallery mode depends on the static path list still holding an entry at
        // `currentPosition`; `get` throws if the index is out of range.
        if (from != null && from.equalsIgnoreCase("gallery")) {

            if (from.equals("gallery")) {

                bitmap = decodeFile(new File(Bg_Grid_Creations.imagePaths.get(currentPosition)));
                currentPosition = inte.getExtras().getInt("position");
                filepath = Bg_Grid_Creations.imagePaths.get(currentPosition);
                Glide.with(this)
                        .load(new File(filepath))
                        .into(imageView);
            }

        } else {
            // Images opened by direct path have no delete button, so the delete dialog opens only
            // in gallery mode.
            deleteButton.setVisibility(View.GONE);

            filepath = inte.getExtras().getString("filepath");
            // The file is decoded for the field and also handed to Glide, so it is read from disk
            // twice.
            bitmap = decodeFile(new File(filepath));
            Glide.with(this)
                    .load(new File(filepath))
                    .into(imageView);

        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareFile("image/*");
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Dialog dialog = new Dialog(ImageViewer.this);
                // `requestFeature` must run before `setContentView` on the dialog, or the window
                // rejects the feature request.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);

                dialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ImageViewer.this.from.equals("gallery")) {
                            File f = new File(Bg_Grid_Creations.imagePaths.get(currentPosition));
                            // A missing file leaves the list untouched and the viewer open; only
                            // the dialog is dismissed.
                            if (f.exists()) {
                                f.delete();
                                // Removing by index shrinks the shared list, so the grid it
                                // returns to no longer holds this path.
                                Bg_Grid_Creations.imagePaths.remove(currentPosition);
                                Intent intent = new Intent(ImageViewer.this, Bg_Grid_Creations.class);
                                // The existing grid instance is brought back instead of stacking
                                // a new one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Removes the file's MediaStore row via the static helper below, then
                            // closes with no transition animation.
                            deleteFileFromMediaStore(getContentResolver(),new File(filepath));
                            ImageViewer.this.overridePendingTransition(0, 0);
                            ImageViewer.this.finish();
                        }
                        dialog.dismiss();
                    }
                });

                dialog.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // `setwallImg` is a raw `AsyncTask`, so the empty `String[]` is passed as the
                    // `Object[]` params and cast back in `doInBackground`.
                    new setwallImg(currentPosition).execute(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ImageViewer.this, "Device Not Supported...", Toast.LENGTH_SHORT).show();
                }
            }
        });



    }


    /**
     * Background task that records the current image path and then opens the system live-wallpaper
     * screen; the position it stores is never read.
     */
    private class setwallImg extends AsyncTask {
        int wallpaperPosition;

        setwallImg(int position) {
            this.wallpaperPosition = position;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because `execute` is always called with a `String[]`; the params
            // themselves are ignored by `setWallpaper`.
            return this.setWallpaper((String[]) objects);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            this.updateProgress((Void[]) values);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Object obj) {
            this.handleResult((String) obj);
        }

        /**
         * Runs on the worker thread. It saves `filepath` under "sharing_image", builds the
         * wallpaper intent by SDK level, and shows a custom toast on the UI thread if launching
         * fails. It always returns null.
         */
        protected String setWallpaper(String... params) {
            // getting Shared Preference for sharing Image
            SharedPreferences.Editor image = PreferenceManager.getDefaultSharedPreferences(ImageViewer.this).edit();
            // The path is stored before the intent is fired, so it is in preferences by the time
            // the wallpaper screen opens.
            image.putString("sharing_image", filepath);
            image.apply();
            // intent for Live Wallpaper
            try {
                Intent intentWal = new Intent();
                // On API 16 and above the intent names `BirthdayFramesService` directly as the
                // live wallpaper to preview; older releases only get the general chooser.
                if (Build.VERSION.SDK_INT >= 16) {
                    intentWal.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    String pkg = BirthdayFramesService.class.getPackage().getName();
                    String cls = BirthdayFramesService.class.getCanonicalName();
                    intentWal.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(pkg, cls));
                } else {
                    intentWal.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                }
                startActivityForResult(intentWal, 0);
            } catch (Exception e) {
                // Inflation happens here on the worker thread; only showing the toast is posted to
                // the UI thread.
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.photo_toast,
                        findViewById(R.id.custom_toast_layout));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = new Toast(getApplicationContext());
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 50);
                        toast.setView(layout);
                        toast.show();
                    }
                });
            }
            return null;
        }

        protected void updateProgress(Void... values) {
            super.onProgressUpdate(values);
        }

        protected void handleResult(String result) {
        }
    }

    public void shareFile(String mimeType) {
        File fileWithinMyDir = new File(filepath);
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        intentShareFile.setType(mimeType);

        Uri fileUri;

        if (android.os.Build.VERSION.SDK_INT > 22) {
            fileUri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getPackageName() + ".provider", fileWithinMyDir);
        } else {
            fileUri = Uri.fromFile(fileWithinMyDir);
        }

        // Each app that can receive this send intent is granted read and write access to the URI,
        // so the receiver picked in the chooser can open the file.
        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intentShareFile,
                PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intentShareFile.putExtra(Intent.EXTRA_STREAM, fileUri);

        startActivity(Intent.createChooser(intentShareFile, "Share to"));
    }
    /**
     * Decodes the file at the largest power-of-two reduction that still keeps both halves of the
     * sampled size at 300 px or more. For example, 2400x1600 passes at scales 1 and 2, and at
     * scale 4 its height half is 200, so it is decoded with `inSampleSize` 4 to about 600x400.
     * Returns null on an I/O error.
     */
    private Bitmap decodeFile(File f) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the width and height, without allocating pixels.
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            int scale = 1;
            while (true) {
                // Width and height of zero or below (bounds not read) end the loop at once with
                // scale 1.
                if (o.outWidth / scale / 2 < 300 || o.outHeight / scale / 2 < 300) {
                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                    // A fresh options object is used so the second pass decodes real pixels rather
                    // than bounds only.
                    o2.inSampleSize = scale;
                    in = new FileInputStream(f);
                    Bitmap decoded = BitmapFactory.decodeStream(in, null, o2);
                    in.close();
                    return decoded;
                } else {
                    scale *= 2;
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom exit animation is applied after `finish` has been triggered by the superclass
        // call.
        overridePendingTransition(R.anim.fade_in,R.anim.zoomout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back key, including its animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * Deletes MediaStore entries on external storage whose DATA column equals the file's canonical
     * path. If no row matched and the absolute path differs, it tries again with that path, so a
     * symlinked location still matches.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // A canonical-path failure falls back to the absolute path above, so the first query
        // always has a value.
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Must run after `setContentView`, since it looks up the toolbar in the inflated layout; it
     * installs the toolbar as the action bar before configuring its title and back arrow.
     */
    private void setToolbar() {
        Toolbar myToolbar = findViewById(R.id.img_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Image Preview");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable drawable = getResources().getDrawable(R.drawable.arrow_back);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        myToolbar.setTitleTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Both overrides pass straight to the AppCompat delegate, which holds the toolbar installed by
     * `setToolbar`.
     */
    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

}
