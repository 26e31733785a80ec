package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.creations.Bg_Grid_Creations;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds.ExitAddsActivity;

import java.util.ArrayList;

/**
 * Main screen: Start opens the frames, My Creations the saved pictures, and back the exit page,
 * whose RESULT_OK ends the app. Holds the native ads that the frames grid mixes in.
 */
public class MainActivity extends AppCompatActivity {
    public static final int EXIT_REQUEST = 1;
    public static ArrayList<UnifiedNativeAd> unifiedNativeAds = new ArrayList<>();
    public static boolean isNativeInstall = false;
    public static AdView adviewNative;
    public static String URL_SERVER = "https://ads-storage.example/AllTheApps.txt";
    public static String URL_NUMBERS_SERVER = "https://ads-storage.example/AppsNumbers.txt";
    private static boolean exitThreadCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button startButton = (Button) findViewById(R.id.start_btn);
        Button creationsButton = (Button) findViewById(R.id.creations_btn);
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
    }

    public static boolean isExitThreadCompleted() {
        return exitThreadCompleted;
    }

    @Override
    public void onBackPressed() {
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
