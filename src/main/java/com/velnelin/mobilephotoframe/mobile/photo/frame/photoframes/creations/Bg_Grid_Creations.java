/*
 * Fills a static list of paths on each resume from the files in the Mobile Photo Frames folder on
 * external storage, sorted newest first by last-modified time. An inner BaseAdapter reads that
 * same list to draw a grid of thumbnails, and a tap starts ImageViewer with the tapped index and a
 * from extra of gallery. The index sent is only meaningful against imagePaths as it was filled at
 * the last resume.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.creations;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * My Creations: a grid of the pictures saved in the "Mobile Photo Frames" folder, newest first;
 * a tap opens the picture in ImageViewer.
 */
public class Bg_Grid_Creations extends AppCompatActivity {
    /**
     * Static and shared by every instance, so its contents reflect the most recent onResume of any
     * instance.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    GridView gridView;
    CreationsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);
        gridView = findViewById(R.id.creations_grid);
        adapter = new CreationsAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Bg_Grid_Creations.this, ImageViewer.class);
                // The index into imagePaths of the tapped thumbnail, since the adapter's positions
                // follow that list one to one.
                intent.putExtra("position", position);
                intent.putExtra("from", "gallery");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so pictures saved or deleted meanwhile show up.
        imagePaths.clear();
        // listFiles returns null when the folder is missing or unreadable; the null check then
        // leaves the list empty and the grid blank.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Mobile Photo Frames/").listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Comparing b to a gives descending order: a file modified at time 200 sorts
                    // before one modified at 100.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
        // Required because the adapter reads imagePaths directly and learns of the clear and
        // refill only through this call.
        adapter.notifyDataSetChanged();
    }

    /**
     * One square thumbnail per path in imagePaths.
     */
    class CreationsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            // convertView is null only when no view can be reused, so scale type and size are set
            // once, when the view is made.
            if (imageView == null) {
                imageView = new ImageView(Bg_Grid_Creations.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Cell height is a third of the screen width in pixels, for example 360 on a
                // screen 1080 pixels wide.
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 3));
            }
            // Loaded on every bind, since a reused view still shows the previous path's picture
            // until Glide replaces it.
            Glide.with(Bg_Grid_Creations.this).load(new File(imagePaths.get(position))).into(imageView);
            return imageView;
        }
    }
}
