package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics: a kit that Fabric keeps; it reports no crash anywhere.
 */
public class Crashlytics extends Kit {
}
