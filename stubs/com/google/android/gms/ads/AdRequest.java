package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest: there is no ad server here, so a request only
 * carries the test devices it was built with.
 */
public class AdRequest {

    /** The error code a load reports when no ad is served, as there never is here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
