// Stand-in for the Google Mobile Ads SDK (not served here): there is no ad service, no ad is filled.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdListener;

public abstract class InterstitialAdLoadCallback extends AdListener {

    public void onAdLoaded(InterstitialAd ad) {
    }
}
