package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

/**
 * Static data shared by the screens: the frames, the picked frame's index, the last saved picture,
 * the text tools' colours and fonts, and the wallpaper's item count.
 */
public class Resources_class {

    public enum ItemType {FRAMES}

    public static int[] frame_array = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8};
    public static int position = 0;
    public static ArrayList<Integer> off_list1 = new ArrayList<>();
    public static Bitmap saved_image;

    public static String[] pallete = {"#ffffff", "#000000", "#f44336", "#e91e63", "#9c27b0", "#3f51b5",
            "#2196f3", "#00bcd4", "#4caf50", "#ffeb3b", "#ff9800", "#795548"};
    public static String[] fontss = {"fn1.ttf", "fn2.ttf", "fn3.ttf", "fn4.ttf", "fn5.ttf", "fn6.ttf"};
    public static int[] color1 = {Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW, Color.CYAN};
    public static int[] color2 = {Color.YELLOW, Color.CYAN, Color.BLUE, Color.WHITE, Color.RED, Color.MAGENTA};

    /**
     * Read when a wallpaper engine is created, so a change only applies to engines made later.
     */
    public static int bubblecount = 12;

    /**
     * Slides a view up into place from one own height below.
     */
    public static Animation getAnimUp(Context context) {
        // Example: a view 200px high starts 200px below its place and slides up over 300 ms. The
        // context is not used.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Slides a view down out of place by its own height.
     */
    public static Animation getAnimDown(Context context) {
        // Unless fillAfter is set, the view shows in place again once this ends.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(300);
        return animation;
    }
}
