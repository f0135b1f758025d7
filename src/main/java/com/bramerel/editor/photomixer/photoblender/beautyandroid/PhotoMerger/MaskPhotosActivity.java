/*
 * Screen that overlays two photos passed as Uri extras and lets the user drag one photo or a
 * masked frame horizontally, switch between two mask shapes, and save the composed view as a
 * bitmap. Three check boxes pick the drag target; their click listeners clear the other two, and
 * the touch listener on the container reads them on every event. A touch-down records the offset
 * between finger and target so that moves keep the grab point. The mask frame moves through its
 * left margin, clamped to a fixed range, and saving captures the container after a one-second
 * delay.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid.PhotoMerger;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.AdsMAnger;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Perference.AdsPref;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.R;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Utils;

import java.io.File;

public class MaskPhotosActivity extends AdsMAnger {
    /**
     * Which of these is checked decides what a drag moves: photo 1, photo 2, or the mask frame
     * when blend is checked.
     */
    MaterialCheckBox checkPhoto1,checkPhoto2,blend;
    private ImageView imageView1,imageView2;
    Uri one_image,second_image;
    private ImageView  mask1, mask4;
    /**
     * Set to 1 for the first mask and 3 for the second; the move handler checks it before moving
     * the mask frame.
     */
    int maskIndex = 1;
    MaskableFrameLayout maskableFrameLayout;
    File outputFile;
    TextView iconSave;
    RelativeLayout relative_images;
    File file;
    private ProgressBar progress;
    private RelativeLayout.LayoutParams layoutParams,layoutParams1;
    /**
     * dX and dY hold target position minus finger position from touch-down; xDelta and yDelta hold
     * finger position minus the mask frame's margins.
     */
    float dX,dY,dX1,dY1;
    int xDelta,yDelta;
    LinearLayout framLayout_ad;

    boolean adPurchased;
    public SharedPreferences sharedPreferences ;

    private final int NONE = 0;
    private final int DRAG = 1;
    private final int ZOOM = 2;

    private int mode = NONE;

    private float oldDist = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mask_photo);
        getSupportActionBar().hide();

        Intent intent = getIntent();
        one_image = intent.getParcelableExtra("first_image");
        // Either Uri may be absent, in which case setImageURI gets null and that view shows no
        // image.
        second_image = intent.getParcelableExtra("second_image");

        Log.d("TAG", "onCreate: " + one_image);

        relative_images = findViewById(R.id.relative_images);
        checkPhoto1 = findViewById(R.id.materialCheckBox);
        checkPhoto2 = findViewById(R.id.materialCheckBox2);
        blend = findViewById(R.id.materialCheckBox3);
        imageView1 = findViewById(R.id.imageView1);
        imageView1.setImageURI(one_image);
        imageView2 = findViewById(R.id.imageView2);
        imageView2.setImageURI(second_image);

        maskableFrameLayout = findViewById(R.id.mask);

        progress = findViewById(R.id.progress);


        mask1 = findViewById(R.id.mask1);
        mask4 = findViewById(R.id.mask4);

        maskableFrameLayout.setMask(R.drawable.mask);

        iconSave = findViewById(R.id.save);
        // Blend starts checked, so a first drag moves the mask frame rather than a photo.
        blend.setChecked(true);

        framLayout_ad = findViewById(R.id.frameLayout_ad);


        sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        adPurchased = sharedPreferences.getBoolean("adspurchase", false);

        // Banner and interstitial load only when no ad purchase is stored under adspurchase and
        // the ADS_ENABLE flag is true.
        if (adPurchased == false && AdsPref.getADS_ENABLE(this)) {

            LOadBannerAdd(MaskPhotosActivity.this, framLayout_ad);
            loadIntersitialAd(MaskPhotosActivity.this);

        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume. Each set call replaces the previous listener, so listeners never
        // pile up.
        clickListenersaddImages();
        super.onResume();
    }

    private void clickListenersaddImages() {

        checkPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPhoto2.setChecked(false);
                blend.setChecked(false);
            }
        });

        checkPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPhoto1.setChecked(false);
                blend.setChecked(false);
            }
        });

        blend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPhoto1.setChecked(false);
                checkPhoto2.setChecked(false);
            }
        });

        iconSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The capture runs on the main thread one second later, which gives the progress
                // bar time to be drawn first.
                progress.setVisibility(View.VISIBLE);
                (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        relative_images.setDrawingCacheEnabled(true);
                        Bitmap icon = relative_images.getDrawingCache();
                        // Save has to run before the cache is turned off, because disabling the
                        // drawing cache destroys the cached bitmap.
                        Utils.Save(MaskPhotosActivity.this,icon);
                        relative_images.setDrawingCacheEnabled(false);
                        progress.setVisibility(View.GONE);

                        interstitialShow(MaskPhotosActivity.this);
                    }
                },1000);

            }
        });


        mask1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskIndex = 1;
                maskableFrameLayout.setMask(R.drawable.mask);
            }
        });


        mask4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskIndex = 3;
                maskableFrameLayout.setMask(R.drawable.maskfour);
            }
        });


        relative_images.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:

                        mode = DRAG;

                        if (checkPhoto1.isChecked()) {
                            // Example: an image at x 200 and a finger at raw x 350 give dX -150;
                            // moving the finger to 400 later sets x to 250.
                            dX = imageView1.getX() - event.getRawX();
                            dY = imageView1.getY() - event.getRawY();
                        }

                        if (checkPhoto2.isChecked()) {
                            dX = imageView2.getX()- event.getRawX();
                            dY = imageView2.getY() - event.getRawY();
                        }

                        else if (blend.isChecked()) {
                            // Runs only when photo 2 is unchecked. xDelta is finger x minus the
                            // frame's left margin, so a finger at 600 over a margin of 100 gives
                            // 500.
                            layoutParams1 = (RelativeLayout.LayoutParams) maskableFrameLayout.getLayoutParams();
                            xDelta = X - layoutParams1.leftMargin;
                            yDelta = Y - layoutParams1.topMargin;

                        }

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        oldDist = spacing(event);
                        // A spacing of 10 pixels or less, such as two nearly touching fingers,
                        // leaves mode at DRAG.
                        if (oldDist > 10f) {
                            mode = ZOOM;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (checkPhoto1.isChecked()) {
                            // Only x is set, so photos slide horizontally; duration 0 applies the
                            // position at once.
                            imageView1.animate().x(event.getRawX() + dX).setDuration(0).start();
                        }

                        if (checkPhoto2.isChecked()) {
                            imageView2.animate().x(event.getRawX() + dX).setDuration(0).start();
                        }


                        if (blend.isChecked() && (maskIndex == 1 || maskIndex == 3 || maskIndex == 4)) {
                            layoutParams1 = (RelativeLayout.LayoutParams) maskableFrameLayout.getLayoutParams();
                            layoutParams1.rightMargin = 0;
                            layoutParams1.bottomMargin = 0;
                            layoutParams1.topMargin = 0;

                            // keep the mask's left margin within 0..1050
                            if (X - xDelta < 0) {
                                layoutParams1.leftMargin = 0;
                            } else if (X - xDelta > 1050) {
                                layoutParams1.leftMargin = 1050;
                            } else {
                                layoutParams1.leftMargin = X - xDelta;
                            }
                            maskableFrameLayout.setLayoutParams(layoutParams1);
                        }
                        break;
                }
                // Returning true claims the gesture, which keeps MOVE events arriving after DOWN.
                return true;
            }
        });
    }

    /**
     * Returns the distance between the first two pointers, truncated to a whole number; dx 30 and
     * dy 40 give 50. It needs at least two pointers, which holds on ACTION_POINTER_DOWN.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (int) Math.sqrt(x * x + y * y);
    }


}
