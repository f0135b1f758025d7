/*
 * Lets the user pick two photos from a three-column grid of image paths and passes them on to
 * MaskPhotosActivity. onCreate loads the paths, inserts null entries into the list and shows the
 * grid. The adapter calls imagePath for each tap, which fills slot one while it is empty and
 * otherwise slot two. The cross buttons clear a slot, and Next opens the masking screen only when
 * both slots hold a URI.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid.PhotoMerger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Application;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.R;

import java.util.ArrayList;

public class Select_Photos_Activity extends AppCompatActivity implements PhotoAdapter.onImageClicked{

    RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    ArrayList<String> arrayList;
    ImageView selectImage1,selectImage2;
    TextView Next;
    Uri one_image,two_image;
    ImageView cross1,cross2;
    boolean first = true;
    ProgressBar progressBar;

    LinearLayout selected_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photos);

        getSupportActionBar().hide();

        recyclerView = findViewById(R.id.recyclerView);
        selectImage1 = findViewById(R.id.imageView1);
        selectImage2 = findViewById(R.id.imageView2);
        cross1 = findViewById(R.id.cross1);
        cross2 = findViewById(R.id.cross2);
        Next = findViewById(R.id.next);
        progressBar = findViewById(R.id.progressBar);
        selected_linear = findViewById(R.id.selected_pics);

        arrayList = Application.getImagesPath(Select_Photos_Activity.this);
        // The list grows inside this loop, because the size is read again on each pass. A list of
        // 20 paths gets nulls inserted at index 9 and then 19, ending with 22 entries.
        for(int i=0;i<arrayList.size();i++) {
            if(i%10==9) {
                arrayList.add(i, null);
            }
        }

        photoAdapter = new PhotoAdapter(this,Select_Photos_Activity.this,arrayList);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setAdapter(photoAdapter);

        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        selected_linear.setVisibility(View.VISIBLE);
    }

    @Override
    public void imagePath(String path) {
        // The first tap always fills slot one. After that, a tap refills slot one only if its
        // cross cleared it; otherwise it replaces whatever slot two holds, so a third pick
        // overwrites the second image.
        if (first) {
            one_image = Uri.parse(path);
            selectImage1.setImageURI(one_image);

            YoYo.with(Techniques.RollIn)
                    .duration(500)
                    .repeat(0)
                    .playOn(selectImage1);

            first = false;
        } else if (one_image == null) {
            one_image = Uri.parse(path);
            selectImage1.setImageURI(one_image);

            YoYo.with(Techniques.RollIn)
                    .duration(500)
                    .repeat(0)
                    .playOn(selectImage1);

        } else {

            two_image = Uri.parse(path);
            selectImage2.setImageURI(two_image);

            YoYo.with(Techniques.RollIn)
                    .duration(500)
                    .repeat(0)
                    .playOn(selectImage2);
            first = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listeners are set again on every resume, and each call replaces the previous
        // listener on that view.
        cross1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one_image null, the next tap in the grid goes back to slot one instead of
                // slot two.
                one_image = null;
                selectImage1.setImageDrawable(null);
            }
        });

        cross2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                two_image = null;
                selectImage2.setImageDrawable(null);
            }
        });

        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both slots must be filled; a cleared slot blocks navigation until the user picks
                // again.
                if(one_image == null || two_image == null ){
                    Toast.makeText(Select_Photos_Activity.this, "Please Select Images First", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(Select_Photos_Activity.this, MaskPhotosActivity.class);
                          // Uri is Parcelable, so both URIs travel as extras under the keys
                          // first_image and second_image.
                          intent.putExtra("first_image",one_image);
                          intent.putExtra("second_image",two_image);
                    startActivity(intent);
                    // Finishing removes this picker from the back stack, so going back from the
                    // masking screen does not return here.
                    finish();
                }
            }
        });
    }
}
