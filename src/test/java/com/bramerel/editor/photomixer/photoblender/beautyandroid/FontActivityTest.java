/*
 * Robolectric tests of the text tool. Empty or blank text is refused with a toast, a font is
 * picked from the list, a colour is picked through a dialog, and valid text yields a drawable
 * handed over in a static field before the activity finishes. A second test checks how the text
 * bitmap grows with length, wrapping every 50 characters.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FontActivityTest {

    /**
     * The drawable field is static and shared between tests, so it is cleared after each one.
     */
    @After
    public void reset() {
        FrameActivity.EDIT_DAILOG_DRAWABLE = null;
    }

    @Test
    public void textJob() {
        Font_Activity activity = Robolectric.buildActivity(Font_Activity.class).setup().get();
        EditText et_text = activity.findViewById(R.id.et_text);
        activity.findViewById(R.id.done).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        et_text.setText("   ");
        activity.findViewById(R.id.done).performClick();
        // Blank text counts as empty: a second toast, no drawable, and the activity stays open.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(FrameActivity.EDIT_DAILOG_DRAWABLE);
        assertFalse(activity.isFinishing());

        // Lets the font list lay out so holders exist for its positions.
        idle();
        RecyclerView rv_font = activity.findViewById(R.id.rv_font);
        assertEquals(27, rv_font.getAdapter().getItemCount());
        rv_font.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Compared by family name because each typeface made from an asset is a separate object.
        assertEquals(font(Typeface.createFromAsset(activity.getAssets(), "c.ttf")), font(et_text.getTypeface()));

        activity.findViewById(R.id.iv_color).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        EditText hex = find(dialog.getWindow().getDecorView(), EditText.class);
        // A touch one pixel inside the wheel's right edge, halfway down, picks pure red into the
        // hex field.
        touch(wheel, MotionEvent.ACTION_DOWN);
        touch(wheel, MotionEvent.ACTION_UP);
        assertEquals("#FF0000", hex.getText().toString());
        // A typed hex value replaces the wheel's pick, and OK applies it to the text colour.
        hex.setText("#1565C0");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFF1565C0, et_text.getCurrentTextColor());

        et_text.setText("Hello");
        activity.findViewById(R.id.done).performClick();
        assertTrue(FrameActivity.EDIT_DAILOG_DRAWABLE instanceof BitmapDrawable);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textWrapsEvery50Characters() {
        // At 50 characters a line: 50 and 120 are both a full line wide, 120 and 150 both take
        // three lines so share a height, 100 takes two so is shorter, and 20 is narrower than a
        // full line.
        Bitmap fifty = bitmap(50), hundredTwenty = bitmap(120);
        assertEquals(fifty.getWidth(), hundredTwenty.getWidth());
        assertEquals(bitmap(150).getHeight(), hundredTwenty.getHeight());
        assertTrue(bitmap(100).getHeight() < hundredTwenty.getHeight());
        assertTrue(bitmap(20).getWidth() < fifty.getWidth());
    }

    private static Bitmap bitmap(int length) {
        return Font_Activity.createBitmapFromLayoutWithText(RuntimeEnvironment.getApplication(), "x".repeat(length), 0xFF000000, 0, Typeface.DEFAULT);
    }

    private static String font(Typeface typeface) {
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    private static void touch(View wheel, int action) {
        // Down time 0 and event time now; x is one pixel inside the wheel's right edge.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree, returning the first view of the type, or null if none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
