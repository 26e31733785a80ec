/*
 * Shows the photo frames as a two-column grid and, when a frame is tapped, opens GalleryActivity
 * after storing its index in Resources_class.position. onCreate copies Resources_class.frame_array
 * into Resources_class.off_list1 and then picks an adapter. With a network and either loaded
 * unified native ads or isNativeInstall set, the frames are interleaved with ad entries and shown
 * by BgAdapterOnlineVertical. Otherwise the inner DownloadingAdapterOffline shows the frames
 * alone. Both grids end in openGallery, which uses the shared Splash_screen counters to decide
 * whether to show the interstitial first; if it does, navigation happens from the ad's close
 * callback.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.MainActivity.adviewNative;
import static com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.MainActivity.isNativeInstall;
import static com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.MainActivity.unifiedNativeAds;
import static com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.Splash_screen.adCount;
import static com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.Splash_screen.interstitial;
import static com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.Splash_screen.mCountDownTimer;
import static com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.Splash_screen.timeCompleted;

/**
 * Receives grid taps from BgAdapterOnlineVertical through onBgClickedOnline.
 */
public class Downloading_Activity extends AppCompatActivity implements BgAdapterOnlineVertical.onBgClickedOnline{
    Intent intent;
    RecyclerView recyclerView;
    DownloadingAdapterOffline offlineAdapter;
    BgAdapterOnlineVertical onlineAdapter;
    DisplayMetrics displayMetrics;
    /**
     * Grid entries: Integer frame indices interleaved with ad objects, filled by insertUnifiedAds
     * or insert_No_ad_loaded.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Runs parallel to mRecyclerViewItems and holds, for each slot, the frame index, or 0 at an ad
     * slot.
     */
    private List<Object> mRecyclerViewItems_positions = new ArrayList<>();
    public static ArrayList<String> frameNames = new ArrayList<>();
    /**
     * An ad goes at every slot index divisible by 7, which leaves six frames between consecutive
     * ads.
     */
    public static int ITEMS_PER_AD =7;
    /**
     * Count of loaded unified native ads, set in onCreate before insertUnifiedAds draws random
     * indices below it.
     */
    public int NUMBER_OF_ADS =0;
    ArrayList<Integer> frameIds = new ArrayList<>();
    boolean isResumed= true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_downloading_);
        intent = getIntent();
        Toolbar mtoolbar = findViewById(R.id.downloading_toolbar);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setTitle("Select Mobile Photo Frames");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        mtoolbar.setTitleTextColor(getResources().getColor(R.color.white));
        displayMetrics = getResources().getDisplayMetrics();
        recyclerView = findViewById(R.id.recyclerview);

        // The boxed copy becomes off_list1, which both adapters read when binding.
        for (int h = 0; h < Resources_class.frame_array.length; h++) {
            frameIds.add(Resources_class.frame_array[h]);
        }
        Resources_class.off_list1 = frameIds;
        offlineAdapter = new DownloadingAdapterOffline();

        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // False when there is no active network, which leads to the offline grid.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            NUMBER_OF_ADS = unifiedNativeAds.size();
            // This check keeps random.nextInt from receiving zero, which would throw
            // IllegalArgumentException.
            if (NUMBER_OF_ADS > 0) {
                insertUnifiedAds(Resources_class.off_list1);
                onlineAdapter = new BgAdapterOnlineVertical(this,
                        mRecyclerViewItems,mRecyclerViewItems_positions,Resources_class.off_list1);
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),2);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(final int position) {
                        // View type 1 spans both columns and view type 0 takes one.
                        switch (onlineAdapter.getItemViewType(position)) {
                            case 0:
                                return 1;
                            case 1:
                                return 2;
                            default:
                                return -1;
                        }
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(onlineAdapter);
            }else{
                if(isNativeInstall){
                    try{
                        // Sized by frameNames rather than off_list1; any exception is printed and
                        // the adapter is still built with whatever entries were added.
                        insert_No_ad_loaded(frameNames);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    onlineAdapter = new BgAdapterOnlineVertical(this,
                            mRecyclerViewItems,mRecyclerViewItems_positions,Resources_class.off_list1);
                    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),2);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(final int position) {
                            switch (onlineAdapter.getItemViewType(position)) {
                                case 0:
                                    return 1;
                                case 1:
                                    return 2;
                                default:
                                    return -1;
                            }
                        }
                    });
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(onlineAdapter);
                }else {
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
                    recyclerView.setAdapter(offlineAdapter);
                    offlineAdapter.notifyDataSetChanged();
                }
            }
        }
        else {
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            recyclerView.setAdapter(offlineAdapter);
            offlineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example with 10 frames: items start as 0..9. At i=0 an ad is inserted (size 11) and at i=7
     * another (size 12); i=14 ends the loop. Ads sit at slots 0 and 7, and positions become
     * [0,0,1,2,3,4,5,0,6,7,8,9].
     */
    private void insertUnifiedAds(ArrayList<Integer> list) {
        for (int i = 0; i <list.size(); i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i,i);
        }
        Random random = new Random();
        // The size is re-read on each pass, so inserted ads extend the loop and push later frames
        // one slot forward.
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % ITEMS_PER_AD == 0) {
                mRecyclerViewItems.add(i, unifiedNativeAds.get(random.nextInt(NUMBER_OF_ADS)));
                mRecyclerViewItems_positions.add(i,0);
            }
        }

    }
    /**
     * Same layout as insertUnifiedAds, but sized by the list passed in, with every ad slot filled
     * by the single adviewNative.
     */
    private void insert_No_ad_loaded(ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i,i);
        }

        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % ITEMS_PER_AD == 0) {
                mRecyclerViewItems.add(i, adviewNative);
                mRecyclerViewItems_positions.add(i,0);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed so that it gets the same exit
        // animation.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the fade and zoom animation replaces the default one for the
        // finishing activity.
        overridePendingTransition(R.anim.fade_in, R.anim.zoomout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public class DownloadingAdapterOffline extends RecyclerView.Adapter<DownloadingAdapterOffline.MyViewHolder> {
        private LayoutInflater infalter;

        public DownloadingAdapterOffline() {
            infalter = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = infalter.inflate(R.layout.dowload_adapter_item, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
            // i indexes off_list1 directly, because the offline grid has no ad slots.
            Glide.with(Downloading_Activity.this).load(Resources_class.off_list1.get(i)).into(viewHolder.imageView);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Matches the size of off_list1, since onCreate filled that list from frame_array.
            return Resources_class.frame_array.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout cardView;

            MyViewHolder(View itemView) {
                super(itemView);
                imageView =  itemView.findViewById(R.id.ivSmallThemeImage2);
                cardView = itemView.findViewById(R.id.card_view2);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each cell is half the screen width wide and width/1.2 tall, both minus 10dp. For
                // example, 1080 px wide at density 3 gives 510 by 870 px.
                float dp10 =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10,getResources().getDisplayMetrics());
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                        (int)((displayMetrics.widthPixels/2)-dp10),
                        (int) ((displayMetrics.widthPixels/1.2)-dp10)));

                cardView.setLayoutParams(new LinearLayout.LayoutParams(
                        (int)((displayMetrics.widthPixels/2)-dp10),
                        (int) ((displayMetrics.widthPixels/1.2)-dp10)));
            }
        }
    }

    /**
     * The close listener is attached before any show call, so a shown interstitial still leads on
     * to the gallery once it is dismissed.
     */
    public void openGallery(final int pos) {
        if (interstitial != null) {
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Resources_class.position = pos;
                    Intent intent = new Intent(Downloading_Activity.this, GalleryActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_out_splash, R.anim.fade_out);

                    // Counts the shown interstitial, restarts the shared timer and requests the
                    // next ad.
                    adCount++;
                    mCountDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                    interstitial.loadAd(adRequest);
                }
            });
        } else {
            // With no interstitial this is the only navigation, because every later branch also
            // requires interstitial to be non-null.
            Resources_class.position = pos;
            startActivity(new Intent(Downloading_Activity.this, GalleryActivity.class));
            overridePendingTransition(R.anim.zoom_out_splash, R.anim.fade_out);
        }

        // The ad is due on the first tap before the timer completes, or after completion once one
        // has been counted. For example, timeCompleted false with adCount 1 falls to the else-if
        // and navigates directly.
        if ((!timeCompleted && adCount == 0) || (timeCompleted && adCount > 0)) {

            if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    Resources_class.position = pos;
                    startActivity(new Intent(Downloading_Activity.this, GalleryActivity.class));
                    overridePendingTransition(R.anim.zoom_out_splash, R.anim.fade_out);
                }
            }
        } else if (interstitial != null) {
            Resources_class.position = pos;
            startActivity(new Intent(Downloading_Activity.this, GalleryActivity.class));
            overridePendingTransition(R.anim.zoom_out_splash, R.anim.fade_out);
        }
    }

    @Override
    public void onBgClickedOnline(int pos) {
        // Hands the tap to openGallery, which the offline adapter also uses.
        openGallery(pos);
    }
}
