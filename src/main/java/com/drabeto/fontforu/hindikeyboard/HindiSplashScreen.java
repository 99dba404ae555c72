/*
 * Shows a full-screen splash with the app name split over two lines and two dots that fill in on a
 * timer, then opens HindiStartingActivity. It moves on once an interstitial ad is closed or, if
 * the ad fails to load, three seconds after the failure. Before the ad loads, onCreate may run the
 * consent flow, but only when no consent is stored in the "consentpreff" preferences, the device
 * is online and the user is located in the EEA. In every other case it loads the ad at once. The
 * handler h owns the dot timers, and onDestroy clears them so they stop once the activity is gone.
 */
package com.drabeto.fontforu.hindikeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class HindiSplashScreen extends Activity {
    /**
     * How long the splash stays after the interstitial fails to load.
     */
    private static int SPLASH_TIME_OUT = 3000;
    public static int checkAds = 1;
    InterstitialAd interstitialAd;

    private ConsentSDK consentSDK;
    ImageView img2, img3;
    Handler h = new Handler();

    /**
     * First dot step, posted 1000 ms after onCreate: it fills the second dot and schedules r2 two
     * seconds later, so the dots fill at 1 s and 3 s.
     */
    Runnable r1 = new Runnable() {
        @Override
        public void run() {

            img2.setImageResource(R.drawable.dot_fill);
            h.removeCallbacks(r1);
            h.postDelayed(r2, 2000);
        }
    };
    Runnable r2 = new Runnable() {

        @Override
        public void run() {
            img3.setImageResource(R.drawable.dot_fill);
            h.removeCallbacks(r2);
            h.postDelayed(r3, 2000);
        }
    };
    /**
     * Last step, at 5 s; it only removes itself and leaves the dots unchanged.
     */
    Runnable r3 = new Runnable() {


        @Override
        public void run() {
            h.removeCallbacks(r3);
        }
    };

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending dot step on h so none runs against the views of a destroyed
        // activity.
        h.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Finishes the splash and then ends the whole process, so back leaves the app rather than
        // returning to an earlier screen.
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hindi_spash_screen);

        initConsentSDK(this);
        // The consent dialog appears only when all three conditions hold; after the user answers,
        // the choice is stored as done and the dialog is closed before the ad loads, so later
        // launches skip the dialog.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(HindiSplashScreen.this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEea) {
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }

        TextView tv = (TextView) findViewById(R.id.textView1);
        img2 = (ImageView) findViewById(R.id.imageView2);
        img3 = (ImageView) findViewById(R.id.imageView3);

        String appName = getResources().getString(R.string.app_name);
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "rob.ttf"));
        // Splits the app name at its first space: "Hindi Keyboard" would become "Hindi" and, on
        // the next line, " Keyboard" with its leading space kept; the name is expected to contain
        // a space.
        tv.setText(appName.substring(0, appName.indexOf(" ")) + "\n" + appName.substring(appName.indexOf(" "), appName.length()));
        // Starts the dot animation, which runs alongside the ad load started above.
        h.postDelayed(r1, 1000);
    }

    private void initConsentSDK(Context context) {
        try {
            // Any exception while building is ignored, which leaves consentSDK unset.
            consentSDK = new ConsentSDK.Builder(this)
                    .addCustomLogTag("CUSTOM_TAG")
                    .addPrivacyPolicy(getString(R.string.privacy_link))
                    .addPublisherId(getString(R.string.admob_publisher_id))
                    .build();
        } catch (Exception e) {
        }
    }

    private void goToMain() {
        loadInterstitial();
    }

    void setPref() {
        // Records that consent was handled; isConsentDone reads the same file and key and defaults
        // to false.
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences prefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return prefs.getBoolean("isDone", false);
    }

    // method to check user has network
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(HindiSplashScreen.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_splash_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // On failure the splash waits SPLASH_TIME_OUT (3000 ms) on a new Handler and then
                // opens the start screen.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Intent SplashIntent = new Intent(HindiSplashScreen.this, HindiStartingActivity.class);
                        startActivity(SplashIntent);
                        finish();
                    }
                }, SPLASH_TIME_OUT);

            }

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads; the app moves on only when the ad is
                // closed.
                HindiSplashScreen.this.interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                Intent SplashIntent = new Intent(HindiSplashScreen.this, HindiStartingActivity.class);
                startActivity(SplashIntent);
                finish();
            }
        });
        // The ad request is built by ConsentSDK for this activity.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(HindiSplashScreen.this));
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Scales by screen density relative to the 160 dpi baseline: 10 dp at 480 dpi gives 10 × 3
        // = 30 px.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

}
