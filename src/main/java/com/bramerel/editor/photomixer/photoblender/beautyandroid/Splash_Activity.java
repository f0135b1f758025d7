/*
 * Shows a full-screen splash screen that starts loading app-open, interstitial and native ads,
 * unless a stored purchase flag is set or AdsPref reports ads disabled. After four seconds it
 * swaps the loading animation for a start button. The delayed runnable is posted in onCreate and
 * removed in onDestroy. Tapping start opens MainActivity, calls the inherited splash interstitial,
 * then closes the splash.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Perference.AdsPref;

public class Splash_Activity extends AdsMAnger {
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Static, so other classes can read the value loaded from the "adspurchase" preference once
     * this screen has run.
     */
    public static boolean adPurchased;
    /**
     * Delay in milliseconds before the runnable fires.
     */
    private final int SPLASH_DISPLAY_LENGTH = 4000;
    LottieAnimationView lottieAnimationView;
    public SharedPreferences sharedPreferences;
    private Handler mhandler = new Handler(Looper.getMainLooper());
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper after the delay, reading ad ids through AdsPref before the
            // start button is revealed.
            AdsPref.getUpAdIds(Splash_Activity.this);
            lottieAnimationView.setVisibility(View.GONE);
            start_btn.setVisibility(View.VISIBLE);
        }
    };
    private ImageView start_btn;
    private FrameLayout nativeAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_);
        getSupportActionBar().hide();
        nativeAdLayout = findViewById(R.id.nativeAd);
        lottieAnimationView = findViewById(R.id.loading);
        start_btn = findViewById(R.id.start_btn);

        sharedPreferences = getApplicationContext().getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        adPurchased = sharedPreferences.getBoolean("adspurchase", false);
        // Ads load only when no purchase flag is stored (default false) and ads are enabled; the
        // delayed runnable below is posted either way.
        if (!adPurchased && AdsPref.getADS_ENABLE(this)) {
            Application.appOpenManager.fetchAd();

            loadSplashIntersitialAd(Splash_Activity.this);

            LoadAdmobNative(Splash_Activity.this, nativeAdLayout);


        }


        mhandler.postDelayed(runnable, SPLASH_DISPLAY_LENGTH);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("TAG", "onDestroy: splash=====>");
        // Stops the pending runnable from touching this activity's views after it is destroyed.
        mhandler.removeCallbacks(runnable);
    }


    public void start_click(View view) {
        startActivity(new Intent(Splash_Activity.this, MainActivity.class));
        // The interstitial call comes after MainActivity is launched and before finish().
        interstitialSplashShow(this);
        finish();
    }

}
