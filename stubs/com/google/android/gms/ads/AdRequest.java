package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest: only the members the app calls. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
