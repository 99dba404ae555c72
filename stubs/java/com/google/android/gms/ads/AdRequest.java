/*
 * Stand-in for Google Mobile Ads, which is not rebuilt here: it serves no ad.
 */
package com.google.android.gms.ads;

/**
 * The SDK builds AdRequest through AdRequest.Builder; this stub has a public constructor.
 */
public class AdRequest {
}
