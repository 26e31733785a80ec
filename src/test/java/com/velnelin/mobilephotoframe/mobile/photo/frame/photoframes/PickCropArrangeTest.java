/*
 * Follows a picture through the main flow. A frame cell in Downloading_Activity opens
 * GalleryActivity. Its picker result is downscaled into GalleryActivity.mFileTemp and cropped in
 * ImageActivity. The editor then shows the cropped bitmap and lets fingers move, scale and rotate
 * it. The screens share static state (Resources_class.position, ImageActivity.bitmap, the
 * Splash_screen ad fields and MainActivity.unifiedNativeAds), which reset clears before each test.
 * The helpers holder, started, assertFrame, photo and touch fetch laid-out rows, check started
 * screens, compare frames, make two-colour photos and send one- or two-finger touches.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.ImageCroper.ImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pick a frame, pick and crop a photo, arrange it in the editor; and the editor's Gallery button,
 * the cancelled picker and the frames grid with ad cells.
 */
@RunWith(RobolectricTestRunner.class)
public class PickCropArrangeTest {

    /**
     * These statics outlive any single activity, so each test starts with frame 0, no native ads,
     * no interstitial, an ad count of zero and no cropped bitmap.
     */
    @Before
    public void reset() {
        Resources_class.position = 0;
        MainActivity.unifiedNativeAds.clear();
        Splash_screen.interstitial = null;
        Splash_screen.adCount = 0;
        Splash_screen.timeCompleted = false;
        ImageActivity.bitmap = null;
    }

    @Test
    public void frameGalleryCropEditorJoinAndFingersArrangeThePhoto() throws Exception {
        // An interstitial that never loads: the tap opens the gallery once.
        Splash_screen.interstitial = new InterstitialAd(RuntimeEnvironment.getApplication());
        Downloading_Activity grid = Robolectric.buildActivity(Downloading_Activity.class).setup().get();
        // With no native ads in the list, adapter position 3 is frame 3.
        holder(grid, R.id.recyclerview, 3).findViewById(R.id.ivSmallThemeImage2).performClick();
        assertEquals(3, Resources_class.position);
        Intent next = started(grid, GalleryActivity.class);
        // A second started activity would mean the gallery was opened twice.
        assertNull(shadowOf(grid).getNextStartedActivity());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next).setup().get();
        ShadowActivity shadow = shadowOf(gallery);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picker result is a file URI to a 2400×1200 photo, delivered straight to the gallery
        // screen.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(2400))));
        next = started(gallery, ImageActivity.class);
        // The crop screen reads the downscaled temp file. The "datafrom" extra is something other
        // than "startgallery2", which marks the first-time flow.
        assertEquals(GalleryActivity.mFileTemp.getPath(), next.getStringExtra("img_path"));
        assertNotEquals("startgallery2", next.getStringExtra("datafrom"));
        assertTrue(gallery.isFinishing());
        // Halved until its longer side is at most 1024: 2400 -> 600.
        assertEquals(600, BitmapFactory.decodeFile(GalleryActivity.mFileTemp.getPath()).getWidth());

        // Drag the crop's top-left corner to the middle: only the blue right half is left.
        ImageActivity crop = Robolectric.buildActivity(ImageActivity.class, next).setup().get();
        View cropView = crop.findViewById(R.id.crop_view);
        // The top edge of the shown photo, assuming it is centred vertically at the view's width
        // with its 2:1 shape. For example, a 400×600 view gives (600 − 200) / 2 = 200.
        float top = (cropView.getHeight() - cropView.getWidth() / 2f) / 2;
        touch(cropView, MotionEvent.ACTION_DOWN, 0, top);
        touch(cropView, MotionEvent.ACTION_MOVE, cropView.getWidth() / 2f, top);
        touch(cropView, MotionEvent.ACTION_UP, cropView.getWidth() / 2f, top);
        crop.findViewById(R.id.crop_done).performClick();
        // The temp image is 600 wide, so keeping its right half leaves 300 columns, and the first
        // of them is blue.
        assertEquals(300, ImageActivity.bitmap.getWidth());
        assertEquals(Color.BLUE, ImageActivity.bitmap.getPixel(0, 0));
        next = started(crop, BackgrondsActivity.class);
        assertTrue(crop.isFinishing());

        BackgrondsActivity editor = Robolectric.buildActivity(BackgrondsActivity.class, next).setup().get();
        ImageView photo = editor.findViewById(R.id.gal_img);
        // assertSame checks that the editor shows the very bitmap object the crop stored, not a
        // copy.
        assertSame(ImageActivity.bitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertFrame(editor, 3);
        // Tapping row 5 of the editor's frame strip switches both the static index and the shown
        // frame.
        holder(editor, R.id.rec_2, 5).performClick();
        assertEquals(5, Resources_class.position);
        assertFrame(editor, 5);

        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        // A one-finger move of (+50, +30) from (10, 10) to (60, 40) translates the photo by that
        // much.
        touch(photo, MotionEvent.ACTION_MOVE, 60, 40);
        assertEquals(50, photo.getTranslationX(), 0.01);
        assertEquals(30, photo.getTranslationY(), 0.01);
        // A second finger, then both spread to twice the distance and turned a quarter.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 40, 160, 40);
        // The fingers start 100 px apart horizontally, from (60, 40) to (160, 40). They end 200 px
        // apart vertically, from (60, 40) to (60, 240). Doubling the distance gives scale 2, and
        // turning the line from 0° to 90° gives rotation 90.
        touch(photo, MotionEvent.ACTION_MOVE, 60, 40, 60, 240);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
    }

    @Test
    public void editorsGalleryButtonReplacesThePhotoThroughTheCrop() throws Exception {
        // The gallery screen, always opened before the editor, sets the temp file; its own picker is dropped.
        shadowOf(Robolectric.buildActivity(GalleryActivity.class).setup().get()).getNextStartedActivity();
        BackgrondsActivity editor = Robolectric.buildActivity(BackgrondsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(editor);
        // A content URI with no file path column, as document providers give: no crash, no crop.
        editor.findViewById(R.id.gallery_img).performClick();
        // Because no file path can be read from this URI, the editor starts no crop screen.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(editor, editor.getPackageName() + ".provider", photo(200))));
        assertNull(shadow.getNextStartedActivity());
        editor.findViewById(R.id.gallery_img).performClick();
        Intent pick = shadow.getNextStartedActivity();
        // A file URI does go through the crop. Here "datafrom" is "startgallery2", which marks a
        // replacement coming from the editor.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(200))));
        Intent next = shadow.getNextStartedActivity();
        assertEquals("startgallery2", next.getStringExtra("datafrom"));

        ImageActivity crop = Robolectric.buildActivity(ImageActivity.class, next).setup().get();
        crop.findViewById(R.id.crop_done).performClick();
        // In the replacement flow the crop returns RESULT_OK and finishes instead of starting the
        // editor. The 200-wide photo keeps its width, since it is already below 1024.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertEquals(200, ImageActivity.bitmap.getWidth());
        // The editor's result is delivered by hand with no data. The editor takes the new picture
        // from the static ImageActivity.bitmap.
        shadow.receiveResult(next, Activity.RESULT_OK, null);
        ImageView photo = editor.findViewById(R.id.gal_img);
        assertSame(ImageActivity.bitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void cancelledPickerClosesTheGallery() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(gallery);
        // Cancelling the picker finishes the gallery without starting anything.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(gallery.isFinishing());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void onlineGridHasRowWideAdCellsAndFrameCellsOpenTheirFrame() {
        // One native ad in the static list makes the grid insert ad rows among the frames.
        MainActivity.unifiedNativeAds.add(new UnifiedNativeAd("Sale", "All frames", "Install"));
        // A later pick while the timer runs, with no interstitial: the gallery opens once.
        Splash_screen.adCount = 1;
        Downloading_Activity grid = Robolectric.buildActivity(Downloading_Activity.class).setup().get();
        // 8 frames: ad, frames 0-5, ad, frames 6-7.
        View ad = holder(grid, R.id.recyclerview, 7);
        assertEquals("Sale", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        View row = (View) ad.getParent();
        assertEquals(row.getWidth(), ad.getWidth());
        // The ad row spans the full width, while a frame cell takes about half of it (within 1
        // px), so frames are laid out two to a row.
        assertEquals(row.getWidth() / 2, holder(grid, R.id.recyclerview, 8).getWidth(), 1);
        holder(grid, R.id.recyclerview, 8).findViewById(R.id.ivSmallThemeImage2).performClick();
        // Adapter position 8 comes after the ads at positions 0 and 7, so it maps to frame 6.
        assertEquals(6, Resources_class.position);
        started(grid, GalleryActivity.class);
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    /**
     * Fails with a NullPointerException if the row at that position has not been laid out.
     */
    private static View holder(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the next started intent and checks its target, which also removes the intent from the
     * queue.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Compares the shown frame bitmap pixel by pixel with the resource at frame_array[frame].
     */
    private static void assertFrame(BackgrondsActivity editor, int frame) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frame_img)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), Resources_class.frame_array[frame])));
    }

    /** A photo of width by width/2 pixels, red on the left half and blue on the right. */
    private static File photo(int width) throws Exception {
        // For width 200, this makes a 200×100 bitmap whose left 100 columns are red and right 100
        // columns are blue.
        Bitmap bitmap = Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, width / 2);
        canvas.drawColor(Color.RED);
        // Every call writes the same photo.png in the app's files folder, so each call replaces
        // the file from the previous one.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Sends a touch with one or two fingers at x, y pairs. */
    private static void touch(View view, int action, float... xy) {
        // xy holds one x, y pair per finger, and the fingers get pointer ids 0, 1, and so on. The
        // other event fields are fixed: down and event time 0, precisions 1, and zeros for the
        // rest.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
