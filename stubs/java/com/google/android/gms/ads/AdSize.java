/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: it serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Keeps the width in dp and gives the standard 50 dp banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height is fixed at 50 dp here; the SDK's adaptive size sets the height from the width.
        return new AdSize(width, 50);
    }

    public int getHeight() {
        return height;
    }
}
