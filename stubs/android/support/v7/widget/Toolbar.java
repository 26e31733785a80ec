// Stand-in for the Android support library's Toolbar: the framework android.widget.Toolbar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework Toolbar under the support library's name, so layouts and casts can use it.
 */
public class Toolbar extends android.widget.Toolbar {

    /**
     * The library's Toolbar extends ViewGroup directly.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
