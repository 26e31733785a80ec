// Stand-in for the Android support library's CardView: a plain FrameLayout (no corners or shadow).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout under the support library's name; card attributes in layouts are ignored.
 */
public class CardView extends FrameLayout {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
