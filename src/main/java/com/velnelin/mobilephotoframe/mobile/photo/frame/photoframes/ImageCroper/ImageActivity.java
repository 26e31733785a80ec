package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.ImageCroper;

import android.app.Activity;
import android.graphics.Bitmap;

/** Skeleton: crops the picked photo (issue 3). */
public class ImageActivity extends Activity {
    public static Bitmap bitmap;
}
