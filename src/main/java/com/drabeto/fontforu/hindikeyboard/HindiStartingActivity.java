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
        HindiUtils.appDataPath = getFilesDir().getPath();
        HindiUtils.storePath = HindiUtils.appDataPath + "/store";
        loadSettings(PreferenceManager.getDefaultSharedPreferences(this));

        findViewById(R.id.btnThemes).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
        findViewById(R.id.btnStickers).setOnClickListener(this);
        ListView fonts = (ListView) findViewById(R.id.fontList);
        fonts.setAdapter(new FontAdapter(this, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.font_styles)))));
        new StickerStoreTask(this).execute();
    }

    @Override
    public void onClick(View v) {
        Class<?> screen = v.getId() == R.id.btnThemes ? HindiApplyKeypadTheme.class
                : v.getId() == R.id.btnSettings ? KeyboardIMESettingActivity.class : StickerDownloadActivity.class;
        startActivity(new Intent(this, screen).putExtra("flgbool", false));
    }

    /**
     * Reads back what the screens save; where nothing was saved the HindiUtils value stays.
     */
    private void loadSettings(SharedPreferences prefs) {
        HindiUtils.isSuggestionView = prefs.getBoolean("suggestionEnable", HindiUtils.isSuggestionView);
        HindiUtils.isSoundOn = prefs.getBoolean("soundEnable", HindiUtils.isSoundOn);
        HindiUtils.isVibrateOn = prefs.getBoolean("vibEnable", HindiUtils.isVibrateOn);
        HindiUtils.isPreviewEnabled = prefs.getBoolean("prevEnable", HindiUtils.isPreviewEnabled);
        HindiUtils.isCapsOn = prefs.getBoolean("capsEnable", HindiUtils.isCapsOn);
        HindiUtils.progress = prefs.getInt("progress", HindiUtils.progress);
        HindiUtils.mFxVolume = prefs.getFloat("soundLevel", HindiUtils.mFxVolume);
        HindiUtils.DynamicKeyboardHeight = prefs.getInt("keyboardHeight", HindiUtils.DynamicKeyboardHeight);
        HindiUtils.progressDefault = prefs.getInt("progressDefault", HindiUtils.progressDefault);
        HindiUtils.DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", HindiUtils.DynamicKeyboardHeightLandScape);
        HindiUtils.progressDefaultLand = prefs.getInt("progressDefaultLand", HindiUtils.progressDefaultLand);
        HindiUtils.suggestiontextsize = prefs.getInt("suggetiontextsize", HindiUtils.suggestiontextsize);
        HindiUtils.isTextColorSet = prefs.getBoolean("isTextColorSet", HindiUtils.isTextColorSet);
        HindiUtils.themeNo = HindiUtils.selectThemeNo = prefs.getInt("theme_no", HindiUtils.themeNo);
        HindiUtils.previousSelectedThemeno = prefs.getInt("previousSelectedThemeno", HindiUtils.previousSelectedThemeno);
        HindiUtils.savephoto = prefs.getBoolean("savephoto", HindiUtils.savephoto);
        HindiUtils.CurrentFontStyle = prefs.getInt("CurrentFontStyle", HindiUtils.CurrentFontStyle);
        readColors(prefs.getString("textcolor", ""), HindiUtils.tmpthemeTextColor);
        readColors(prefs.getString("previewtextcolor", ""), HindiUtils.tmppreviewTextColor);
    }

    /** The lists are written as "#rrggbb,#rrggbb,", one colour per theme. */
    private static void readColors(String list, String[] colors) {
        String[] saved = list.split(",");
        for (int i = 0; i < saved.length && i < colors.length; i++) {
            if (!saved[i].isEmpty())
                colors[i] = saved[i];
        }
    }
}
