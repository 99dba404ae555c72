/*
 * The launcher's home screen. On create it sets the shared folder paths in HindiUtils, loads every
 * saved preference into HindiUtils' static fields, fills the font-style list and starts
 * StickerStoreTask to copy the bundled sticker pack. Its three buttons open other screens, and
 * each gets the extra "flgbool" set to false. Saved per-theme colour lists are merged with the
 * theme defaults so that every theme keeps a colour.
 */
package com.drabeto.fontforu.hindikeyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.drabeto.fontforu.hindi.adapter.FontAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen: opens the themes, the keyboard settings and the sticker store, and lists the font
 * styles. On start it reads the saved settings back into HindiUtils and copies the bundled
 * sticker packs.
 */
public class HindiStartingActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hindi_starting_activity);
        // The paths must be set before loadSettings and StickerStoreTask run, because later code
        // builds file paths from storePath, such as storePath + "/sticker/...".
        HindiUtils.appDataPath = getFilesDir().getPath();
        HindiUtils.storePath = HindiUtils.appDataPath + "/store";
        loadSettings(PreferenceManager.getDefaultSharedPreferences(this));

        findViewById(R.id.btnThemes).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
        findViewById(R.id.btnStickers).setOnClickListener(this);
        ListView fonts = (ListView) findViewById(R.id.fontList);
        // The font names come from a string resource array. Arrays.asList alone gives a fixed-size
        // list, so the entries are copied into a resizable ArrayList.
        fonts.setAdapter(new FontAdapter(this, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.font_styles)))));
        // The task runs in the background. The screen does not wait for the pack copy, so the
        // files can appear after onCreate returns.
        new StickerStoreTask(this).execute();
    }

    @Override
    public void onClick(View v) {
        // Any click whose id is neither btnThemes nor btnSettings opens the sticker store.
        Class<?> screen = v.getId() == R.id.btnThemes ? HindiApplyKeypadTheme.class
                : v.getId() == R.id.btnSettings ? KeyboardIMESettingActivity.class : StickerDownloadActivity.class;
        startActivity(new Intent(this, screen).putExtra("flgbool", false));
    }

    /**
     * Reads back what the screens save, with the defaults where nothing was saved.
     */
    private void loadSettings(SharedPreferences prefs) {
        HindiUtils.isSuggestionView = prefs.getBoolean("suggestionEnable", true);
        HindiUtils.isSoundOn = prefs.getBoolean("soundEnable", true);
        HindiUtils.isVibrateOn = prefs.getBoolean("vibEnable", false);
        HindiUtils.isPreviewEnabled = prefs.getBoolean("prevEnable", true);
        HindiUtils.isCapsOn = prefs.getBoolean("capsEnable", false);
        HindiUtils.progress = prefs.getInt("progress", 50);
        HindiUtils.mFxVolume = prefs.getFloat("soundLevel", 0.5f);
        HindiUtils.DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
        HindiUtils.progressDefault = prefs.getInt("progressDefault", 1);
        HindiUtils.DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", -1);
        HindiUtils.progressDefaultLand = prefs.getInt("progressDefaultLand", 2);
        HindiUtils.suggestiontextsize = prefs.getInt("suggetiontextsize", 14);
        HindiUtils.isTextColorSet = prefs.getBoolean("isTextColorSet", false);
        // The saved theme number is loaded into both themeNo and selectThemeNo.
        HindiUtils.themeNo = HindiUtils.selectThemeNo = prefs.getInt("theme_no", 0);
        HindiUtils.previousSelectedThemeno = prefs.getInt("previousSelectedThemeno", 0);
        HindiUtils.savephoto = prefs.getBoolean("savephoto", false);
        HindiUtils.CurrentFontStyle = prefs.getInt("CurrentFontStyle", 0);
        HindiUtils.tmpthemeTextColor = readColors(prefs.getString("textcolor", ""), HindiUtils.themeTextColor);
        HindiUtils.tmppreviewTextColor = readColors(prefs.getString("previewtextcolor", ""), HindiUtils.themepreviewTextColor);
    }

    /** The lists are written as "#rrggbb,#rrggbb,", one colour per theme; the theme's own where none was saved. */
    private static String[] readColors(String list, String[] themeColors) {
        // The defaults are cloned so that filling in saved colours never changes HindiUtils' theme
        // arrays.
        String[] colors = themeColors.clone();
        // String.split drops trailing empty strings, so the final comma adds no element. An empty
        // saved string splits to one empty element, and every theme then keeps its default. For
        // example, "#000001,,#000003," gives ["#000001","","#000003"]: index 1 and index 3 stay at
        // the defaults.
        String[] saved = list.split(",");
        // Extra saved entries beyond the number of themes are ignored. A shorter list leaves the
        // remaining themes at their defaults.
        for (int i = 0; i < saved.length && i < colors.length; i++) {
            if (!saved[i].isEmpty())
                colors[i] = saved[i];
        }
        return colors;
    }
}
