// Stand-in for the Google Mobile Ads SDK's NativeAd: loaded through AdLoader, with no assets (nothing is fetched).
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public NativeAd() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
