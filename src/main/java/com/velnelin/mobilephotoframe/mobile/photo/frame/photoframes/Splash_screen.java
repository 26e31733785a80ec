package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Launcher screen: requests the interstitial, starts the ad timer, then opens the main screen.
 * The interstitial and the timer stay in static fields for the frames screen.
 */
public class Splash_screen extends Activity {
    /**
     * Kept static so the frames screen can read it after this screen has finished.
     */
    public static int adCount = 0;
    public static InterstitialAd interstitial;
    public static CountDownTimer mCountDownTimer;
    public static boolean timeCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        interstitial = new InterstitialAd(this);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        interstitial.loadAd(adRequest);

        // timeCompleted is false while the timer counts and true once it has finished.
        mCountDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }

            @Override
            public void onFinish() {
                timeCompleted = true;
            }
        };
        mCountDownTimer.start();

        // The main screen opens after 2 s. The 30 s timer is not cancelled here, so it keeps
        // running after this screen finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash_screen.this, MainActivity.class));
                overridePendingTransition(R.anim.zoom_out_splash, R.anim.fade_out);
                // Finishing keeps Back on the main screen from returning here.
                finish();
            }
        }, 2000);
    }
}
