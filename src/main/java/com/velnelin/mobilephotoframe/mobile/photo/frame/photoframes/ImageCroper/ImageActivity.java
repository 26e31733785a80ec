package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.ImageCroper;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.BackgrondsActivity;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.R;

/**
 * Crops the picture at "img_path". Done puts the crop in the static bitmap, then returns RESULT_OK
 * to the editor when "datafrom" is "startgallery2" (its Gallery button), else opens the editor.
 * Back cancels.
 */
public class ImageActivity extends AppCompatActivity {

    /**
     * Static: it holds the last crop for whichever screen reads it next, and each Done replaces
     * it.
     */
    public static Bitmap bitmap;
    CropView cropView;
    Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.crop_view);
        doneButton = findViewById(R.id.crop_done);
        // A missing or unreadable file gives null, and the view then draws nothing.
        cropView.setImage(BitmapFactory.decodeFile(getIntent().getStringExtra("img_path")));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = cropView.getCroppedBitmap();
                // Only "startgallery2" returns a result. GalleryActivity sends "startgallery", so
                // it takes the else branch and opens the editor.
                if ("startgallery2".equals(getIntent().getStringExtra("datafrom"))) {
                    setResult(RESULT_OK);
                } else {
                    startActivity(new Intent(ImageActivity.this, BackgrondsActivity.class));
                }
                finish();
            }
        });
    }
}
