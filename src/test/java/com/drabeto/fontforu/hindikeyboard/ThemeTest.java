/*
 * Robolectric tests of the theme screen. A grid tap saves the theme number and the default
 * per-theme colours, writes keyboard_image.png, and returns the index to the caller. When
 * savephoto is set, a dialog asks first, and a No answer keeps the photo setting and writes no
 * image. A popup menu offers a full-width preview and a share chooser.
 */
package com.drabeto.fontforu.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    SharedPreferences prefs;

    @Before
    public void openPreferences() {
        // Every test reads the app's default preferences, the same store the screens write to.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    HindiApplyKeypadTheme tapTheme(HindiStartingActivity home, int position) {
        HindiApplyKeypadTheme themes = Screens.open(home, R.id.btnThemes, HindiApplyKeypadTheme.class);
        GridView grid = themes.findViewById(R.id.gridView1);
        // The grid adapter is set after background work, so the test waits until it is present.
        Screens.waitFor(() -> grid.getAdapter() != null);
        // Four themes, matching the four default colours in HindiUtils.
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, position, position);
        return themes;
    }

    @Test
    public void tapSavesThemeWritesImageAndReturnsIndex() {
        HindiStartingActivity home = Screens.home();
        HindiApplyKeypadTheme themes = tapTheme(home, 2);
        assertEquals(2, prefs.getInt("theme_no", -1));
        // All four defaults are written in the comma-terminated form that readColors parses.
        assertEquals("#0d47a1,#1b5e20,#b71c1c,#4a148c,", prefs.getString("previewtextcolor", null));
        assertFalse(prefs.getBoolean("isTextColorSet", true));
        assertTrue(new File(themes.getFilesDir(), "keyboard_image.png").length() > 0);
        assertTrue(themes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        // The tapped index is returned as the "selected" extra with RESULT_OK.
        assertEquals(2, shadowOf(themes).getResultIntent().getIntExtra("selected", -1));

        KeyboardIMESettingActivity settings = Screens.open(home, R.id.btnSettings, KeyboardIMESettingActivity.class);
        GradientDrawable preview = (GradientDrawable) settings.findViewById(R.id.previewColorview).getBackground();
        // The swatch shows index 2 of the preview defaults, #b71c1c, so the saved theme colour
        // reaches the settings screen.
        assertEquals(Color.parseColor("#b71c1c"), preview.getColor().getDefaultColor());
    }

    @Test
    public void savedPhotoIsKeptWhenTheDialogSaysNo() {
        prefs.edit().putBoolean("savephoto", true).commit();
        HindiApplyKeypadTheme themes = tapTheme(Screens.home(), 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // While the dialog is open, the screen stays.
        assertFalse(themes.isFinishing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("theme_no", -1));
        assertTrue(prefs.getBoolean("savephoto", false));
        assertTrue(HindiUtils.savephoto);
        // Answering No still saves theme 1 but writes no background image, and the screen then
        // finishes.
        assertFalse(new File(themes.getFilesDir(), "keyboard_image.png").exists());
        assertTrue(themes.isFinishing());
    }

    @Test
    public void popupPreviewShowsTheAppliedBackground() {
        HindiApplyKeypadTheme themes = tapTheme(Screens.home(), 0);
        themes.findViewById(R.id.btnpreview).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.listView1);
        items.performItemClick(null, 0, 0);
        Intent next = shadowOf(themes).getNextStartedActivity();
        assertEquals(HindiPreviewActivity.class.getName(), next.getComponent().getClassName());
        HindiPreviewActivity preview = Robolectric.buildActivity(HindiPreviewActivity.class, next).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.keyboardPreview)).getDrawable();
        // The preview bitmap is as wide as the screen, measured in pixels.
        assertEquals(HindiUtils.w, shown.getBitmap().getWidth());

        items.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(themes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries a store link that names the app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.drabeto.fontforu.hindikeyboard"));
    }
}
