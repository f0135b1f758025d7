/*
 * Builds the frame picker and a list of gallery folders, swaps the frame layer through onClick,
 * and takes the photo and text layers from two static fields on each resume. Saving draws
 * frame_layout, with whatever its child views show, into a new bitmap handed to Utils.Save.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.photomixer.photoblender.beautyandroid.Interfaces.OnItemClick;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Model.Frames;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Model.Model_Images_Folder;

import java.util.ArrayList;

/**
 * Lays a chosen frame and text over a photo picked through the folder list, and saves the framed
 * area.
 */
public class FrameActivity extends AppCompatActivity implements OnItemClick {

    /**
     * Set by Folder_Images_Activity and Font_Activity; shown on the next resume.
     */
    public static Uri uri;
    /**
     * Static like uri, so the chosen text picture stays until another replaces it; nothing here
     * clears it.
     */
    public static Drawable EDIT_DAILOG_DRAWABLE;

    ArrayList<Frames> framesList = new ArrayList<>();
    FrameLayout frame_layout;
    ImageView image, frame, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        getSupportActionBar().hide();

        frame_layout = findViewById(R.id.frame_layout);
        image = findViewById(R.id.image);
        frame = findViewById(R.id.frame);
        text = findViewById(R.id.text);

        // Positions here match the frame list's rows, which onClick relies on to find the
        // resource.
        framesList.add(new Frames(R.drawable.frame1));
        framesList.add(new Frames(R.drawable.frame2));
        framesList.add(new Frames(R.drawable.frame3));
        RecyclerView rv_frames = findViewById(R.id.rv_frames);
        rv_frames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_frames.setAdapter(new Frame_Adapter(this, framesList));

        // Every tenth position is an ad slot (a null entry), as in Select_Photos_Activity.
        ArrayList<Model_Images_Folder> folders = ((Application) getApplication()).getImagesFolderFromGallery();
        // The size is read on each pass, so inserted nulls count: 20 folders get a null at 9, the
        // folder that was at 9 moves to 10, then another null goes in at 19, ending with 22
        // entries.
        for (int i = 0; i < folders.size(); i++) {
            if (i % 10 == 9) {
                folders.add(i, null);
            }
        }
        RecyclerView rv_folders = findViewById(R.id.rv_folders);
        rv_folders.setLayoutManager(new LinearLayoutManager(this));
        rv_folders.setAdapter(new Folder_Adapter(folders, this));

        TextView add_text = findViewById(R.id.add_text);
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FrameActivity.this, Font_Activity.class));
            }
        });

        TextView save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap takes frame_layout's on-screen size, so the saved picture is exactly
                // the visible framed area at screen resolution.
                Bitmap bitmap = Bitmap.createBitmap(frame_layout.getWidth(), frame_layout.getHeight(), Bitmap.Config.ARGB_8888);
                frame_layout.draw(new Canvas(bitmap));
                Utils.Save(FrameActivity.this, bitmap);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so a choice made in a screen started from here shows on
        // return; a null keeps what is shown.
        if (uri != null) {
            image.setImageURI(uri);
        }
        if (EDIT_DAILOG_DRAWABLE != null) {
            text.setImageDrawable(EDIT_DAILOG_DRAWABLE);
        }
    }

    @Override
    public void onClick(int position) {
        // The position indexes framesList, so it must be one of the three entries added in
        // onCreate.
        frame.setImageResource(framesList.get(position).getFrames());
    }
}
