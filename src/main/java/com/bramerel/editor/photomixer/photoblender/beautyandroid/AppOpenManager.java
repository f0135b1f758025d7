/*
 * Two hooks drive this: per-activity callbacks record which activity was last started, and the
 * process lifecycle's ON_START shows the held ad over that activity. A shown ad is dropped at once
 * and the next is loaded when it is dismissed, so fetchAd has to be called once to start the
 * cycle.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app-open ad loaded (fetchAd) and shows it over the current activity whenever the app
 * comes to the foreground.
 */
public class AppOpenManager implements LifecycleObserver, android.app.Application.ActivityLifecycleCallbacks {
    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void fetchAd() {
        // Skips the load while an ad is still held, so repeated calls do not replace an unshown
        // ad.
        if (appOpenAd != null) return;
        AppOpenAd.load(application, AdIds.AD_OPEN_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // This is the process ON_START, not an activity's, so moving between screens inside the
        // app shows nothing; with no ad or no started activity it returns.
        if (appOpenAd == null || currentActivity == null) return;
        AppOpenAd ad = appOpenAd;
        // Cleared before showing so a later ON_START cannot show the same ad twice.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                fetchAd();
            }
        });
        ad.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field, so an older activity destroyed after a newer
        // one started leaves the newer one in place.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
