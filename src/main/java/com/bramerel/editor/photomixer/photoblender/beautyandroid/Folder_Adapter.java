/*
 * Shows image folders in a list in which null entries stand for native-ad slots. getItemViewType
 * marks those slots as type 0, and onBindViewHolder either fills the holder's ad frame or binds
 * the folder's first image, its name and its image count. Every row inflates the same folder_item
 * layout, so each bind sets the visibility of both the content area and the ad frame. Tapping a
 * folder row starts Folder_Images_Activity with the folder's path list under the "images" extra,
 * which that activity reads back.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Model.Model_Images_Folder;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Perference.AdsPref;

import java.util.ArrayList;

public class Folder_Adapter extends RecyclerView.Adapter<Folder_Adapter.View_Holder> {

    /**
     * Folder entries in display order; a null element reserves that position for an ad instead of
     * a folder.
     */
    private ArrayList<Model_Images_Folder> arrayList;
    private Context context;

    public Folder_Adapter(ArrayList<Model_Images_Folder> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);
        return new View_Holder(view);
    }

    @Override
    public void onBindViewHolder(View_Holder holder, int position) {

        // Holders are recycled between ad and folder rows, so both branches must set both
        // visibilities; dropping either call could leave a folder's content showing over an ad
        // slot or an ad frame over a folder.
        if (getItemViewType(position) == 0) {


            holder.constraintLayout.setVisibility(View.GONE);
            holder.ads_layout.setVisibility(View.VISIBLE);

            // The ad frame stays visible but empty when the Splash_Activity purchase flag is set
            // or when AdsPref reports ads disabled; only the unpurchased, ads-enabled case loads a
            // native ad into it.
            if ((Splash_Activity.adPurchased == true) ||
                    ((Splash_Activity.adPurchased == false) &&
                            ((AdsPref.getADS_ENABLE(context) == false))))

            {

            } else {
                AdsMAnger adsMAnger = new AdsMAnger();
                adsMAnger.ShowNativefoldertypeAd(context, holder.ads_layout);

            }

        } else {

            holder.constraintLayout.setVisibility(View.VISIBLE);
            holder.ads_layout.setVisibility(View.GONE);


            final Model_Images_Folder model_images = arrayList.get(position);

            // The first path becomes the thumbnail, so a folder entry needs at least one path;
            // get(0) throws on an empty list.
            String path = model_images.getFolder_images_path().get(0);


            Glide.with(context).load(path).centerCrop().into(holder.imageView);

            holder.folder_name.setText(model_images.getFolder_name());
            // Shows how many images the folder holds, e.g. "12" for twelve paths.
            holder.folder_size.setText(String.valueOf(model_images.getFolder_images_path().size()));


            holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, Folder_Images_Activity.class);
                    // The key "images" must match the one Folder_Images_Activity reads with
                    // getStringArrayList.
                    intent.putExtra("images", model_images.getFolder_images_path());
                    context.startActivity(intent);

                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {

        // null entries are ad slots
        return arrayList.get(position) == null ? 0 : 1;

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class View_Holder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView folder_name, folder_size;
        private ConstraintLayout constraintLayout;
        private FrameLayout ads_layout;

        public View_Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ImageView);
            folder_name = itemView.findViewById(R.id.folder_name);
            folder_size = itemView.findViewById(R.id.folder_size);
            constraintLayout = itemView.findViewById(R.id.constraint_layout);
            ads_layout = itemView.findViewById(R.id.nativeResize);
        }
    }
}
