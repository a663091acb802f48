/*
 * Keeps the one application object in a static field so code without a Context can reach one
 * through getAppContext, and starts loading a single interstitial ad at process start that
 * showInterstitialAd shows only once loading has finished.
 */
package com.example.freemusicarchive;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wpsapp.mp3downloadmusic.R;

public class Application extends android.app.Application {

    private static Application instance;
    private static InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Depends on onCreate having run, since instance is only assigned there.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
