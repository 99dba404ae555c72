/*
 * Runs the keyboard's settings screen, with three panels for general options, keyboard height and
 * text size, and text colours. Each panel's controls start from the static fields in HindiUtils.
 * Each change goes both to the default SharedPreferences, through one shared Editor, and back into
 * those same fields, so stored and in-memory values stay in step. onCreate loads the banner, gets
 * the preferences and editor, then binds each panel (which also attaches its listeners) before
 * wiring the tab and menu buttons. onClick switches the visible panel with a slide-in animation,
 * and the overflow button opens a share / rate popup.
 */
package com.drabeto.fontforu.hindikeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Activity and tab-button click handler; onClick handles the general/display/font tabs, the back
 * button and the overflow menu button.
 */
public class KeyboardIMESettingActivity extends Activity implements View.OnClickListener {
    /**
     * Default shared preferences, fetched in onCreate before any panel binding so that every
     * listener can rely on edit being non-null.
     */
    SharedPreferences prefs;
    /**
     * One Editor reused by every listener; each change is put and then flushed with apply() or
     * commit(), chosen by HindiUtils.isUpHoneycomb.
     */
    SharedPreferences.Editor edit;
    /**
     * Read from the "flgbool" launch extra, defaulting to false; when true, leaving this screen
     * also starts HindiStartingActivity.
     */
    boolean openHomeOnLeave;
    ImageButton setting, back, general, display, font;
    RelativeLayout generalSetting, displaySetting, fontSetting;
    TranslateAnimation animate;
    TranslateAnimation animate2;
    TranslateAnimation animate1;

    CheckBox chkCapsOnOff;
    CheckBox chkPreviewOnOff;
    CheckBox chkVibrateOnOff;
    CheckBox chkSoundOnOff;
    CheckBox chkSuggestionOnOff;
    SeekBar soundVolume;
    SeekBar heightSeeker, landheightSeeker;
    SeekBar SuggetionTextSize;
    View textColorview, previewTextColorview;

    /**
     * Screen-derived sizes filled in findViewByIDDisplay from the display metrics; they stay 0
     * until that method runs.
     */
    int screenHieght = 0;
    /**
     * Portrait baseline height, one third of the screen height in pixels; the height seek bar's
     * steps are offsets from it.
     */
    int defaultKeyboardHeight = 0;
    /**
     * Landscape baseline, half the screen width in pixels at the moment the metrics are read.
     */
    int defaultKeyboardHeightland = 0;
    int landscapeKeyboardHeight = 0;
    /**
     * Colour handed to the picker as its starting value, then overwritten with whatever the user
     * confirms; it starts as yellow but is reseeded from the theme before each dialog opens.
     */
    int color = Color.YELLOW;
    /**
     * Popup menu labels; their order must match the position cases in openPopupMenu's item handler
     * (0 shares, 1 rates).
     */
    String[] arr = {
            "Tell Your Friend",
            "Rate Us"
    };
    /**
     * Container from the layout that receives the banner AdView created in loadBanner.
     */
    private FrameLayout adContainerView;
    AdView adView;
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView so the window is laid out without the
        // status bar from the first layout pass.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.keypad_setting_activity);
        // The banner is loaded first; it only needs the content view, not the preferences.
        loadBanner();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        // Assumes the launching intent carries extras; getBoolean falls back to false only when
        // the key is absent from the bundle.
        openHomeOnLeave = getIntent().getExtras().getBoolean("flgbool", false);
        // The four binding calls must run before the click listeners below, because those
        // listeners and onClick dereference the buttons and panels these calls look up.
        FindViewByIDs();
        findViewByIDGeneral();
        findViewByIDDisplay();
        findViewByIDFont();
        general.setOnClickListener(this);
        display.setOnClickListener(this);
        font.setOnClickListener(this);
        setting.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Back (hardware or the on-screen button via onClick) first launches HindiStartingActivity
     * when openHomeOnLeave is set, then lets the default handling finish this activity.
     */
    @Override
    public void onBackPressed() {
        if (openHomeOnLeave)
            startActivity(new Intent(getApplicationContext(), HindiStartingActivity.class));
        super.onBackPressed();
    }

    /**
     * Looks up the tab buttons, the three panels and the header views; the general panel is forced
     * visible so the screen opens on it.
     */
    private void FindViewByIDs() {
        general = (ImageButton) findViewById(R.id.generalbtn);
        display = (ImageButton) findViewById(R.id.displatbnt);
        font = (ImageButton) findViewById(R.id.fontbtn);
        generalSetting = (RelativeLayout) findViewById(R.id.generalSetting);
        displaySetting = (RelativeLayout) findViewById(R.id.displaySetting);
        fontSetting = (RelativeLayout) findViewById(R.id.fontSetting);
        generalSetting.setVisibility(View.VISIBLE);
        setting = (ImageButton) findViewById(R.id.btnpreview);
        back = (ImageButton) findViewById(R.id.backpressbtn);

        // Loads the bundled font from assets and applies it to the header title.
        Typeface type = Typeface.createFromAsset(getAssets(),
                "rob.ttf");
        TextView txview = (TextView) findViewById(R.id.textView1);
        txview.setTypeface(type);
    }

    /**
     * Binds the general panel: five on/off checkboxes and a volume seek bar, first synced from
     * HindiUtils, then wired to persist changes.
     */
    @SuppressLint("NewApi")
    private void findViewByIDGeneral() {
        Typeface type = Typeface.createFromAsset(getAssets(),
                "rob.ttf");
        TextView txview = (TextView) findViewById(R.id.textView1);
        txview.setTypeface(type);
        TextView txview1 = (TextView) findViewById(R.id.textView2);
        txview1.setTypeface(type);
        TextView txview2 = (TextView) findViewById(R.id.textView3);
        txview2.setTypeface(type);
        TextView txview3 = (TextView) findViewById(R.id.textView4);
        txview3.setTypeface(type);
        TextView txview4 = (TextView) findViewById(R.id.textView5);
        txview4.setTypeface(type);
        TextView txview5 = (TextView) findViewById(R.id.textView6);
        txview5.setTypeface(type);
        TextView txview6 = (TextView) findViewById(R.id.textView7);
        txview6.setTypeface(type);
        TextView txview7 = (TextView) findViewById(R.id.textView8);
        txview7.setTypeface(type);

        chkCapsOnOff = (CheckBox) findViewById(R.id.checkBox1);
        chkPreviewOnOff = (CheckBox) findViewById(R.id.checkBox2);
        chkVibrateOnOff = (CheckBox) findViewById(R.id.checkBox3);
        chkSoundOnOff = (CheckBox) findViewById(R.id.checkBox4);
        chkSuggestionOnOff = (CheckBox) findViewById(R.id.checkBox5);
        soundVolume = (SeekBar) findViewById(R.id.seekBar1);
        // Initial checked states are set before any listener is attached, so this sync does not
        // fire onCheckedChanged and does not rewrite preferences.
        if (HindiUtils.isSuggestionView)
            chkSuggestionOnOff.setChecked(true);
        else
            chkSuggestionOnOff.setChecked(false);
        if (HindiUtils.isSoundOn)
            chkSoundOnOff.setChecked(true);
        else
            chkSoundOnOff.setChecked(false);
        if (HindiUtils.isVibrateOn)
            chkVibrateOnOff.setChecked(true);
        else
            chkVibrateOnOff.setChecked(false);
        if (HindiUtils.isPreviewEnabled)
            chkPreviewOnOff.setChecked(true);
        else
            chkPreviewOnOff.setChecked(false);
        if (HindiUtils.isCapsOn)
            chkCapsOnOff.setChecked(true);
        else
            chkCapsOnOff.setChecked(false);
        // Volume is kept as a 0–100 integer progress; the float level derived from it is stored
        // separately.
        soundVolume.setMax(100);
        soundVolume.setProgress(HindiUtils.progress);
        // Each checkbox listener writes its own boolean key, flushes the editor, then mirrors the
        // value into the matching HindiUtils field; the four below follow the same pattern with
        // keys soundEnable, vibEnable, prevEnable and capsEnable.
        chkSuggestionOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(CompoundButton args0, boolean isOn) {
                edit.putBoolean("suggestionEnable", isOn);
                // apply() writes asynchronously and returns at once, while commit() writes
                // synchronously; both persist every change queued on the shared editor so far.
                if (HindiUtils.isUpHoneycomb)
                    edit.apply();
                else
                    edit.commit();
                HindiUtils.isSuggestionView = isOn;
            }
        });
        chkSoundOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(CompoundButton args0, boolean isOn) {
                edit.putBoolean("soundEnable", isOn);
                if (HindiUtils.isUpHoneycomb)
                    edit.apply();
                else
                    edit.commit();
                HindiUtils.isSoundOn = isOn;
            }
        });
        chkVibrateOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton args0, boolean isOn) {
                edit.putBoolean("vibEnable", isOn);
                if (HindiUtils.isUpHoneycomb)
                    edit.apply();
                else
                    edit.commit();
                HindiUtils.isVibrateOn = isOn;
            }
        });
        chkPreviewOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton args0, boolean isOn) {
                edit.putBoolean("prevEnable", isOn);
                if (HindiUtils.isUpHoneycomb)
                    edit.apply();
                else
                    edit.commit();
                HindiUtils.isPreviewEnabled = isOn;
            }
        });
        chkCapsOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton args0, boolean isOn) {
                edit.putBoolean("capsEnable", isOn);
                if (HindiUtils.isUpHoneycomb)
                    edit.apply();
                else
                    edit.commit();
                HindiUtils.isCapsOn = isOn;
            }
        });
        // Volume is saved only when the user lifts the finger, so one drag produces a single write
        // rather than one per step.
        soundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                HindiUtils.progress = soundVolume.getProgress();
                // Converts percent to a 0.0–1.0 level, e.g. progress 75 gives 0.75f; both the
                // integer "progress" and the float "soundLevel" are stored.
                float val = (float) HindiUtils.progress / 100;
                HindiUtils.mFxVolume = val;
                edit.putInt("progress", HindiUtils.progress);
                edit.putFloat("soundLevel", val);
                if (HindiUtils.isUpHoneycomb)
                    edit.apply();
                else
                    edit.commit();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }

    /**
     * Binds the display panel: portrait and landscape height bars with five steps each (0–4), and
     * a suggestion text-size bar with ten steps.
     */
    @SuppressLint("NewApi")
    private void findViewByIDDisplay() {
        Typeface type = Typeface.createFromAsset(getAssets(),
                "rob.ttf");
        TextView txview = (TextView) findViewById(R.id.textView9);
        txview.setTypeface(type);
        TextView txview1 = (TextView) findViewById(R.id.textView10);
        txview1.setTypeface(type);
        TextView txview2 = (TextView) findViewById(R.id.textView11);
        txview2.setTypeface(type);
        TextView txview3 = (TextView) findViewById(R.id.textView12);
        txview3.setTypeface(type);
        // Metrics come from the default display at the current orientation, so in portrait
        // widthPixels is the short side.
        WindowManager w = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        // Computed before the -1 branches below, which store these screen-derived defaults.
        defaultKeyboardHeight = metrics.heightPixels / 3;
        // Example: a 1080 × 1920 portrait screen gives a portrait baseline of 640 and a landscape
        // baseline of 540 pixels.
        defaultKeyboardHeightland = metrics.widthPixels / 2;
        landscapeKeyboardHeight = metrics.widthPixels;
        screenHieght = metrics.heightPixels;

        heightSeeker = (SeekBar) findViewById(R.id.seekBarHeight);
        heightSeeker.setMax(4);

        // -1 in HindiUtils means no height has been chosen yet; the field then takes the baseline
        // and the bar shows step 1, which is the baseline step in the listener below.
        if (HindiUtils.DynamicKeyboardHeight == -1) {
            HindiUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
            heightSeeker.setProgress(1);
        } else {
            heightSeeker.setProgress(HindiUtils.progressDefault);
        }
        landheightSeeker = (SeekBar) findViewById(R.id.seekBarLandHeight);
        landheightSeeker.setMax(4);
        // Same unset marker for landscape, but here the baseline step is 2, matching case 2 of the
        // landscape listener.
        if (HindiUtils.DynamicKeyboardHeightLandScape == -1) {
            HindiUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
            landheightSeeker.setProgress(2);
        } else {
            landheightSeeker.setProgress(HindiUtils.progressDefaultLand);
        }
        SuggetionTextSize = (SeekBar) findViewById(R.id.seekBarTextSize);
        // The bar spans 0–9, and sizes are stored as progress + 10 (10–19); % 10 maps a stored
        // size back to its bar position, e.g. 14 gives progress 4.
        SuggetionTextSize.setMax(9);
        SuggetionTextSize.setProgress(HindiUtils.suggestiontextsize % 10);

        heightSeeker
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Maps the released step to a height: 0 subtracts pxFromDp(…, 20) from the
                    // baseline, 1 is the baseline, and 2, 3 and 4 add pxFromDp for 60, 110 and
                    // 160; e.g. step 2 on a 640 baseline gives 640 plus that 60 offset.
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        int progress = heightSeeker.getProgress();
                        switch (progress) {
                            case 0:
                                HindiUtils.DynamicKeyboardHeight = defaultKeyboardHeight
                                        - HindiUtils.pxFromDp(getApplicationContext(),
                                        20);

                                break;
                            case 1:
                                HindiUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
                                break;
                            case 2:
                                HindiUtils.DynamicKeyboardHeight = defaultKeyboardHeight
                                        + HindiUtils.pxFromDp(getApplicationContext(),
                                        60);
                                break;
                            case 3:
                                HindiUtils.DynamicKeyboardHeight = defaultKeyboardHeight
                                        + HindiUtils.pxFromDp(getApplicationContext(),
                                        110);
                                break;
                            case 4:
                                HindiUtils.DynamicKeyboardHeight = defaultKeyboardHeight
                                        + HindiUtils.pxFromDp(getApplicationContext(),
                                        160);
                                break;
                            default:
                                HindiUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
                                break;
                        }
                        // The step and the resulting pixel height are both stored: the height is
                        // what gets applied, and the step restores the bar position on the next
                        // visit.
                        HindiUtils.progressDefault = progress;
                        edit.putInt("keyboardHeight",
                                HindiUtils.DynamicKeyboardHeight);
                        edit.putInt("progressDefault", progress);
                        if (HindiUtils.isUpHoneycomb)
                            edit.apply();
                        else
                            edit.commit();
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                    }
                });
        landheightSeeker
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Landscape steps are smaller and centred on step 2: steps 0 and 1 subtract
                    // pxFromDp for 20 and 10, step 2 is the baseline, and steps 3 and 4 add 20 and
                    // 40.
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        int progress = landheightSeeker.getProgress();
                        switch (progress) {
                            case 0:
                                HindiUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
                                        - HindiUtils.pxFromDp(
                                        getApplicationContext(), 20);

                                break;
                            case 1:
                                HindiUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
                                        - HindiUtils.pxFromDp(
                                        getApplicationContext(), 10);
                                break;
                            case 2:
                                HindiUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                                break;
                            case 3:
                                HindiUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
                                        + HindiUtils.pxFromDp(
                                        getApplicationContext(), 20);
                                break;
                            case 4:
                                HindiUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland
                                        + HindiUtils.pxFromDp(
                                        getApplicationContext(), 40);
                                break;
                            default:
                                HindiUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                                break;
                        }
                        // As in portrait, both the step ("progressDefaultLand") and the height
                        // ("keyboardHeightLand") are persisted.
                        HindiUtils.progressDefaultLand = progress;
                        edit.putInt("keyboardHeightLand",
                                HindiUtils.DynamicKeyboardHeightLandScape);
                        edit.putInt("progressDefaultLand", progress);
                        if (HindiUtils.isUpHoneycomb)
                            edit.apply();
                        else
                            edit.commit();
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                    }
                });
        SuggetionTextSize
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Stores the size offset by 10, so the smallest position still gives size
                        // 10 and the largest 19.
                        HindiUtils.suggestiontextsize = SuggetionTextSize
                                .getProgress() + 10;
                        edit.putInt("suggetiontextsize",
                                HindiUtils.suggestiontextsize);
                        if (HindiUtils.isUpHoneycomb)
                            edit.apply();
                        else
                            edit.commit();
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                    }
                });
    }

    /**
     * Rebuilt on every click so that the start offset uses generalSetting's current height; the
     * panel slides up from that offset to its place over 500 ms.
     */
    private void setAnimationCall() {
        // TranslateAnimation arguments are fromX, toX, fromY, toY; only Y changes, from the
        // measured height to 0.
        animate = new TranslateAnimation(0, 0, generalSetting.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(false);
    }

    public void onClick(View v) {
        // The animation is created before the switch, including for the back and menu buttons,
        // where it is simply not started.
        setAnimationCall();
        switch (v.getId()) {
            // Each tab case marks its own button as pressed and the other two as not pressed,
            // shows and animates its panel, and hides the other two panels, so exactly one panel
            // is visible after any tab click.
            case R.id.generalbtn:
                general.setBackgroundResource(R.drawable.general_presed);
                display.setBackgroundResource(R.drawable.display_unpresed);
                font.setBackgroundResource(R.drawable.fontcolor_unpresed);
                generalSetting.setVisibility(View.VISIBLE);
                generalSetting.startAnimation(animate);
                fontSetting.setVisibility(View.GONE);
                displaySetting.setVisibility(View.GONE);
                break;
            case R.id.displatbnt:
                general.setBackgroundResource(R.drawable.general_unpresed);
                display.setBackgroundResource(R.drawable.display_presed);
                font.setBackgroundResource(R.drawable.fontcolor_unpresed);
                displaySetting.setVisibility(View.VISIBLE);
                displaySetting.startAnimation(animate);
                fontSetting.setVisibility(View.GONE);
                generalSetting.setVisibility(View.GONE);
                break;
            case R.id.fontbtn:
                general.setBackgroundResource(R.drawable.general_unpresed);
                display.setBackgroundResource(R.drawable.display_unpresed);
                font.setBackgroundResource(R.drawable.fontcolor_presed);
                fontSetting.setVisibility(View.VISIBLE);
                fontSetting.startAnimation(animate);
                generalSetting.setVisibility(View.GONE);
                displaySetting.setVisibility(View.GONE);
                break;
            // Routes the on-screen back button through onBackPressed so that it gets the same
            // optional return to HindiStartingActivity.
            case R.id.backpressbtn:
                onBackPressed();
                break;
            // The popup is anchored under the settings button using the application context.
            case R.id.btnpreview:
                openPopupMenu(getApplicationContext(), setting);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the font panel: two rounded colour swatches showing the current text and preview
     * colours for the selected theme, and two buttons that open the colour picker.
     */
    private void findViewByIDFont() {
        Typeface type = Typeface.createFromAsset(getAssets(),
                "rob.ttf");
        TextView txview = (TextView) findViewById(R.id.textView13);
        txview.setTypeface(type);
        textColorview = findViewById(R.id.textColorview);
        previewTextColorview = findViewById(R.id.previewColorview);
        textColorview.setBackgroundResource(R.drawable.roundrect);
        // mutate() gives each swatch its own colour; both come from the same roundrect resource.
        GradientDrawable v = (GradientDrawable) textColorview.getBackground().mutate();
        // Swatches read the tmp arrays, which displayColor updates, so a colour picked earlier
        // shows here on the next visit.
        v.setColor(Color.parseColor(HindiUtils.tmpthemeTextColor[HindiUtils.selectThemeNo]));
        previewTextColorview.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable v1 = (GradientDrawable) previewTextColorview
                .getBackground().mutate();
        v1.setColor(Color
                .parseColor(HindiUtils.tmppreviewTextColor[HindiUtils.selectThemeNo]));

        // Both buttons reuse openDialog; the second argument selects which colour (text or
        // preview) the result is written to.
        ImageButton btnChangeColor = (ImageButton) findViewById(R.id.textColorBtn);
        ImageButton btnpreviewChangeColor = (ImageButton) findViewById(R.id.ChngePreviewColorBtn);
        btnChangeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is seeded from themeTextColor, not from the tmp array the swatch
                // shows; parseColor expects a "#rrggbb"-style string at the selectThemeNo index.
                color = Color.parseColor(HindiUtils.themeTextColor[HindiUtils.selectThemeNo]);
                openDialog(false, true);
            }
        });
        btnpreviewChangeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = Color.parseColor(HindiUtils.themepreviewTextColor[HindiUtils.selectThemeNo]);
                openDialog(false, false);
            }
        });
    }

    /**
     * Opens the third-party colour picker seeded with the color field; supportsAlpha is passed
     * straight through, and isTextColor is captured for the OK callback.
     */
    void openDialog(boolean supportsAlpha, final boolean isTextColor) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
                // The dialog's parameter shadows the field, hence the qualified this to store the
                // chosen value before displayColor reads it.
                KeyboardIMESettingActivity.this.color = color;
                displayColor(isTextColor);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Turns the color field into a "#rrggbb" string, stores it at the selected theme's slot,
     * persists the whole array, and repaints the matching swatch.
     */
    @SuppressLint("NewApi")
    void displayColor(boolean isTextColor) {
        if (isTextColor) {
            // The %08x part yields eight hex digits even for negative ints, and the last six are
            // kept, dropping alpha: e.g. 0xFF3366CC becomes "3366cc", stored as "#3366cc".
            String hex = String.format("Current color: %08x", color);
            hex = hex.substring(hex.length() - 6, hex.length());
            HindiUtils.tmpthemeTextColor[HindiUtils.selectThemeNo] = "#" + hex;
            // Serialises every theme's colour as a comma-joined string with a trailing comma, e.g.
            // {"#ffffff","#000000"} gives "#ffffff,#000000,".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < HindiUtils.tmpthemeTextColor.length; i++) {
                builder.append(HindiUtils.tmpthemeTextColor[i]);
                builder.append(",");
            }
            // Only the text-colour branch raises isTextColorSet, both in preferences and in
            // HindiUtils; the preview branch stores its colours without any such flag.
            edit.putBoolean("isTextColorSet", true);
            HindiUtils.isTextColorSet = true;
            edit.putString("textcolor", builder.toString());
            if (HindiUtils.isUpHoneycomb)
                edit.apply();
            else
                edit.commit();
            // This is the drawable that was already mutated in findViewByIDFont, so recolouring it
            // affects only this swatch.
            GradientDrawable v = (GradientDrawable) textColorview.getBackground();
            v.setColor(Color.parseColor(HindiUtils.tmpthemeTextColor[HindiUtils.selectThemeNo]));
        } else {
            String hex = String.format("Current color: %08x", color);
            hex = hex.substring(hex.length() - 6, hex.length());
            // Same conversion and serialisation as the text branch, written to tmppreviewTextColor
            // and the "previewtextcolor" key.
            HindiUtils.tmppreviewTextColor[HindiUtils.selectThemeNo] = "#" + hex;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < HindiUtils.tmppreviewTextColor.length; i++) {
                builder.append(HindiUtils.tmppreviewTextColor[i]);
                builder.append(",");
            }
            edit.putString("previewtextcolor", builder.toString());
            if (HindiUtils.isUpHoneycomb)
                edit.apply();
            else
                edit.commit();
            GradientDrawable v = (GradientDrawable) previewTextColorview
                    .getBackground();
            v.setColor(Color
                    .parseColor(HindiUtils.tmppreviewTextColor[HindiUtils.selectThemeNo]));

        }
    }

    /**
     * Inflates the list layout into a focusable, wrap-content PopupWindow below menubtn, and
     * handles item taps by position against arr.
     */
    @SuppressLint("NewApi")
    public void openPopupMenu(final Context context, ImageButton menubtn) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.hindi_popup,
                null);
        ListView alv = (ListView) layout.findViewById(R.id.listView1);
        alv.setAdapter(new ArrayAdapter(getApplicationContext(),
                R.layout.hindi_menu_list_items, R.id.textdata, arr));
        // The final true makes the popup focusable, so it takes key and touch focus while shown.
        final PopupWindow mDropdown = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background drawable is what lets a PopupWindow close when the user touches
        // outside it.
        mDropdown.setBackgroundDrawable(new BitmapDrawable());
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
        // The x and y offsets from the anchor come from dimension resources, converted from float
        // to int pixels.
        mDropdown.showAsDropDown(menubtn, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
        alv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Positions beyond 1 match no case and do nothing, leaving the popup open.
                switch (position) {
                    case 0: {
                        try {
                            // Builds a plain-text share intent with the app name as subject and a
                            // store link built from the package name, shown through a chooser; any
                            // exception is caught and the popup is dismissed either way.
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            share.putExtra(Intent.EXTRA_TEXT,
                                    "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
                            startActivity(Intent.createChooser(share, "Choose one"));
                        } catch (Exception e) {
                        }
                        mDropdown.dismiss();
                    }
                    break;
                    case 1: {
                        // Tries the market: scheme first, which needs an installed store app to
                        // resolve.
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            // When nothing handles market:, opens the same store listing over http
                            // in whatever app handles web links.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(
                                            "http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                        mDropdown.dismiss();

                    }
                    break;
                }
            }
        });
    }
    /**
     * Creates an adaptive banner sized to the screen width, puts it in the layout container and
     * starts the request built by ConsentSDK for this activity.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        // Create the banner view.
        adView = new AdView(this);
        // The ad unit id comes from a string resource dedicated to this screen.
        adView.setAdUnitId(getString(R.string.admob_banner_imeSetting_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }
    /**
     * The adaptive banner API takes a width in dp, so the pixel width is divided by the display
     * density.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: 1080 pixels at density 3.0 gives an ad width of 360 dp; the cast truncates any
        // fraction.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
