/*
 * Keeps the one App object in a static field set in onCreate, so the static accessors work only
 * after the framework has created the application. At start it sets up the shared ImageLoader. The
 * Retrofit API is built on its first request and then cached on that object. The ad helpers read
 * their ad unit ids from string resources: an interstitial is shown as soon as it loads, and a
 * native ad is kept in a field when it arrives.
 */
package com.rensazo.mods.glgl;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class App extends Application {

    /**
     * Null until onCreate runs. getRetrofitApi reads it without a check, so calling it earlier
     * throws NullPointerException.
     */
    private static App instance;
    private RetrofitApi retrofitApi;
    private NativeAd nativeAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other start-up work, so getInstance and getRetrofitApi work from here on.
        instance = this;
        // Universal Image Loader must be initialised before its first use, so it is set up once
        // here, at application start, with default settings.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * The catalog server's API on base_url. The scalars converter comes first so that
     * getAllAddons(url) gets plain text; callbacks run on the main thread, as the screens expect.
     */
    public static RetrofitApi getRetrofitApi() {
        // Built on the first call only; later calls get the same API object.
        if (instance.retrofitApi == null) {
            // One main-looper handler, captured by the executor below, so callbacks run on the UI
            // thread in the order Retrofit posts them.
            final Handler handler = new Handler(Looper.getMainLooper());
            instance.retrofitApi = new Retrofit.Builder()
                    .baseUrl(instance.getString(R.string.base_url))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build()
                    .create(RetrofitApi.class);
        }
        return instance.retrofitApi;
    }

    /**
     * Loads an interstitial and shows it over the activity once it has loaded.
     */
    public void showInter(final Activity activity) {
        // Each showInter call makes its own request. Only onAdLoaded is overridden, so a failed
        // load shows nothing and the caller is not told.
        InterstitialAd.load(activity, getString(R.string.inter), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        ad.show(activity);
                    }
                });
    }

    /**
     * Loads a native ad ahead of time and keeps it.
     */
    public void loadNative() {
        new AdLoader.Builder(this, getString(R.string.nativ))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // A later load replaces the ad that was kept before.
                        nativeAd = ad;
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
