package com.bramerel.editor.photomixer.photoblender.beautyandroid.PhotoMerger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A FrameLayout whose children show only where the mask picture is opaque.
 */
public class MaskableFrameLayout extends FrameLayout {

    private Drawable mask;
    private final Paint maskPaint = new Paint();

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps what is already drawn, scaled by the alpha of what is drawn on top.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(int drawableId) {
        mask = ContextCompat.getDrawable(getContext(), drawableId);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no mask, children draw directly and no offscreen layers are used.
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // Children go into a layer; the mask, drawn in a second layer composited with DST_IN,
        // keeps them only where it is opaque.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // This second layer is combined with maskPaint when it is restored.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        // The mask is stretched to the current size on every draw, so size changes follow.
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        // Pops both layers. The mask layer is applied to the children first, then the result goes
        // onto the canvas.
        canvas.restoreToCount(count);
    }
}
