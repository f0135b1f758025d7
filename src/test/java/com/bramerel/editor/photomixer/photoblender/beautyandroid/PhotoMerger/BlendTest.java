/*
 * Tests the blend flow under Robolectric. Select_Photos_Activity shows gallery photos in a grid
 * that holds ad slots and lets the user pick two of them. MaskPhotosActivity receives both and
 * saves the blend into the media store. Touch events are handed straight to the layers' touch
 * listener to check how a drag moves the checked layer. Each test starts from setUp's fresh device
 * and adds its own photos.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid.PhotoMerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Device;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.R;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The whole class uses NATIVE graphics so that both the saved bitmap and the picked photos carry
 * real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageView.setImageURI decodes the picked photos
public class BlendTest {

    @Before
    public void setUp() {
        Device.boot();
    }

    /**
     * Even indices are red and odd indices are blue, timed 0, 1000, 2000 and so on; so p0 is red
     * and p1 is blue.
     */
    private static Uri[] addPhotos(int count) {
        Uri[] uris = new Uri[count];
        for (int i = 0; i < count; i++) {
            uris[i] = Device.addPhoto("Camera", "p" + i, i % 2 == 0 ? Color.RED : Color.BLUE, 1000L * i);
        }
        return uris;
    }

    private static Select_Photos_Activity select() {
        Select_Photos_Activity activity = Robolectric.buildActivity(Select_Photos_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tap(Select_Photos_Activity activity, int position) {
        // Builds and binds a holder by hand instead of waiting for layout. This lets a test tap
        // positions the grid never lays out, such as 21 of 22.
        PhotoAdapter.View_Holder holder = activity.photoAdapter.createViewHolder(activity.recyclerView, 1);
        activity.photoAdapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    private static MaskPhotosActivity mask(Intent intent) {
        return Robolectric.buildActivity(MaskPhotosActivity.class, intent).setup().get();
    }

    /**
     * The event is fed to the listener itself, skipping view dispatch. y stays at 50 and only x
     * varies, and idling afterwards lets posted work settle.
     */
    private static void touch(View view, int action, float x) {
        shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(0, 0, action, x, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Masking with 0xFF808080 keeps alpha and the top bit of each channel, so a channel of 128 or
     * more counts as on and one below 128 as off. For example, 0xFFF00A0A reads the same as pure
     * red.
     */
    private static void assertColor(int expected, int actual) {
        assertEquals(Integer.toHexString(expected & 0xFF808080), Integer.toHexString(actual & 0xFF808080));
    }

    @Test
    public void blendPicksTwoPhotosAndSavesTheBlend() {
        Uri[] uris = addPhotos(2);
        Select_Photos_Activity select = select();
        // the grid shows the photos
        Device.idleUntil(() -> ((PhotoAdapter.View_Holder) select.recyclerView.findViewHolderForAdapterPosition(1))
                .imageView.getDrawable() != null);
        // With nothing picked, Next only shows a toast and starts no screen.
        select.Next.performClick();
        assertEquals("Please Select Images First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());

        // The first and second taps fill first_image and second_image, in that order.
        select.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        select.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        select.Next.performClick();
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(uris[0], intent.getParcelableExtra("first_image"));
        assertEquals(uris[1], intent.getParcelableExtra("second_image"));

        MaskPhotosActivity mask = mask(intent);
        mask.findViewById(R.id.save).performClick();
        // Advancing the clock 1.1 s lets the save work that runs after a delay finish before the
        // media store is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{"Photo Blender"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // photo two shows inside the round mask (200dp wide, at the left), photo one around it
        Bitmap saved = BitmapFactory.decodeFile(cursor.getString(0));
        int middle = saved.getHeight() / 2;
        // At the default density 200dp is 200 px, so x=100 is the centre of the round mask.
        assertColor(Color.BLUE, saved.getPixel(100, middle));
        assertColor(Color.RED, saved.getPixel(2, 2));
        assertColor(Color.RED, saved.getPixel(saved.getWidth() - 2, middle));
        assertEquals("com.bramerel.editor.photomixer.photoblender.beautyandroid.ViewImage",
                shadowOf(mask).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridHasAdSlotsAndPicksFillSlots() {
        Uri[] uris = addPhotos(20);
        Select_Photos_Activity select = select();
        // 20 photos give 22 entries, with null ad slots at 9 and 19. So positions 0 to 8 hold
        // photos 0 to 8, positions 10 to 18 hold photos 9 to 17, and positions 20 and 21 hold
        // photos 18 and 19.
        assertEquals(22, select.arrayList.size());
        assertNull(select.arrayList.get(9));
        assertNull(select.arrayList.get(19));

        tap(select, 10);
        assertEquals(uris[9], select.one_image);
        assertNull(select.two_image);
        // Whatever the tap at 0 does, the first slot is expected to keep uris[9] and the second to
        // end with uris[19], the photo at position 21.
        tap(select, 0);
        tap(select, 21);
        assertEquals(uris[9], select.one_image);
        assertEquals(uris[19], select.two_image);
        // Clearing the first slot lets the next tap refill it while the second slot stays as it
        // was.
        select.cross1.performClick();
        assertNull(select.one_image);
        tap(select, 1);
        assertEquals(uris[1], select.one_image);
        assertEquals(uris[19], select.two_image);
    }

    @Test
    public void dragMovesTheCheckedLayer() {
        // With no photo extras, the drag sets the mask's leftMargin to the x moved minus the x
        // pressed, kept between 0 and 1050. Moving to 50 gives 0 rather than -50, moving to 2000
        // stops at 1050, and moving to 400 gives 400 - 100 = 300.
        MaskPhotosActivity activity = mask(new Intent());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.maskableFrameLayout.getLayoutParams();
        touch(activity.relative_images, MotionEvent.ACTION_DOWN, 100);
        touch(activity.relative_images, MotionEvent.ACTION_MOVE, 50);
        assertEquals(0, params.leftMargin);
        touch(activity.relative_images, MotionEvent.ACTION_MOVE, 2000);
        assertEquals(1050, params.leftMargin);
        touch(activity.relative_images, MotionEvent.ACTION_MOVE, 400);
        assertEquals(300, params.leftMargin);

        // After checkPhoto1 the drag moves imageView1 by 160 - 100 = 60 and leaves imageView2 and
        // the mask margin as they were.
        activity.checkPhoto1.performClick();
        touch(activity.relative_images, MotionEvent.ACTION_DOWN, 100);
        touch(activity.relative_images, MotionEvent.ACTION_MOVE, 160);
        assertEquals(60f, activity.findViewById(R.id.imageView1).getX(), 0.5f);
        assertEquals(0f, activity.findViewById(R.id.imageView2).getX(), 0.5f);
        assertEquals(300, params.leftMargin);
    }
}
