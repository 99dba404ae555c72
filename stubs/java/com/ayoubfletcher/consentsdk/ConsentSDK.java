/*
 * Stand-in for the ConsentSDK consent service, which is not rebuilt here: it asks for consent in a
 * plain dialog and keeps no consent of its own.
 */
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentSDK {

    static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IS", "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE");

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEea);
    }

    final Context context;
    final String privacyPolicy;

    ConsentSDK(Builder builder) {
        context = builder.context;
        privacyPolicy = builder.privacyPolicy;
    }

    /** Reads the device locale's country against the EEA list. */
    public static boolean isUserLocationWithinEea(Context context) {
        return EEA.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase(Locale.ROOT));
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    /** Shows the consent dialog, kept in Builder.dialog; either answer reports onResult. */
    public void checkConsent(final ConsentCallback callback) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Either button reports true and nothing is stored, whereas the real library keeps
                // the user's consent status.
                callback.onResult(true);
            }
        };
        Builder.dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage("We use your data to show personalised ads. Privacy policy: " + privacyPolicy)
                .setPositiveButton("Agree", answer)
                .setNegativeButton("Disagree", answer)
                .show();
    }

    public static class Builder {

        public static AlertDialog dialog;

        final Context context;
        String privacyPolicy;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            // The publisher id is dropped here, whereas the real library uses it to fetch the
            // consent status.
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }
}
