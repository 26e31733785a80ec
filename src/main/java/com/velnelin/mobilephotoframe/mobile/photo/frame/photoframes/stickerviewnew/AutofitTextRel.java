package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew;

import android.content.Context;
import android.graphics.LinearGradient;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

/** Skeleton: a text sticker (issue 4). */
public class AutofitTextRel extends RelativeLayout {
    public interface TouchEventListener {
        void onTouchDown(View view);
        void onTouchUp(View view);
        void onTouchMove(View view);
        void onDoubleTap();
        void onScaleDown(View view);
        void onScaleMove(View view);
        void onScaleUp(View view);
        void onDelete();
        void onRotateDown(View view);
        void onRotateMove(View view);
        void onRotateUp(View view);
        void onEdit(View view, Uri uri);
    }

    public AutofitTextRel(Context context) {
        super(context);
    }
    public void setTextInfo(TextInfo textInfo, boolean b) { }
    public void setBorderVisibility(boolean visible) { }
    public boolean getBorderVisibility() { return false; }
    public void setOnTouchCallbackListener(TouchEventListener listener) { }
    public void setTextFont(String font) { }
    public void setTextColor(int color) { }
    public void setTextAlpha(int alpha) { }
    public void setMulticolor() { }
    public void setGradient(LinearGradient gradient) { }
    public void setTextShadowColor(int color) { }
    public void setTextShadowProg(int prog) { }
    public void setTextShadowOpacity(int opacity) { }
    public void setLeftRightShadow(int offset) { }
    public void setTopBottomShadow(int offset) { }
    public void setBgColor(int color) { }
    public void setBgAlpha(int alpha) { }
}
