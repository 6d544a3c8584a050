// Stand-in for the Google Mobile Ads SDK (not served here): there is no ad service, no ad is filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final AdListener listener;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    /**
     * There is no ad service: every load reports, on the main thread, that no ad was filled.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    public static class Builder {
        private AdListener listener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
