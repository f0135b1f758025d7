/*
 * Renders a PuzzleView into a bitmap and saves it as a JPEG, and builds timestamped destination
 * files for such saves. savePuzzle first draws the view through createBitmap, then branches on the
 * platform version: on Android 10 and later it inserts a MediaStore row and streams the JPEG into
 * it, and on older versions it writes straight to the File it was given. Success or failure is
 * reported through the Callback, and each branch recycles the bitmap once the write attempt is
 * over.
 */
package com.bramerel.colleges;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.milavia.loft.puzzle.PuzzleView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class File_Utils {

    /**
     * Resolves the folder under the external storage root, creating it with any missing parents;
     * when it cannot be created the result is an empty string, never null.
     */
    public static String getFolderName(String folderName) {

        File file = new File(Environment.getExternalStorageDirectory(), folderName);
        // The exists check short-circuits, so mkdirs runs only for a missing folder; mkdirs
        // returns false for a folder that already exists, which would otherwise read as failure.
        if (!file.exists() && !file.mkdirs()) {
            return "";
        }
        return file.getAbsolutePath();
    }

    private static boolean isSDAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The name comes from the clock to the second with the "yyyyMMdd_HHmmss" pattern, so two calls
     * within the same second give the same path. When external storage is not mounted the file
     * goes to the app's internal files directory instead.
     */
    public static File getNewFile(Context context, String folder) {

        String file_name = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String file_path;
        if (isSDAvailable()) {
            // If folder creation failed, the empty result from getFolderName leaves a path that
            // starts at the separator rather than an empty string.
            file_path = getFolderName(folder) + File.separator
                    + file_name + ".jpg";
        } else {
            file_path = context.getFilesDir().getPath() + File.separator
                    + file_name + ".jpg";
        }
        if (TextUtils.isEmpty(file_path)) {
            return null;
        }
        return new File(file_path);
    }

    /**
     * Registers the file with MediaStore through the raw "_data" column and a JPEG mime type, then
     * finishes the activity, so the caller must be done with it.
     */
    private static void galeryrefresh(Activity activity, File to) {
        ContentValues values = new ContentValues();
        values.put("_data", to.getAbsolutePath());
        values.put("mime_type", "image/jpeg");
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        activity.finish();
    }

    public static void savePuzzle(Activity activity, PuzzleView puzzleView, File to, int quality, Callback callback) {
        Bitmap bitmap = createBitmap(puzzleView);
        // SDK_INT above P means API 29 or later, where this MediaStore path is taken.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Scoped storage: write through MediaStore instead of a direct file path
            int msec = Calendar.getInstance().get(Calendar.MILLISECOND);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.BUCKET_ID, 123433);
            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Photo Blender");
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(msec));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/" + "Photo Blender");
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            ContentResolver resolver = activity.getContentResolver();
            // The row is created on the "external_primary" volume; insert returns null on failure,
            // which skips the whole write.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
            // The row is inserted with IS_PENDING 1 so the gallery hides it until the bytes are
            // written; the update after compress clears the flag.
            if (imageUri != null) {
                try {
                    OutputStream output = resolver.openOutputStream(imageUri);
                    // A null insert skips both callbacks and leaves the bitmap unrecycled.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    output.close();
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(imageUri, values, null, null);
                    Toast.makeText(activity, "Saved successfully to " + imageUri.getPath(), Toast.LENGTH_LONG).show();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    Log.d("TAG", "SaveImage: " + e.getMessage());
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailed();
                    }
                } finally {
                    // Runs after both success and failure, so the bitmap is released exactly once
                    // on this branch.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        } else {
            FileOutputStream out = null;
            try {
                // Opening the stream throws FileNotFoundException when the path cannot be created,
                // which is reported through onFailed.
                out = new FileOutputStream(to);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                // File existence after compress is the success test; on success the stream is
                // closed here and the method returns before the shared close below.
                if (to.exists()) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    try {
                        out.close();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailed();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Throwable th) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                throw th;
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Captures the view at its current laid-out size; a view not yet laid out has width or height
     * 0, which Bitmap.createBitmap rejects with IllegalArgumentException. ARGB_8888 takes 4 bytes
     * per pixel, so a 1080 by 1080 view needs 4,665,600 bytes.
     */
    public static Bitmap createBitmap(PuzzleView puzzleView) {
        puzzleView.clearHandling();
        puzzleView.invalidate();
        Bitmap bitmap = Bitmap.createBitmap(puzzleView.getWidth(), puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
        puzzleView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
