/*
 * Robolectric tests of the home screen. They check that a chosen font style is saved and shown as
 * checked after a restart, that saved preferences are loaded into HindiUtils on start, and that
 * the bundled sticker pack is copied and unzipped under storePath.
 */
package com.drabeto.fontforu.hindikeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void chosenFontStyleIsSavedAndCheckedAfterRestart() {
        // The static field is reset so that the checked row can only come from what the click
        // saved to preferences.
        HindiUtils.CurrentFontStyle = 0;
        ListView fonts = Screens.home().findViewById(R.id.fontList);
        // Three rows, one per entry in the font_styles resource array.
        assertEquals(3, fonts.getAdapter().getCount());
        View row = fonts.getAdapter().getView(2, null, fonts);
        row.performClick();
        // The default of -1 separates "never saved" from a saved 0.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("CurrentFontStyle", -1));

        // This reset makes the second home screen get style 2 from the preferences through
        // loadSettings, not from the field the first screen left behind.
        HindiUtils.CurrentFontStyle = 0;
        ListView after = Screens.home().findViewById(R.id.fontList);
        assertTrue(((CheckBox) after.getAdapter().getView(2, null, after).findViewById(R.id.checkBox1)).isChecked());
        assertFalse(((CheckBox) after.getAdapter().getView(0, null, after).findViewById(R.id.checkBox1)).isChecked());
    }

    @Test
    public void savedSettingsComeBackOnStart() {
        // commit writes the values synchronously, so they are stored before the home screen reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("vibEnable", true).putInt("keyboardHeight", 333).putInt("theme_no", 3)
                .putString("previewtextcolor", "#000001,#000002,#000003,#123456,").commit();
        // The fields are set away from the saved values, so the assertions prove the load
        // happened.
        HindiUtils.isVibrateOn = false;
        HindiUtils.DynamicKeyboardHeight = -1;
        Screens.home();
        assertTrue(HindiUtils.isVibrateOn);
        assertEquals(333, HindiUtils.DynamicKeyboardHeight);
        assertEquals(3, HindiUtils.selectThemeNo);
        // The four values in the comma-terminated list replace all four theme defaults.
        assertArrayEquals(new String[]{"#000001", "#000002", "#000003", "#123456"}, HindiUtils.tmppreviewTextColor);
    }

    @Test
    public void bundledPackIsCopiedAndUnzipped() {
        Screens.home();
        assertTrue(new File(HindiUtils.storePath + "/category/smiley.png").isFile());
        assertTrue(new File(HindiUtils.storePath + "/sticker/smiley.zip").isFile());
        // The unzipped folder holds three entries.
        assertEquals(3, new File(HindiUtils.storePath + "/sticker/smiley").list().length);
    }
}
