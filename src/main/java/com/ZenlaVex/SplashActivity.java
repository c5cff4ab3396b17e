/*
 * Shows a splash layout while one native ad is requested, then moves on to MainActivity whether
 * the request succeeds, fails or throws. The ad callback stores the loaded ad in the static
 * BannerAd.nativeAppInstallAd. The ad listener then records success or failure in the static
 * constant.loaded flag before calling start, so later screens can read both statics. An exception
 * while building or sending the request takes the same start path with the flag cleared.
 */
package com.ZenlaVex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ZenlaVex.activity.MainActivity;
import com.ZenlaVex.utils.BannerAd;
import com.ZenlaVex.utils.constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        preloadedcall();
    }


    public void preloadedcall() {

        try {

            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ggl_native));

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Kept in a static field so the ad outlives this activity, which finishes as
                    // soon as the listener reports the load result.
                    BannerAd.nativeAppInstallAd = unifiedNativeAd;
                }
            });

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    constant.loaded = true;
                    start();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    constant.loaded = false;
                    start();
                }
            }).build();

            // Start loading ads here...
            adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());

        } catch (Exception e) {
            constant.loaded = false;
            start();
        }
    }

    private void start() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // Finishing removes the splash from the back stack, so pressing Back in MainActivity does
        // not return here.
        finish();
    }
}
