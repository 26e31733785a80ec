// Stand-in for the Android support library's GridLayoutManager: a vertical grid of spanCount columns.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Lays items in rows of spanCount equal columns; an item takes as many columns as its SpanSizeLookup says,
 * and starts a new row when the current one has too few left.
 */
public class GridLayoutManager extends LinearLayoutManager {

    /**
     * Tells how many columns the item at a position takes (1 to spanCount).
     */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    private final int spanCount;
    private SpanSizeLookup spanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        // Unlike the library, a span count below 1 is not rejected.
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    void fill(LinearLayout content, List<RecyclerView.ViewHolder> holders) {
        LinearLayout row = null;
        int used = 0;
        for (int i = 0; i < holders.size(); i++) {
            int span = spanSizeLookup.getSpanSize(i);
            if (span < 1 || span > spanCount) {
                throw new IllegalArgumentException("Item at " + i + " spans " + span + " of " + spanCount + " columns");
            }
            if (row == null || used + span > spanCount) {
                row = new LinearLayout(content.getContext());
                row.setWeightSum(spanCount);
                content.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                used = 0;
            }
            View view = holders.get(i).itemView;
            ViewGroup.LayoutParams old = view.getLayoutParams();
            LinearLayout.LayoutParams params = old instanceof ViewGroup.MarginLayoutParams
                    ? new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) old)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = 0;
            params.weight = span;
            row.addView(view, params);
            used += span;
        }
    }
}
