/*
 * Whenever the view gets a size it builds two lists that share indexes, one with each dot's
 * position and radius and one with its colour, and onDraw paints them with a ring around the dot
 * at `selected`. setColor turns a colour into a point by hue and saturation and picks the nearest
 * dot; touches do the same with the finger position and notify the two listeners.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A square of colour dots in `density` rings: hue goes round, saturation grows outward from the
 * white centre dot. A touch picks the nearest dot.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER }

    private int density = 10;
    /**
     * Same index as colors; makeDots rebuilds both together.
     */
    private final ArrayList<float[]> dots = new ArrayList<>();   // x, y, radius
    private final ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Index into dots and colors; after setColor, selectedColor need not equal
     * colors.get(selected).
     */
    private int selected = 0;
    private int selectedColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener onColorChangedListener;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPickerView(Context context) {
        super(context);
    }

    /** Number of rings; the dots are laid out when the view gets its size. */
    public void setDensity(int density) {
        this.density = density;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return colors.toArray(new Integer[0]);
    }

    /** Takes the colour as it is and marks the dot at its hue and saturation. */
    public void setColor(int color) {
        selectedColor = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians(hsv[0]);
        // Brightness plays no part here; only saturation sets the distance from the centre. Before
        // the view has a size the list is empty and nearestDot gives 0.
        float r = hsv[1] * maxRadius();
        selected = nearestDot(getWidth() / 2f + (float) (r * Math.cos(angle)), getHeight() / 2f + (float) (r * Math.sin(angle)));
        invalidate();
    }

    private float maxRadius() {
        // Leaves room for the outer dots: in a 600-pixel square with density 10, 300 * 10 / 10.5 ≈
        // 285.7, step ≈ 31.7, outer dot radius 0.45 * step ≈ 14.3, so the outer dots just reach
        // the edge.
        return Math.min(getWidth(), getHeight()) / 2f * density / (density + 0.5f);
    }

    private void makeDots() {
        dots.clear();
        colors.clear();
        float step = maxRadius() / (density - 1);
        for (int ring = 0; ring < density; ring++) {
            float r = ring * step;
            float dotRadius = step * (0.25f + 0.2f * ring / (density - 1));
            // Ring 0 has r = 0 and so exactly one dot, the white centre; at 2π·ring/0.9 dots per
            // ring, ring 1 gets 6 and ring 9 gets 62, about 0.9 step apart.
            int count = Math.max(1, (int) (2 * Math.PI * r / (step * 0.9f)));
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                dots.add(new float[]{getWidth() / 2f + (float) (r * Math.cos(angle)), getHeight() / 2f + (float) (r * Math.sin(angle)), dotRadius});
                colors.add(Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), ring / (density - 1f), 1f}));
            }
        }
        // Re-marks the current colour on the new layout, since the old index may point elsewhere
        // or past the end.
        setColor(selectedColor);
    }

    private int nearestDot(float x, float y) {
        int nearest = 0;
        for (int i = 1; i < dots.size(); i++) {
            // Strict comparison keeps the first of equally near dots; an empty list returns 0.
            if (Math.hypot(dots.get(i)[0] - x, dots.get(i)[1] - y) < Math.hypot(dots.get(nearest)[0] - x, dots.get(nearest)[1] - y)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square from the width alone; the height spec is ignored and an unspecified width becomes
        // 300 dp.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = (int) (300 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        makeDots();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < dots.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawCircle(dots.get(i)[0], dots.get(i)[1], dots.get(i)[2], paint);
        }
        if (!dots.isEmpty()) {
            float[] dot = dots.get(selected);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dot[2] / 3);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(dot[0], dot[1], dot[2] * 1.3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dots.isEmpty()) {
            return false;
        }
        // Every event of the gesture moves the selection; the change listener fires only when the
        // colour differs, the selected listener only on lift, and returning true keeps the
        // gesture's events coming.
        selected = nearestDot(event.getX(), event.getY());
        if (selectedColor != colors.get(selected)) {
            selectedColor = colors.get(selected);
            onColorChangedListener.onColorChanged(selectedColor);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onColorSelectedListener.onColorSelected(selectedColor);
        }
        invalidate();
        return true;
    }
}
