/*
 * Adds a tint and a selection border to an ImageView: setColor paints the colour over the image's
 * opaque pixels with SRC_ATOP, and the border is a 1 dp grey stroke used as the background.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * An image sticker: an image that can be tinted and shows a border while selected.
 */
public class ResizableStickerView extends ImageView {

    private boolean borderVisible;

    public ResizableStickerView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        GradientDrawable border = new GradientDrawable();
        border.setStroke(ImageUtils.dpToPx(getContext(), 1), Color.GRAY);
        // A new stroke drawable is made on each call; the flag only records the last value for
        // getBorderVisbilty.
        setBackground(visible ? border : null);
    }

    public boolean getBorderVisbilty() {
        return borderVisible;
    }
}
