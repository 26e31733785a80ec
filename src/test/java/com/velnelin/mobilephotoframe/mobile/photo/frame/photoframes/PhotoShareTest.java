/*
 * Saves a framed picture from the editor and checks the result end to end. It checks where the
 * JPEG is written and its header bytes. It samples pixels to confirm the frame was drawn over the
 * photo. It builds PhotoShare from the intent the editor started and presses Share. It reads the
 * shared content URI back to confirm it carries exactly the saved bytes. Finally it checks that
 * back finishes PhotoShare. The helper near compares colours with a per-channel tolerance.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Save in the editor writes the framed picture as a JPEG and opens PhotoShare, whose Share
 * button sends that file as a content URI; back leaves PhotoShare.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {

    @Test
    public void saveWritesFramedJpegAndShareSendsItsBytes() throws Exception {
        // The static frame index is set before the editor is built. The saved picture is then
        // checked against the frame3 resource.
        Resources_class.position = 2;
        BackgrondsActivity editor = Robolectric.buildActivity(BackgrondsActivity.class).setup().get();
        editor.findViewById(R.id.saving_text).performClick();

        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoShare.class.getName(), opened.getComponent().getClassName());
        // PhotoShare receives the saved file's absolute path in the "path" extra.
        File saved = new File(opened.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Mobile Photo Frames"),
                saved.getParentFile());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // FF D8 is the start-of-image marker every JPEG begins with.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);

        // The frame's bottom bar is drawn in the frame's own colour; its transparent middle is not.
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame3);
        // The sample point is a quarter of the width across and 95% of the height down, inside the
        // frame's bottom bar. The same relative point in the saved picture must match it, while
        // the picture's centre must not, because the frame is transparent there.
        int ring = frame.getPixel(frame.getWidth() / 4, frame.getHeight() * 95 / 100);
        assertTrue(near(ring, picture.getPixel(picture.getWidth() / 4, picture.getHeight() * 95 / 100)));
        assertFalse(near(ring, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)));

        PhotoShare share = Robolectric.buildActivity(PhotoShare.class, opened).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.share_img)).getDrawable());
        share.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(share.getPackageName() + ".provider", uri.getAuthority());
        InputStream in = share.getContentResolver().openInputStream(uri);
        // The buffer is one byte longer than the file. If the provider sent extra bytes, n would
        // exceed bytes.length and the count check would fail.
        byte[] sent = new byte[bytes.length + 1];
        int n = 0;
        // Reads until read returns 0 or -1, adding each chunk at offset n.
        for (int r; (r = in.read(sent, n, sent.length - n)) > 0; ) {
            n += r;
        }
        in.close();
        assertEquals(bytes.length, n);
        assertArrayEquals(bytes, Arrays.copyOf(sent, n));

        // Back on PhotoShare finishes it.
        share.onBackPressed();
        assertTrue(share.isFinishing());
    }

    /**
     * Two colours are near when each of red, green and blue differs by less than 24; alpha is
     * ignored. For example, 0xFF0000 and 0xEC1000 differ by 19 in red and 16 in green, so they
     * count as near.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 24 && Math.abs(Color.green(a) - Color.green(b)) < 24
                && Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }
}
