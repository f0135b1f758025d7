/*
 * Draws a collage of bitmaps, each scaled just enough to cover its cell and clipped to it, with
 * white lines between cells and an outline on the handled cell. Cells are stored as fractions of
 * the view and turned into pixels at every draw, so the layout follows the view's size. A touch
 * down picks the cell under the finger, and moves then shift that cell's photo by the finger's
 * delta, clamped so the cell stays covered. photos, cells and offsets are parallel lists, kept the
 * same length by addPiece.
 */
package com.milavia.loft.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage: each photo is drawn centre-cropped into its cell, with lines between the cells. A
 * touch handles (selects) a cell, shown with a highlight, and a drag moves its photo inside it.
 */
public class PuzzleView extends View {

    private List<Bitmap> photos = new ArrayList<>();
    // cells as fractions of the view, 0..1
    private List<RectF> cells = new ArrayList<>();
    /**
     * Per-cell pan of the photo in pixels as [x, y], starting at 0 (centred); each value stays
     * within plus or minus that cell's slack.
     */
    private List<float[]> offsets = new ArrayList<>();
    /**
     * Index of the handled cell, or -1 for none; clearHandling does not invalidate, so the outline
     * stays until the next redraw.
     */
    private int handling = -1;
    /**
     * Finger position at the previous event, used to turn moves into deltas.
     */
    private float lastX, lastY;
    private Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint linePaint = new Paint();
    private Paint handlePaint = new Paint();

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(6);
        handlePaint.setColor(0xFFFFC107);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(8);
    }

    /**
     * Puts photo into the cell given as fractions of the view (0..1).
     */
    public void addPiece(Bitmap photo, RectF cell) {
        photos.add(photo);
        cells.add(cell);
        offsets.add(new float[2]);
        invalidate();
    }

    public void clearHandling() {
        handling = -1;
    }

    private RectF cellRect(int i) {
        RectF c = cells.get(i);
        // Example: a cell of (0.5, 0, 1, 1) in a 400x300 view gives (200, 0, 400, 300).
        return new RectF(c.left * getWidth(), c.top * getHeight(), c.right * getWidth(), c.bottom * getHeight());
    }

    // how far the photo may move each way while still covering its cell
    private float[] slack(int i) {
        RectF r = cellRect(i);
        Bitmap b = photos.get(i);
        // The larger ratio makes both sides of the photo reach the cell's sides. Example: a
        // 100x100 bitmap in a 200x300 cell gives scale 3, a 300x300 photo and slack (50, 0), so it
        // can only move sideways.
        float scale = Math.max(r.width() / b.getWidth(), r.height() / b.getHeight());
        return new float[]{(b.getWidth() * scale - r.width()) / 2, (b.getHeight() * scale - r.height()) / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < cells.size(); i++) {
            RectF r = cellRect(i);
            Bitmap b = photos.get(i);
            float scale = Math.max(r.width() / b.getWidth(), r.height() / b.getHeight());
            float[] s = slack(i);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Moving back by the slack centres the scaled photo on the cell, and the offset then
            // pans it; with slack (50, 0) and offset 0 the photo starts 50 px left of the cell.
            matrix.postTranslate(r.left - s[0] + offsets.get(i)[0], r.top - s[1] + offsets.get(i)[1]);
            canvas.save();
            // The clip keeps the overhanging part of the photo out of neighbouring cells; save and
            // restore drop the clip before the next cell.
            canvas.clipRect(r);
            canvas.drawBitmap(b, matrix, photoPaint);
            canvas.restore();
            // Lines go only on right and bottom edges inside the view, so each inner edge is drawn
            // once and the outer border gets none.
            if (r.right < getWidth()) {
                canvas.drawLine(r.right, r.top, r.right, r.bottom, linePaint);
            }
            if (r.bottom < getHeight()) {
                canvas.drawLine(r.left, r.bottom, r.right, r.bottom, linePaint);
            }
        }
        if (handling >= 0) {
            RectF r = cellRect(handling);
            // A stroke is centred on the rectangle's edge, so insetting by the stroke width keeps
            // the outline inside the cell.
            r.inset(handlePaint.getStrokeWidth(), handlePaint.getStrokeWidth());
            canvas.drawRect(r, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The loop does not stop at a hit, so where cells overlap the last match wins; a
                // touch outside every cell leaves -1 and later moves do nothing.
                handling = -1;
                for (int i = 0; i < cells.size(); i++) {
                    if (cellRect(i).contains(event.getX(), event.getY())) {
                        handling = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handling >= 0) {
                    float[] offset = offsets.get(handling);
                    float[] s = slack(handling);
                    // Example: with slack 50 and offset 40, a 30 px move right gives min(50, 70) =
                    // 50.
                    offset[0] = Math.max(-s[0], Math.min(s[0], offset[0] + event.getX() - lastX));
                    offset[1] = Math.max(-s[1], Math.min(s[1], offset[1] + event.getY() - lastY));
                }
                break;
        }
        // Updated after every event, the down included, so the first move's delta is measured from
        // the touch point.
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
