/*
 * Loads each image id in an array into a strip item with Glide and paints the background of the
 * item at the selected index with the frame colour. A tap moves the selection to the tapped
 * position, redraws every item, then calls onFrameSelected on the Context the adapter was built
 * with. That Context must implement OnFrameSelectedListener, or the cast in the tap handler throws
 * ClassCastException on the first tap.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.R;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.Resources_class;

/**
 * The editor's strip of frames with the selected one marked; a tap marks the tapped frame and
 * tells the context (an OnFrameSelectedListener) which one it is.
 */
public class BgViewRecyclerAdapter extends RecyclerView.Adapter<BgViewRecyclerAdapter.MyViewHolder> {

    public interface OnFrameSelectedListener {
        /**
         * position is the tapped index into items; category is the ImageView of that tapped item.
         */
        void onFrameSelected(int position, ImageView category);
    }

    private Context context;
    /**
     * Drawable resource ids, one per item; their order gives the positions that are reported on a
     * tap.
     */
    private int[] items;
    /**
     * Index of the marked item; a value outside 0 to items.length - 1 marks no item until the
     * first tap.
     */
    private int selected;

    public BgViewRecyclerAdapter(Context context, int[] items, Resources_class.ItemType type, int selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.frame_strip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Glide loads the resource id asynchronously into the holder's view, replacing whatever a
        // recycled view showed before.
        Glide.with(context).load(items[position]).into(holder.imageView);
        // The background is set on every bind, marked or transparent, so a recycled view that was
        // marked earlier does not keep the mark.
        holder.imageView.setBackgroundColor(position == selected
                ? context.getResources().getColor(R.color.frm_color) : Color.TRANSPARENT);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, and notifyDataSetChanged rebinds every
                // item, so the old mark is cleared and the new one drawn before the listener runs.
                selected = position;
                notifyDataSetChanged();
                ((OnFrameSelectedListener) context).onFrameSelected(position, holder.imageView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.strip_img);
        }
    }
}
