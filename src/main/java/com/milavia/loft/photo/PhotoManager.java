/*
 * Reads image rows from MediaStore's external images table through the context's ContentResolver
 * and turns them into Album and Photo objects. getAlbum scans every image and keeps the first row
 * of each bucket id. For each new bucket it runs a further query through getFrontCoverData to pick
 * a cover path. getPhoto lists one bucket's images, and getAllPhoto lists every image sorted
 * newest-modified first. mBucketIds is instance state used only by getAlbum and reset at the start
 * of each call.
 */
package com.milavia.loft.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.milavia.loft.photo.datatype.Album;
import com.milavia.loft.photo.datatype.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoManager {
    private final String TAG = PhotoManager.class.getSimpleName();
    private ContentResolver mContentResolver;
    /**
     * Bucket ids already turned into albums during the current getAlbum scan; used to skip later
     * rows of the same bucket.
     */
    private List<String> mBucketIds;
    private Context mContext;


    public PhotoManager(Context context) {
        mContext = context;
        mContentResolver = context.getContentResolver();
        mBucketIds = new ArrayList<>();
    }

    public List<Album> getAlbum() {
        // Clearing first matters: otherwise a second getAlbum call would skip every bucket seen
        // before and return an empty list.
        mBucketIds.clear();
        List<Album> albums = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String[] selectionArgs = null;
        String selection = null;
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);
        // An empty or null cursor yields an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Album album = new Album();
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                // Rows for buckets A, B, A yield two albums, A then B, in the order each bucket
                // first appears; the list lookup is linear, so the scan grows with rows times
                // buckets.
                if (!mBucketIds.contains(bucketId)) {
                    mBucketIds.add(bucketId);
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    // One extra query per distinct bucket, not per row.
                    String coverPath = getFrontCoverData(bucketId);
                    album.setId(bucketId);
                    album.setName(name);
                    album.setCoverPath(coverPath);
                    albums.add(album);
                }
            } while (cursor.moveToNext());
        }
        // Closing sits outside the loop so an open cursor with no rows is still closed; a null
        // cursor is skipped.
        if (cursor != null) {
            cursor.close();
        }
        return albums;
    }

    public ArrayList<Photo> getPhoto(String albumId) {
        ArrayList<Photo> photos = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED};
        // The bucket id is bound through the ? placeholder rather than spliced into the SQL text.
        String selection = MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] selectionArgs = new String[]{albumId};
        // Rows come back ascending by DATE_MODIFIED and are not re-sorted, so this list runs
        // oldest-modified first, unlike getAllPhoto.
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Photo photo;
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                // MediaStore keeps DATE_ADDED and DATE_MODIFIED in seconds, not the milliseconds
                // DateUtil.formatDate takes.
                photo = new Photo(path, dateAdded, dateModified);
                photos.add(photo);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return photos;
    }

    /**
     * Returns the DATA path of the bucket's first row in ascending DATE_MODIFIED order, which is
     * its oldest-modified image, or the literal string empty when the query yields null or no
     * rows.
     */
    private String getFrontCoverData(String albumId) {
        String coverPath;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] selectionArgs = new String[]{albumId};
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null && cursor.moveToFirst()) {
            coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        } else {
            coverPath = "empty";
        }
        if (cursor != null) {
            cursor.close();
        }
        return coverPath;
    }

    /**
     * Same row-to-Photo mapping as getPhoto but with no selection, so it covers every bucket.
     */
    public ArrayList<Photo> getAllPhoto() {
        ArrayList<Photo> photos = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED};
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Photo photo;
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                photo = new Photo(path, dateAdded, dateModified);
                photos.add(photo);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // Newest modification first
        Collections.sort(photos, new Comparator<Photo>() {
            @Override
            public int compare(Photo photo1, Photo photo2) {
                long dateModified1 = photo1.getDataModified();
                long dateModified2 = photo2.getDataModified();
                // A three-way comparison on the long values avoids casting a difference to int.
                // Times 200 and 100 give -1, so the photo at 200 sorts first. Because
                // Collections.sort is stable, equal times keep query order.
                return dateModified1 > dateModified2 ? -1 : dateModified1 == dateModified2 ? 0 : 1;
            }
        });
        return photos;
    }
}
