package com.milavia.loft.photo;

/**
 * Holds the native ad unit id as a constant string for the rest of the app to read.
 */
public class AdIds {
    /* Native adId */
    public final static String Native_Ads_Id_Test = "ca-app-pub-0000000000000000/0000000000";
}
