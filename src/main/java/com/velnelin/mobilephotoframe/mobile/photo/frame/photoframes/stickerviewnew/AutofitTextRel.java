package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A text sticker: a box holding styled text, framed by a border while it is selected. A touch
 * selects it (and deselects the other text stickers beside it) and dragging moves it.
 */
public class AutofitTextRel extends FrameLayout {

    /**
     * Told of the sticker's gestures. This sticker has only touch down, move and up.
     */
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

        void onEdit(View tv, Uri uri);
    }

    private final TextView textView;
    /**
     * One border drawable is reused; as the foreground it draws over the text.
     */
    private final GradientDrawable border = new GradientDrawable();
    private boolean borderVisible;
    private TouchEventListener listener;
    private float lastX, lastY;
    private int textColor = Color.WHITE;
    /**
     * Opacities here are percents, 0 to 100; withAlpha turns them into 0..255.
     */
    private int textAlpha = 100;
    private int shadowColor = Color.BLACK;
    private int shadowOpacity = 100;
    private float shadowRadius, shadowDx, shadowDy;
    private int bgColor = Color.BLACK;
    /**
     * Starts at 0, so the background is clear until an alpha is set.
     */
    private int bgAlpha;

    public AutofitTextRel(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(30);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        border.setStroke(ImageUtils.dpToPx(context, 1), Color.GRAY);
    }

    /**
     * Places the sticker (position, size, turn) and styles it from the info. The flag is not used.
     */
    public void setTextInfo(TextInfo info, boolean b) {
        // These are RelativeLayout params, so the sticker expects a RelativeLayout parent.
        setLayoutParams(new RelativeLayout.LayoutParams(info.getWIDTH(), info.getHEIGHT()));
        setX(info.getPOS_X());
        setY(info.getPOS_Y());
        setRotation(info.getROTATION());
        textView.setText(info.getTEXT());
        setTextFont(info.getFONT_NAME());
        // Each colour field is set before the setter that applies it (alpha, shadow radius,
        // background alpha), so it is drawn once with its opacity.
        textColor = info.getTEXT_COLOR();
        setTextAlpha(info.getTEXT_ALPHA());
        shadowColor = info.getSHADOW_COLOR();
        setTextShadowProg(info.getSHADOW_PROG());
        bgColor = info.getBG_COLOR();
        setBgAlpha(info.getBG_ALPHA());
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        setForeground(visible ? border : null);
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so a second finger's down or up matches no case and only
        // updates the last point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only one text sticker among its siblings shows a border at a time.
                ViewGroup parent = (ViewGroup) getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) instanceof AutofitTextRel) {
                        ((AutofitTextRel) parent.getChildAt(i)).setBorderVisibility(false);
                    }
                }
                setBorderVisibility(true);
                if (listener != null) listener.onTouchDown(this);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen points are used because they do not shift when the sticker itself
                // moves or turns.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                if (listener != null) listener.onTouchMove(this);
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) listener.onTouchUp(this);
                break;
        }
        // Updated after every event, including down, so the first move measures from the touch
        // point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    /**
     * Loads the font from the file of that name in assets/fonts.
     */
    public void setTextFont(String name) {
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + name));
    }

    /**
     * A plain colour: drops any gradient or multicolour shader.
     */
    public void setTextColor(int color) {
        textColor = color;
        // A shader overrides the paint colour, so it is cleared for a plain colour to show.
        textView.getPaint().setShader(null);
        // Re-applies the stored opacity to the new colour.
        setTextAlpha(textAlpha);
    }

    /**
     * Text opacity from 0 (clear) to 100 (solid); it also fades a gradient or multicolour.
     */
    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
        textView.setTextColor(withAlpha(textColor, alpha));
        textView.invalidate();
    }

    /**
     * Colours the letters with a rainbow that repeats every 60 dp along the text.
     */
    public void setMulticolor() {
        int[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
        // With MIRROR the colours run red to magenta over 0..60 dp, back over 60..120 dp, and so
        // on; with no positions they are spread evenly.
        setGradient(new LinearGradient(0, 0, ImageUtils.dpToPx(getContext(), 60), 0, colors, null,
                Shader.TileMode.MIRROR));
    }

    public void setGradient(LinearGradient gradient) {
        textView.getPaint().setShader(gradient);
        textView.invalidate();
    }

    public void setTextShadowColor(int color) {
        shadowColor = color;
        applyShadow();
    }

    /**
     * Sets the shadow's blur radius.
     */
    public void setTextShadowProg(int radius) {
        // A radius of 0 removes the shadow.
        shadowRadius = radius;
        applyShadow();
    }

    /**
     * Shadow opacity from 0 (clear) to 100 (solid).
     */
    public void setTextShadowOpacity(int opacity) {
        shadowOpacity = opacity;
        applyShadow();
    }

    public void setLeftRightShadow(int dx) {
        shadowDx = dx;
        applyShadow();
    }

    public void setTopBottomShadow(int dy) {
        shadowDy = dy;
        applyShadow();
    }

    private void applyShadow() {
        // setShadowLayer takes all values at once, so every setter re-applies them together.
        textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, withAlpha(shadowColor, shadowOpacity));
    }

    public void setBgColor(int color) {
        bgColor = color;
        setBgAlpha(bgAlpha);
    }

    /**
     * Background opacity from 0 (clear) to 100 (solid).
     */
    public void setBgAlpha(int alpha) {
        bgAlpha = alpha;
        textView.setBackgroundColor(withAlpha(bgColor, alpha));
    }

    private static int withAlpha(int color, int alpha) {
        // alpha must lie in 0..100; 100 gives 255, 50 gives 127 by integer division.
        return Color.argb(alpha * 255 / 100, Color.red(color), Color.green(color), Color.blue(color));
    }
}
