/*
 * Drives the frame screen as a user would and then checks the pixels of the file it saves. The
 * user picks a frame, then picks a photo through the folder list and that folder's image grid,
 * then adds a text image and saves. A second test checks how the application groups gallery photos
 * into folders. Both tests depend on the three photos that setUp places in the device's gallery.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Model.Model_Images_Folder;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Frames: frame, photo picked through the folder list, text, save; and the folder grouping. */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    /**
     * The photos from setUp: two are in Camera and one is in Screenshots.
     */
    Uri newest, screenshot, oldest;

    @Before
    public void setUp() {
        Device.boot();
        // These static fields are how the folder grid and the text step hand their results to
        // FrameActivity, so they are cleared before each test.
        FrameActivity.uri = null;
        FrameActivity.EDIT_DAILOG_DRAWABLE = null;
        // The last argument orders the photos: the folder's list is expected newest first, so 3000
        // comes before 1000.
        oldest = Device.addPhoto("Camera", "oldest", Color.RED, 1000);
        screenshot = Device.addPhoto("Screenshots", "shot", Color.BLACK, 2000);
        newest = Device.addPhoto("Camera", "newest", Color.WHITE, 3000);
    }

    /**
     * Idling first lets pending layout and adapter work run. findViewHolderForAdapterPosition
     * gives null for a position that is not laid out, which would end here in a
     * NullPointerException.
     */
    static View cell(Activity activity, int list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Shifts of 0, 8 and 16 compare the blue, green and red bytes, each within 24, and alpha is
     * ignored. For example, 0x1565C0 against 0x1866BE differs by 3, 1 and 2, so it passes.
     */
    static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 24);
        }
    }

    /**
     * NATIVE graphics make bitmaps hold real pixels, which the decode and getPixel checks below
     * need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void framedPhotoWithTextIsSaved() {
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class).setup();
        FrameActivity activity = controller.get();
        cell(activity, R.id.rv_frames, 1).performClick();

        // Folder 0 is Camera, the newest folder. Its click is expected to open
        // Folder_Images_Activity with that folder's paths, newest first.
        cell(activity, R.id.rv_folders, 0).findViewById(R.id.constraint_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Folder_Images_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(newest.toString(), oldest.toString()), intent.getStringArrayListExtra("images"));
        Folder_Images_Activity folder = Robolectric.buildActivity(Folder_Images_Activity.class, intent).setup().get();
        // Cell 1 of the grid is the oldest photo; picking it sets the static FrameActivity.uri and
        // closes the grid.
        cell(folder, R.id.recyclerView, 1).performClick();
        assertEquals(oldest, FrameActivity.uri);
        assertTrue(folder.isFinishing());

        activity.findViewById(R.id.add_text).performClick();
        assertEquals(Font_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Font_Activity is not run. The test instead puts a green 40x40 bitmap where its result
        // would land, and the pause and resume cycle lets FrameActivity take it up as it would on
        // returning.
        Bitmap text = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        text.eraseColor(Color.GREEN);
        FrameActivity.EDIT_DAILOG_DRAWABLE = new BitmapDrawable(activity.getResources(), text);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.save).performClick();
        // Saving must add exactly one media store item whose bucket is "Photo Blender".
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.DATA}, Media.BUCKET_DISPLAY_NAME + "=?", new String[]{"Photo Blender"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        Bitmap saved = BitmapFactory.decodeFile(cursor.getString(0));
        int x = saved.getWidth() / 2, y = saved.getHeight() / 2;
        // At x=3 the frame border colour shows, a quarter of the way across the red photo shows,
        // and at the centre the green text shows.
        assertColor(0x1565C0, saved.getPixel(3, y));
        assertColor(Color.RED, saved.getPixel(x / 2, y));
        assertColor(Color.GREEN, saved.getPixel(x, y));
        assertEquals(ViewImage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryIsGroupedByFolder() {
        // The two folders are expected in this order, Camera with two photos first and then
        // Screenshots with its one.
        ArrayList<Model_Images_Folder> folders = ((Application) RuntimeEnvironment.getApplication()).getImagesFolderFromGallery();
        assertEquals(2, folders.size());
        assertEquals("Camera", folders.get(0).getFolder_name());
        assertEquals(2, folders.get(0).getFolder_images_path().size());
        assertEquals("Screenshots", folders.get(1).getFolder_name());
        assertEquals(Arrays.asList(screenshot.toString()), folders.get(1).getFolder_images_path());
    }
}
