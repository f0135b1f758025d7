/*
 * Puts the picker view above a hex EditText in a vertical layout and keeps the two in step both
 * ways; the fluent setters change the view, the field or the wrapped AlertDialog.Builder, and
 * build creates the dialog without showing it. Instances come only from with, since the
 * constructor is private.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.bramerel.editor.photomixer.photoblender.beautyandroid.ColorPickerView;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.OnColorChangedListener;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.OnColorSelectedListener;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Utils;

/**
 * Builds an AlertDialog holding a ColorPickerView and an optional hex field kept in step with it.
 */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final ColorPickerView colorPickerView;
    private final EditText colorEdit;
    /**
     * Kept here rather than on the view, because the view's one change slot holds the listener
     * that updates the hex field; that listener passes each change on to this one.
     */
    private OnColorChangedListener onColorChangedListener;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        LinearLayout pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        colorPickerView = new ColorPickerView(context);
        pickerContainer.addView(colorPickerView);
        colorEdit = new EditText(context);
        colorEdit.setSingleLine();
        // Starts from the view's default selection, white, and stays hidden until
        // showColorEdit(true).
        colorEdit.setText(Utils.getHexString(colorPickerView.getSelectedColor(), false));
        colorEdit.setVisibility(View.GONE);
        pickerContainer.addView(colorEdit);
        builder.setView(pickerContainer);

        colorPickerView.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                // Setting the text fires afterTextChanged, which calls setColor on the view;
                // setColor notifies no listener, so the round trip stops there.
                colorEdit.setText(Utils.getHexString(selectedColor, false));
                if (onColorChangedListener != null) {
                    onColorChangedListener.onColorChanged(selectedColor);
                }
            }
        });
        colorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The typed colour becomes selectedColor exactly, while the ring moves to the
                    // dot nearest its hue and saturation.
                    colorPickerView.setColor(Color.parseColor(s.toString()));
                } catch (IllegalArgumentException e) {
                    // not a whole colour yet: the wheel keeps its selection
                }
            }
        });
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // FLOWER is the only kind ColorPickerView draws.
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        // The view builds its dots only when it gets a size, so this takes effect once the dialog
        // is shown; density 10 is used if this is never called.
        colorPickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
        // Goes straight to the view, which calls it when a touch is lifted.
        colorPickerView.setOnColorSelectedListener(onColorSelectedListener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the selection when the button is pressed, and passes every dot colour in
                // layout order as well.
                onClickListener.onClick(dialog, colorPickerView.getSelectedColor(), colorPickerView.getAllColors());
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean showEdit) {
        colorEdit.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEdit.setTextColor(color);
        return this;
    }

    public AlertDialog build() {
        // Creates the dialog; the caller still has to show it.
        return builder.create();
    }
}
