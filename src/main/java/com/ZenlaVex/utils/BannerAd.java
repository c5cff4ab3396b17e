package com.ZenlaVex.utils;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZenlaVex.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class BannerAd {

    /**
     * The native ad that the splash loaded, shown by the ad rows while constant.loaded is true.
     */
    public static UnifiedNativeAd nativeAppInstallAd;

    public static void preloadedadmid(Activity activity, RelativeLayout adLayout) {
        showAd(activity, nativeAppInstallAd, adLayout);
    }

    /**
     * Loads a native ad of its own into the row; when none comes the whole card is hidden, so no
     * empty row shows.
     */
    public static void LoadAdmobNativeAdvanced(Activity activity, RelativeLayout adLayout, CardView adsroot) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.ggl_native));
        builder.forUnifiedNativeAd(unifiedNativeAd -> showAd(activity, unifiedNativeAd, adLayout));
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adsroot.setVisibility(View.GONE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    private static void showAd(Activity activity, UnifiedNativeAd ad, RelativeLayout adLayout) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, adLayout, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(ad.getHeadline());
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        adLayout.removeAllViews();
        adLayout.addView(adView);
    }
}
