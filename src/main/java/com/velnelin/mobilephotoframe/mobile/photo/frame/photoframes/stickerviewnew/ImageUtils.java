package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew;

import android.content.Context;

/**
 * Size helper for the stickers: turns density-independent pixels into screen pixels.
 */
public class ImageUtils {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: at density 2.0, 1 dp is 2 px; at 1.5, 1 dp is 2 px after
        // rounding 1.5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
