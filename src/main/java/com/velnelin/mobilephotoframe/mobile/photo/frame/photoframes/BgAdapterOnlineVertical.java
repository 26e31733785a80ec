/*
 * Builds one cell per entry of items: getItemViewType checks the entry's type, onCreateViewHolder
 * inflates a frame or ad layout for it, and onBindViewHolder fills it. A frame cell reads its
 * frame index from positions at the same adapter position and loads frames.get(index) with Glide.
 * So positions must hold an Integer wherever items does, and must be at least as long. A tap on a
 * frame passes that index to the context, which must implement onBgClickedOnline. Ad cells show a
 * UnifiedNativeAd's texts or host an AdView.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The frames grid with ad cells: an Integer item is a frame cell (view type 0) showing the frame
 * at that index, any other item is an ad cell (view type 1) that spans the row.
 */
public class BgAdapterOnlineVertical extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The hosting context provides this callback; onBindViewHolder casts the context to it, so a
     * context without it fails on the first tap.
     */
    public interface onBgClickedOnline {
        void onBgClickedOnline(int pos);
    }

    private Context context;
    private List<Object> items;
    /**
     * Parallel to items: holds a frame index (an Integer) at each frame cell's position; the
     * entries at ad positions are not read.
     */
    private List<Object> positions;
    private ArrayList<Integer> frames;
    private LayoutInflater inflater;
    private DisplayMetrics displayMetrics;

    public BgAdapterOnlineVertical(Context context, List<Object> items, List<Object> positions, ArrayList<Integer> frames) {
        this.context = context;
        this.items = items;
        this.positions = positions;
        this.frames = frames;
        inflater = LayoutInflater.from(context);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof Integer ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated with no parent, so the layout root's own size is not applied; FrameHolder
            // sets explicit sizes instead.
            return new FrameHolder(inflater.inflate(R.layout.dowload_adapter_item, null));
        }
        return new AdHolder(inflater.inflate(R.layout.native_ad_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FrameHolder) {
            // positions holds the frame's index at each frame slot.
            final int frame = (Integer) positions.get(position);
            ImageView imageView = ((FrameHolder) holder).imageView;
            Glide.with(context).load(frames.get(frame)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((onBgClickedOnline) context).onBgClickedOnline(frame);
                }
            });
            return;
        }
        AdHolder adHolder = (AdHolder) holder;
        Object item = items.get(position);
        // A recycled ad cell may still hold an AdView from an earlier binding, so the frame is
        // emptied first; a native ad then leaves it empty.
        adHolder.adFrame.removeAllViews();
        if (item instanceof UnifiedNativeAd) {
            UnifiedNativeAd ad = (UnifiedNativeAd) item;
            adHolder.headline.setText(ad.getHeadline());
            adHolder.body.setText(ad.getBody());
            adHolder.action.setText(ad.getCallToAction());
        } else if (item instanceof AdView) {
            // The same AdView fills every ad slot, and a view has one parent: move it here.
            AdView adView = (AdView) item;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adHolder.adFrame.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FrameHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        FrameHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivSmallThemeImage2);
            LinearLayout cardView = itemView.findViewById(R.id.card_view2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Same cell size as the offline grid: half the screen width by width/1.2, less 10dp.
            float dp10 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
            // Example on a 1080px-wide screen at density 3: dp10 is 30, width is 1080/2 − 30 = 510
            // and height is 1080/1.2 − 30 = 870. widthPixels / 2 is integer division, so an odd
            // width drops its half pixel.
            int width = (int) ((displayMetrics.widthPixels / 2) - dp10);
            int height = (int) ((displayMetrics.widthPixels / 1.2) - dp10);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            cardView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
    }

    class AdHolder extends RecyclerView.ViewHolder {
        TextView headline, body, action;
        FrameLayout adFrame;

        AdHolder(View itemView) {
            super(itemView);
            headline = itemView.findViewById(R.id.ad_headline);
            body = itemView.findViewById(R.id.ad_body);
            action = itemView.findViewById(R.id.ad_call_to_action);
            // The AdView goes into adFrame, while headline, body and action take a native ad's
            // texts; each id has to exist in native_ad_item.
            adFrame = itemView.findViewById(R.id.ad_frame);
        }
    }
}
