package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.ImageCroper.ImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Opens the system picker for a photo, writes the picked photo as PNG to the temp file mFileTemp,
 * and hands that file to the cropper. Cancelled, it just closes, back to the frames.
 */
public class GalleryActivity extends AppCompatActivity {

    public static final int PICK_IMAGE = 1;
    /**
     * Static, and every pick overwrites the same cache file.
     */
    public static File mFileTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every create, so onActivityResult still has it after a recreation or after the
        // process was restarted.
        mFileTemp = new File(getCacheDir(), "temp_photo.png");
        // Recreated (e.g. turned), the picker is already open.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            try {
                // Any failure, such as missing data or an undecodable photo, is only logged, and
                // the activity still closes back to the frames.
                writeTemp(data.getData());
                Intent intent = new Intent(this, ImageActivity.class);
                intent.putExtra("datafrom", "startgallery");
                intent.putExtra("img_path", mFileTemp.getPath());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Decodes the photo halved until its longer side is 1024px or less (as the editor keeps its
     * photos small) and writes it to mFileTemp as PNG.
     */
    private void writeTemp(Uri uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, bounds);
        in.close();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: 4000x3000 needs 4000, then 2000, then 1000 at sample size 4, giving about
        // 1000x750. The sample size stays a power of two.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        in = getContentResolver().openInputStream(uri);
        // Null if the photo can't be decoded; compress then throws, which is caught in
        // onActivityResult.
        Bitmap photo = BitmapFactory.decodeStream(in, null, options);
        in.close();
        FileOutputStream out = new FileOutputStream(mFileTemp);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
