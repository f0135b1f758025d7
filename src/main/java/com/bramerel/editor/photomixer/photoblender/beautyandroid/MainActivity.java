/*
 * Sets four home buttons to start one screen each, right after asking for storage access through
 * the Permissions base class.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bramerel.colleges.Get_Photos;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.PhotoMerger.Permissions;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.PhotoMerger.Select_Photos_Activity;

/**
 * Home screen: asks for storage access, then opens Blend, Frames, Collage or Album.
 */
public class MainActivity extends Permissions {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The buttons are wired at once, without waiting for the answer to this request.
        checkAndRequestPermisson();
        open(R.id.blend, Select_Photos_Activity.class);
        open(R.id.frames, FrameActivity.class);
        open(R.id.collage, Get_Photos.class);
        open(R.id.album, AlbumActivity.class);
    }

    /**
     * screen is final so the listener can use it; each call ties one button id to one activity
     * class.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
