package com.ZenlaVex.utils;

public class constant {

    /**
     * Whether the splash's native ad loaded: the ad rows show that preloaded ad when it did, and
     * load one of their own when it did not.
     */
    public static boolean loaded = false;
}
