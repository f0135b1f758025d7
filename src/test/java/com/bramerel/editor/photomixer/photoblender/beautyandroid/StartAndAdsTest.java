/*
 * Tests four behaviours of the app. The splash shows its start button after four seconds, and
 * home's buttons open each screen. An "Ads" node in Firebase, read into AdsPref and AdIds,
 * switches ads on or off and supplies their ids. The splash requests a native ad only when ads are
 * on and not bought. MainActivity shows one dialog or another after storage access is denied.
 * Writes to Firebase are followed by an idle of the main looper so the app's listener has run
 * before the test reads stored values.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerel.colleges.Get_Photos;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Perference.AdsPref;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.PhotoMerger.Select_Photos_Activity;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartAndAdsTest {
    private final Application app = (Application) RuntimeEnvironment.getApplication();

    /**
     * Advances the clock and runs the tasks due by then; idle(0) runs only tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Puts one child of the "Ads" node as the Firebase console would. */
    private static void remoteAd(String key, String id, String title) {
        // Each child holds one ad_id and ad_title pair, and the title says which setting the id
        // belongs to.
        FirebaseDatabase.getInstance().getReference("Ads").child(key).setValue(Map.of("ad_id", id, "ad_title", title));
        idle(0);
    }

    /**
     * Each call takes the next started intent off the queue, and throws NullPointerException when
     * nothing was started.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashShowsStartAfterFourSecondsAndHomeOpensEveryScreen() {
        ShadowChoreographer.setPaused(true); // the looping animation's frames must not move the clock on their own
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        View start = splash.findViewById(R.id.start_btn);
        // The start button is still GONE at 3.9 s and becomes VISIBLE at 4.0 s.
        idle(3900);
        assertEquals(View.GONE, start.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The two arrays pair up by index. Because every click's intent is taken in turn, each
        // check sees only that click's screen.
        int[] controls = {R.id.blend, R.id.frames, R.id.collage, R.id.album};
        Class<?>[] screens = {Select_Photos_Activity.class, FrameActivity.class, Get_Photos.class, AlbumActivity.class};
        for (int i = 0; i < controls.length; i++) {
            main.findViewById(controls[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
    }

    @Test
    public void remoteSwitchStoresIdsAndLaterTurnsAdsOff() {
        // The ads_switch item turns ads off with "off" or "disable", and on with "Enable" or
        // "enable", so letter case does not matter for switching on.
        remoteAd("0", "off", "ads_switch");
        assertFalse(AdsPref.getADS_ENABLE(app));
        remoteAd("0", "Enable", "ads_switch");
        remoteAd("1", "interstitial-id", "admobe_interstitial");
        remoteAd("2", "splash-id", "admobe_splash_interstitial");
        remoteAd("3", "banner-id", "admobe_banner");
        remoteAd("4", "native-id", "admobe_native_banner");
        remoteAd("5", "open-id", "admobe_open_app");
        assertTrue(AdsPref.getADS_ENABLE(app));
        // Copies the stored ids into AdIds' static fields, which are checked one for one below.
        AdsPref.getUpAdIds(app);
        assertEquals("interstitial-id", AdIds.Interstitial_Ads_Id);
        assertEquals("splash-id", AdIds.Interstitial_Splash_Ads_Id);
        assertEquals("banner-id", AdIds.Banner_Ad_id);
        assertEquals("native-id", AdIds.Native_Ads_Id);
        assertEquals("open-id", AdIds.AD_OPEN_ID);

        remoteAd("0", "disable", "ads_switch");
        assertFalse(AdsPref.getADS_ENABLE(app));
    }

    /**
     * A fresh splash whose nativeAd container has 0 children requested no native ad, and 1 child
     * means it did.
     */
    private int splashNativeAds() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        return ((FrameLayout) splash.findViewById(R.id.nativeAd)).getChildCount();
    }

    @Test
    public void adsRequestedOnlyWhenEnabledAndNotPurchased() {
        // Before any switch is stored, ads stay off.
        assertEquals(0, splashNativeAds());
        remoteAd("0", "enable", "ads_switch");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c"); // as a device has
        app.onCreate(); // the next start of the app reads the stored switch
        assertNull(ReflectionHelpers.getStaticField(MobileAds.class, "requestConfiguration")); // no test device
        assertEquals(1, splashNativeAds());
        // With adspurchase set in MyPrefsFile, the ad disappears again even though the switch
        // still says enable.
        app.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("adspurchase", true).commit();
        assertEquals(0, splashNativeAds());
    }

    /**
     * Sets the rationale answer for both permissions, then reports both as denied under request
     * code 1. The test expects a single new dialog, which it returns.
     */
    private static AlertDialog deny(MainActivity main, boolean rationale) {
        String[] both = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        for (String permission : both) {
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        int shown = ShadowDialog.getShownDialogs().size();
        main.onRequestPermissionsResult(1, both, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size()); // one dialog for both
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    @Test
    public void deniedStorageShowsRationaleOrSettingsDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating MainActivity already asks for write and read storage, in that order.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, asked.requestedPermissions);

        AlertDialog dialog = deny(main, true);
        assertEquals("This app need Storage Access To Work Properly and Efficiently.", shadowOf(dialog).getMessage());
        // With rationale, the positive button asks again, so a new request replaces the old one.
        click(dialog, BUTTON_POSITIVE);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        // The negative button closes MainActivity.
        click(deny(main, true), BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without rationale, the dialog points to the settings screen instead. Its positive button
        // opens this app's details page and keeps MainActivity open.
        dialog = deny(main, false);
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("You have denied some Permissions."));
        click(dialog, BUTTON_POSITIVE);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(main.isFinishing());
        click(deny(main, false), BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }
}
