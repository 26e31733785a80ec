/*
 * onCreate decodes the file named by the "path" extra into the preview. The share button then
 * builds an ACTION_SEND intent whose stream is a FileProvider URI for that same file.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

/**
 * Shows the picture just saved by the editor (extra "path") and shares it as an image through
 * the app's FileProvider; back returns to the editor.
 */
public class PhotoShare extends AppCompatActivity {

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_share);
        path = getIntent().getStringExtra("path");
        ImageView photoImage = findViewById(R.id.share_img);
        photoImage.setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    private void share() {
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        intentShareFile.setType("image/*");
        // The authority is the package name plus ".provider", which must match a provider declared
        // for the app, or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(getApplicationContext(),
                getPackageName() + ".provider", new File(path));
        // Each app that can take the send intent gets read access to the URI, since other apps
        // cannot read a content URI without a grant.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intentShareFile,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            grantUriPermission(resolveInfo.activityInfo.packageName, fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intentShareFile.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(intentShareFile, "Share to"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the transition applies to this activity's closing.
        overridePendingTransition(R.anim.fade_in, R.anim.zoomout);
    }
}
