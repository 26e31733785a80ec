// Stand-in for the Android support library's RecyclerView: a scrolling list or grid that creates and
// binds a view holder for every adapter item at once (no recycling), laid out by its LayoutManager.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one ScrollView (vertical layouts) or HorizontalScrollView (horizontal ones) whose LinearLayout
 * gets every item view. So getChildCount() is 1 here: reach item views with
 * {@link #findViewHolderForAdapterPosition}.
 */
public class RecyclerView extends FrameLayout {

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // A manager already used by another RecyclerView is accepted; the library throws
        // IllegalArgumentException.
        this.layoutManager = layoutManager;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && this.adapter.recyclerView == this) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            // An adapter tracks only one RecyclerView here; the library notifies every one it is
            // attached to.
            adapter.recyclerView = this;
        }
        rebuild();
    }

    /**
     * The holder showing the item at this position, or null when there is none.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    /** Throws away all item views and makes new ones for the adapter's current items. */
    private void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter == null || layoutManager == null) {
            return;
        }
        boolean vertical = layoutManager.getOrientation() == LinearLayoutManager.VERTICAL;
        FrameLayout scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        scroller.addView(content, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int viewType = adapter.getItemViewType(i);
            ViewHolder holder = adapter.onCreateViewHolder(this, viewType);
            holder.viewType = viewType;
            holders.add(holder);
            bind(holder, i);
        }
        layoutManager.fill(content, holders);
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    /** Re-binds every item in place; rebuilds when the count or a view type has changed. */
    void dataChanged() {
        // Runs at once, unlike the library, which rebinds on the next layout pass.
        if (holders.size() != adapter.getItemCount()) {
            rebuild();
            return;
        }
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).viewType != adapter.getItemViewType(i)) {
                rebuild();
                return;
            }
        }
        for (int i = 0; i < holders.size(); i++) {
            bind(holders.get(i), i);
        }
    }

    /**
     * Makes and fills the view holders for a list's items.
     */
    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Re-binds all items of the RecyclerView showing this adapter. */
        public void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.dataChanged();
            }
        }
    }

    /**
     * One item's view, with the view type it was made for.
     */
    public abstract static class ViewHolder {

        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Places the item views; only {@link LinearLayoutManager} and {@link GridLayoutManager} exist.
     */
    public abstract static class LayoutManager {

        abstract int getOrientation();

        /** Adds each holder's itemView, in order, to content (whose orientation matches getOrientation()). */
        abstract void fill(LinearLayout content, List<ViewHolder> holders);
    }
}
