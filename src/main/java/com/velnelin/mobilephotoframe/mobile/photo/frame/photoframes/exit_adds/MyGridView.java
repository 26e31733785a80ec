package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * GridView that, while expanded, measures itself at full content height so it can sit inside a
 * scrolling parent without scrolling itself.
 */
public class MyGridView extends GridView {
 
    boolean expanded = false;
 
    public MyGridView(Context context) {
        super(context);
    }
 
    public MyGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
 
    public MyGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
 
    public boolean isExpanded(){
        return expanded;
    }
 
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (isExpanded())
        {
            // Calculate entire height by providing a very large height hint.
            // But do not use the highest 2 bits of this integer; those are
            // reserved for the MeasureSpec mode.

            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Stores the measured height in the layout params so later layout passes keep the full
            // height.
            params.height = getMeasuredHeight();
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
 
    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }
    
}
