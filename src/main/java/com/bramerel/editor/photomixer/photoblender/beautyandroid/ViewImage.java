package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;

/**
 * Shows one saved picture: extra "filepath" is a file path or a content Uri string; an empty one
 * shows the PNG that Utils.galeryrefresh left in prefs under "Bitmap_PASSING".
 */
public class ViewImage extends AppCompatActivity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        imageView = findViewById(R.id.view_image);
        String filePath = getIntent().getStringExtra("filepath");
        // The extra must be present, since null is not checked. Only an empty string reads from
        // prefs.
        if (filePath.isEmpty()) {
            String encoded = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("Bitmap_PASSING", "");
            // ISO-8859-1 maps each char 0–255 to one byte, restoring bytes that were stored with
            // the same charset. A missing pref gives no bytes and no bitmap.
            byte[] bytes = encoded.getBytes(StandardCharsets.ISO_8859_1);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
            // A Uri without a scheme is read as a file path.
            imageView.setImageURI(Uri.parse(filePath));
        }
    }

    /**
     * The media store _id of the picture whose DATA column is path; 0 (no row) when none is.
     */
    public static long getFilePathToMediaID(String path, Context context) {
        long id = 0;
        // DATA must equal path exactly, character for character.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null);
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }
}
