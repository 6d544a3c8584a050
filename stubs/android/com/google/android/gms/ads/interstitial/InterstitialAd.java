// Stand-in for the Google Mobile Ads SDK (not served here): there is no ad service, no ad is filled.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new AdLoader.Builder(context, adUnitId).withAdListener(callback).build().loadAd(request);
    }

    public abstract void show(Activity activity);
}
