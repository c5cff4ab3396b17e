package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads' native ad. None is ever loaded here, as there is no ad server.
 */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
