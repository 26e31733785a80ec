// Stand-in for the Android support library's LinearLayoutManager: items in one scrolling row or column.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Lays a RecyclerView's items one after another, horizontally or vertically; reverse puts the last item first.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Unlike the library, an invalid orientation is not rejected.
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    void fill(LinearLayout content, List<RecyclerView.ViewHolder> holders) {
        for (RecyclerView.ViewHolder holder : holders) {
            content.addView(holder.itemView, reverseLayout ? 0 : content.getChildCount());
        }
    }
}
