/*
 * Test helpers for storage and the media store: boot registers a media provider and mounts
 * external storage, addPhoto writes a small one-colour PNG and inserts its row, and idleUntil runs
 * the main looper until an asynchronous condition holds. boot has to run first, since addPhoto
 * inserts through the registered provider.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import com.android.providers.media.MediaStoreProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The device part. */
public class Device {
    public static void boot() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** One-colour PNG <storage>/bucket/name.png in the media store; modified in s. */
    public static Uri addPhoto(String bucket, String name, int color, long modified) {
        File file = new File(Environment.getExternalStorageDirectory(), bucket + "/" + name + ".png");
        // The bucket is a folder, which must exist before the file is written.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new Error(e);
        }
        // File times are in milliseconds while the store's added and modified dates are in
        // seconds; modified 1000 gives a file time of 1,000,000 ms, DATE_ADDED 1000 and DATE_TAKEN
        // 1,000,000.
        file.setLastModified(modified * 1000);
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.DISPLAY_NAME, file.getName());
        values.put(Media.MIME_TYPE, "image/png");
        values.put(Media.DATE_ADDED, modified);
        values.put(Media.DATE_MODIFIED, modified);
        values.put(Media.DATE_TAKEN, modified * 1000);
        // Returns the new item's content Uri, which tests compare with shared and deleted items.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Idles the main looper until done, failing after 5 s */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeps 10 ms between passes so background work can post its results.
            LockSupport.parkNanos(10_000_000);
        }
        // Fails the test when the 5 s deadline passed without the condition holding.
        assertTrue(done.getAsBoolean());
    }
}
