package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: callbacks of an ad load, all empty by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
