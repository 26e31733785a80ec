package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Skeleton: the text dialog's field (issue 4). */
public class AutoFitEditText extends EditText {
    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
