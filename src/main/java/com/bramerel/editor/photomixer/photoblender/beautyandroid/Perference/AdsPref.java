/*
 * Keeps ad settings in the private SharedPreferences file PHOTO_BLENDER_ADS: one on/off flag and
 * five ad unit id strings, each with a getter and an apply-based setter. Every getter opens the
 * same file and falls back to a static default when its key was never written. getUpAdIds copies
 * the stored ids into the static fields of AdIds. Ids saved through the setters reach those fields
 * only after getUpAdIds runs again.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid.Perference;

import android.content.Context;
import android.content.SharedPreferences;

import com.bramerel.editor.photomixer.photoblender.beautyandroid.AdIds;

public class AdsPref {
    /**
     * These are the defaults the id getters return for unset keys. They are non-final, so changing
     * one at runtime changes what later getters return until a real id is stored.
     */
    static String defaultBannerAdId="ADs";
    static String defaultInterstitialAdId="ADs";
    static String defaultSplashInterstitialAdId ="ADs";
    static String defaultNativeAdId ="ADs";
    static String defaultOpenAdId ="ADs";
    static String defaultVideoAdId ="ADs";

    private static final String PREF_NAME = "PHOTO_BLENDER_ADS";
    private static final String ADS_ENABLE = "ADS_ENABLE";

    public static Boolean getADS_ENABLE(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so ads stay off until setADS_ENABLE(true) has been stored.
        return pref.getBoolean(ADS_ENABLE, false);
    }

    /**
     * A null argument is unboxed for putBoolean and throws NullPointerException.
     */
    public static void setADS_ENABLE(Context context, Boolean ads_enable) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(ADS_ENABLE, ads_enable);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getADS_ENABLE already sees the new value.
        editor.apply();
    }


    /**
     * Reads every stored id in one pass. Call it after the setters, because AdIds keeps the
     * strings read here and does not follow later writes.
     */
    public static void getUpAdIds(Context context) {
        AdIds.Interstitial_Ads_Id = getADMOBE_IAD(context);
        AdIds.Interstitial_Splash_Ads_Id = getADMOBE_ISAD(context);
        AdIds.Banner_Ad_id = getADMOBE_BAD(context);
        AdIds.Native_Ads_Id = getADMOBE_NAD(context);
        AdIds.AD_OPEN_ID = getADMOBE_OAD(context);
    }

    private static final String ADMOBE_IAD = "ADMOBE_IAD";

    public static String getADMOBE_IAD(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(ADMOBE_IAD, defaultInterstitialAdId);
    }

    public static void setADMOBE_IAD(Context context, String interstitial_add_id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Passing null to putString removes the key, so the getter returns the default again.
        editor.putString(ADMOBE_IAD, interstitial_add_id);
        editor.apply();
    }

    /**
     * The stored key is ADMOBE_SAD, not the constant's name. Changing this value would leave
     * previously saved splash ids unread.
     */
    private static final String ADMOBE_ISAD = "ADMOBE_SAD";

    public static String getADMOBE_ISAD(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(ADMOBE_ISAD, defaultSplashInterstitialAdId);
    }

    public static void setADMOBE_ISAD(Context context, String interstitial_add_id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ADMOBE_ISAD, interstitial_add_id);
        editor.apply();
    }


    private static final String ADMOBE_BAD = "ADMOBE_BAD";

    public static String getADMOBE_BAD(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(ADMOBE_BAD, defaultBannerAdId);
    }

    public static void setADMOBE_BAD(Context context, String banner_ad_id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ADMOBE_BAD, banner_ad_id);
        editor.apply();
    }


    private static final String ADMOBE_NAD = "ADMOBE_NAD";

    public static String getADMOBE_NAD(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(ADMOBE_NAD, defaultNativeAdId);
    }

    public static void setADMOBE_NAD(Context context, String native_ad_id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ADMOBE_NAD, native_ad_id);
        editor.apply();
    }

    private static final String ADMOBE_OAD = "ADMOBE_OAD";

    public static String getADMOBE_OAD(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(ADMOBE_OAD, defaultOpenAdId);
    }

    public static void setADMOBE_OAD(Context context, String open_ad_id) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ADMOBE_OAD, open_ad_id);
        editor.apply();
    }
}
