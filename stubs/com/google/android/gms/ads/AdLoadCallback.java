// Stand-in for the Google Mobile Ads SDK's AdLoadCallback (the stand-in's loads never fail).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }
}
