/*
 * Runs PhotoManager.getAllPhoto off the main thread and returns its photo list; execute needs at
 * least one PhotoManager, and only the first is used.
 */
package com.milavia.loft.photo;

import android.os.AsyncTask;

import com.milavia.loft.photo.datatype.Photo;

import java.util.ArrayList;

public class GetAllPhotoTask extends AsyncTask<PhotoManager, Integer, ArrayList<Photo>> {
    private static final String TAG = "GetAllPhotoTask";

    @Override
    protected ArrayList<Photo> doInBackground(PhotoManager... params) {
        return params[0].getAllPhoto();
    }
}
