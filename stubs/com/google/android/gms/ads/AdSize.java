package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdSize: only the members the app calls. */
public class AdSize {
    /**
     * Carries no width or height, unlike the library's full-width, auto-height smart banner size.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
