package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.app.Activity;

import java.io.File;

/** Skeleton: picks a photo from the gallery (issue 3). */
public class GalleryActivity extends Activity {
    public static File mFileTemp;
}
