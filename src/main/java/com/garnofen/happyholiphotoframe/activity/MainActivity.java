/*
 * Runs the photo-frame editor screen. A photo chosen before this screen opened is shown under a
 * selectable frame overlay, and the user can flip it, tint it with a preset color filter (index 0
 * to 22) or a brightness slider, replace it from the gallery, and add stickers and font-styled
 * text on top. The toolbar clicks all go through onClick. Most tool cases first call
 * resetEditorState to clear every highlight and hide every panel, then tint their own button and
 * open their own panel. Stickers and text views are children of mainLayer, and activeSticker and
 * the static selectedViewId decide which one later edits reach. Saving captures mainLayer as a
 * bitmap and writes it as a PNG on a worker thread; dismissing the progress dialog then opens the
 * share screen and, when one is ready, an interstitial ad.
 */
package com.garnofen.happyholiphotoframe.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import app.photo.frame.adapter.ColorPaletteAdapter;
import app.photo.frame.adapter.FontAdapter;
import app.photo.frame.touch.CollageTouchListener;
import app.photoframe.ColorFilters;
import app.photoframe.FrameCatalog;
import app.photoframe.FrameItem;
import app.photo.frame.widget.BaseEditableView;
import app.photo.frame.widget.StickerView;
import app.photo.frame.widget.TextLayerManager;
import app.photo.frame.widget.TextStickerView;
import com.garnofen.happyholiphotoframe.R;
import com.garnofen.happyholiphotoframe.view.CollageView;
import com.garnofen.happyholiphotoframe.view.ColorFilterUtil;
import com.garnofen.happyholiphotoframe.view.DisplayOptions;
import com.garnofen.happyholiphotoframe.view.FontTextView;
import com.garnofen.happyholiphotoframe.view.HorizontalListView;
import com.garnofen.happyholiphotoframe.view.ImageStore;
import com.garnofen.happyholiphotoframe.view.SpacingItemDecoration;
import com.garnofen.happyholiphotoframe.view.StickerSource;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Static, so every MainActivity instance shares it. It holds the id of the view that font and
     * color picks act on. findViewById with it yields a FontTextView only when a text view was
     * last selected. A click on mainLayer stores mainLayer's own id here, so the next font pick
     * creates a new text view.
     */
    static  int            selectedViewId;      // Id of the currently selected view
    Animation hideAnimation;
    Animation showAnimation;
    /**
     * Stickers added to mainLayer, in the order kept by bringToFront: the last entry is the one
     * most recently added or brought forward.
     */
    private ArrayList<View>     stickerViews;
    /**
     * The sticker currently in edit mode, null until the first sticker is added. Tool buttons and
     * touches on the frame overlay take it out of edit mode.
     */
    private StickerView         activeSticker;
    /**
     * When non-null, it is taken out of edit mode whenever a sticker becomes active or is
     * selected, and when a save starts.
     */
    private BaseEditableView    baseEditable;
    RecyclerView frameList;
    private RecyclerView stickerList;
    private HorizontalListView colorList;
    private HorizontalListView fontList;
    private HorizontalScrollView effectsScroll;
    LinearLayout bottomPanel;
    private LinearLayout textPanel;
    /**
     * Source of ids for new FontTextViews. It is incremented before use, so the first text view
     * gets id 1 and the next gets 2.
     */
    int viewIdCounter;
    InterstitialAd interstitialAd;
    /**
     * Full path of the PNG written by saveCollage, or null when the save produced no file;
     * SaveDismissListener reads it once the worker thread has dismissed the dialog.
     */
    private String savedPath;
    private TextLayerManager textLayerManager;
    private ImageView frameButton;
    RelativeLayout rootLayout;
    private ImageView frameImage;
    private CollageView photoView;
    private ImageView effectButton;
    private ImageView brightnessButton;
    private ImageView galleryButton;
    private ImageView backButton;
    private ImageView flipButton;
    private ImageView textButton;
    private TextView saveText;
    private RelativeLayout mainLayer;
    private SeekBar brightnessSeekBar;
    /**
     * Bitmap of the current photo. It is read from photoView's drawable in onCreate and after a
     * gallery pick, and flipped on each flip. The effect previews are drawn from it once, in
     * bindEffectViews.
     */
    private Bitmap sourceBitmap;
    /**
     * Starts as the same bitmap object as sourceBitmap, since both are read from the same
     * BitmapDrawable, and is flipped alongside it.
     */
    private Bitmap mirroredBitmap;
    private ImageView stickerButton;
    /**
     * Drawable resource id of the frame drawn over the photo: frame1 at start, replaced when a
     * frame is picked from the list.
     */
    private int frameResId;
    /**
     * Universal Image Loader singleton; onCreate must initialise it before either adapter binds a
     * row.
     */
    private ImageLoader imageLoader =  ImageLoader.getInstance();
    //adapters
    FrameAdapter frameAdapter;
    ImageView   effectOriginal;
    ImageView   effect1;
    ImageView   effect2;
    ImageView   effect3;
    ImageView   effect4;
    ImageView   effect5;
    ImageView   effect6;
    ImageView   effect7;
    ImageView   effect8;
    ImageView   effect9;
    ImageView   effect10;
    ImageView   effect11;
    ImageView   effect12;
    ImageView   effect13;
    ImageView   effect14;
    ImageView   effect15;
    ImageView   effect16;
    ImageView   effect17;
    ImageView   effect18;
    ImageView   effect19;
    ImageView   effect20;
    ImageView   effect21;
    ImageView   effect22;
    /**
     * File names found under the Font assets folder, read again each time the text panel opens.
     */
    private String[] fontNames;

    /**
     * Packed Android color ints offered in the text color list. ColorPaletteAdapter gets the same
     * array, so a click at position p applies colorPalette[p].
     */
    int[] colorPalette ;

    /**
     * Builds the sticker list and the color palette before onCreate runs; onCreate later replaces
     * stickerViews with a fresh empty list.
     */
    public MainActivity() {
        stickerViews = new ArrayList<View>();
        colorPalette = new int[]{
                -7453307, -57906, -1660713, -4176753, -9547424, -2276206, -48220, -629585, -17191, -568428,
                -21812, -1890965, -141340, -3524761, -2204285, -556895, -1587561, -7702179, -333899, -12472, -202621,
                -989039, -1250626, -4540308, -103, -3808380, -5051299, -7886485, -5708640, -14812908, -8978566,
                -3323318, -3381658, -4432552, -44215, -172461, -164754, -148300, -37302, -24439, -1409443, -4954291,
                -5936817, -35528, -9589119, -6298945, -14898056, -12865393, -14888030, -15368072, -14692661, -12498356,
                -15098179, -14898743, -6631701, -15054730, -15108910, -13931324, -14715394, -3813146, -5195834,
                -10651957, -6115888, -6841686, -5394986, -9214275, -9157944, -8891991, -6454854, -7180626, -3300130,
                -7384931, -3971899, -232195, -3655590, -1171379, -46740, -1075030, -234363, -251833, -25686, -3456684,
                -1184275, -3291710, -6975092, -14507412, -2255755, -32189, -23436, -6323856, -3304075, -1061448,
                -2717095, -2184568, -350356, -12373, -17016, -140875, -23741, -1057851, -18861};


    }

    /**
     * Returns a new bitmap of the same size as src, mirrored by a scale matrix. Type 1 flips top
     * to bottom, type 2 flips left to right, and any other type returns null without touching src.
     * For a bitmap 100 pixels wide and type 2, the pixel at x = 0 ends up at x = 99. The true flag
     * asks for filtered sampling.
     */
    public static Bitmap flipBitmap(Bitmap src, int type) {

        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);    // Vertical
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);    // Horizontal
        } else {
            return null;
        }

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no drawable
     * has that name.
     */
    private int getDrawableId(String name) {
        return getResources().getIdentifier(getPackageName() + ":drawable/" + name, null, null);
    }

    /**
     * Runs on every opening of the text tool. It points the color list at colorPalette and reads
     * the font list from assets again before handing it to FontAdapter.
     */
    private void initTextPanel() {
        colorList.setAdapter(new ColorPaletteAdapter(this, colorPalette));
        colorList.setOnItemClickListener(new ColorItemClickListener());

        try {
            // If listing the assets throws, the stack trace is printed and fontNames keeps its
            // previous value.
            fontNames = getAssets().list("Font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontList.setAdapter(new FontAdapter(this, fontNames));
        fontList.setOnItemClickListener(new FontItemClickListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK
                && requestCode != RESULT_OK) {
            return;
        }
        // SELECT_IMAGE
        if (requestCode == 1) {
            Uri selectedImage = data.getData();
            ImageStore.selectedUri = selectedImage;
            if (ImageStore.selectedUri != null) {
                photoView.setImageURI(ImageStore.selectedUri);
                // The cast needs photoView's drawable to be a BitmapDrawable, and both fields end
                // up pointing at the same bitmap.
                sourceBitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                mirroredBitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                // Resets the slider for the new photo. When this changes the value,
                // BrightnessChangeListener runs and applies the filter for 0.
                brightnessSeekBar.setProgress(0);
            }
        }

    }

    /**
     * Opens the system chooser for any image type. The result comes back through onActivityResult
     * with request code 1.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * getCurrentFocus() can return null when no view has focus. The catch then makes the call a
     * no-op.
     */
    public static void hideKeyboard(AppCompatActivity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }
    }

    /**
     * Ends editing on every FontTextView child of mainLayer and removes the ones left with empty
     * text. After a removal the later children shift down one index, so i steps back. With
     * children [A, emptyText, B], removing at i = 1 moves B to index 1, and i-- followed by i++
     * checks B next instead of skipping it.
     */
    private void removeEmptyTextViews() {
        for (int i = 0; i < mainLayer.getChildCount(); i++) {
            View v = mainLayer.getChildAt(i);
            if (v instanceof FontTextView) {
                // The child is looked up again by its id, which relies on each text view's id
                // being unique in the window.
                FontTextView textEditing = (FontTextView) findViewById(mainLayer.getChildAt(i).getId());
                textEditing.finishEdit();
                if (textEditing.textView.getText().toString().isEmpty()) {
                    mainLayer.removeView(textEditing);
                    i--;
                }
                // Runs once for each text view found, not once per call.
                hideKeyboard(this);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                return;

            case R.id.iv_text:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }

                // Must come before the green tint and the panel show, since resetEditorState turns
                // every button white and hides every panel.
                resetEditorState();
                textButton.setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.SRC_IN);
                textPanel.startAnimation(showAnimation);
                textPanel.setVisibility(View.VISIBLE);
                // Because this runs on every opening, the color and font adapters are rebuilt each
                // time.
                initTextPanel();
                return;


            case R.id.iv_flip:
                resetEditorState();
                flipButton.setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.SRC_IN);

                // The displayed bitmap and the two working bitmaps are each flipped left to right
                // on their own. A second flip brings the photo back to its first orientation.
                Bitmap bmOriginal = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                mirroredBitmap = flipBitmap(mirroredBitmap, 2);
                sourceBitmap = flipBitmap(sourceBitmap, 2);
                photoView.setImageBitmap(flipBitmap(bmOriginal, 2));

                hideKeyboard(this);
                removeEmptyTextViews();
                return;

            case R.id.iv_gallery:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                resetEditorState();
                galleryButton.setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.SRC_IN);
                hideKeyboard(this);
                removeEmptyTextViews();
                // Empty text views are cleared before the chooser opens; the new photo arrives
                // later in onActivityResult.
                pickImageFromGallery();
                return;

            case R.id.tv_save:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }

                resetEditorState();
                hideKeyboard(this);
                removeEmptyTextViews();
                // Sticker edit mode is ended and empty text views are removed first, so the
                // capture in saveCollage reflects mainLayer after these changes.
                saveCollage();
                return;

            case R.id.iv_effect:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                resetEditorState();
                effectButton.setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.SRC_IN);
                effectsScroll.startAnimation(showAnimation);
                effectsScroll.setVisibility(View.VISIBLE);
                hideKeyboard(this);
                removeEmptyTextViews();
                return;


            case R.id.iv_braightness:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                resetEditorState();
                brightnessButton.setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.SRC_IN);
                hideKeyboard(this);
                removeEmptyTextViews();
                brightnessSeekBar.startAnimation(showAnimation);
                brightnessSeekBar.setVisibility(View.VISIBLE);
                return;
            case R.id.rl_main:
                // After this, selectedViewId no longer names a FontTextView, so a color pick does
                // nothing and a font pick creates a new text view.
                selectedViewId = mainLayer.getId();
                removeEmptyTextViews();
                hideKeyboard(this);
                return;


            case R.id.iv_frame:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                resetEditorState();
                frameButton.setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.SRC_IN);
                frameList.startAnimation(showAnimation);
                frameList.setVisibility(View.VISIBLE);
                hideKeyboard(this);
                removeEmptyTextViews();
                return;

            case R.id.iv_sticker:
                // Here resetEditorState runs before the active sticker leaves edit mode, and the
                // panel shown is bottomPanel, which holds the sticker list.
                resetEditorState();
                stickerButton.setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.SRC_IN);
                stickerButton.setVisibility(View.VISIBLE);
                bottomPanel.startAnimation(showAnimation);
                bottomPanel.setVisibility(View.VISIBLE);
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                hideKeyboard(this);
                removeEmptyTextViews();
                return;

            // all effect
            case R.id.iv_effect__original:
                // Index 0 is the identity filter, matching the unfiltered preview.
                applyEffect(0);
                return;

            case R.id.iv_effect_1:
                applyEffect(1);
                return;

            case R.id.iv_effect_10:
                applyEffect(10);
                return;
            case R.id.iv_effect_11:
                applyEffect(11);
                return;
            case R.id.iv_effect_12:
                applyEffect(12);
                return;
            case R.id.iv_effect_13:
                applyEffect(13);
                return;
            case R.id.iv_effect_14:
                applyEffect(14);
                return;
            case R.id.iv_effect_15:
                applyEffect(15);
                return;
            case R.id.iv_effect_16:
                applyEffect(16);
                return;
            case R.id.iv_effect_17:
                applyEffect(17);
                return;
            case R.id.iv_effect_18:
                applyEffect(18);
                return;

            case R.id.iv_effect_2:
                applyEffect(2);
                return;

            case R.id.iv_effect_20:
                applyEffect(20);
                return;

            case R.id.iv_effect_21:
                applyEffect(21);
                return;

            case R.id.iv_effect_22:
                applyEffect(22);
                return;
            case R.id.iv_effect_19:
                applyEffect(19);
                return;

            case R.id.iv_effect_3:
                applyEffect(3);
                return;


            case R.id.iv_effect_4:
                applyEffect(4);
                return;


            case R.id.iv_effect_5:
                applyEffect(5);
                return;

            case R.id.iv_effect_6:
                applyEffect(6);
                return;

            case R.id.iv_effect_7:
                applyEffect(7);
                return;

            case R.id.iv_effect_8:
                applyEffect(8);
                return;
            case R.id.iv_effect_9:
                applyEffect(9);
                return;
        }


    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Setup order matters here. Views are bound first, and the image loader is initialised
        // before the adapters can load rows. The photo is loaded before its bitmap is read, and
        // bindEffectViews runs only after sourceBitmap is set, because every preview shows that
        // bitmap.
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Starts the mobile ads SDK. The completion callback does nothing, and the interstitial is
        // requested further down without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        showAnimation = ImageStore.createShowAnimation(this);
        hideAnimation = ImageStore.createHideAnimation(this);
        mainLayer = (RelativeLayout) findViewById(R.id.rl_main);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        frameButton = (ImageView) findViewById(R.id.iv_frame);
        frameImage = (ImageView) findViewById(R.id.iv_image_frame);
        photoView = (CollageView) findViewById(R.id.iv_image_photo);
        effectButton = (ImageView) findViewById(R.id.iv_effect);
        brightnessButton = (ImageView) findViewById(R.id.iv_braightness);
        galleryButton = (ImageView) findViewById(R.id.iv_gallery);
        flipButton = (ImageView) findViewById(R.id.iv_flip);
        textButton = (ImageView) findViewById(R.id.iv_text);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seekbar_brightness);
        backButton = (ImageView) findViewById(R.id.iv_back);
        saveText = (TextView) findViewById(R.id.tv_save);

        bottomPanel = (LinearLayout) findViewById(R.id.ll_bottomview);
        stickerList = (RecyclerView) findViewById(R.id.rv_sticker);
        stickerButton = (ImageView) findViewById(R.id.iv_sticker);
        effectsScroll = (HorizontalScrollView) findViewById(R.id.hl_effects);
        frameList = (RecyclerView) findViewById(R.id.rv_frame_list);
        colorList = (HorizontalListView) findViewById(R.id.hl_edit_color);
        fontList = (HorizontalListView) findViewById(R.id.hl_edit_font);
        textPanel = (LinearLayout) findViewById(R.id.ll_edit_panel_text);

        // load default frame
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        frameResId = R.drawable.frame1;
        frameImage.setImageResource(frameResId);


        /* load main image */
        photoView.setImageURI(ImageStore.selectedUri);

        // photoView gets the collage touch handling, while touches on the frame overlay go to
        // PhotoTouchListener.
        photoView.setOnTouchListener(new CollageTouchListener());
        frameImage.setOnTouchListener(new PhotoTouchListener());


        // Both lists scroll sideways.
        stickerList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        frameList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // Frames come from FrameCatalog. The list starts hidden and opens with the frame tool.
        frameAdapter = new FrameAdapter(FrameCatalog.buildFrameList());
        frameList.setAdapter(frameAdapter);
        frameList.setVisibility(View.GONE);

        // Sticker names are turned into drawable ids when a row is bound and again when it is
        // clicked. The decoration spaces rows by the two dimension.
        stickerList.setAdapter(new StickerAdapter(StickerSource.getStickerNames()));
        stickerList.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.two)));
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessChangeListener());

        sourceBitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        mirroredBitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        mainLayer.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        brightnessButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);

        bindEffectViews();
        // Replaces the list made in the constructor, so each new screen starts with no stickers.
        stickerViews = new ArrayList<>();

        // Initialize text editor
        textLayerManager = new TextLayerManager(this);
        // TextUpdater writes text into TextStickerViews on behalf of the text layer manager.
        textLayerManager.setTextBinder(new TextUpdater());
        // Initialize ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(FrameCatalog.admobUnitTwo);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdReloadListener());



    }

    /**
     * Binds the 23 preview ImageViews and gives each one sourceBitmap as it is at this moment.
     * Their clicks go to onClick, and each is tinted with the same ColorFilters call that
     * applyEffect uses for its index, so preview k shows what effect k does to the photo.
     */
    private void bindEffectViews() {
        effectOriginal = (ImageView) findViewById(R.id.iv_effect__original);
        effect1 = (ImageView) findViewById(R.id.iv_effect_1);
        effect2 = (ImageView) findViewById(R.id.iv_effect_2);
        effect3 = (ImageView) findViewById(R.id.iv_effect_3);
        effect4 = (ImageView) findViewById(R.id.iv_effect_4);
        effect5 = (ImageView) findViewById(R.id.iv_effect_5);
        effect6 = (ImageView) findViewById(R.id.iv_effect_6);
        effect7 = (ImageView) findViewById(R.id.iv_effect_7);
        effect8 = (ImageView) findViewById(R.id.iv_effect_8);
        effect9 = (ImageView) findViewById(R.id.iv_effect_9);
        effect10 = (ImageView) findViewById(R.id.iv_effect_10);
        effect11 = (ImageView) findViewById(R.id.iv_effect_11);
        effect12 = (ImageView) findViewById(R.id.iv_effect_12);
        effect13 = (ImageView) findViewById(R.id.iv_effect_13);
        effect14 = (ImageView) findViewById(R.id.iv_effect_14);
        effect15 = (ImageView) findViewById(R.id.iv_effect_15);
        effect16 = (ImageView) findViewById(R.id.iv_effect_16);
        effect17 = (ImageView) findViewById(R.id.iv_effect_17);
        effect18 = (ImageView) findViewById(R.id.iv_effect_18);
        effect19 = (ImageView) findViewById(R.id.iv_effect_19);
        effect20 = (ImageView) findViewById(R.id.iv_effect_20);
        effect21 = (ImageView) findViewById(R.id.iv_effect_21);
        effect22 = (ImageView) findViewById(R.id.iv_effect_22);

        effectOriginal.setImageBitmap(sourceBitmap);
        effect1.setImageBitmap(sourceBitmap);
        effect2.setImageBitmap(sourceBitmap);
        effect3.setImageBitmap(sourceBitmap);
        effect4.setImageBitmap(sourceBitmap);
        effect5.setImageBitmap(sourceBitmap);
        effect6.setImageBitmap(sourceBitmap);
        effect7.setImageBitmap(sourceBitmap);
        effect8.setImageBitmap(sourceBitmap);
        effect9.setImageBitmap(sourceBitmap);
        effect10.setImageBitmap(sourceBitmap);
        effect11.setImageBitmap(sourceBitmap);
        effect12.setImageBitmap(sourceBitmap);
        effect13.setImageBitmap(sourceBitmap);
        effect14.setImageBitmap(sourceBitmap);
        effect15.setImageBitmap(sourceBitmap);
        effect16.setImageBitmap(sourceBitmap);
        effect17.setImageBitmap(sourceBitmap);
        effect18.setImageBitmap(sourceBitmap);
        effect19.setImageBitmap(sourceBitmap);
        effect20.setImageBitmap(sourceBitmap);
        effect21.setImageBitmap(sourceBitmap);
        effect22.setImageBitmap(sourceBitmap);
        effectOriginal.setOnClickListener(this);
        effect1.setOnClickListener(this);
        effect2.setOnClickListener(this);
        effect3.setOnClickListener(this);
        effect4.setOnClickListener(this);
        effect5.setOnClickListener(this);
        effect6.setOnClickListener(this);
        effect7.setOnClickListener(this);
        effect8.setOnClickListener(this);
        effect9.setOnClickListener(this);
        effect10.setOnClickListener(this);
        effect11.setOnClickListener(this);
        effect12.setOnClickListener(this);
        effect13.setOnClickListener(this);
        effect14.setOnClickListener(this);
        effect15.setOnClickListener(this);
        effect16.setOnClickListener(this);
        effect17.setOnClickListener(this);
        effect18.setOnClickListener(this);
        effect19.setOnClickListener(this);
        effect20.setOnClickListener(this);
        effect21.setOnClickListener(this);
        effect22.setOnClickListener(this);


        // The pairing here must match applyEffect's cases: the preview with id iv_effect_k gets
        // the filter of case k, and the original preview gets case 0.
        ColorFilters.applyIdentity(effectOriginal);
        ColorFilters.applyGrayscale(effect1);
        ColorFilters.applyMuted(effect2);
        ColorFilters.applyHighContrast(effect3);
        ColorFilters.applyOverexposed(effect4);
        ColorFilters.applyBright(effect5);
        ColorFilters.applyDoubleBright(effect6);
        ColorFilters.applyDoubleBrightContrast(effect7);
        ColorFilters.applyShiftedInvertedTint(effect8);
        ColorFilters.applyShiftedTint(effect9);
        ColorFilters.applyLuminanceMask(effect10);
        ColorFilters.applyInvertedLuminanceMask(effect11);
        ColorFilters.applyBrightLuminanceMask(effect12);
        ColorFilters.applyTransparent(effect13);
        ColorFilters.applyWarm(effect14);
        ColorFilters.applyWarmer(effect15);
        ColorFilters.applyCool(effect16);
        ColorFilters.applyVivid(effect17);
        ColorFilters.applyFaded(effect18);
        ColorFilters.applyCold(effect19);
        ColorFilters.applySoft(effect20);
        ColorFilters.applyVintage(effect21);
        ColorFilters.applyVintageFade(effect22);

    }

    /**
     * Captures mainLayer, which holds the photo, frame, stickers and text, into a bitmap on the
     * main thread, then writes it on a worker thread. The non-cancelable progress dialog stays up
     * until the worker dismisses it. Its dismiss listener then opens the share screen or shows a
     * failure toast.
     */
    private void saveCollage() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The drawing cache has to be enabled before getDrawingCache so that the layer is rendered
        // into a bitmap.
        mainLayer.setDrawingCacheEnabled(true);
        if (baseEditable != null) {
            baseEditable.setInEdit(false);
        }

        // The capture happens on the main thread; the worker only compresses and writes this
        // bitmap.
        final Bitmap bitmapWithBackground = mainLayer.getDrawingCache();
        // Cleared first so a path from an earlier save is not taken for this one.
        savedPath = null;

        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The target folder is a Photo Frame subfolder of the app-specific external
                    // files folder named after app_name. If it neither exists nor can be created,
                    // nothing is written and savedPath stays null.
                    File path = new File(getExternalFilesDir(getResources()
                            .getString(R.string.app_name)), "Photo Frame");
                    if (path.exists() || path.mkdirs()) {
                        // Names the file from the current time in milliseconds, as
                        // Photo_<millis>.png, so repeated saves get distinct names unless two fall
                        // in the same millisecond.
                        String timeStamp = "Photo_" + System.currentTimeMillis();
                        String imgName = timeStamp + ".png";
                        savedPath = path.getPath() + File.separator + imgName;
                        File file = new File(savedPath);
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            try (FileOutputStream fOut = new FileOutputStream(file)) {
                                // PNG is lossless, so the quality value 100 has no effect. A false
                                // return becomes an IOException so that the catch below resets
                                // savedPath.
                                if (!bitmapWithBackground.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                                    throw new IOException("PNG not written");
                                }
                                fOut.flush();
                            }
                            // The media scan broadcast lets gallery apps index the new file.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while creating, writing or announcing the file leaves
                            // savedPath null, and SaveDismissListener reports that as a failed
                            // save.
                            savedPath = null;
                        }

                        // The progress dialog stays up for at least one second after the write.
                        Thread.sleep(1000);

                    }
                } catch (Exception exception) {
                } finally {
                    // Dismissing the dialog triggers SaveDismissListener, which opens the share screen
                    // when the file was written.
                    progressDialog.dismiss();
                }

            }
        });
        saveThread.start();
        progressDialog.setOnDismissListener(new SaveDismissListener());
    }

    /**
     * Applies one preset filter to photoView by index. Indexes 0 to 22 map to the same
     * ColorFilters calls as the previews in bindEffectViews, and any other index does nothing. For
     * example, tapping iv_effect_10 calls applyEffect(10), which applies the luminance mask.
     */
    private void applyEffect(int effect) {
        switch (effect) {
            case 0:
                ColorFilters.applyIdentity(photoView);
                return;
            case 1:
                ColorFilters.applyGrayscale(photoView);
                return;
            case 2:
                ColorFilters.applyMuted(photoView);
                return;
            case 3:
                ColorFilters.applyHighContrast(photoView);
                return;
            case 4:
                ColorFilters.applyOverexposed(photoView);
                return;
            case 5:
                ColorFilters.applyBright(photoView);
                return;
            case 6:
                ColorFilters.applyDoubleBright(photoView);
                return;
            case 7:
                ColorFilters.applyDoubleBrightContrast(photoView);
                return;
            case 8:
                ColorFilters.applyShiftedInvertedTint(photoView);
                return;
            case 9:
                ColorFilters.applyShiftedTint(photoView);
                return;
            case 10:
                ColorFilters.applyLuminanceMask(photoView);
                return;
            case 11:
                ColorFilters.applyInvertedLuminanceMask(photoView);
                return;
            case 12:
                ColorFilters.applyBrightLuminanceMask(photoView);
                return;
            case 13:
                ColorFilters.applyTransparent(photoView);
                return;
            case 14:
                ColorFilters.applyWarm(photoView);
                return;
            case 15:
                ColorFilters.applyWarmer(photoView);
                return;
            case 16:
                ColorFilters.applyCool(photoView);
                return;
            case 17:
                ColorFilters.applyVivid(photoView);
                return;
            case 18:
                ColorFilters.applyFaded(photoView);
                return;
            case 19:
                ColorFilters.applyCold(photoView);
                return;
            case 20:
                ColorFilters.applySoft(photoView);
                return;
            case 21:
                ColorFilters.applyVintage(photoView);
                return;
            case 22:
                ColorFilters.applyVintageFade(photoView);
                return;
            default:
                return;
        }


    }

    /**
     * New stickers fill mainLayer. Each one is added as the last child and
     * becomes the single sticker in edit mode.
     */
    private void addStickerView(int drawable) {
        StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(drawable);
        // Each sticker gets its own listener that holds it, so remove knows which view to drop.
        stickerView.setOperationListener(new StickerOperationListener(stickerView));
        mainLayer.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }

    /**
     * Makes stickerView the only item in edit mode by switching off the previous active sticker
     * and baseEditable first.
     */
    private void setActiveSticker(StickerView stickerView) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        if (baseEditable != null) {
            baseEditable.setInEdit(false);
        }
        activeSticker = stickerView;
        activeSticker.setInEdit(true);
    }



    /**
     * Restores the idle toolbar: every tool icon is tinted white and every open panel is hidden.
     */
    private void resetEditorState() {
        galleryButton.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        frameButton.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        brightnessButton.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        effectButton.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        flipButton.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        textButton.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        stickerButton.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        // The hide animation plays only on panels that were visible.
        if (effectsScroll.getVisibility() == View.VISIBLE) {
            effectsScroll.startAnimation(hideAnimation);
            effectsScroll.setVisibility(View.GONE);
        }
        if (frameList.getVisibility() == View.VISIBLE) {
            frameList.startAnimation(hideAnimation);
            frameList.setVisibility(View.GONE);
        }
        if (brightnessSeekBar.getVisibility() == View.VISIBLE) {
            brightnessSeekBar.startAnimation(hideAnimation);
            brightnessSeekBar.setVisibility(View.GONE);
        }
        if (textPanel.getVisibility() == View.VISIBLE) {
            textPanel.startAnimation(hideAnimation);
            textPanel.setVisibility(View.GONE);
        }

        if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.startAnimation(hideAnimation);
            bottomPanel.setVisibility(View.GONE);
        }
    }

    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> stickerNames;

        public StickerAdapter(ArrayList<String> stickerNames) {
            this.stickerNames = stickerNames;
        }

        @Override
        public int getItemCount() {
            return stickerNames.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof StickerViewHolder) {
                StickerViewHolder holder = (StickerViewHolder) viewHolder;
                imageLoader.displayImage("drawable://" + getResources().getIdentifier(getPackageName() +
                        ":drawable/" + stickerNames.get(position), null, null), holder.imageView, DisplayOptions.createDisplayOptions(), new StickerImageLoadingListener());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.displayview, parent, false));
        }

        /**
         * All four callbacks are empty, so nothing here reacts to load events.
         */
        class StickerImageLoadingListener implements ImageLoadingListener {
            StickerImageLoadingListener() {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String str, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public StickerViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.img_display);
                // The listener is set once per holder but reads the row position on each click, so
                // a recycled holder adds the sticker it currently shows.
                imageView.setOnClickListener(new StickerClickListener());
            }

            class StickerClickListener implements View.OnClickListener {
                StickerClickListener() {
                }

                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row at click time, and its name is resolved to
                    // a drawable id in this app's package.
                    addStickerView(getDrawableId(stickerNames.get(getAdapterPosition())));
                }
            }
        }
    }

    /**
     * Lists frame drawables from FrameCatalog; tapping a row puts that frame over the photo and
     * records its id in frameResId.
     */
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<FrameItem> items;

        public FrameAdapter(ArrayList<FrameItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final FrameItem item = this.items.get(position);
            // The cast relies on onCreateViewHolder creating only FrameViewHolder rows.
            final FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
            imageLoader.displayImage("drawable://" + item.resourceId, frameViewHolder.imageView, DisplayOptions
                    .createDisplayOptions(), new FrameImageLoadingListener());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false));
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView;

            public FrameViewHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.ivImage);
                this.imageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The holder registers itself only on ivImage, so this check always holds for
                // clicks routed here.
                if (view.getId() == R.id.ivImage) {
                    frameImage.setImageResource(items.get(getAdapterPosition()).resourceId);
                    frameResId = items.get(getAdapterPosition()).resourceId;
                }
            }
        }

        /**
         * Empty callbacks, as with the sticker list.
         */
        class FrameImageLoadingListener implements ImageLoadingListener {
            FrameImageLoadingListener() {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String str, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        }
    }

    /**
     * Runs on each touch of the frame overlay. It ends sticker edit mode, hides the keyboard and
     * removes empty text views. Returning false leaves the event unconsumed, so normal touch
     * dispatch continues.
     */
    class PhotoTouchListener implements View.OnTouchListener {
        PhotoTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
            hideKeyboard(MainActivity.this);
            removeEmptyTextViews();
            return false;
        }
    }

    /**
     * Maps the slider position to a brightness color filter on photoView. ImageView holds one
     * color filter, so this replaces the one set on photoView before.
     */
    class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener {
        BrightnessChangeListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            photoView.setColorFilter(ColorFilterUtil.createBrightnessFilter(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * The cast means only TextStickerViews may be passed to this binder.
     */
    class TextUpdater implements TextLayerManager.TextBinder {
        TextUpdater() {
        }

        @Override
        public void bind(View view, String text) {
            ((TextStickerView) view).setText(text);
        }
    }

    /**
     * Sets the tapped font on the selected text view. When selectedViewId does not name a
     * FontTextView, a new one is created in mainLayer and selected first.
     */
    class FontItemClickListener implements AdapterView.OnItemClickListener {
        FontItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            FontTextView editingFont;
            if (findViewById(selectedViewId) instanceof FontTextView) {
                editingFont = (FontTextView) findViewById(selectedViewId);
            } else {
                // The new view gets the next counter id and becomes the selection, so later color
                // picks reach it.
                viewIdCounter++;
                editingFont = new FontTextView(MainActivity.this);
                editingFont.setId(viewIdCounter);
                mainLayer.addView(editingFont);
                MainActivity.selectedViewId = viewIdCounter;
                final FontTextView newText = editingFont;
                // Tapping this text later clears empty text views and selects it again.
                editingFont.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeEmptyTextViews();
                        MainActivity.selectedViewId = newText.getId();
                    }
                });
            }
            // The font file name comes from the tag on the row's itemfont TextView, so the adapter
            // must set that tag, and the row view must be a RelativeLayout.
            editingFont.setFont(Typeface.createFromAsset(getAssets(), "Font/"
                    + ((TextView) ((RelativeLayout) view).findViewById(R.id.itemfont)).getTag().toString()));
        }
    }

    class SaveDismissListener implements DialogInterface.OnDismissListener {
        SaveDismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // savedPath is the file name built in saveCollage's worker thread, or null when the
            // save failed. The interstitial is shown only if one has finished loading.
            if (savedPath == null) {
                Toast.makeText(MainActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // The share screen is started before the interstitial is shown.
            Intent intent = new Intent(MainActivity.this, SaveShareActivity.class);
            // The extra named uri carries the plain file path string, not a Uri.
            intent.putExtra("uri", savedPath);
            startActivity(intent);
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Colors only a selected FontTextView; with no text selected, the click has no effect.
     */
    class ColorItemClickListener implements AdapterView.OnItemClickListener {
        ColorItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (findViewById(selectedViewId) instanceof FontTextView) {
                ((FontTextView) findViewById(selectedViewId)).setTextColor(colorPalette[position]);
            }
        }
    }

    /**
     * Connects one StickerView's events to this activity's sticker list and edit state for the
     * sticker it was created with.
     */
    class StickerOperationListener implements StickerView.StickerEventListener {
        final StickerView sticker;

        StickerOperationListener(StickerView sticker) {
            this.sticker = sticker;
        }

        @Override
        public void remove() {
            // Drops the sticker from both the list and the layer.
            stickerViews.remove(sticker);
            mainLayer.removeView(sticker);
        }

        @Override
        public void select(StickerView stickerView) {
            if (baseEditable != null) {
                baseEditable.setInEdit(false);
            }
            // activeSticker is not null-checked here. It is set whenever a sticker is added, so a
            // sticker sending this event means one has been set.
            activeSticker.setInEdit(false);
            activeSticker = stickerView;
            activeSticker.setInEdit(true);
        }

        // Move sticker to the end of the list
        @Override
        public void bringToFront(StickerView stickerView) {
            int index = stickerViews.indexOf(stickerView);
            // Only stickerViews is reordered here. For [a, b, c], bringing a forward gives [b, c,
            // a], and a sticker that is already last stays in place.
            if (index != stickerViews.size() - 1) {
                stickerViews.add(stickerViews.remove(index));
            }
        }
    }

    /**
     * Keeps an interstitial available: each close sends a new request, so the isLoaded check in
     * SaveDismissListener can pass on the next save.
     */
    class AdReloadListener extends AdListener {
        AdReloadListener() {
        }

        // Loads the next interstitial
        @Override
        public void onAdClosed() {
            MainActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
