package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Skeleton: the frames grid with ad cells (issue 3). */
public class BgAdapterOnlineVertical extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface onBgClickedOnline {
        void onBgClickedOnline(int pos);
    }

    public BgAdapterOnlineVertical(Context context, List<Object> items, List<Object> positions, ArrayList<Integer> frames) {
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
