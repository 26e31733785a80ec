/*
 * onCreate wires the two buttons. Once WRITE_EXTERNAL_STORAGE is granted, at once or through
 * onRequestPermissionsResult, it calls startAdsSync, which clears the three completion flags and
 * starts an AdsFunctionality with this activity as its ThreadCompleteListener. The sync reports
 * back through the notify methods, which set those static flags. The ad lists, server strings and
 * flags are static, so they outlive this activity and are reachable without an instance. Back
 * opens ExitAddsActivity for a result instead of closing.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.creations.Bg_Grid_Creations;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds.AdsFunctionality;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds.ExitAddsActivity;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds.ThreadCompleteListener;

import java.util.ArrayList;

/**
 * Main screen: Start opens the frames, My Creations the saved pictures, and back the exit page,
 * whose RESULT_OK ends the app. Holds the native ads that the frames grid mixes in. Once it has
 * the storage permission it starts the ad sync and records which page lists the sync has done.
 */
public class MainActivity extends AppCompatActivity implements ThreadCompleteListener {
    /**
     * EXIT_REQUEST is matched in onActivityResult and STORAGE_REQUEST in
     * onRequestPermissionsResult.
     */
    public static final int EXIT_REQUEST = 1;
    static final int STORAGE_REQUEST = 2;
    public static ArrayList<UnifiedNativeAd> unifiedNativeAds = new ArrayList<>();
    public static boolean isNativeInstall = false;
    public static AdView adviewNative;
    public static String URL_SERVER;
    public static String URL_NUMBERS_SERVER;
    private static boolean exitThreadCompleted = false;
    static boolean mainThreadCompleted = false, shareThreadCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button startButton = findViewById(R.id.start_btn);
        Button creationsButton = findViewById(R.id.creations_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Downloading_Activity.class));
                overridePendingTransition(R.anim.zoom_out_splash, R.anim.fade_out);
            }
        });
        creationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Bg_Grid_Creations.class));
                overridePendingTransition(R.anim.zoom_out_splash, R.anim.fade_out);
            }
        });
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startAdsSync();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check; on
        // denial the sync is not started in this run.
        if (requestCode == STORAGE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startAdsSync();
        }
    }

    private void startAdsSync() {
        // Statics survive the activity, so flags from an earlier sync are cleared before a new one
        // can report.
        exitThreadCompleted = false;
        mainThreadCompleted = false;
        shareThreadCompleted = false;
        new AdsFunctionality(getApplicationContext(), this).start();
    }

    /**
     * Reads the ads server's address, the system property ads.server, sets URL_SERVER and
     * URL_NUMBERS_SERVER from it and returns the icons' folder. The sync calls it when it starts.
     */
    public static String readAdsServer() {
        String server = System.getProperty("ads.server", "https://ads-storage.example");
        // For a property value s this yields s/AllTheApps.txt and s/AppsNumbers.txt, and returns
        // s/pngimages/; with no property set, the built-in default address is used.
        URL_SERVER = server + "/AllTheApps.txt";
        URL_NUMBERS_SERVER = server + "/AppsNumbers.txt";
        return server + "/pngimages/";
    }

    @Override
    public void notifyOfExitThreadComplete() {
        // Only the exit flag has a public getter; the main and share flags are package-visible
        // statics.
        exitThreadCompleted = true;
    }

    @Override
    public void notifyOfMainThreadComplete() {
        mainThreadCompleted = true;
    }

    @Override
    public void notifyOfShareThreadComplete() {
        shareThreadCompleted = true;
    }

    public static boolean isExitThreadCompleted() {
        return exitThreadCompleted;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen by itself. Only RESULT_OK from the
        // exit page reaches finish() in onActivityResult; any other result leaves the main screen
        // open.
        startActivityForResult(new Intent(this, ExitAddsActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
