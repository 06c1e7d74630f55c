/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here. An ad service is not rebuilt:
 * the interstitial never loads, so show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
