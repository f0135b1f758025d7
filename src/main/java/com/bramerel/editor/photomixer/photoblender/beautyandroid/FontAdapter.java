/*
 * Each bind loads the typeface anew from assets and sets a fresh click listener on the row's
 * TextView; taps go to the EventListener given through setEventListener.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.photomixer.photoblender.beautyandroid.Model.FontModel;

import java.util.ArrayList;

/**
 * Shows each font name in its own font (asset "<name lowercased>.ttf"); a tap reports the position.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.View_Holder> {

    Context context;
    ArrayList<FontModel> arrayList;
    EventListener eventListener;

    public interface EventListener {
        void onDeleteMember(int position);

        void onItemViewClicked(int position);
    }

    public FontAdapter(Context context, ArrayList<FontModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @NonNull
    @Override
    public View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new View_Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_font, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final View_Holder holder, int position) {
        String name = arrayList.get(position).getFont_name();
        holder.tv_font.setText(name);
        // The asset file is the name lowercased plus ".ttf", so a font named "Roboto" needs
        // assets/roboto.ttf; createFromAsset fails when that file is absent.
        holder.tv_font.setTypeface(Typeface.createFromAsset(context.getAssets(), name.toLowerCase() + ".ttf"));
        holder.tv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so it follows later
                // moves of the row; setEventListener must have been called before any tap.
                eventListener.onItemViewClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class View_Holder extends RecyclerView.ViewHolder {
        TextView tv_font;

        public View_Holder(@NonNull View itemView) {
            super(itemView);
            tv_font = itemView.findViewById(R.id.tv_font);
        }
    }
}
