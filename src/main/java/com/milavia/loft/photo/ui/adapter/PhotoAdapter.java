/*
 * Shows a list of photos as grid cells and keeps a separate list of the ones selected, capped at a
 * maximum count. Each cell's click listener is made once, when its holder is created, and toggles
 * that cell's photo in the selection list, then tells whichever listener applies. Binding shows or
 * hides the cell's mark by checking whether its photo is in that list. The shown Photo class does
 * not override equals, so a photo is matched as selected only by the same instance.
 */
package com.milavia.loft.photo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.photomixer.photoblender.beautyandroid.R;
import com.bumptech.glide.Glide;
import com.milavia.loft.photo.datatype.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of photos; a tap selects or unselects a photo, up to maxCount selected at once.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private Context mContext;
    private List<Photo> mPhotos = new ArrayList<>();
    /**
     * Selected photos in the order they were chosen; a new selection is appended at the end.
     */
    private List<Photo> mSelectedPhotos = new ArrayList<>();
    /**
     * Selection cap; 9 unless setMaxCount changes it.
     */
    private int mMaxCount = 9;
    private OnPhotoSelectedListener onPhotoSelectedListener;
    private OnPhotoUnSelectedListener onPhotoUnSelectedListener;
    private OnSelectedMaxListener onSelectedMaxListener;

    public PhotoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Lowering the cap does not drop photos already selected; it only blocks additions while the
     * list size is at or above it.
     */
    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    /**
     * Keeps the given list itself, not a copy, and rebinds every cell; the selection list is left
     * as it is.
     */
    public void refreshData(List<Photo> photos) {
        mPhotos = photos;
        notifyDataSetChanged();
    }

    public void setOnPhotoSelectedListener(OnPhotoSelectedListener onPhotoSelectedListener) {
        this.onPhotoSelectedListener = onPhotoSelectedListener;
    }

    public void setOnPhotoUnSelectedListener(OnPhotoUnSelectedListener onPhotoUnSelectedListener) {
        this.onPhotoUnSelectedListener = onPhotoUnSelectedListener;
    }

    public void setOnSelectedMaxListener(OnSelectedMaxListener onSelectedMaxListener) {
        this.onSelectedMaxListener = onSelectedMaxListener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent, false);
        final PhotoViewHolder holder = new PhotoViewHolder(view);
        // The listener reads the holder's position at click time, so it stays right after the
        // holder is rebound to another row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                Photo photo = mPhotos.get(position);
                // remove returns true only when the photo was selected, so a second tap unselects
                // it; this check comes before the cap so unselecting still works when the list is
                // full.
                if (mSelectedPhotos.remove(photo)) {
                    notifyItemChanged(position);
                    if (onPhotoUnSelectedListener != null) {
                        onPhotoUnSelectedListener.onPhotoUnSelected(photo, position);
                    }
                } else if (mSelectedPhotos.size() >= mMaxCount) {
                    if (onSelectedMaxListener != null) {
                        onSelectedMaxListener.onSelectedMax();
                    }
                } else {
                    mSelectedPhotos.add(photo);
                    // Redraws just this row so onBindViewHolder shows its mark.
                    notifyItemChanged(position);
                    if (onPhotoSelectedListener != null) {
                        onPhotoSelectedListener.onPhotoSelected(photo, position);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Photo photo = mPhotos.get(position);
        // Glide loads the file path and centre-crops it into the cell.
        Glide.with(mContext).load(photo.getPath()).centerCrop().into(holder.photoImage);
        // contains uses equals, so the mark follows the instances held in the selection list.
        holder.selectedMark.setVisibility(mSelectedPhotos.contains(photo) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    public interface OnPhotoSelectedListener {
        void onPhotoSelected(Photo photo, int position);
    }

    public interface OnPhotoUnSelectedListener {
        void onPhotoUnSelected(Photo photo, int position);
    }

    public interface OnSelectedMaxListener {
        void onSelectedMax();
    }

    /**
     * Looks up the image and mark views once per inflated cell.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        View selectedMark;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.iv_photo);
            selectedMark = itemView.findViewById(R.id.iv_selected);
        }
    }
}
