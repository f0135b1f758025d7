/*
 * Sets up the app process at start: it reads the ad-purchase flag, initializes Firebase and
 * attaches a live listener on the Realtime Database "Ads" node that writes the ad switch and ad
 * unit ids into AdsPref, then loads the stored ids and initializes Mobile Ads. Test-device setup
 * and the AppOpenManager are created only when ads are not purchased and the stored ADS_ENABLE
 * flag is true. Because the database callback arrives later, that flag is the value stored before
 * this launch. Two MediaStore helpers list image content Uris, either all of them or grouped by
 * bucket folder name.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Model.Ads_model;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Model.Model_Images_Folder;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Perference.AdsPref;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class Application extends MultiDexApplication {
    /**
     * Assigned in onCreate; getInstance returns null if it is called before that.
     */
    private static Application instance;
    public boolean adPurchased;
    /**
     * Stays null unless onCreate finds ads enabled and not purchased.
     */
    public static AppOpenManager appOpenManager;
    public SharedPreferences sharedPreferences;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        adPurchased = sharedPreferences.getBoolean("adspurchase", false);
        FirebaseApp.initializeApp(this);
        setUpFireBase(this);
        AdsPref.getUpAdIds(this);
        // Mobile Ads is initialized here on every start; the listener-based call below runs only
        // when ads are shown.
        MobileAds.initialize(this);

        if (!adPurchased) {
            if (AdsPref.getADS_ENABLE(this)) {
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                // In a debuggable build the device's ANDROID_ID is hashed to MD5 and upper-cased,
                // and the result is registered as a test device id.
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    String android_id = md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase(Locale.ROOT);
                    List<String> testDeviceIds = Collections.singletonList(android_id);
                    RequestConfiguration configuration =
                            new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);
                }
                appOpenManager = new AppOpenManager(this);
            }
        }
    }

    /**
     * Produces a lowercase hex string of 32 characters. Each byte is masked with 0xFF to drop the
     * sign and padded to two digits: byte -1 gives 255, which becomes "ff", and byte 10 gives "a",
     * which becomes "0a". The text is encoded with the platform default charset, and a null s
     * throws NullPointerException.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable, so the result is then an empty
        // string.
        return "";
    }

    private void setUpFireBase(Context context) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                .getReference("Ads");
        // addValueEventListener keeps the listener registered, so it fires once with the current
        // data and again on every change to the node.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ArrayList<Ads_model> adsIds = new ArrayList<>();
                try {
                    // Each child needs both ad_id and ad_title; if either is missing,
                    // requireNonNull throws before anything is written, and the catch below leaves
                    // all preferences unchanged.
                    for (DataSnapshot childSnapshot : snapshot.getChildren()) {
                        String adsIdKey = Objects.requireNonNull(childSnapshot.child("ad_id")
                                .getValue()).toString();
                        String adstitle = Objects.requireNonNull(childSnapshot.child("ad_title")
                                .getValue()).toString();
                        adsIds.add(new Ads_model(adsIdKey, adstitle));
                    }
                    // The first child's ad_id is the switch, compared ignoring case with "enable";
                    // an empty node makes get(0) throw IndexOutOfBoundsException, which is caught,
                    // leaving the preferences as they were.
                    if (adsIds.get(0).getAd_id().equalsIgnoreCase("enable")) {
                        // Each title is matched exactly against five known names, one per setter;
                        // other titles are ignored, and if a title appears twice the later child's
                        // id is the one kept.
                        for (int i = 0; i < adsIds.size(); i++) {
                            AdsPref.setADS_ENABLE(context, true);
                            if (adsIds.get(i).getAd_title().equals("admobe_interstitial")) {
                                AdsPref.setADMOBE_IAD(context, adsIds.get(i)
                                        .getAd_id());
                            }
                            if (adsIds.get(i).getAd_title().equals("admobe_splash_interstitial")) {
                                AdsPref.setADMOBE_ISAD(context, adsIds.get(i)
                                        .getAd_id());
                            }
                            if (adsIds.get(i).getAd_title().equals("admobe_banner")) {
                                AdsPref.setADMOBE_BAD(context, adsIds.get(i)
                                        .getAd_id());
                            }
                            if (adsIds.get(i).getAd_title().equals("admobe_native_banner")) {
                                AdsPref.setADMOBE_NAD(context, adsIds.get(i)
                                        .getAd_id());
                            }
                            if (adsIds.get(i).getAd_title().equals("admobe_open_app")) {
                                AdsPref.setADMOBE_OAD(context, adsIds.get(i)
                                        .getAd_id());
                            }
                            AdsPref.setADS_ENABLE(context, true);
                        }
                    } else {
                        // Any other switch value turns ads off, but the ad unit ids stored earlier
                        // are not cleared.
                        AdsPref.setADS_ENABLE(context, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d("TAG", "onCancelled: ");
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed as soon as the base context is attached, before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Method to get Images from the Gallery.
     *
     * @param activity Activity reference
     * @return Images Path
     */
    public static ArrayList<String> getImagesPath(Activity activity) {
        // Builds one content Uri string per image by appending its _ID to EXTERNAL_CONTENT_URI (id
        // 42 becomes ".../images/media/42"), in the provider's default order.
        ArrayList<String> arrayList = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        assert uri != null;
        String[] projection = {MediaStore.Images.Media._ID};
        Cursor cursor = activity.getContentResolver().query(uri, projection,
                null, null, null);
        assert cursor != null;
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        while (cursor.moveToNext()) {
            arrayList.add(Uri.withAppendedPath(uri, cursor.getString(column_index_data)).toString());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Method to get Images Folders from the Gallery.
     *
     * @return Images Folder from the Gallery
     */
    public ArrayList<Model_Images_Folder> getImagesFolderFromGallery() {
        ArrayList<Model_Images_Folder> arrayList = new ArrayList<>();
        Model_Images_Folder model_images_folder;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        assert uri != null;
        String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Rows come newest DATE_TAKEN first, so folders appear in the order of their newest
        // picture, and each folder's list is also newest first.
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection,
                null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        assert cursor != null;
        int column_index_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int count;
        int position = 0;
        boolean add = true;
        // Example: rows (1,"A"), (2,"B"), (3,"A") give folder A with Uris ending /1 and /3 and
        // folder B with /2. The inner scan compares against every folder found so far for each
        // row.
        while (cursor.moveToNext()) {
            count = 0;
            add = true;
            String id = cursor.getString(column_index_id);
            // Linear search for an existing folder with the same bucket name; rows with a null
            // name never match and start a folder of their own.
            while (count < arrayList.size()) {
                String folder = cursor.getString(column_index_folder_name);
                if (folder != null && arrayList.get(count).getFolder_name() != null) {
                    if (arrayList.get(count).getFolder_name().equals(folder)) {
                        add = false;
                        position = count;
                        break;
                    } else {
                        add = true;
                    }
                }
                count++;
            }
            ArrayList<String> files;
            if (add) {
                files = new ArrayList<>();
                files.add(Uri.withAppendedPath(uri, id).toString());
                model_images_folder = new Model_Images_Folder();
                model_images_folder.setFolder_name(cursor.getString(column_index_folder_name));
                model_images_folder.setFolder_images_path(files);
                arrayList.add(model_images_folder);
            } else {
                // The folder's list is copied, the new Uri is appended, and the copy is set back,
                // so a list returned earlier by getFolder_images_path is not changed here.
                files = new ArrayList<>();
                files.addAll(arrayList.get(position).getFolder_images_path());
                files.add(Uri.withAppendedPath(uri, id).toString());
                arrayList.get(position).setFolder_images_path(files);
            }
        }
        cursor.close();
        return arrayList;
    }

}
