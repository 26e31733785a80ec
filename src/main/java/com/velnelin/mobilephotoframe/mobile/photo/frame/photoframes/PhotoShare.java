package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.support.v7.app.AppCompatActivity;

/** Skeleton: shows and shares the saved picture (issue 5). */
public class PhotoShare extends AppCompatActivity {
}
