/*
 * Collects static helpers for ARGB color math (alpha as a fraction, HSV lightness, hex strings)
 * and for saving a bitmap to the device's pictures storage. On Android 10 and later, Save writes
 * through MediaStore using a pending entry; on older versions it writes a PNG file under external
 * storage and then calls galeryrefresh. Both paths start ViewImage and finish the calling activity
 * on success. galeryrefresh also writes the bitmap bytes into the "MyPrefsFile" preferences, the
 * same file name Splash_Activity uses, and assigns the shared static preferences field.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class Utils {
    /**
     * Assigned in galeryrefresh and left holding the preferences of the last activity that saved.
     */
    public static SharedPreferences sharedPreferences;

    public static float getAlphaPercent(int color) {
        // Top byte over 255, so 0x80FF0000 gives 128/255 ≈ 0.502.
        return Color.alpha(color) / 255f;
    }

    public static int alphaValueAsInt(float alpha) {
        // Inverse of getAlphaPercent with rounding: 0.5 gives round(127.5) = 128.
        return Math.round(alpha * 255);
    }

    public static int adjustAlpha(float alpha, int color) {
        // Replaces only the top byte and keeps RGB: alpha 0.5 with 0xFF336699 gives 0x80336699.
        return (Utils.alphaValueAsInt(alpha) << 24) | (color & 0xffffff);
    }

    public static int colorAtLightness(int color, float lightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Overwrites the value (brightness) component; HSVToColor returns a fully opaque color, so
        // any input alpha is dropped.
        hsv[2] = lightness;
        return Color.HSVToColor(hsv);
    }

    public static float lightnessOfColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Value is the largest RGB channel over 255, e.g. 0xFF336699 gives 0x99/255 = 0.6.
        return hsv[2];
    }

    public static String getHexString(int color, boolean hasAlpha) {
        // Without alpha the mask keeps the low 24 bits, so 0xFF336699 becomes "#336699"; with
        // alpha all eight digits print, "#FF336699".
        return String.format(hasAlpha ? "#%08X" : "#%06X", (0xFFFFFFFF & (hasAlpha ? 0xffffffff : 0xffffff) & color)).toUpperCase();
    }

    public static void Save(Activity activity, Bitmap bitmap) {
        // Greater than P means Android 10 or later, where RELATIVE_PATH and IS_PENDING are
        // available.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // This is only the millisecond field of the current second, 0 to 999, and becomes the
            // display name.
            int millis = Calendar.getInstance().get(Calendar.MILLISECOND);
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.BUCKET_ID, 123433);
            contentValues.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Photo Blender");
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(millis));
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Photo Blender");
            // Keeps the entry hidden from other apps until the bytes are written and the flag is
            // set back to 0.
            contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
            ContentResolver resolver = activity.getContentResolver();
            final Uri collection = MediaStore.Images.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY);
            // When insert returns null, nothing is written and no toast or navigation happens.
            Uri imageUri = resolver.insert(collection, contentValues);
            if (imageUri != null) {
                OutputStream fos;
                try {
                    fos = resolver.openOutputStream(imageUri);
                    // JPEG at quality 100; a false return is turned into an exception so the catch
                    // path deletes the entry.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        throw new IOException("compress failed");
                    }
                    fos.close();
                    contentValues.clear();
                    contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                } catch (Exception e) {
                    Log.d("TAG", "SaveImage: " + e.getMessage());
                    e.printStackTrace();
                    // A failed write removes the pending entry; no toast or navigation happens.
                    resolver.delete(imageUri, null, null);
                    return;
                }
                // Clearing contentValues first means this update only sets IS_PENDING to 0,
                // publishing the image.
                resolver.update(imageUri, contentValues, null, null);
                Toast.makeText(activity, "Image Saved to Photo Blender", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, ViewImage.class);
                // ViewImage receives the content URI string here, unlike the empty path sent by
                // galeryrefresh.
                intent.putExtra("filepath", imageUri.toString());
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            long millis = Calendar.getInstance().getTimeInMillis();
            // This branch writes directly to a "Photo Blender" folder at the root of external
            // storage.
            File myDir = new File(Environment.getExternalStorageDirectory(), "Photo Blender");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // Produces names like frm1702451234567.png from the full time in milliseconds.
            String fname = "frm" + millis + ".png";
            File file = new File(myDir.getAbsolutePath() + File.separator + fname);
            FileOutputStream fout = null;

            try {
                fout = new FileOutputStream(file);
                // PNG is lossless, so Android ignores the quality value of 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.d("TAG", "Save====..... " + e.getMessage());
            }

            // fout stays null when opening the file failed, which skips the toast and the gallery
            // step.
            if (fout != null) {
                try {
                    fout.flush();
                    fout.close();
                    Toast.makeText(activity, "Image Saved to Photo Blender", Toast.LENGTH_SHORT).show();
                    galeryrefresh(activity, file, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("TAG", "Save====>>>>>: " + e.getMessage());
                }

            }

        }

    }

    private static void galeryrefresh(Activity activity, File file, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // Registers the absolute file path through the DATA column so the image shows up in
        // MediaStore queries.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap is compressed again, at quality 100, separately from the file Save wrote.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        sharedPreferences = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // ISO-8859-1 maps each byte to exactly one char, so decoding with the same charset gives
        // back the original bytes.
        String encoded = new String(byteArray, StandardCharsets.ISO_8859_1);
        editor.putString("Bitmap_PASSING", encoded);
        editor.apply();
        Intent intent = new Intent(activity, ViewImage.class);
        // An empty filepath is sent here, while the image bytes sit under "Bitmap_PASSING".
        intent.putExtra("filepath", "");
        activity.startActivity(intent);
        activity.finish();

    }

}
