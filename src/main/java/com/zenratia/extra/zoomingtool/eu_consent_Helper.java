package com.zenratia.extra.zoomingtool;

/**
 * Ad unit ids read by the screens. The AdMob ids are AdMob's published sample units; the two
 * Facebook placements are placeholders.
 */
public class eu_consent_Helper {
    /**
     * These fields are static and mutable, so each screen reads the value set at the moment it
     * loads an ad.
     */
    public static String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
    public static String admob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";
    public static String fb_native_id = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String fb_native_banner_id = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";
}
