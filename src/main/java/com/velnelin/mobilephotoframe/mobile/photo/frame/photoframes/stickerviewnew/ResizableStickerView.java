package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew;

import android.content.Context;
import android.widget.RelativeLayout;

/** Skeleton: an image sticker (issue 4). */
public class ResizableStickerView extends RelativeLayout {
    public ResizableStickerView(Context context) {
        super(context);
    }
    public void setColor(int color) { }
    public void setBorderVisibility(boolean visible) { }
    public boolean getBorderVisbilty() { return false; }
}
