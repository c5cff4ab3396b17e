/*
 * Application subclass that, at process start, registers Crashlytics crash reporting with Fabric
 * and swaps the SERIF default typeface for a bundled font asset.
 */
package com.ZenlaVex;

import android.app.Application;

import com.ZenlaVex.utils.TypefaceUtil;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class Apps extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        TypefaceUtil.setDefaultFont(getApplicationContext(), "SERIF", "Titillium-RegularUpright.otf");
    }
}
