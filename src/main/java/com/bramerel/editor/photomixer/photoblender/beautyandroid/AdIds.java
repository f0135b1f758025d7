package com.bramerel.editor.photomixer.photoblender.beautyandroid;

/**
 * Holds the native ad unit id as a constant string for the rest of the app to read.
 */
public class AdIds {
    /* Native adId */
    public final static String Native_Ads_Id_Test = "ca-app-pub-0000000000000000/0000000000";

    /* Ad unit ids copied from the stored remote settings by AdsPref.getUpAdIds */
    public static String Interstitial_Ads_Id;
    public static String Interstitial_Splash_Ads_Id;
    public static String Banner_Ad_id;
    public static String Native_Ads_Id;
    public static String AD_OPEN_ID;
}
