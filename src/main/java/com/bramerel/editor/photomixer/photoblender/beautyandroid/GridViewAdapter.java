/*
 * Supplies downsampled thumbnails of image files, given as paths, to a GridView. getView reuses
 * the recycled row when one is passed in. It reads the file's bounds first to choose a sample
 * size, then decodes the scaled bitmap synchronously and stretches it over the cell.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class GridViewAdapter extends BaseAdapter {

    private Activity activity;
    private String[] filepath;
    ImageView image;
    Bitmap bmp = null;

    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;

    public GridViewAdapter(Activity a, String[] fpath) {
        activity = a;
        filepath = fpath;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null path array counts as an empty grid.
        if (filepath != null)
            return filepath.length;
        else
            return 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the file path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null)
            view = inflater.inflate(R.layout.gridview_item, null);

        image = view.findViewById(R.id.thumbImage);

        // read the bounds first to pick a sample size for the thumbnail
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath[position], opts);
        final int height = opts.outHeight;
        final int width = opts.outWidth;
        opts.inSampleSize = 1;
        // The sample size comes from the shorter side. A 4000×3000 landscape photo gives
        // round(3000/200)=15, and a 3000×4000 portrait gives round(3000/220)=14. Images at most
        // 220 wide and 200 tall keep 1, and a very thin image can round to 0, which the decoder
        // treats as 1.
        if (height > 200 || width > 220) {
            if (width > height) {
                opts.inSampleSize = Math.round((float) height / 200);
            } else {
                opts.inSampleSize = Math.round((float) width / 220);
            }
        }
        opts.inJustDecodeBounds = false;

        bmp = BitmapFactory.decodeFile(filepath[position], opts);

        image.setImageBitmap(bmp);
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        // Clears the field after the bitmap is handed to the ImageView, which holds its own
        // reference.
        bmp = null;
        return view;
    }
}
