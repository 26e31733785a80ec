/*
 * Composes a user photo behind a selectable frame bitmap, adds styled text stickers on top, and
 * saves the composed view as a JPEG. onCreate loads the frame at Resources_class.position, shows
 * any cropped bitmap held in ImageActivity.bitmap, and wires the tabs and panels. Picking a photo
 * goes through onActivityResult: decode with downsampling, rotate by EXIF, write a PNG to
 * GalleryActivity.mFileTemp, then crop in ImageActivity, whose result comes back as
 * ImageActivity.bitmap. Every styling control loops over txt_stkr_rel's children and changes only
 * those whose border is visible, so the border flag marks the selected sticker. Saving clears
 * every border first so the capture has no selection frame, then hands the file path to
 * PhotoShare.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.ImageCroper.ImageActivity;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.KprogressHUD.KProgressHUD;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.TouchListener.MultiTouchListener2;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.adapters.BgViewRecyclerAdapter;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.shadowlay.ShadowLay;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew.AutofitTextRel;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew.ImageUtils;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew.ResizableStickerView;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew.TextInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Acts as the click, seek bar, frame selection and sticker touch listener for its own views, so
 * most UI events arrive in the overridden methods below and are told apart by view ID.
 */
public class BackgrondsActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BgViewRecyclerAdapter.OnFrameSelectedListener, AutofitTextRel.TouchEventListener {

    ImageView frameImage, galleryImage;
    private NewColorSeekBar pickerBg, shadowPickerColor;
    /**
     * Request code for the crop screen; startCropImage sends it and onActivityResult matches it to
     * show the cropped bitmap.
     */
    public static final int PICK_FROM_CROP = 100;
    private KProgressHUD hud;
    private RecyclerView gradient_recyclerview;
    private String path;
    private Bitmap photo;
    /**
     * Request code for the gallery chooser opened by OpenGallery and handled in onActivityResult.
     */
    public static final int PICK_FROM_FILE_1 = 22;
    private Animation bounce;
    ImageView frameIcon;
    LinearLayout framesLayout, galleryLayout, textLayout, frames1Layout,backLayout;
    RecyclerView frameRecycler;
    TextView frameText;
    private Bitmap bitmap;
    private DisplayMetrics displayMetrics;
    private BgViewRecyclerAdapter adapter_1;
    RelativeLayout captureLayout;
    private RelativeLayout txt_stkr_rel, lay_TextMain;
    ShadowLay shadowLayout;
    private AutofitTextRel textSticker;
    /**
     * One TextInfo instance that addTextDialog refills with position, size, text and style each
     * time a sticker is created or edited.
     */
    TextInfo textInfo = null;
    LinearLayout savingLayout;

    /**
     * When true, confirming the text dialog rewrites the last child of txt_stkr_rel instead of
     * adding a sticker, and the flag is then cleared.
     */
    private boolean editMode = false;
    int stickerColor = Color.parseColor("#ffffff");
    private TextView toasttext;

    LinearLayout fontsControl, colorsControl, gradientControl, shadowControl;
    Animation animUp, animDown;
    public Toast toast;
    LinearLayout fontsPanel, colorPanel, shadowPanel, bgPanel, gradientPanel;

    public ImageView fontim, colorim, gradientim, shadowim;
    public TextView fonttxt, clrtxt, gradtxt, shadowtxt;
    /**
     * Default text style values copied into textInfo for the next sticker; the colour, shadow,
     * background and font handlers also update some of them, and confirming the dialog resets them
     * all.
     */
    int textAlpha = 100;
    int textColor = Color.WHITE;
    int lastTextColor = Color.parseColor("#ffffff");
    private NewColorSeekBar horizontalPicker;
    /**
     * Static, so it is shared by every instance; FontsAdapter.setTextFonts writes it and the text
     * dialog resets it to "fn1.ttf" for each new sticker.
     */
    public static String fontName = "fn1.ttf";
    SeekBar bgAlphaSeekBar, shadowSeekBar, textAlphaSeekBar, shadowBlurSeekBar;
    public AutoFitEditText autoFitEditText;
    public static RecyclerView fonts_recycler;
    int shadowColor = Color.BLACK;
    /**
     * Starts at 1 but is set to 4 whenever the dialog creates or edits a sticker, matching the
     * shadow seek bar reset there.
     */
    int shadowProgress = 1;
    int bgAlpha = 0;
    int bgColor = Color.BLACK;
    String bgDrawable = "0";
    float rotation = 0;
    /**
     * Filled in by fitLayoutToBitmap: the container size captured at first layout, the frame
     * bitmap size, and the fitted size given to captureLayout.
     */
    private int layout_width, layout_height, bit_width, bit_height, out_width, out_height;
    /**
     * Scale from bitmap pixels to the fitted layout width, computed in fitLayoutToBitmap.
     */
    private Matrix backup;
    private float max;
    private int processs;
    /**
     * Kept as a field so the finally block in gotoCrop can close the stream opened inside the try.
     */
    private FileOutputStream bos;
    /**
     * Ensures the container size is read only on the first global layout pass, before
     * captureLayout is resized to the fitted size.
     */
    private boolean firstLayout = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main2);


        galleryImage = findViewById(R.id.gal_img);

        backLayout=findViewById(R.id.back);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });
        frameImage = findViewById(R.id.frame_img);
        framesLayout = findViewById(R.id.frames_lyt);
        frameRecycler = findViewById(R.id.rec_2);
        frames1Layout = findViewById(R.id.frames_1in);
        frameText = findViewById(R.id.frm_text);
        frameIcon = findViewById(R.id.frm_img);
        galleryLayout = findViewById(R.id.gallery_img);
        textLayout = findViewById(R.id.text_lyt);
        txt_stkr_rel = findViewById(R.id.txt_stkr_lyt);
        savingLayout = findViewById(R.id.saving_text);
        captureLayout = findViewById(R.id.capture_lyt);
        // Starts the frames tab in the same white-background, frm_color style that the frames
        // toggle uses when it shows framesLayout.
        frames1Layout.setBackgroundColor(getResources().getColor(R.color.white));
        frameIcon.setColorFilter(ContextCompat.getColor(this, R.color.frm_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        frameText.setTextColor(getResources().getColor(R.color.frm_color));
        hud = new KProgressHUD(this)
                .setStyle(KProgressHUD.Style.SPIN_DETERMINATE)
                .setLabel("Loading")
                .setDimAmount(0.5f);

        // Decodes the frame chosen earlier, using the shared index Resources_class.position into
        // frame_array.
        bitmap = BitmapFactory.decodeResource(this.getResources(), Resources_class.frame_array[Resources_class.position]);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        // Shows a cropped photo left in the static ImageActivity.bitmap by an earlier crop, if
        // there is one.
        if (ImageActivity.bitmap != null) {
            galleryImage.setImageBitmap(ImageActivity.bitmap);
        }
        // Binds the text panel views and listeners; onClick's tab cases, defaultdisplay and the
        // dialog use those fields, so this must run before any of them.
        addnewtext();
        // Lets the user drag and scale the photo under the frame.
        galleryImage.setOnTouchListener(new MultiTouchListener2());
        frameImage.setImageBitmap(bitmap);
        // captureLayout has no size yet in onCreate, so the fit waits for a global layout
        // callback.
        fitLayoutToBitmap(bitmap, captureLayout);

        frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The activity implements OnFrameSelectedListener; onFrameSelected swaps the frame bitmap
        // when an item is chosen. The last argument is the starting selection.
        adapter_1 = new BgViewRecyclerAdapter(this, Resources_class.frame_array, Resources_class.ItemType.FRAMES, Resources_class.position);
        frameRecycler.setAdapter(adapter_1);

        frames1Layout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        savingLayout.setOnClickListener(this);
        // A toast with a custom layout; toasttext is the label addTextDialog fills with its
        // warning.
        toast = new Toast(this);
        toast.setView(getLayoutInflater().inflate(R.layout.photo_toast, null));
        toasttext = toast.getView().findViewById(R.id.toast_text);


    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current width and height. It returns null
     * when v is null or when creating the bitmap throws, for example with a zero width before
     * layout. If only the draw throws, the blank or partly drawn bitmap is still returned.
     */
    public static Bitmap captureScreen(View v) {

        Bitmap screenshot = null;
        try {

            if (v != null) {

                screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                        Bitmap.Config.ARGB_8888);
                try {
                    Canvas canvas = new Canvas(screenshot);
                    v.draw(canvas);
                } catch (Exception e) {

                }
            }

        } catch (Exception e) {
            screenshot = null;
        }
        // Only asks the runtime to collect garbage; it does not change the result.
        System.gc();
        return screenshot;
    }

    /**
     * Writes the image as JPEG (quality 90) into a "Mobile Photo Frames" folder at the external
     * storage root and returns the file's absolute path. The name uses a random number from 0 to
     * 9999, so a file that already has that name is deleted and replaced. Write errors are only
     * printed, and the path is returned either way.
     */
    private String saveImageToExternalStorage(Bitmap image) {
        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Mobile Photo Frames/";

        File file = new File(fullPath);
        file.mkdirs();
        Random random = new Random();
        int x = random.nextInt(10000);
        String fileName = "Image-" + x + ".jpg";

        File imageFile = new File(file, fileName);
        if (imageFile.exists()) {
            imageFile.delete();

        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Asks the media scanner to index the new file so gallery apps can list it; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this,
                new String[]{imageFile.toString()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });


        return imageFile.getAbsolutePath();
    }

    /**
     * Opens an ACTION_PICK chooser for any image type; the chosen image comes back in
     * onActivityResult under selCode.
     */
    private void OpenGallery(int selCode) {

        Intent intent = new Intent();

        intent.setType("image/*");

        intent.setAction(Intent.ACTION_PICK);

        startActivityForResult(Intent.createChooser(intent,
                "Select Picture"), selCode);
    }


    @Override
    public void onClick(View v) {

        // Every button that registers this activity as its listener comes through here and is told
        // apart by view ID.
        switch (v.getId()) {
            case R.id.hide_lay_TextMain:
                onBackPressed();
                break;

            case R.id.frames_1in:

                // The bounce plays first and the panel only toggles in onAnimationEnd, so the
                // frames list opens or closes after the tap animation ends.
                bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                frames1Layout.startAnimation(bounce);
                bounce.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Open panel: slide it out, hide it, and give the tab its closed style
                        // (theme_bg, white icon and label). Closed panel: slide it in and use the
                        // open style (white background, frm_color icon and label).
                        if (framesLayout.getVisibility() == View.VISIBLE) {
                            framesLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out_bgs));
                            framesLayout.setVisibility(View.GONE);
                            frames1Layout.setBackgroundResource(R.drawable.theme_bg);
                            frameIcon.setColorFilter(ContextCompat.getColor(BackgrondsActivity.this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                            frameText.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            framesLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in));
                            framesLayout.setVisibility(View.VISIBLE);
                            frames1Layout.setBackgroundColor(getResources().getColor(R.color.white));
                            frameIcon.setColorFilter(ContextCompat.getColor(BackgrondsActivity.this, R.color.frm_color), android.graphics.PorterDuff.Mode.MULTIPLY);
                            frameText.setTextColor(getResources().getColor(R.color.frm_color));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            case R.id.gallery_img:
                // Closes the frames panel with no animation before the gallery opens, leaving the
                // tab in its closed style.
                if (framesLayout.getVisibility() == View.VISIBLE) {

                    framesLayout.setVisibility(View.GONE);
                    frames1Layout.setBackgroundResource(R.drawable.theme_bg);
                    frameIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                    frameText.setTextColor(getResources().getColor(R.color.white));

                }
                OpenGallery(PICK_FROM_FILE_1);
                break;

            case R.id.text_lyt:
                // Closes the frames panel, then forces the keyboard up and opens an empty text
                // dialog.
                if (framesLayout.getVisibility() == View.VISIBLE) {

                    framesLayout.setVisibility(View.GONE);
                    frames1Layout.setBackgroundResource(R.drawable.theme_bg);
                    frameIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                    frameText.setTextColor(getResources().getColor(R.color.white));

                }
                showKeyboard();

                addTextDialog("");

                break;
            // These five shadow buttons act on textSticker, the sticker created most recently, not
            // on the selected one.
            case R.id.Shadowback:
                setBackShadow();
                break;
            case R.id.btnShadowBottom:
                setBottomShadow();
                break;
            case R.id.btnShadowTop:
                setTopShadow();
                break;
            case R.id.btnShadowLeft:
                setLeftShadow();
                break;
            case R.id.btnShadowRight:
                setRightShadow();
                break;

            // Each of these four tab cases shows one panel and hides the rest, with bgPanel hidden
            // every time. The chosen tab gets a white background and a theme_color label, and the
            // others get #850666 and windowBackground.
            case R.id.lay_fonts_control:

                shadowPanel.setVisibility(View.GONE);
                bgPanel.setVisibility(View.GONE);
                gradientPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                fontsPanel.setVisibility(View.VISIBLE);

                fontim.setImageResource(R.drawable.text_font_normal);
                colorim.setImageResource(R.drawable.text_color_normal);
                gradientim.setImageResource(R.drawable.gradient_normal);
                shadowim.setImageResource(R.drawable.text_shadow_normal);

                fonttxt.setTextColor(getResources().getColor(R.color.theme_color));
                clrtxt.setTextColor(getResources().getColor(R.color.windowBackground));
                gradtxt.setTextColor(getResources().getColor(R.color.windowBackground));
                shadowtxt.setTextColor(getResources().getColor(R.color.windowBackground));

                fontsControl.setBackgroundColor(Color.parseColor("#ffffff"));
                colorsControl.setBackgroundColor(Color.parseColor("#850666"));
                gradientControl.setBackgroundColor(Color.parseColor("#850666"));
                shadowControl.setBackgroundColor(Color.parseColor("#850666"));


                break;
            case R.id.lay_colors_control:

                fontsPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                bgPanel.setVisibility(View.GONE);
                gradientPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);

                fontim.setImageResource(R.drawable.text_font_normal1);
                colorim.setImageResource(R.drawable.text_color_normal1);
                gradientim.setImageResource(R.drawable.gradient_normal);
                shadowim.setImageResource(R.drawable.text_shadow_normal);

                fonttxt.setTextColor(getResources().getColor(R.color.windowBackground));
                clrtxt.setTextColor(getResources().getColor(R.color.theme_color));
                gradtxt.setTextColor(getResources().getColor(R.color.windowBackground));
                shadowtxt.setTextColor(getResources().getColor(R.color.windowBackground));

                fontsControl.setBackgroundColor(Color.parseColor("#850666"));
                colorsControl.setBackgroundColor(Color.parseColor("#ffffff"));
                gradientControl.setBackgroundColor(Color.parseColor("#850666"));
                shadowControl.setBackgroundColor(Color.parseColor("#850666"));
                break;

            case R.id.lay_controls_control:

                fontsPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                bgPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                gradientPanel.setVisibility(View.VISIBLE);

                fontim.setImageResource(R.drawable.text_font_normal1);
                colorim.setImageResource(R.drawable.text_color_normal);
                gradientim.setImageResource(R.drawable.gradient_normal1);
                shadowim.setImageResource(R.drawable.text_shadow_normal);

                fonttxt.setTextColor(getResources().getColor(R.color.windowBackground));
                clrtxt.setTextColor(getResources().getColor(R.color.windowBackground));
                gradtxt.setTextColor(getResources().getColor(R.color.theme_color));
                shadowtxt.setTextColor(getResources().getColor(R.color.windowBackground));

                fontsControl.setBackgroundColor(Color.parseColor("#850666"));
                colorsControl.setBackgroundColor(Color.parseColor("#850666"));
                gradientControl.setBackgroundColor(Color.parseColor("#ffffff"));
                shadowControl.setBackgroundColor(Color.parseColor("#850666"));
                break;
            case R.id.lay_shadow_control:

                fontsPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                bgPanel.setVisibility(View.GONE);
                gradientPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.VISIBLE);

                fontim.setImageResource(R.drawable.text_font_normal1);
                colorim.setImageResource(R.drawable.text_color_normal);
                gradientim.setImageResource(R.drawable.gradient_normal);
                shadowim.setImageResource(R.drawable.text_shadow_normal1);

                fonttxt.setTextColor(getResources().getColor(R.color.windowBackground));
                clrtxt.setTextColor(getResources().getColor(R.color.windowBackground));
                gradtxt.setTextColor(getResources().getColor(R.color.windowBackground));
                shadowtxt.setTextColor(getResources().getColor(R.color.theme_color));

                fontsControl.setBackgroundColor(Color.parseColor("#850666"));
                colorsControl.setBackgroundColor(Color.parseColor("#850666"));
                gradientControl.setBackgroundColor(Color.parseColor("#850666"));
                shadowControl.setBackgroundColor(Color.parseColor("#ffffff"));
                break;



            // Borders are cleared before capture so no selection frame appears in the saved image.
            // The bitmap is also kept in Resources_class.saved_image, and the saved file's path
            // goes to PhotoShare as the "path" extra.
            case R.id.saving_text:
                removeImageViewControll();
                Resources_class.saved_image = captureScreen(captureLayout);
                Intent intent = new Intent(getApplicationContext(), PhotoShare.class);
                intent.putExtra("path", saveImageToExternalStorage(Resources_class.saved_image));
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_out_splash, R.anim.fade_out);
                if (framesLayout.getVisibility() == View.VISIBLE) {

                    framesLayout.setVisibility(View.GONE);
                    frames1Layout.setBackgroundResource(R.drawable.theme_bg);
                    frameIcon.setColorFilter(ContextCompat.getColor(BackgrondsActivity.this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                    frameText.setTextColor(getResources().getColor(R.color.white));

                }
                break;
        }

    }

    /**
     * Resizes the layout to the bitmap's aspect ratio, centred in its parent, once the first
     * global layout has run. Landscape bitmaps use the full layout width. Portrait bitmaps use the
     * full height unless that gets too wide. Square bitmaps take a square of the layout width.
     * Integer division truncates the results.
     */
    public void fitLayoutToBitmap(final Bitmap bitmap, final RelativeLayout layout) {
        ViewTreeObserver viewTreeObserver = layout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Measured once, while the layout still has its original size; later passes would
                // see the size set below.
                if (firstLayout) {
                    layout_width = layout.getWidth();
                    layout_height = layout.getHeight();
                }
                firstLayout = false;
                bit_width = bitmap.getWidth();
                bit_height = bitmap.getHeight();

                // The listener removes itself after one run, so the fit is computed once per call
                // to fitLayoutToBitmap().
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Fit the bitmap's aspect ratio inside the layout
                if (bit_width > bit_height) {
                    // Example with a 1080x1500 layout and an 800x600 bitmap: out_width 1080 and
                    // out_height 1080*600/800 = 810.
                    out_width = layout_width;
                    out_height = (out_width * bit_height) / bit_width;
                } else if (bit_width < bit_height) {
                    // Example with a 1080x1500 layout and a 600x800 bitmap: 1500*600/800 = 1125 is
                    // wider than 1080, so the width is clamped to 1080 and the height becomes
                    // 1080*800/600 = 1440.
                    out_width = (layout_height * bit_width) / bit_height;
                    out_height = layout_height;
                    if (out_width > layout_width) {
                        out_width = layout_width;
                        out_height = (out_width * bit_height) / bit_width;
                    }
                } else {
                    out_height = layout_width;
                    out_width = out_height;
                }


                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(out_width, out_height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.setLayoutParams(layoutParams);


                // For the 1080-wide fit of an 800-wide bitmap, max is 1080/800 = 1.35.
                max = (float) out_width / (float) bit_width;

                // backup ends up as a plain scale about the origin; postTranslate takes away any
                // translation the scale matrix holds.
                backup = new Matrix();
                backup.setScale(max,
                        max);
                float[] values = new float[9];
                backup.getValues(values);
                backup.postTranslate(-values[Matrix.MTRANS_X],
                        -values[Matrix.MTRANS_Y]);
                layout.invalidate();
            }

        });
    }

    /**
     * The offset of 8, or -8 for the opposite side, is passed to AutofitTextRel. textSticker is
     * only assigned in addTextDialog, so a sticker must have been added before any shadow button
     * is used.
     */
    private void setRightShadow() {

        textSticker.setLeftRightShadow(8);
    }

    private void setLeftShadow() {
        textSticker.setLeftRightShadow(-8);
    }

    private void setBottomShadow() {
        textSticker.setTopBottomShadow(8);
    }

    private void setTopShadow() {
        textSticker.setTopBottomShadow(-8);
    }

    /**
     * Sets both offsets to 4, a smaller diagonal shadow than the single-side buttons use.
     */
    private void setBackShadow() {

        textSticker.setTopBottomShadow(4);
        textSticker.setLeftRightShadow(4);
    }

    /**
     * SHOW_FORCED brings the keyboard up before the text dialog opens, so it appears with the
     * input field.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Looks up the text editing panels, tab views and seek bars, and attaches the seek bar, font,
     * gradient and colour picker listeners. It creates no sticker.
     */
    private void addnewtext() {
        textInfo = new TextInfo();

        shadowLayout = findViewById(R.id.hide_lay_TextMain);
        shadowLayout.setOnClickListener(this);

        horizontalPicker = findViewById(R.id.pickercollage);
        fontsPanel = findViewById(R.id.fontsShow);
        colorPanel = findViewById(R.id.colorShow);
        shadowPanel = findViewById(R.id.sadowShow);
        bgPanel  = findViewById(R.id.bgShow);
        gradientPanel  = findViewById(R.id.gradientShow);
        txt_stkr_rel = findViewById(R.id.txt_stkr_lyt);
        lay_TextMain = findViewById(R.id.lay_TextMain);
        textAlphaSeekBar = findViewById(R.id.seekBar2);
        shadowSeekBar = findViewById(R.id.seekBar_shadow);
        shadowBlurSeekBar = findViewById(R.id.seekShadowBlur);
        bgAlphaSeekBar = findViewById(R.id.seekBar3);

        shadowSeekBar.setOnSeekBarChangeListener(this);
        shadowBlurSeekBar.setOnSeekBarChangeListener(this);
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar.setOnSeekBarChangeListener(this);

        animUp = Resources_class.getAnimUp(this);
        animDown = Resources_class.getAnimDown(this);

        fontim = findViewById(R.id.imgFontControl);
        colorim = findViewById(R.id.imgColorControl);
        gradientim = findViewById(R.id.imgTextControl);
        shadowim = findViewById(R.id.imgShadowControl);

        fonttxt = findViewById(R.id.txt_fonts_control);
        clrtxt = findViewById(R.id.txt_colors_control);
        gradtxt = findViewById(R.id.txt_text_controls);
        shadowtxt = findViewById(R.id.txt_shadow_control);

        fontsControl = findViewById(R.id.lay_fonts_control);
        colorsControl = findViewById(R.id.lay_colors_control);
        gradientControl = findViewById(R.id.lay_controls_control);
        shadowControl = findViewById(R.id.lay_shadow_control);

        lay_TextMain = findViewById(R.id.lay_TextMain);

        fonts_recycler = findViewById(R.id.fonts_recycler);
        fonts_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        fonts_recycler.setAdapter(new FontsAdapter(0, this, "Abc"));

        gradient_recyclerview = findViewById(R.id.gradient_recycler);
        gradient_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gradient_recyclerview.setAdapter(new Gradient_Recycler_Adapter(0, getApplicationContext(), "ABC"));
        // Parses every palette string with Color.parseColor; the resulting array is not passed to
        // any view here.
        int temp[] = new int[Resources_class.pallete.length];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = Color.parseColor(Resources_class.pallete[i]);
        }


        // Callbacks whose first argument is 0 are skipped; any other position applies the colour
        // to the selected text and sticker views.
        horizontalPicker.setOnColorChangeListener(new NewColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int type, int floatColor, int myColor) {
                if (type != 0) {
                    updateColor(myColor);
                }
            }
        });


        shadowPickerColor = findViewById(R.id.pickerShadowcollage);
        pickerBg = findViewById(R.id.pickerBgcollage);

        shadowPickerColor.setOnColorChangeListener(new NewColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                if (colorBarPosition != 0) {
                    updateShadow(color);
                }
            }
        });

        pickerBg.setOnColorChangeListener(new NewColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                if (colorBarPosition != 0) {
                    updateBgColor(color);
                }
            }
        });


    }

    /**
     * Follows the shared pattern: visit each child of the container and change only AutofitTextRel
     * views whose border is visible. shadowColor changes only when at least one such sticker was
     * found.
     */
    private void updateShadow(int color) {
        for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
            View v = txt_stkr_rel.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel rt = (AutofitTextRel) v;
                if (rt.getBorderVisibility()) {
                    rt.setTextShadowColor(color);
                    shadowColor = color;

                }
            }
        }
    }

    /**
     * Applies the background alpha seek bar's current value before the colour, so the colour shows
     * at that alpha. It also sets bgDrawable back to "0" in the stored style.
     */
    private void updateBgColor(int i) {
        for (int j = 0; j < txt_stkr_rel.getChildCount(); j++) {
            View v = txt_stkr_rel.getChildAt(j);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel rt = (AutofitTextRel) v;
                if (rt.getBorderVisibility()) {
                    rt.setBgAlpha(bgAlphaSeekBar.getProgress());
                    rt.setBgColor(i);
                    bgColor = i;
                    bgDrawable = "0";


                }

            }
        }
    }

    /**
     * Covers both text stickers and ResizableStickerView children; each kind has its own border
     * check and stored colour.
     */
    private void updateColor(int color) {

        for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
            View v = txt_stkr_rel.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel rt = (AutofitTextRel) v;
                if (rt.getBorderVisibility()) {
                    rt.setTextColor(color);
                    textColor = color;
                    lastTextColor = color;
                }

            }
            if (v instanceof ResizableStickerView) {
                ResizableStickerView st = (ResizableStickerView) v;
                if (st.getBorderVisbilty()) {
                    st.setColor(color);
                    stickerColor = color;
                }
            }
        }

    }

    /**
     * The View argument is not used; setMulticolor is applied to every selected text sticker.
     */
    public void setmulti(View view) {

        for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
            View v = txt_stkr_rel.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel rt = (AutofitTextRel) v;
                if (rt.getBorderVisibility()) {
                    rt.setMulticolor();
                }
            }
        }

    }

    /**
     * Builds a full-screen, transparent, undimmed dialog with a text field prefilled with name.
     * The window feature has to be requested before setContentView. The view bound to done
     * (btnCancelDialog) only closes the dialog. The one bound to cancel (btnAddTextSDialog)
     * validates the text and then creates or updates a sticker.
     */
    public void addTextDialog(final String name) {
        final Dialog dialog = new Dialog(this);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().getAttributes().dimAmount = 0;
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.newtext_custom_dialog_text);

        autoFitEditText = dialog.findViewById(R.id.auto_fit_edit_text);
        CardView done = dialog.findViewById(R.id.btnCancelDialog);
        CardView cancel = dialog.findViewById(R.id.btnAddTextSDialog);

        autoFitEditText.setText(name);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideSoftKeyboard();
                dialog.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty or only whitespace goes to the else branch, which shows the
                // toast and keeps the dialog open.
                if (autoFitEditText.getText().toString().trim().length() > 0) {
                    // Deselects every sticker first, so after this step only the new or edited
                    // sticker has a visible border and the style controls act on it alone.
                    removeImageViewControll();
                    hideSoftKeyboard();
                    dialog.dismiss();
                    defaultdisplay();

                    // Resets the stored style so each new sticker starts plain, whatever the last
                    // sticker was styled with.
                    bgColor = Color.BLACK;
                    shadowColor = Color.BLACK;
                    fontName = "fn1.ttf";
                    textColor = Color.WHITE;
                    textAlpha = 100;
                    shadowProgress = 4;
                    bgDrawable = "0";
                    bgAlpha = 0;


                    // Newlines become spaces, so the sticker gets its text on a single line.
                    String finalString = autoFitEditText.getText().toString().replace("\n", " ");
                    // Centres a 200x100 dp box in the sticker container by offsetting half its
                    // size (100 and 50 dp) from the middle.
                    textInfo.setPOS_X(txt_stkr_rel.getWidth() / 2 - ImageUtils.dpToPx(BackgrondsActivity.this, 100));
                    textInfo.setPOS_Y(txt_stkr_rel.getHeight() / 2 - ImageUtils.dpToPx(BackgrondsActivity.this, 50));
                    // Example: with a container 1000 px wide and 800 px tall, and dpToPx giving
                    // 200 for 100 and 100 for 50, the box starts at (300, 300). It is then sized
                    // from dpToPx of 200 and 100.
                    textInfo.setWIDTH(ImageUtils.dpToPx(BackgrondsActivity.this, 200));
                    textInfo.setHEIGHT(ImageUtils.dpToPx(BackgrondsActivity.this, 100));
                    textInfo.setTEXT(finalString);
                    textInfo.setFONT_NAME(fontName);
                    textInfo.setTEXT_COLOR(textColor);
                    textInfo.setTEXT_ALPHA(textAlpha);
                    textInfo.setSHADOW_COLOR(shadowColor);
                    textInfo.setSHADOW_PROG(shadowProgress);
                    textInfo.setBG_COLOR(bgColor);
                    textInfo.setBG_DRAWABLE(bgDrawable);
                    textInfo.setBG_ALPHA(bgAlpha);
                    textInfo.setROTATION(rotation);
                    textInfo.setFIELD_TWO("");

                    // This path needs the last child of txt_stkr_rel to be an AutofitTextRel; any
                    // other view type there would fail the cast.
                    if (editMode) {
                        ((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).setTextInfo(textInfo, false);
                        ((AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).setBorderVisibility(true);

                        editMode = false;
                    } else {

                        // setProgress also calls onProgressChanged. All borders were just cleared,
                        // so no sticker changes. The text alpha bar at 0 stands for full alpha
                        // through the 100 - i mapping in onProgressChanged. The background bar at
                        // 100 is the alpha that updateBgColor uses next.
                        textAlphaSeekBar.setProgress(0);
                        shadowSeekBar.setProgress(4);
                        bgAlphaSeekBar.setProgress(100);

                        // The sticker is added to the container before it gets its TextInfo.
                        // View.generateViewId exists only from API 17, hence the check. Its touch
                        // callbacks come to this activity, and the border makes it the selected
                        // sticker.
                        textSticker = new AutofitTextRel(BackgrondsActivity.this);
                        txt_stkr_rel.addView(textSticker);
                        textSticker.setTextInfo(textInfo, false);
                        if (Build.VERSION.SDK_INT >= 17)
                            textSticker.setId(View.generateViewId());
                        textSticker.setOnTouchCallbackListener(BackgrondsActivity.this);
                        textSticker.setBorderVisibility(true);


                    }


                    // Opens the text styling panel with a slide-in the first time, or again after
                    // it was closed.
                    if (lay_TextMain.getVisibility() == View.GONE) {
                        lay_TextMain.setVisibility(View.VISIBLE);
                        shadowLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in));
                        shadowLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    // toast and toasttext, set in onCreate, show the warning message.
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toasttext.setText("Please enter text here.");
                    toast.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Uses the dialog's text field for the window token, so addTextDialog must have run first.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(autoFitEditText.getWindowToken(), 0);
    }

    /**
     * Clears the selection border on every text and image sticker, so no styling control acts on
     * any of them until one is selected again. It does nothing if the container was never bound.
     */
    public void removeImageViewControll() {
        if (txt_stkr_rel != null) {
            for (int j = 0; j < txt_stkr_rel.getChildCount(); j++) {
                View v = txt_stkr_rel.getChildAt(j);
                if (v instanceof AutofitTextRel) {
                    AutofitTextRel rt = (AutofitTextRel) v;
                    rt.setBorderVisibility(false);
                }
                if (v instanceof ResizableStickerView) {
                    ResizableStickerView sr = (ResizableStickerView) v;
                    sr.setBorderVisibility(false);
                }
            }
        }
    }

    /**
     * Lists every font name in Resources_class.fontss, each item showing label drawn in that font.
     * lastclicked holds the highlighted position. A tap moves the highlight, rebinds all items
     * with notifyDataSetChanged, and applies the font to the selected text stickers.
     */
    public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.MyViewHolder> {

        private int lastclicked = 0;

        private LayoutInflater infalter;
        String label;
        Context context;

        public FontsAdapter(int i, Context context, String label) {
            this.lastclicked = i;
            this.infalter = LayoutInflater.from(context);
            this.label = label;
            this.context = context;
        }

        @Override
        public FontsAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with no parent, so the root layout params in the item layout are not
            // applied.
            View view = this.infalter.inflate(R.layout.new_font_layout, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int i) {
            // A new Typeface is loaded from "fonts/" plus the font file name every time a row is
            // bound.
            myViewHolder.textView.setTypeface(Typeface.createFromAsset(BackgrondsActivity.this.getAssets(), "fonts/" + Resources_class.fontss[i]));
            myViewHolder.textView.setText(this.label);

            myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastclicked = i;
                    notifyDataSetChanged();
                    setTextFonts(Resources_class.fontss[i]);
                }
            });

            // Both branches give the same colour and size; only the background drawable shows
            // which font is selected.
            if (this.lastclicked == i) {
                myViewHolder.textView.setBackgroundResource(R.drawable.custombg_text);
                myViewHolder.textView.setTextColor(Color.WHITE);
                myViewHolder.textView.setTextSize(25.0f);
                return;
            }
            myViewHolder.textView.setBackgroundResource(R.drawable.custombg_text2);
            myViewHolder.textView.setTextColor(Color.WHITE);
            myViewHolder.textView.setTextSize(25.0f);
        }

        public int getItemCount() {
            return Resources_class.fontss.length;
        }

        /**
         * Stores the font in the static fontName so the next new sticker starts with it, and
         * applies it to the selected text stickers.
         */
        private void setTextFonts(String font) {
            BackgrondsActivity.fontName = font;
            for (int i = 0; i < BackgrondsActivity.this.txt_stkr_rel.getChildCount(); i++) {
                View childAt = BackgrondsActivity.this.txt_stkr_rel.getChildAt(i);
                if (childAt instanceof AutofitTextRel) {
                    AutofitTextRel stickerHelperLay = (AutofitTextRel) childAt;
                    if (stickerHelperLay.getBorderVisibility()) {
                        stickerHelperLay.setTextFont(BackgrondsActivity.fontName);
                    }
                }
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView textView;

            MyViewHolder(View view) {
                super(view);
                this.textView = view.findViewById(R.id.effect_text);
            }
        }
    }

    /**
     * Lists two-colour gradients from Resources_class.color1 and color2 at the same index;
     * color1's length sets the count. Each item previews the gradient in fn4.ttf, and a tap
     * applies it to the selected text stickers.
     */
    public class Gradient_Recycler_Adapter extends RecyclerView.Adapter<Gradient_Recycler_Adapter.MyViewHolder> {

        private int lastclicked = 0;

        private Context context;
        private LayoutInflater infalter;
        String label;

        public Gradient_Recycler_Adapter(int i, Context context, String label) {
            this.lastclicked = i;
            this.context = context;
            this.infalter = LayoutInflater.from(context);
            this.label = label;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = this.infalter.inflate(R.layout.text_gradient_lay, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int i) {

            // A vertical gradient from y 0 to 50 px, mirrored past that range, so taller text
            // repeats the colours back and forth.
            int[] color = {Resources_class.color1[i], Resources_class.color2[i]};

            float[] position = {0, 1};
            Shader.TileMode tile_mode = Shader.TileMode.MIRROR;
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(40.0f);
            textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/fn4.ttf"));
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, 50, color, position, tile_mode);
            textPaint.setShader(linearGradient);
            // Paint.set copies every setting of textPaint, shader and size included, onto the
            // TextView's own paint.
            myViewHolder.textView.getPaint().set(textPaint);

            myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    lastclicked = i;
                    notifyDataSetChanged();

                    // Built before the loop because the loop declares its own i, which hides the
                    // captured item position inside that block.
                    LinearGradient linearGradient = new LinearGradient(0, 0, 0, 50, Resources_class.color1[i], Resources_class.color2[i], Shader.TileMode.MIRROR);

                    for (int i = 0; i < txt_stkr_rel.getChildCount(); i++) {
                        View v = txt_stkr_rel.getChildAt(i);
                        if (v instanceof AutofitTextRel) {
                            AutofitTextRel rt = (AutofitTextRel) v;
                            if (rt.getBorderVisibility()) {
                                rt.setGradient(linearGradient);
                            }

                        }

                    }

                }
            });

            // The selected item gets a different background and black text; the others have white
            // text.
            if (this.lastclicked == i) {
                myViewHolder.textView.setBackgroundResource(R.drawable.custombg_text4);
                myViewHolder.textView.setTextColor(Color.BLACK);
            } else {
                myViewHolder.textView.setBackgroundResource(R.drawable.custombg_text3);
                myViewHolder.textView.setTextColor(Color.WHITE);
            }

        }

        public int getItemCount() {
            return Resources_class.color1.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            private final TextView textView;

            MyViewHolder(View view) {
                super(view);
                this.textView = view.findViewById(R.id.effect_text);
            }
        }
    }

    /**
     * Back closes one layer at a time: first the frames panel, then the text styling panel with
     * all stickers deselected, and only then the activity with its exit animation.
     */
    public void onBackPressed() {
        if (framesLayout.getVisibility() == View.VISIBLE) {

            framesLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out_bgs));
            framesLayout.setVisibility(View.GONE);
            frames1Layout.setBackgroundResource(R.drawable.theme_bg);
            frameIcon.setColorFilter(ContextCompat.getColor(BackgrondsActivity.this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            frameText.setTextColor(getResources().getColor(R.color.white));

        } else if (lay_TextMain.getVisibility() == View.VISIBLE) {

            removeImageViewControll();
            shadowLayout.setVisibility(View.GONE);
            lay_TextMain.setVisibility(View.GONE);

        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.zoomout);
        }


    }

    /**
     * Resets the text panel to the fonts tab, with the same panels and tab styles as the
     * lay_fonts_control case in onClick.
     */
    private void defaultdisplay() {

        bgPanel.setVisibility(View.GONE);
        shadowPanel.setVisibility(View.GONE);
        gradientPanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        fontsPanel.setVisibility(View.VISIBLE);

        fontim.setImageResource(R.drawable.text_font_normal);
        colorim.setImageResource(R.drawable.text_color_normal);
        gradientim.setImageResource(R.drawable.gradient_normal);
        shadowim.setImageResource(R.drawable.text_shadow_normal);

        fonttxt.setTextColor(getResources().getColor(R.color.theme_color));
        clrtxt.setTextColor(getResources().getColor(R.color.windowBackground));
        gradtxt.setTextColor(getResources().getColor(R.color.windowBackground));
        shadowtxt.setTextColor(getResources().getColor(R.color.windowBackground));

        fontsControl.setBackgroundColor(Color.parseColor("#ffffff"));
        colorsControl.setBackgroundColor(Color.parseColor("#850666"));
        gradientControl.setBackgroundColor(Color.parseColor("#850666"));
        shadowControl.setBackgroundColor(Color.parseColor("#850666"));

    }

    @Override
    public void onFrameSelected(int position, ImageView category) {
        // Updates the shared index as well, so the next onCreate of this screen starts with this
        // frame.
        Resources_class.position = position;
        bitmap = BitmapFactory.decodeResource(this.getResources(), Resources_class.frame_array[position]);
        frameImage.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_FILE_1:
                    Uri imageUri = data.getData();
                    // Tries the MediaStore file path first and falls back to the URI's own path
                    // when the query gives none.
                    path = getRealPathFromURI(imageUri);
                    if (path == null) {
                        path = imageUri.getPath();
                    }
                    if (path != null) {
                        // Downsampled so the longest side lands near 1024 px; null is returned if
                        // the file cannot be opened.
                        photo = decodeFileFromPath(path);
                        try {


                            ExifInterface exif = new ExifInterface(path);
                            // A missing orientation tag defaults to normal, which goes to the
                            // default branch.
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                            Matrix matrix = new Matrix();
                            // Rotates the bitmap to match the EXIF tag. The default branch uses an
                            // identity matrix, so the image keeps its orientation.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    matrix.postRotate(90);
                                    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    matrix.postRotate(180);
                                    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    matrix.postRotate(270);
                                    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                                    break;
                                default:
                                    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                            }

                            gotoCrop(photo);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }

                    }
                    break;

                case PICK_FROM_CROP: {
                    if (ImageActivity.bitmap != null) {
                        galleryImage.setImageBitmap(ImageActivity.bitmap);
                    }

                    break;
                }
            }
        }

    }

    public String getRealPathFromURI(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Returns the first row's DATA column, or null when there is no such column or no row.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (columnIndex < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(columnIndex);
    }

    /**
     * Returns a copy rotated by degree about the origin; createBitmap enlarges the output to hold
     * the rotated image, so 90 or 270 swaps width and height.
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(degree);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     * Writes the bitmap to GalleryActivity.mFileTemp as a full-quality PNG and opens the crop
     * screen on that file. If the stream cannot be opened or the write throws, the error is
     * printed and the crop screen does not open.
     */
    private void gotoCrop(Bitmap bitmap) {
        try {
            bos = new FileOutputStream(GalleryActivity.mFileTemp);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            startCropImage();

        } catch (Exception e) {
            System.out.println("an exception occured" + e);
            e.printStackTrace();
        } finally {
            if (bos != null)
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Decodes in two passes: the first reads only the size, and the second decodes with a
     * power-of-two sample size picked from it. Example: 4000x3000 gives log(1024/4000)/log(0.5) =
     * 1.97, which rounds to 2, so the scale is 4 and the result about 1000x750. A 1500 px side
     * gives 0.55, which rounds to 1, so the scale is 2 and the result 750 px.
     */
    private Bitmap decodeFileFromPath(String path) {
        Uri imageUri = getImageUri(path);
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 1024;
        int scale = 1;
        try {
            InputStream i = getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(i, null, o);
            // The stream is consumed by the bounds pass, so a second one is opened for the real
            // decode.
            i.close();
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math.pow(2d, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5d)));
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            i = getContentResolver().openInputStream(imageUri);
            b = BitmapFactory.decodeStream(i, null, o2);
            i.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return b;
    }

    /**
     * Builds a file URI so the content resolver can open a plain file path.
     */
    private Uri getImageUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * ImageActivity gets the temp file's path as "img_path" and the source tag "startgallery2";
     * its result comes back under PICK_FROM_CROP.
     */
    private void startCropImage() {
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("datafrom", "startgallery2");
        intent.putExtra("img_path", GalleryActivity.mFileTemp.getPath());
        startActivityForResult(intent, PICK_FROM_CROP);
    }


    /**
     * The AutofitTextRel.TouchEventListener callbacks from here to onEdit are all empty, so
     * touching, scaling, rotating or deleting a sticker causes no action in this activity.
     */
    @Override
    public void onTouchDown(View view) {

    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onEdit(View tv, Uri uri) {

    }

    /**
     * fromUser is not checked, so programmatic setProgress calls also change the selected
     * stickers. Each case uses the same loop over bordered AutofitTextRel children.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        switch (seekBar.getId()) {
            case R.id.seekBar_shadow:

                for (int j = 0; j < txt_stkr_rel.getChildCount(); j++) {
                    View v = txt_stkr_rel.getChildAt(j);
                    if (v instanceof AutofitTextRel) {
                        AutofitTextRel rt = (AutofitTextRel) v;
                        if (rt.getBorderVisibility()) {
                            rt.setTextShadowProg(i);
                            shadowProgress = i;
                        }
                    }
                }
                break;

            case R.id.seekShadowBlur:

                for (int j = 0; j < txt_stkr_rel.getChildCount(); j++) {
                    View v = txt_stkr_rel.getChildAt(j);
                    if (v instanceof AutofitTextRel) {
                        AutofitTextRel rt = (AutofitTextRel) v;
                        if (rt.getBorderVisibility()) {
                            // The blur bar's value goes straight to the sticker and is not kept in
                            // a field for new stickers.
                            rt.setTextShadowOpacity(i);

                        }
                    }
                }
                break;

            case R.id.seekBar2:

                for (int j = 0; j < txt_stkr_rel.getChildCount(); j++) {
                    View v = txt_stkr_rel.getChildAt(j);
                    if (v instanceof AutofitTextRel) {
                        AutofitTextRel rt = (AutofitTextRel) v;
                        if (rt.getBorderVisibility()) {
                            // Inverted mapping: progress 30 sets alpha 70, and progress 0 sets
                            // full alpha 100.
                            rt.setTextAlpha(100 - i);
                        }
                    }
                }
                break;

            case R.id.seekBar3:

                for (int j = 0; j < txt_stkr_rel.getChildCount(); j++) {
                    View v = txt_stkr_rel.getChildAt(j);
                    if (v instanceof AutofitTextRel) {
                        AutofitTextRel rt = (AutofitTextRel) v;
                        if (rt.getBorderVisibility()) {
                            rt.setBgAlpha(i);
                            // Stored so the next new sticker is created with the same background
                            // alpha.
                            bgAlpha = i;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only progress changes are used; the start and stop tracking events do nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
