/*
 * Shows an exit screen with a grid of promoted apps and yes/no buttons, and closes itself on
 * either button or Back. The grid first comes from a JSON cache file on external storage, used
 * when a storage permission is held and the file has content; otherwise it comes from a built-in
 * list of nine store links. A scheduled poll waits for MainActivity to report its exit thread
 * done, then re-reads the file and rebuilds the grid. GridAdapter reads the static views and the
 * three static back_* flags set here to choose colors and icon animation. Each exit advances those
 * flags, so the next opening shows the next theme, and a tapped cell opens its link only for the
 * market, http or https schemes.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.MainActivity;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * The String fields name the keys of one exit_ads JSON entry; the static members are shared with
 * GridAdapter and outlive any one instance of this page.
 */
public class ExitAddsActivity extends Activity {
    String appNameKey="app_name";
    String appPlayStoreLinkKey="app_play_store_link";
    String appIconLinkKey="app_icon_link";
    String versionNumberKey="version_number";
    TextView descriptionView;
    /**
     * The cache file is read as one JSON text from a hidden folder at the external storage root;
     * getSelectedAdsDataFromPhone returns an empty string when it is absent.
     */
    String exitAdsFilePath= Environment.getExternalStorageDirectory()+"/.AdsCache/ExitPageAds.txt";
    String selectedAdsData;
    /**
     * This is the list the grid shows and the click listener indexes by position; each rebuild of
     * the grid replaces it whole.
     */
    private ArrayList<AdsData> exitAdsDataFromPhoneArrayList;
    String localIconPathKey="local_path_for_app_icon";
     /**
      * Polls for the exit thread; it is shut down by the poll itself once done, or by either
      * button, Back or onDestroy.
      */
     ScheduledExecutorService scheduler;
     private Animation anim1;
     /**
      * These flags form a three-step theme cycle read by GridAdapter. From 0/0/0 one exit gives
      * back_click=1, back_second=1 (pink), the next gives back_third=1, back_second=0 (orange),
      * and the next returns to 0/0/0 (teal). Being static, the state carries across openings of
      * this page within the process.
      */
     public static int back_click=0;
     public static int back_second=0;
     public static int back_third=0;
     /**
      * These views are set in onCreate and recolored by GridAdapter.getView, so the adapter must
      * only render after onCreate has assigned them; each new instance overwrites them with its
      * own views.
      */
     public static RelativeLayout darkbluecolor_1;
    public static LinearLayout darkbluecolor_2;
    public static  LinearLayout lightbluecolor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_adds_layout);
        if (Build.VERSION.SDK_INT >= 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Declared final so the poll and click-listener anonymous classes can capture it.
        final MyGridView gridView = findViewById(R.id.gridView);


        darkbluecolor_1 =findViewById( R.id.darkbluecolor_1 );
        darkbluecolor_2 =findViewById( R.id.darkbluecolor_2 );
        lightbluecolor =findViewById( R.id.lightbluecolor );



        //description textview
        descriptionView=findViewById(R.id.textdes);
        String textviewTitle = "Trending Apps (Ads)";
        SpannableString adsdespspan = new SpannableString(textviewTitle);
        // "Trending Apps " is 14 characters, so the span from index 14 to the end shrinks only
        // "(Ads)" to 80% size.
        adsdespspan.setSpan(new RelativeSizeSpan(0.8f), 14, adsdespspan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionView.setText(adsdespspan);

        exitAdsDataFromPhoneArrayList=new ArrayList<>();



        // Either storage permission is enough to attempt the read; with neither, selectedAdsData
        // stays null and the built-in list below is used.
        if(ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PERMISSION_GRANTED||ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PERMISSION_GRANTED){
            selectedAdsData=getSelectedAdsDataFromPhone();
        }
        // An empty file counts as no data, the same as a missing one.
        if(selectedAdsData!=null&&selectedAdsData.length()>0){
            exitAdsDataFromPhoneArrayList=getAdsArrayListData(selectedAdsData);
            setGridViewContents(gridView,exitAdsDataFromPhoneArrayList);
        }else {
            // i runs from 6 to 14, giving nine entries, one per branch; each entry gets only a
            // name and a store link.
            for (int i=6;i<15;i++){
                AdsData adsDataObj=new AdsData();

                if(i==6) {
                    try {

                        // The https form in the catch is used only if setting the market link
                        // throws.
                        adsDataObj.setAppPlayStoreLink("market://details?id=com.brightpixel.photovideomakerwithmusic.photo.video.maker.music.slideshow.editor.maker");
                    }catch (Exception e){
                        e.printStackTrace();
                        adsDataObj.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.brightpixel.photovideomakerwithmusic.photo.video.maker.music.slideshow.editor.maker");

                    }
                    adsDataObj.setAppName("Photo Video Maker");
                } else if(i==7) {
                    try {

                        adsDataObj.setAppPlayStoreLink("market://details?id=com.brightpixel.nameart.name.art.photo.editor.write.name.on.pics");
                    }catch (Exception e){
                        e.printStackTrace();
                        adsDataObj.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.brightpixel.nameart.name.art.photo.editor.write.name.on.pics");

                    }
                    adsDataObj.setAppName("Name Art Editor");
                }
                else if(i==8) {
                    try {

                        adsDataObj.setAppPlayStoreLink("market://details?id=com.brightpixel.photovideoeditorwithmusic.photo.video.editor.music.slideshow.video.maker");
                    }catch (Exception e){
                        e.printStackTrace();
                        adsDataObj.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.brightpixel.photovideoeditorwithmusic.photo.video.editor.music.slideshow.video.maker");

                    }
                    adsDataObj.setAppName("Photo Slideshow");
                } else if(i==9) {
                    try {

                        adsDataObj.setAppPlayStoreLink("market://details?id=com.brightpixel.flashlightonclap.flashlight.flash.light");
                    }catch (Exception e){
                        e.printStackTrace();
                        adsDataObj.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.brightpixel.flashlightonclap.flashlight.flash.light");

                    }
                    adsDataObj.setAppName("Flashlight on Clap");
                }else if(i==10) {
                    try {

                        adsDataObj.setAppPlayStoreLink("market://details?id=com.brightpixel.photo.in.aquarium.live.wallpaper.under.water.fishes.editor");
                    }catch (Exception e){
                        e.printStackTrace();
                        adsDataObj.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.brightpixel.photo.in.aquarium.live.wallpaper.under.water.fishes.editor");

                    }
                    adsDataObj.setAppName("Photo Aquarium LWP");
                }else if(i==11) {
                    try {

                        adsDataObj.setAppPlayStoreLink("market://details?id=com.brightpixel.photoart.pic.art.photo.editor.create.art.on.photos");
                    }catch (Exception e){
                        e.printStackTrace();
                        adsDataObj.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.brightpixel.photoart.pic.art.photo.editor.create.art.on.photos");

                    }
                    adsDataObj.setAppName("Photo Art Editor");
                }
                else if(i==12) {
                    try {

                        adsDataObj.setAppPlayStoreLink("market://details?id=com.brightpixel.love.greeting.cards.gifs.photo.frames.quotes.editor");
                    }catch (Exception e){
                        e.printStackTrace();
                        adsDataObj.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.brightpixel.love.greeting.cards.gifs.photo.frames.quotes.editor");

                    }
                    adsDataObj.setAppName("Love Photo Frames");
                }else if(i==13) {
                    try {

                        adsDataObj.setAppPlayStoreLink("market://details?id=com.brightpixel.love.art.photo.editor");
                    }catch (Exception e){
                        e.printStackTrace();
                        adsDataObj.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.brightpixel.love.art.photo.editor");

                    }
                    adsDataObj.setAppName("Love Art Photo Editor");
                } else if(i==14) {
                    try {

                        adsDataObj.setAppPlayStoreLink("market://details?id=com.brightpixel.mobilelocation.live.mobile.location.tracker");
                    }catch (Exception e){
                        e.printStackTrace();
                        adsDataObj.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.brightpixel.mobilelocation.live.mobile.location.tracker");

                    }
                    adsDataObj.setAppName("Mobile Location");
                }

                exitAdsDataFromPhoneArrayList.add(adsDataObj);
            }

            setGridViewContents(gridView,exitAdsDataFromPhoneArrayList);
        }
        // Runs the poll immediately and then every 2 seconds, with one task scheduled on a
        // five-thread pool.
        scheduler = Executors.newScheduledThreadPool(5);
        scheduler.scheduleAtFixedRate
                (new Runnable()
                {
                    public void run()
                    {
                        // The catch keeps the poll alive, because a task scheduled at a fixed rate
                        // that throws gets no further runs.
                        try
                        {
                            if(MainActivity.isExitThreadCompleted()) {
                                System.out.println("AAAA loaded exit");
                                // The Handler is built on the UI thread because new Handler()
                                // binds to the calling thread's Looper, which pool threads do not
                                // have; the 500 ms delay defers the file re-read.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The re-read here has no permission check; a
                                                    // missing file or a failed read yields an empty
                                                    // string.
                                                    String selectedAdsDataFromPhone=getSelectedAdsDataFromPhone();
                                                    System.out.println("AAAA  length="+selectedAdsDataFromPhone.length());
                                                    // An empty re-read leaves the current grid as it
                                                    // was; either way, polling stops next.
                                                    if(selectedAdsDataFromPhone.length()>0){
                                                        System.out.println("AAAA  length>0");
                                                        exitAdsDataFromPhoneArrayList=getAdsArrayListData(selectedAdsDataFromPhone);
                                                        setGridViewContents(gridView,exitAdsDataFromPhoneArrayList);
                                                    }
                                                        scheduler.shutdownNow();
                                                }
                                            },500);

                                    }
                                });

                            }else {
                                System.out.println("AAAA  run exit");
                            }

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                        , 0, 2,
                        TimeUnit.SECONDS);


        //click on item listener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

               try {
                   // Positions match this list because the adapter was built from the same list;
                   // getItem returns null, so the list is indexed directly. Any failure, such as
                   // no app able to handle the intent, is caught and logged.
                   Uri linkUri = Uri.parse(exitAdsDataFromPhoneArrayList.get(position).getAppPlayStoreLink());
                   // A link with another scheme, or with none, is ignored, so the tap does
                   // nothing.
                   if (!isStoreOrWebLink(linkUri)) {
                       return;
                   }
                   Intent intent = new Intent(
                           Intent.ACTION_VIEW, linkUri);
                   startActivity(intent);

               }catch (Exception e){
                   e.printStackTrace();

               }
            }
        });



        //exit dialog

        Button yesButton=findViewById(R.id.btnyes);
        Button noButton=findViewById(R.id.btnno);


        // Yes advances the theme cycle, reports RESULT_OK to the caller and closes; stopping the
        // scheduler keeps a pending rebuild from running after finish.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(back_click == 0) {
                    back_second=1;
                    back_click = 1;

                }
                else if (back_second==1) {
                    back_third=1;
                    back_second=0;
                }
                else if (back_third==1) {
                    back_third=0;
                    back_click = 0;
                }

                //set result and exit
                setResult(RESULT_OK);
                finish();
                if(scheduler!=null){
                    scheduler.shutdownNow();
                }
            }
        });

        // No advances the cycle the same way but sets no result, so the caller receives the
        // default cancelled result.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(back_click == 0) {
                    back_second=1;
                    back_click = 1;

                }
                else if (back_second==1) {
                    back_third=1;
                    back_second=0;
                }
                else if (back_third==1) {
                    back_third=0;
                    back_click = 0;
                }

                finish();
                if(scheduler!=null){
                    scheduler.shutdownNow();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page closed before the exit thread is done stops polling for it too.
        if(scheduler!=null){
            scheduler.shutdownNow();
        }
    }

    /**
     * Accepts only the market, https and http schemes, compared case-insensitively; a null URI or
     * one without a scheme, such as a bare relative path, returns false.
     */
    private static boolean isStoreOrWebLink(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return "market".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme)
                || "http".equalsIgnoreCase(scheme);
    }

    /**
     * Builds a fresh adapter on each call instead of updating the old one. With nine items or
     * fewer, the grid is expanded so MyGridView measures its full height. Above nine, it gets a
     * fixed height of heightPixels / 2.25; for example, 1920 px gives 853 px after truncation.
     */
    private void setGridViewContents(MyGridView gridView, ArrayList<AdsData> exitAdsDataFromPhoneArrayList) {
        GridAdapter mAdapter = new GridAdapter(getApplicationContext(), exitAdsDataFromPhoneArrayList,0);
        mAdapter.notifyDataSetChanged();

        gridView.setAdapter(mAdapter);

        if(exitAdsDataFromPhoneArrayList.size()<=9){
            gridView.setExpanded(true);
            System.out.println("AAAA  size<6="+exitAdsDataFromPhoneArrayList.size());

        }else {
            System.out.println("AAAA  size>6");
            gridView.setExpanded(false);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float gridviewheightdp = displayMetrics.heightPixels/ 2.25f;
            gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) gridviewheightdp));
        }
    }

    /**
     * Joins all lines with no separator, so line breaks are dropped from the text; returns an
     * empty string when the file is missing or the read fails.
     */
    public String getSelectedAdsDataFromPhone(){

        StringBuilder text = new StringBuilder();
        File file = new File(exitAdsFilePath);
        if (file.exists()) {
            BufferedReader br = null;
            try {
                // Opening without read access throws an IOException, which is handled below like
                // any other read error.
                br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if(text.length()>0){
                    // A read error drops the partial input, so the file reads as absent.
                    text.delete(0,text.length());
                }
            }finally {
                if(br!=null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return text.toString();

    }

    /**
     * Parses the object's exit_ads array and reads its first nine entries in order. Each entry
     * needs app_name, app_icon_link, app_play_store_link and an int version_number. A missing key,
     * or an array shorter than nine, throws and ends the parse, returning the entries read so far;
     * for example, five entries give a five-item list. Malformed text, a missing exit_ads key or
     * an empty array gives an empty list.
     */
    private ArrayList<AdsData> getAdsArrayListData(String selectedAdsData) {
        ArrayList<AdsData> arrayList=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(selectedAdsData);
            if(jsonObject!=JSONObject.NULL) {
                JSONArray jsonArray = jsonObject.getJSONArray("exit_ads");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < 9; i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        if(jsonObject2!=JSONObject.NULL) {
                            AdsData obj=new AdsData();
                            obj.setAppName(jsonObject2.getString(appNameKey));
                            obj.setAppIconServerLink(jsonObject2.getString(appIconLinkKey));
                            // local_path_for_app_icon is optional: its own catch keeps the entry
                            // when that key is missing.
                            try{
                                String phonePathForAppIcon=jsonObject2.getString(localIconPathKey);
                                if(phonePathForAppIcon!=null){
                                    obj.setPhonePathForAppIcon(phonePathForAppIcon);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            obj.setAppPlayStoreLink(jsonObject2.getString(appPlayStoreLinkKey));
                            obj.setVersionNumber(jsonObject2.getInt(versionNumberKey));
                            arrayList.add(obj);
                        }
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Back counts as yes: it reports RESULT_OK, closes, stops polling and advances the theme
     * cycle.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        if(scheduler!=null){
            scheduler.shutdownNow();
        }

        if(back_click == 0) {
            back_second=1;
            back_click = 1;

        }
        else if (back_second==1) {
            back_third=1;
            back_second=0;
        }
        else if (back_third==1) {
            back_third=0;
            back_click = 0;
        }
    }

}
