/*
 * Robolectric tests drive the photo picker, the collage editor and the photo manager over a media
 * store filled through Device. Picker tests tap cells through the adapter, press the next button
 * and read the intent the activity would have started. The collage test opens the editor with that
 * intent, touches a cell, saves, and reads the saved image back from the store by pixel colour.
 * The manager test checks ordering and album grouping for photos in two buckets.
 */
package com.bramerel.colleges;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import com.bramerel.editor.photomixer.photoblender.beautyandroid.Device;
import com.milavia.loft.photo.PhotoManager;
import com.milavia.loft.photo.datatype.Album;
import com.milavia.loft.photo.datatype.Photo;
import com.milavia.loft.photo.ui.adapter.PhotoAdapter;
import com.milavia.loft.puzzle.PuzzleView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes bitmaps really drawn, so pixels can be compared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /**
     * Photos take colours by index modulo 3, so p0 is red, p1 green and p2 blue.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    @Before
    public void setUp() {
        // Every test starts with the media provider registered and storage mounted, before any
        // photo is added.
        Device.boot();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    private static String path(String name) {
        // Same path scheme Device.addPhoto writes, so expected paths match the store's data
        // column.
        return new File(Environment.getExternalStorageDirectory(), name + ".png").getPath();
    }

    /** Parcels the intents it starts as a device does, so the selection cleared after startActivity stays in them. */
    public static class Photos extends Get_Photos {
        /**
         * Stays null when the activity starts nothing, which selectionStopsAtNine relies on.
         */
        Intent started;

        @Override
        public void startActivity(Intent intent) {
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            // Rewinds the parcel so createFromParcel reads from the start.
            parcel.setDataPosition(0);
            started = Intent.CREATOR.createFromParcel(parcel);
        }
    }

    /** Over photos Camera/p0..p(count-1), pi modified at 1000+i, so the grid starts with the last. */
    private static Photos getPhotos(int count) {
        for (int i = 0; i < count; i++) {
            Device.addPhoto("Camera", "p" + i, COLORS[i % 3], 1000 + i);
        }
        Photos activity = Robolectric.buildActivity(Photos.class).setup().get();
        // Photos load asynchronously, so this waits until the adapter holds all of them before any
        // tap.
        Device.idleUntil(() -> activity.photoAdapter.getItemCount() == count);
        return activity;
    }

    private static void tap(Photos activity, int position) {
        // A fresh holder is created and bound rather than taken from layout; binding records the
        // position that the click listener reads back.
        PhotoAdapter.PhotoViewHolder holder = activity.photoAdapter.createViewHolder(activity.recyclerView, 0);
        activity.photoAdapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    private static Intent next(Photos activity) {
        // Returns null when the button started nothing.
        activity.gotonext.performClick();
        return activity.started;
    }

    private static Bitmap draw(PuzzleView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static List<String> paths(List<Photo> photos) {
        List<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    @Test
    public void collageOfTwoChosenPhotosIsSaved() throws Exception {
        Photos photos = getPhotos(3);
        tap(photos, 0);
        tap(photos, 1);
        Intent intent = next(photos);
        // Grid position 0 holds p2 and position 1 holds p1, newest first, so the paths come back
        // in tap order.
        assertEquals(asList(path("Camera/p2"), path("Camera/p1")), intent.getStringArrayListExtra("photo_path"));
        assertEquals(2, intent.getIntExtra("piece_size", 0));
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(0, intent.getIntExtra("theme_id", -1));

        PuzzleView view = Robolectric.buildActivity(Process_Activity.class, intent).setup().get().puzzleView;
        // Runs pending main-thread work before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // a touch handles a cell (highlighted); the saved picture is drawn without it
        Bitmap plain = draw(view);
        // A down at (20, 20) lands in the left cell, which becomes handled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        assertFalse(plain.sameAs(draw(view)));
        assertTrue(plain.sameAs(File_Utils.createBitmap(view)));
        ((Process_Activity) view.getContext()).findViewById(R.id.save).performClick();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The save goes into its own bucket, so one row under that name shows exactly one save.
        Cursor cursor = resolver.query(EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "bucket_display_name=?", new String[]{"Photo Blender"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        Bitmap saved = BitmapFactory.decodeStream(resolver.openInputStream(
                ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, cursor.getLong(0))));
        int width = view.getWidth(), height = view.getHeight();
        assertEquals(asList(width, height), asList(saved.getWidth(), saved.getHeight()));
        // two cells side by side: the first chosen photo (blue) left, the second (green) right
        for (int shift = 0; shift < 24; shift += 8) {
            // Compares the blue, green and red channels (shifts 0, 8 and 16) with a tolerance of
            // 24 out of 255; alpha is not checked.
            assertEquals(Color.BLUE >> shift & 255, saved.getPixel(width / 4, height / 2) >> shift & 255, 24);
            assertEquals(Color.GREEN >> shift & 255, saved.getPixel(width * 3 / 4, height / 2) >> shift & 255, 24);
        }
    }

    @Test
    public void selectionStopsAtNine() {
        Photos photos = getPhotos(10);
        // With nothing selected, next starts nothing and a toast asks for a selection.
        assertNull(next(photos));
        assertEquals("Please Select Some Images First", ShadowToast.getTextOfLatestToast());

        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            tap(photos, i);
            // Position i holds p(9-i), so the taps select p9 down to p1 and the tenth tap, on p0,
            // hits the cap; expected ends up as p9 down to p0.
            expected.add(0, path("Camera/p" + i));
        }
        assertEquals("Maximum 9 Photo selected", ShadowToast.getTextOfLatestToast());
        // Unselecting p9 frees a slot, so the retried tap on p0 appends it, giving p8 down to p0,
        // which is expected without its head.
        tap(photos, 0);
        tap(photos, 9);
        assertEquals(expected.subList(1, 10), next(photos).getStringArrayListExtra("photo_path"));
    }

    @Test
    public void photoManagerListsNewestFirstAndByBucket() {
        Device.addPhoto("Camera", "a", Color.RED, 1000);
        Device.addPhoto("Screens", "b", Color.RED, 3000);
        Device.addPhoto("Camera", "c", Color.RED, 2000);
        PhotoManager manager = new PhotoManager(RuntimeEnvironment.getApplication());
        // Newest first across buckets: b at 3000, c at 2000, a at 1000.
        assertEquals(asList(path("Screens/b"), path("Camera/c"), path("Camera/a")), paths(manager.getAllPhoto()));

        // A second call must still give two albums.
        manager.getAlbum();
        List<Album> albums = manager.getAlbum();
        assertEquals(2, albums.size());
        // Camera's cover is a, its oldest photo, and Camera's photos below come oldest first, the
        // reverse of getAllPhoto's order.
        assertEquals(asList("Camera", path("Camera/a"), "Screens", path("Screens/b")), asList(albums.get(0).getName(),
                albums.get(0).getCoverPath(), albums.get(1).getName(), albums.get(1).getCoverPath()));
        assertEquals(asList(path("Camera/a"), path("Camera/c")), paths(manager.getPhoto(albums.get(0).getId())));
    }
}
