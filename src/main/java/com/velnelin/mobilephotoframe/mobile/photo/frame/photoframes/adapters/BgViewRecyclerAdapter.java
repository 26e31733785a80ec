package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.Resources_class;

/** Skeleton: the editor's strip of frames (issue 3). */
public class BgViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnFrameSelectedListener {
        void onFrameSelected(int position, ImageView category);
    }

    public BgViewRecyclerAdapter(Context context, int[] items, Resources_class.ItemType type, int selected) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
