package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the add-text dialog: a plain EditText.
 */
public class AutoFitEditText extends EditText {

    /**
     * Only the layout-inflation constructor exists, so this view can only be declared in XML.
     */
    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
