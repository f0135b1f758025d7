package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Base activity that loads and shows the ads with the ids in AdIds. Callers decide whether ads are
 * wanted (purchase flag, remote switch); the native methods use only the given context, so the
 * adapters can call them on a plain new AdsMAnger().
 */
public class AdsMAnger extends AppCompatActivity {
    private InterstitialAd interstitialAd, splashInterstitialAd;

    /**
     * Each call builds a new AdView, replaces whatever the layout held and sends a fresh request.
     */
    public void LOadBannerAdd(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdIds.Banner_Ad_id);
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadIntersitialAd(Activity activity) {
        InterstitialAd.load(activity, AdIds.Interstitial_Ads_Id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Kept until interstitialShow uses it. A later load replaces an unshown one.
                interstitialAd = ad;
            }
        });
    }

    /**
     * Shows the loaded interstitial once and loads the next one when it is dismissed; does nothing
     * when none was loaded.
     */
    public void interstitialShow(Activity activity) {
        if (interstitialAd == null) return;
        // The field is cleared before showing, so the same ad is never shown twice. A call while
        // nothing is loaded does nothing.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The next interstitial loads only after this one is dismissed.
                loadIntersitialAd(activity);
            }
        });
        ad.show(activity);
    }

    public void loadSplashIntersitialAd(Activity activity) {
        InterstitialAd.load(activity, AdIds.Interstitial_Splash_Ads_Id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                splashInterstitialAd = ad;
            }
        });
    }

    public void interstitialSplashShow(Activity activity) {
        if (splashInterstitialAd == null) return;
        // The splash ad is shown once and never reloaded here.
        splashInterstitialAd.show(activity);
        splashInterstitialAd = null;
    }

    /**
     * These three differ only in name, and each starts a new native load.
     */
    public void LoadAdmobNative(Activity activity, FrameLayout frameLayout) {
        showNative(activity, frameLayout);
    }

    public void ShowNativefoldertypeAd(Context context, FrameLayout frameLayout) {
        showNative(context, frameLayout);
    }

    public void ShowNativeImagetypeAd(Context context, FrameLayout frameLayout) {
        showNative(context, frameLayout);
    }

    /**
     * Loads a native ad and puts it into frameLayout in place of what was there.
     */
    private void showNative(Context context, FrameLayout frameLayout) {
        // The ad replaces frameLayout's contents only when it arrives, not when this is called.
        new AdLoader.Builder(context, AdIds.Native_Ads_Id).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                NativeAdView adView = new NativeAdView(context);
                adView.setNativeAd(nativeAd);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
