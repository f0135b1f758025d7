/*
 * Shows one folder's image paths in a three-column grid. When the user picks one, it stores the
 * path as a Uri in the static FrameActivity.uri and closes. It expects the "images" string-list
 * extra that Folder_Adapter sends, and it loads a banner ad only when the "adspurchase" preference
 * is false and ads are enabled.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.photomixer.photoblender.beautyandroid.Perference.AdsPref;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.PhotoMerger.PhotoAdapter;

import java.util.ArrayList;

public class Folder_Images_Activity extends AdsMAnger implements PhotoAdapter.onImageClicked {


    RecyclerView recyclerView;

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.images_folder_activity);

        LinearLayout linearLayout = this.findViewById(R.id.linearLayout);


        SharedPreferences sp = getApplicationContext().
                getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        // Reads the purchase state straight from the "MyPrefsFile" preferences; a missing key
        // counts as not purchased.
        boolean adPurchased = sp.getBoolean("adspurchase", false);

        if (adPurchased == true) {

        } else {

            if(AdsPref.getADS_ENABLE(this)==false)
            {

            }else {


                LOadBannerAdd(this, linearLayout);

            }

        }


        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        Bundle bundle = getIntent().getExtras();
        // getExtras() is null when the activity is started without extras, so the starter must
        // supply the "images" list.
        ArrayList<String> paths = bundle.getStringArrayList("images");

        PhotoAdapter photoAdapter = new PhotoAdapter(this, this::imagePath, paths);
        recyclerView.setAdapter(photoAdapter);
    }

    @Override
    public void imagePath(String path) {
        // The choice is handed on through a static field instead of a result Intent, and the value
        // stays there after this activity finishes for other code to read.
        FrameActivity.uri = Uri.parse(path);

        this.finish();
    }
}
