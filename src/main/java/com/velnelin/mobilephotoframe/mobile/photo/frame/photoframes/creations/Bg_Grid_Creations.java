package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.creations;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/** Skeleton: the grid of saved pictures (issue 6). */
public class Bg_Grid_Creations extends AppCompatActivity {
    public static ArrayList<String> imagePaths = new ArrayList<>();
}
