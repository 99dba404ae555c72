/*
 * Robolectric tests of the keyboard settings screen, opened from the home screen the way a user
 * would. They cover saving and reloading a checkbox, the height bar and a picked colour; a
 * cancelled colour pick; the default heights used when none was chosen; and switching tabs.
 * Colours are read from the GradientDrawable behind each swatch view.
 */
package com.drabeto.fontforu.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Going through the home screen first loads the saved settings and makes sure the bundled pack
     * is ready.
     */
    static KeyboardIMESettingActivity open() {
        return Screens.open(Screens.home(), R.id.btnSettings, KeyboardIMESettingActivity.class);
    }

    static int swatch(KeyboardIMESettingActivity settings, int id) {
        return ((GradientDrawable) settings.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    /** Opens the colour picker of a button, touches the top right corner of its square (full red) and answers with a button. */
    static void pickRed(KeyboardIMESettingActivity settings, int button, int answer) {
        settings.findViewById(button).performClick();
        // The click shows the dialog through the main looper, so the looper must run before the
        // dialog can be fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // A touch at x = width, y = 0 hits the square's top right corner.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        picker.getButton(answer).performClick();
        // This runs whatever the dialog button posted, so the swatch and preferences are updated
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesAreSavedAndShownAgainAfterRestart() {
        KeyboardIMESettingActivity settings = open();
        settings.findViewById(R.id.checkBox3).performClick();
        SeekBar height = settings.findViewById(R.id.seekBarHeight);
        height.setProgress(3);
        // setProgress does not call onStopTrackingTouch, so the test calls the registered listener
        // to act as the end of a drag.
        shadowOf(height).getOnSeekBarChangeListener().onStopTrackingTouch(height);
        // The height in pixels depends on the screen, so the value the screen computed is kept for
        // comparison after the restart.
        int expectedHeight = HindiUtils.DynamicKeyboardHeight;
        pickRed(settings, R.id.textColorBtn, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.parseColor("#ff0000"), swatch(settings, R.id.textColorview));

        HindiUtils.isVibrateOn = false;
        HindiUtils.DynamicKeyboardHeight = -1;
        // Clearing these fields means the second screen can only show what was written to
        // preferences.
        HindiUtils.tmpthemeTextColor = null;
        KeyboardIMESettingActivity again = open();
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox3)).isChecked());
        assertEquals(3, ((SeekBar) again.findViewById(R.id.seekBarHeight)).getProgress());
        assertEquals(expectedHeight, HindiUtils.DynamicKeyboardHeight);
        assertEquals(Color.parseColor("#ff0000"), swatch(again, R.id.textColorview));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("isTextColorSet", false));
    }

    @Test
    public void cancelledColourChangesNothing() {
        KeyboardIMESettingActivity settings = open();
        int before = swatch(settings, R.id.previewColorview);
        pickRed(settings, R.id.ChngePreviewColorBtn, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(before, swatch(settings, R.id.previewColorview));
        // Cancelling writes no preview colour key at all.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("previewtextcolor"));
    }

    @Test
    public void unchosenHeightsTakeTheScreenDefaults() {
        KeyboardIMESettingActivity settings = open();
        // With nothing saved, the portrait height becomes a third of the screen height and the
        // landscape height half the screen width.
        assertEquals(settings.getResources().getDisplayMetrics().heightPixels / 3, HindiUtils.DynamicKeyboardHeight);
        assertEquals(settings.getResources().getDisplayMetrics().widthPixels / 2, HindiUtils.DynamicKeyboardHeightLandScape);
        // Bar position 1 matches the progressDefault fallback in loadSettings.
        assertEquals(1, ((SeekBar) settings.findViewById(R.id.seekBarHeight)).getProgress());
    }

    @Test
    public void tabsSwitchPanelsAndPressedState() {
        KeyboardIMESettingActivity settings = open();
        settings.findViewById(R.id.displatbnt).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.displaySetting).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.generalSetting).getVisibility());
        // getCreatedFromResId names the drawable resource each tab's background was made from.
        assertEquals(R.drawable.display_presed, shadowOf(settings.findViewById(R.id.displatbnt).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.general_unpresed, shadowOf(settings.findViewById(R.id.generalbtn).getBackground()).getCreatedFromResId());
    }
}
