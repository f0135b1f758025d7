/*
 * RecyclerView adapter over a list that mixes image paths and ad slots. Every row inflates the
 * same layout holding an ad card and an image card, and binding shows one and hides the other by
 * view type. Image rows load the path with Glide and pass it to the onImageClicked callback on
 * tap. Ad rows show a native ad only when ads are enabled and not purchased.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid.PhotoMerger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.AdsMAnger;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Perference.AdsPref;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.R;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Splash_Activity;

import java.util.ArrayList;

public class PhotoAdapter  extends RecyclerView.Adapter<PhotoAdapter.View_Holder> {

    /**
     * The caller's list is kept as passed, not copied, so edits to it show after a notify call.
     */
    ArrayList<String> arrayList;
    LayoutInflater inflater;
    onImageClicked onImageClicked;
    View view;
    Activity context;
    private final int Ads_type = 0;

    public PhotoAdapter(Activity context, PhotoAdapter.onImageClicked onImageClicked, ArrayList<String> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.onImageClicked = onImageClicked;
    }


    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.items, parent, false);

        return new View_Holder(view);
    }

    @Override
    public void onBindViewHolder(View_Holder holder, @SuppressLint("RecyclerView") final int position) {
        // Ads_type is 0, the value getItemViewType returns for null entries.
        if (getItemViewType(position) == Ads_type) {
            holder.ad_layout.setVisibility(View.VISIBLE);
            holder.images_layout.setVisibility(View.GONE);
            if (!Splash_Activity.adPurchased &&AdsPref.getADS_ENABLE(context))
            {
                // A new AdsMAnger is made on each bind of an ad row, and the ad is loaded into
                // that holder's frame.
                AdsMAnger adsMAnger = new AdsMAnger();
                adsMAnger.ShowNativeImagetypeAd(context, holder.frameLayout);
            }

        } else {
            holder.ad_layout.setVisibility(View.GONE);
            holder.images_layout.setVisibility(View.VISIBLE);
            // Glide ties the load to the activity, so it stops with that activity.
            Glide.with(context).load(arrayList.get(position)).into(holder.imageView);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is read at tap time using the position captured at bind.
                    onImageClicked.imagePath(arrayList.get(position));
                }
            });
        }

    }

    // a null entry marks an ad slot
    @Override
    public int getItemViewType(int position) {
        return arrayList.get(position) == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface onImageClicked {
        void imagePath(String path);
    }

    /**
     * Holds views for both card kinds, since one layout serves every row.
     */
    public static class View_Holder extends RecyclerView.ViewHolder {

        ImageView imageView;
        View view;
        CardView ad_layout, images_layout;
        FrameLayout frameLayout;

        public View_Holder(View item) {
            super(item);
            imageView = item.findViewById(R.id.images);
            view = item.findViewById(R.id.view);

            ad_layout = item.findViewById(R.id.nativefbResize);
            images_layout = item.findViewById(R.id.images_Card);
            frameLayout = item.findViewById(R.id.native_admob_resize);

        }
    }

}
