package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener: only the members the app calls. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
