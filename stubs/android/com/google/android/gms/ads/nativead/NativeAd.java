// Stand-in for the Google Mobile Ads SDK (not served here): there is no ad service, no ad is filled.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
