/*
 * Drives the editor's text stickers through its own controls. addText opens the text dialog, types
 * the text, presses add and runs pending looper work. stickers and text reach the sticker
 * container and a sticker's first child. The tests check several things: newlines become spaces,
 * whitespace-only text is refused with a custom toast, and font, colour, transparency, gradient,
 * shadow and background tools change only the selected sticker. They also check that touching a
 * sticker selects and drags it, and that back first deselects and hides the tools instead of
 * finishing.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew.AutofitTextRel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Text on the picture, through the editor: adding text, the empty-text warning, the text tools
 * acting on the selected sticker only, touch to select and drag, and back hiding the tools.
 */
@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

    private BackgrondsActivity start() {
        return Robolectric.buildActivity(BackgrondsActivity.class).setup().get();
    }

    /**
     * The looper is run after pressing add so work posted by the dialog finishes. The dialog is
     * returned so callers can check whether it is still showing.
     */
    private Dialog addText(BackgrondsActivity a, String text) {
        a.findViewById(R.id.text_lyt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.auto_fit_edit_text)).setText(text);
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private ViewGroup stickers(BackgrondsActivity a) {
        return a.findViewById(R.id.txt_stkr_lyt);
    }

    /**
     * Assumes the sticker's first child is its TextView.
     */
    private static TextView text(View sticker) {
        return (TextView) ((ViewGroup) sticker).getChildAt(0);
    }

    /**
     * Sends a single-pointer event stamped with the current uptime.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void addingTextGivesOneSelectedStickerAndBackHidesTheTools() {
        BackgrondsActivity a = start();
        Dialog dialog = addText(a, "Happy\nday");

        assertFalse(dialog.isShowing());
        assertEquals(1, stickers(a).getChildCount());
        AutofitTextRel sticker = (AutofitTextRel) stickers(a).getChildAt(0);
        // The newline in "Happy\nday" is shown as a space.
        assertEquals("Happy day", text(sticker).getText().toString());
        assertTrue(sticker.getBorderVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_TextMain).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hide_lay_TextMain).getVisibility());

        // With the tools open, back hides them and removes the selection border, but does not
        // close the editor.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.lay_TextMain).getVisibility());
        assertFalse(sticker.getBorderVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyTextShowsTheToastKeepsTheDialogAndAddsNothing() {
        BackgrondsActivity a = start();
        // Text made only of spaces and a newline counts as empty.
        Dialog dialog = addText(a, "  \n ");

        assertTrue(dialog.isShowing());
        assertEquals(0, stickers(a).getChildCount());
        // The warning is the editor's own toast field, with a custom layout whose toast_text holds
        // the message.
        assertSame(a.toast, ShadowToast.getLatestToast());
        assertEquals("Please enter text here.",
                ((TextView) a.toast.getView().findViewById(R.id.toast_text)).getText().toString());
    }

    @Test
    public void toolsChangeTheSelectedStickerOnly() {
        BackgrondsActivity a = start();
        addText(a, "Ab");
        addText(a, "Ab");
        TextView other = text(stickers(a).getChildAt(0));
        TextView chosen = text(stickers(a).getChildAt(1));
        // Adding a sticker selects it and deselects the one before, so only the second sticker is
        // changed by the tools below.
        assertFalse(((AutofitTextRel) stickers(a).getChildAt(0)).getBorderVisibility());

        // Font: the second font in the list measures the text differently.
        BackgrondsActivity.fonts_recycler.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.effect_text).performClick();
        assertNotEquals(other.getPaint().measureText("Ab"), chosen.getPaint().measureText("Ab"), 0.01f);

        // Colour: the bar's start changes nothing; elsewhere the colour drawn under the finger is taken.
        a.findViewById(R.id.lay_colors_control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = a.findViewById(R.id.pickercollage);
        // At x = 0 the text stays at its default white.
        touch(bar, MotionEvent.ACTION_DOWN, 0, 5);
        assertEquals(Color.WHITE, chosen.getCurrentTextColor());
        int x = bar.getWidth() / 3;
        touch(bar, MotionEvent.ACTION_MOVE, x, 5);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // The expected colour is read from the bar's own drawing at the touch point, allowing ±3
        // per channel.
        int want = drawn.getPixel(x, bar.getHeight() / 2);
        int got = chosen.getCurrentTextColor();
        assertNotEquals(Color.WHITE, got);
        assertTrue(Math.abs(Color.red(want) - Color.red(got)) <= 3
                && Math.abs(Color.green(want) - Color.green(got)) <= 3
                && Math.abs(Color.blue(want) - Color.blue(got)) <= 3);
        assertEquals(Color.WHITE, other.getCurrentTextColor());

        // Text transparency: seekBar2 runs the other way (60 -> 40% opaque).
        ((SeekBar) a.findViewById(R.id.seekBar2)).setProgress(60);
        // Progress 60 gives 40% opacity, which is 40 × 255 / 100 = 102 as alpha.
        assertEquals(40 * 255 / 100, Color.alpha(chosen.getCurrentTextColor()));
        assertEquals(255, Color.alpha(other.getCurrentTextColor()));

        // Gradient.
        ((RecyclerView) a.findViewById(R.id.gradient_recycler)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.effect_text).performClick();
        // The gradient is applied as a LinearGradient shader on the chosen sticker's paint, and
        // the other sticker keeps no shader.
        assertTrue(chosen.getPaint().getShader() instanceof LinearGradient);
        assertNull(other.getPaint().getShader());
    }

    @Test
    public void multicolourShadowAndBackgroundToolsStyleTheSticker() {
        BackgrondsActivity a = start();
        addText(a, "WWWWWW");
        View sticker = stickers(a).getChildAt(0);
        TextView t = text(sticker);

        // Multicolour: the drawn letters show at least three distinct hues.
        a.setmulti(null);
        Bitmap shot = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shot));
        boolean[] hues = new boolean[6];
        float[] hsv = new float[3];
        // Pixels with saturation and value above 0.8 are put into six 60° hue bins: pure red (0°)
        // goes to bin 0 and pure blue (240°) to bin 4. At least three bins must be hit.
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                Color.colorToHSV(shot.getPixel(x, y), hsv);
                if (hsv[1] > 0.8f && hsv[2] > 0.8f) hues[(int) (hsv[0] / 60) % 6] = true;
            }
        }
        int n = 0;
        for (boolean h : hues) n += h ? 1 : 0;
        assertTrue(n >= 3);

        // Shadow: a direction button offsets it, the second bar sets its opacity.
        a.findViewById(R.id.lay_shadow_control).performClick();
        a.findViewById(R.id.btnShadowRight).performClick();
        ((SeekBar) a.findViewById(R.id.seekShadowBlur)).setProgress(40);
        // Right gives an 8 px horizontal shadow offset. Despite its name, seekShadowBlur sets
        // opacity: 40 gives alpha 102.
        assertEquals(8, t.getShadowDx(), 0.01f);
        assertEquals(40 * 255 / 100, Color.alpha(t.getShadowColor()));

        // Background: a picked colour comes with the bar's opacity, which then changes alone.
        a.findViewById(R.id.lay_colors_control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Touching the background bar at x = 200 picks a fully opaque colour.
        touch(a.findViewById(R.id.pickerBgcollage), MotionEvent.ACTION_DOWN, 200, 5);
        int bg = ((ColorDrawable) t.getBackground()).getColor();
        assertEquals(255, Color.alpha(bg));
        ((SeekBar) a.findViewById(R.id.seekBar3)).setProgress(50);
        // seekBar3 at 50 sets alpha to 50 × 255 / 100 = 127 (rounded down from 127.5) and keeps
        // the red, green and blue channels.
        assertEquals(Color.argb(127, Color.red(bg), Color.green(bg), Color.blue(bg)),
                ((ColorDrawable) t.getBackground()).getColor());
    }

    @Test
    public void touchSelectsAStickerAndDraggingMovesIt() {
        BackgrondsActivity a = start();
        addText(a, "one");
        addText(a, "two");
        AutofitTextRel first = (AutofitTextRel) stickers(a).getChildAt(0);
        AutofitTextRel second = (AutofitTextRel) stickers(a).getChildAt(1);
        // The first sticker's position is recorded before the drag.
        float x = first.getX(), y = first.getY();

        // The first sticker was deselected when the second was added. Touching it selects it again
        // and clears the second's border.
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 40, 30);
        touch(first, MotionEvent.ACTION_UP, 40, 30);
        assertTrue(first.getBorderVisibility());
        assertFalse(second.getBorderVisibility());
        // Moving from (10, 10) to (40, 30) inside the sticker shifts it by (+30, +20).
        assertEquals(x + 30, first.getX(), 0.01f);
        assertEquals(y + 20, first.getY(), 0.01f);
    }
}
