/*
 * Binds a list of Frames to image cells loaded with Glide and forwards taps to the hosting
 * activity. A tap is passed on by casting the context to OnItemClick, and the cast happens only
 * when that context is a FrameActivity; in any other context taps do nothing.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Interfaces.OnItemClick;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Model.Frames;

import java.util.ArrayList;

public class Frame_Adapter extends RecyclerView.Adapter<Frame_Adapter.View_Holder> {

    /**
     * Reassigned on every onCreateViewHolder call, so these fields hold only the most recently
     * inflated row and its inflater.
     */
    LayoutInflater inflater;
    Context context;
    View view;
    ArrayList<Frames> arrayList;

    public Frame_Adapter (Context context , ArrayList<Frames> arrayList){
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.frames, parent, false);
        return new View_Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull View_Holder holder, int position) {
        Glide.with(context).load(arrayList.get(position).getFrames()).into(holder.frames_images);

        holder.frames_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check guards the cast, so the adapter relies on FrameActivity implementing
                // OnItemClick; the position sent is the one captured when this cell was bound.
                if (context instanceof FrameActivity) {
                    Log.d("TAG", "Frame_Adapter: " + position);
                    ((OnItemClick) context).onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class View_Holder extends RecyclerView.ViewHolder {
        ImageView frames_images;
        public View_Holder(@NonNull View itemView) {
            super(itemView);
            frames_images = itemView.findViewById(R.id.frames_images);
        }
    }
}
