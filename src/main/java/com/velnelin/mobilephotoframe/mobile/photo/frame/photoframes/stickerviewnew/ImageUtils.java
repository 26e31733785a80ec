package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew;

import android.content.Context;

/** Skeleton (issue 4). */
public class ImageUtils {
    public static int dpToPx(Context context, int dp) {
        return dp;
    }
}
