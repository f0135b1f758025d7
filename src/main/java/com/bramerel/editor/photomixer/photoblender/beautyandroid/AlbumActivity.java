/*
 * Shows the pictures saved in the "Photo Blender" album as a grid, opens one in ViewImage on a
 * tap, and lets the user long-press to select several for sharing or deleting. onCreate binds the
 * views and may load a banner ad. onResume calls getPhotos to refill FilePathStrings, then
 * rebuilds the adapter and the click listeners. The selection lives in arrayList as file-path
 * Uris, which are mapped to media store content Uris through ViewImage.getFilePathToMediaID when
 * sharing, and when deleting on Android 11 and newer. Deletion on those versions goes through a
 * system request whose answer arrives in onActivityResult under code 1001.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bramerel.editor.photomixer.photoblender.beautyandroid.Perference.AdsPref;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AlbumActivity extends AdsMAnger {
    /**
     * Selected pictures, each stored as Uri.parse of an absolute file path so that getPath() gives
     * the path back; every add or remove happens together with showing or hiding that cell's
     * checkmark.
     */
    private final ArrayList<Uri> arrayList = new ArrayList<>();
    ImageView delete, share;
    GridView grid;
    GridViewAdapter adapter;
    LinearLayout linearLayout, adLayout;
    /**
     * Absolute paths of the shown pictures, where index i is grid position i; getPhotos replaces
     * or blanks it, and it stays null if nothing has been loaded yet.
     */
    private String[] FilePathStrings;
    private File[] listFile;
    File file;
    /**
     * longClick is set by the first long press and makes later taps toggle selection instead of
     * opening a picture; a tap that finds the selection empty resets it.
     */
    boolean adPurchased, longClick = false;
    public SharedPreferences sharedPreferences;
    /**
     * Media store ids that line up by index with arrayList; they are filled only on the Android
     * 11+ delete path.
     */
    private long[] images_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album);
        delete = findViewById(R.id.delete);
        share = findViewById(R.id.share);
        adLayout = findViewById(R.id.banner_ad);
        linearLayout = findViewById(R.id.linear);
        // Same preferences file and key that Application reads; when "adspurchase" is true, no
        // banner is requested.
        sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        adPurchased = sharedPreferences.getBoolean("adspurchase", false);
        if (!adPurchased)
            if (AdsPref.getADS_ENABLE(this))
                LOadBannerAdd(this, adLayout);
        grid = findViewById(R.id.gridview);
    }

    /**
     * Overload that takes a grid position: the position must be a valid index into
     * FilePathStrings, and the path is passed to ViewImage under the "filepath" extra.
     */
    public void startActivity(int position) {
        String filePath = FilePathStrings[position];
        Intent i = new Intent(AlbumActivity.this, ViewImage.class);
        i.putExtra("filepath", filePath);
        startActivity(i);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onResume() {
        super.onResume();

        // The list is rebuilt on every resume, so pictures saved elsewhere appear when the user
        // returns here; the rebuilt grid shows no checkmarks, so the selection starts empty.
        arrayList.clear();
        getPhotos();

        // The adapter is built even when FilePathStrings is null, but it is only attached to the
        // grid, together with the listeners, when the array exists.
        adapter = new GridViewAdapter(this, FilePathStrings);
        adapter.notifyDataSetChanged();

        if (FilePathStrings != null) {
            grid.setAdapter(adapter);

            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In selection mode a tap toggles the cell. Example: long-press A (selection
                    // size 1), tap A (removed, size 0), tap B: longClick turns false and B opens
                    // instead of being selected.
                    if (longClick) {
                        if (arrayList.size() == 0) {
                            longClick = false;
                            startActivity(position);
                        } else {
                            ImageView checkBox = view.findViewById(R.id.checkbox);
                            if (checkBox.getVisibility() == View.VISIBLE) {
                                checkBox.setVisibility(View.GONE);
                                arrayList.remove(Uri.parse(FilePathStrings[position]));
                            } else {
                                checkBox.setVisibility(View.VISIBLE);
                                arrayList.add(Uri.parse(FilePathStrings[position]));
                            }
                        }
                    } else {
                        startActivity(position);
                    }
                }
            });

            grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // A long press always enters selection mode, toggles the pressed cell and
                    // shows the delete and share bar; returning true consumes the event, so the
                    // item click listener does not also fire for it.
                    longClick = true;
                    ImageView checkBox = view.findViewById(R.id.checkbox);
                    if (checkBox.getVisibility() == View.VISIBLE) {
                        checkBox.setVisibility(View.GONE);
                        arrayList.remove(Uri.parse(FilePathStrings[position]));
                    } else {
                        checkBox.setVisibility(View.VISIBLE);
                        arrayList.add(Uri.parse(FilePathStrings[position]));
                    }
                    linearLayout.setVisibility(View.VISIBLE);
                    return true;
                }
            });
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AlbumActivity.this);
                builder.setMessage("Are you sure You want to Delete Picture?");
                builder.setCancelable(true)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.R)
                            public void onClick(final DialogInterface dialog, int id) {

                                // On Android 11 and newer each selected path is turned into its
                                // media store id and content Uri, and all of them are handed to
                                // one system delete request instead of deleting the files here.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                    images_id = new long[arrayList.size()];
                                    ArrayList<Uri> editUris = new ArrayList<>();
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        images_id[i] = ViewImage.getFilePathToMediaID(arrayList.get(i).getPath(), AlbumActivity.this);
                                        editUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), images_id[i]));
                                    }
                                    requestDeletePermission(editUris);
                                } else {

                                    // On older versions each file is deleted directly, and its
                                    // path is rescanned so the media store drops the entry. Every
                                    // successful delete shows a toast and calls finish(), which
                                    // only schedules the close, so the loop still goes through the
                                    // remaining files.
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        File file = new File(arrayList.get(i).getPath());
                                        if (file.delete()) {
                                            MediaScannerConnection.scanFile(AlbumActivity.this,
                                                    new String[]{file.getAbsolutePath()}, null, null);
                                            Toast.makeText(AlbumActivity.this, "Photos Successfully Deleted", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    }
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends all selected pictures at once as image/jpeg; the read-permission flag lets
                // the receiving app open the content Uris.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("image/jpeg");
                // The selected files' media store Uris, readable by the receiving app, are handed
                // to the intent, so later selection changes don't alter what is being shared.
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (Uri uri : arrayList) {
                    files.add(ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"),
                            ViewImage.getFilePathToMediaID(uri.getPath(), AlbumActivity.this)));
                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(shareIntent);
            }
        });
    }

    public void getPhotos() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            // From Android 10 the media store is asked for images whose bucket display name
            // contains "Photo Blender", and each row's DATA column supplies the path; older
            // versions list the folder on disk instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " like ? ";
                final String selectionPercent = "%Photo Blender%";

                Cursor cursor = getContentResolver().query(uri, null, selection, new String[]{selectionPercent}, null);
                assert cursor != null;

                // The returned index is not kept; this call throws IllegalArgumentException when
                // the _ID column is missing.
                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);

                ArrayList<String> listOfAllImages = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    listOfAllImages.add(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
                }
                cursor.close();
                // The list is copied into a new array, so the paths keep the cursor's row order
                // and the array length equals the row count, possibly zero.
                FilePathStrings = new String[listOfAllImages.size()];
                for (int i = 0; i < (listOfAllImages.size()); i++) {
                    FilePathStrings[i] = listOfAllImages.get(i);
                }
            } else {
                // Pre-Android 10 path: every entry that listFiles returns for the folder at the
                // external storage root is taken, in the order listFiles gives.
                file = new File(Environment.getExternalStorageDirectory().getPath() + "/Photo Blender");
                if (file.isDirectory()) {
                    listFile = file.listFiles();
                    if (listFile != null) {
                        if (listFile.length != 0) {

                            FilePathStrings = new String[listFile.length];
                            for (int i = 0; i < listFile.length; i++) {
                                FilePathStrings[i] = listFile[i].getAbsolutePath();
                            }
                        } else {
                            // An empty folder keeps the old array length but blanks each entry, or
                            // gives an empty array when there was none before.
                            if (FilePathStrings != null) {
                                Arrays.fill(FilePathStrings, "");
                            } else {
                                FilePathStrings = new String[0];
                            }
                        }
                    }
                } else {
                    // When the folder does not exist, FilePathStrings keeps whatever it held
                    // before this call.
                    Toast.makeText(AlbumActivity.this, "No Album Created", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Looks up the file path of a content Uri through its DATA column; it reads the first row
     * only, and gives null when the query returns no cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this activity, with no other cleanup.
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private void requestDeletePermission(ArrayList<Uri> editUri) {
        // The returned PendingIntent opens the system confirmation for all the given Uris; request
        // code 1001 ties its answer to onActivityResult.
        PendingIntent pi = MediaStore.createDeleteRequest(getContentResolver(), editUri);
        try {
            startIntentSenderForResult(pi.getIntentSender(), 1001, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            Toast.makeText(AlbumActivity.this, "Photos not deleted", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only code 1001 with RESULT_OK counts as a completed delete and closes the activity; any
        // other result leaves the activity open.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(AlbumActivity.this, "Photos Successfully Deleted", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
