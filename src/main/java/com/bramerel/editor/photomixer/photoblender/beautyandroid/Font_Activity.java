/*
 * Lets the user type text, pick a font from a grid and pick a color from a dialog, then renders
 * the trimmed text into a bitmap and stores it as a drawable in the static
 * FrameActivity.EDIT_DAILOG_DRAWABLE before closing. Font and color choices are applied directly
 * to the EditText, and the done handler reads its current typeface and text color, so the chosen
 * style lives only on that field. loadFontStyle builds FontModel items in font_array order, so a
 * grid position indexes font_array directly. The bitmap comes from inflating row_bitmap
 * off-screen, measuring it to its content and drawing it onto a canvas.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.photomixer.photoblender.beautyandroid.Model.FontModel;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.builder.ColorPickerClickListener;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;

public class Font_Activity extends AppCompatActivity {

    private ArrayList<FontModel> arrayList = new ArrayList<>();
    private RecyclerView rv_font;

    private EditText et_text;

    /**
     * Base names of font assets. A chosen name is lowercased and given a ".ttf" suffix, so "C"
     * loads "c.ttf"; the order matters because grid positions index this array.
     */
    private String[] font_array = {"1", "6", "ardina_script", "beyondwonderland", "C", "coventry_garden_nf", "font3",
            "font6", "font10", "font16", "font20", "g", "h", "h2", "h3", "h6", "h7", "h8", "h15", "h18", "h19", "h20",
            "m", "o", "saman", "variane", "youmurdererbb"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_activity);
        getSupportActionBar().hide();

        rv_font = findViewById(R.id.rv_font);
        et_text = findViewById(R.id.et_text);

        ImageView iv_color = findViewById(R.id.iv_color);
        ImageView done = findViewById(R.id.done);


        // Must run after rv_font and et_text are looked up, since it fills the RecyclerView and
        // its click handler changes et_text.
        loadFontStyle();

        iv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setcolor();
            }
        });

        //done button to bitmap

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the trimmed text, so whitespace-only input counts as empty.
                if (et_text.getText().toString().trim().equals("")) {
                    Toast.makeText(Font_Activity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager inputManager = (InputMethodManager) Font_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Closes the soft keyboard tied to et_text's window before the bitmap is built
                    // and the activity finishes.
                    inputManager.hideSoftInputFromWindow(et_text.getWindowToken(), 0);
                    // The rendered text is trimmed, just as the emptiness check trims it, and it
                    // takes the color and typeface currently set on et_text; 0 is passed as the
                    // orientation.
                    Bitmap bitmap = Font_Activity.createBitmapFromLayoutWithText(getApplicationContext(), et_text.getText().toString().trim(),
                            et_text.getCurrentTextColor(), 0, et_text.getTypeface());
                    // The result is passed on through a static field instead of a result Intent.
                    FrameActivity.EDIT_DAILOG_DRAWABLE = new BitmapDrawable(Font_Activity.this.getResources(), bitmap);

                    Font_Activity.this.finish();
                }
            }
        });
    }

    //select color dialog

    private void setcolor() {
        // Only the positive button changes anything. It sets both the text color and the hint
        // color, so the placeholder previews the choice; the change and select listeners only log
        // or do nothing, and cancel keeps the current color.
        ColorPickerDialogBuilder
                .with(this)
                .setTitle(R.string.color_dialog_title)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                        // Handle on color change
                        Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                    }
                })
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        et_text.setHintTextColor(selectedColor);
                        et_text.setTextColor(selectedColor);

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .build()
                .show();
    }

    //create bitmap, wrapping the text every 50 characters
    public static Bitmap createBitmapFromLayoutWithText(Context context, String text, int colorCode, int orientation, Typeface fontStyle) {
        // Inflated without a parent, so the view is never attached to a window and has to be
        // measured and laid out by hand below.
        View view = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_bitmap, null);
        TextView tv_custom_text = view.findViewById(R.id.tv_custom_text1);


        // Splits the text into 50-character lines. For 120 characters: i=0 sets chars 0-49; at
        // i=50 the test 50 <= 70 passes, so a newline and chars 50-99 are appended; at i=100 the
        // test 100 <= 70 fails, so a newline and the last 20 chars are appended. Text shorter than
        // 50 is set whole in a single pass, and exactly 100 characters gives two full lines with
        // no empty third one.
        for (int i = 0; i < text.length(); i += 50) {

            if (text.length() >= 50) {
                if (i <= text.length() - 50) {
                    if (i == 0) {
                        tv_custom_text.setText(text.substring(0, 50));
                    } else {
                        tv_custom_text.append("\n");
                        tv_custom_text.append(text.substring(i, i + 50));
                    }
                } else {
                    tv_custom_text.append("\n");
                    tv_custom_text.append(text.substring(i, text.length()));
                }
            } else {
                tv_custom_text.setText(text);
            }

        }

        tv_custom_text.setTextColor(colorCode);
        tv_custom_text.setTypeface(fontStyle);


        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED lets the view take its natural size from the wrapped text. layout must
        // follow measure so that draw uses those bounds, and the bitmap is created at exactly the
        // measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    //load font style list
    private void loadFontStyle() {
        // Clearing first stops the list from doubling if this method runs again.
        arrayList.clear();
        for (int i = 0; i < font_array.length; i++) {
            FontModel model = new FontModel();
            model.setFont_name(font_array[i]);
            arrayList.add(model);
        }

        FontAdapter fontAdapter = new FontAdapter(this, arrayList);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv_font.setLayoutManager(layoutManager);
        rv_font.setAdapter(fontAdapter);
        fontAdapter.setEventListener(new FontAdapter.EventListener() {
            @Override
            public void onDeleteMember(int position) {
            }

            @Override
            public void onItemViewClicked(int position) {
                // The position maps straight to font_array because arrayList was filled in the
                // same order; createFromAsset throws if the asset file is missing.
                Typeface typeface = Typeface.createFromAsset(getAssets(),
                        font_array[position].toLowerCase() + ".ttf");
                et_text.setTypeface(typeface);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
