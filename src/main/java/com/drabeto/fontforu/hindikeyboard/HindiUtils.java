package com.drabeto.fontforu.hindikeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;

/**
 * Settings shared by every screen. HindiStartingActivity fills them from the saved preferences,
 * and each screen writes a changed value both here and to the preferences.
 */
public class HindiUtils {

    public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    /** Screen width in pixels, for code that has no Context at hand. */
    public static int w = Resources.getSystem().getDisplayMetrics().widthPixels;
    /** Folders the app writes to; HindiStartingActivity sets them from its files folder. */
    public static String appDataPath, storePath;

    public static boolean isSuggestionView, isSoundOn, isVibrateOn, isPreviewEnabled, isCapsOn;
    public static boolean isTextColorSet, savephoto;
    public static int progress, progressDefault, progressDefaultLand, suggestiontextsize;
    public static float mFxVolume;
    /** -1 until a height is chosen in the settings. */
    public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1;
    public static int themeNo, selectThemeNo, previousSelectedThemeno, CurrentFontStyle;

    /** One default colour per image in assets/themes, in the same order. */
    public static String[] themeTextColor = {"#ffffff", "#ffffff", "#ffffff", "#ffffff"};
    /**
     * Same order and length as themeTextColor; readColors caps saved lists at this length.
     */
    public static String[] themepreviewTextColor = {"#0d47a1", "#1b5e20", "#b71c1c", "#4a148c"};
    /** The colours chosen in the settings, per theme. */
    public static String[] tmpthemeTextColor, tmppreviewTextColor;

    /**
     * Rounds to the nearest pixel: 16 dp at density 1.5 gives 24 px.
     */
    public static int pxFromDp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Same result as pxFromDp.
     */
    public static int DpToPx(Context context, int dp) {
        return pxFromDp(context, dp);
    }

    /** The largest power of two that keeps the decoded bitmap at least reqWidth by reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // outWidth and outHeight must already hold the source size.
        int inSampleSize = 1;
        // Stops before either side would fall below the request. 2000x1000 toward 400x200 gives 4,
        // which decodes at 500x250. An image already smaller than the request gives 1.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
