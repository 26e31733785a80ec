package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.service.wallpaper.WallpaperService;

/** Skeleton: the live wallpaper (issue 6). */
public class BirthdayFramesService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
