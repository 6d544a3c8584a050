// Stand-in for the Google Mobile Ads SDK (not served here): there is no ad service, no ad is filled.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
