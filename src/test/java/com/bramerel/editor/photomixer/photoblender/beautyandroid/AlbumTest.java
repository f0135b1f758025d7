/*
 * Robolectric tests for the album screen, saving and the image viewer, over a media store holding
 * two photos in the album's bucket and one in another. The album test walks one screen through
 * opening a photo, long-press selection, sharing, resuming, and deletion through a system request
 * whose cancelled and OK results are both fed back. Other tests cover an empty folder on an older
 * SDK, a save whose folder cannot be made, and the viewer's image sources and path-to-id lookup.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Album (grid, viewer, selection, share, delete) and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Content Uris of the two album photos, made fresh for each test.
     */
    Uri red, blue;

    @Before
    public void setUp() {
        Device.boot();
        red = Device.addPhoto("Photo Blender", "red", Color.RED, 1000);
        blue = Device.addPhoto("Photo Blender", "blue", Color.BLUE, 2000);
        // The green photo sits in another bucket, so it is not expected in the album grid.
        Device.addPhoto("Camera", "green", Color.GREEN, 3000);
    }

    /**
     * Reads the file path the store holds for a media item.
     */
    String data(Uri uri) {
        Cursor cursor = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(GridView grid, int position) {
        // Passes the position as the item id too.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    static boolean ticked(GridView grid, int position) {
        // A cell counts as ticked when its checkbox view is visible.
        return grid.getChildAt(position).findViewById(R.id.checkbox).getVisibility() == View.VISIBLE;
    }

    static void opensViewer(Activity activity, String path) {
        // Takes the oldest started intent not yet read, so each call consumes one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("filepath"));
    }

    @Test
    public void album() {
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class).setup();
        AlbumActivity album = controller.get();
        idle();
        GridView grid = album.findViewById(R.id.gridview);
        // Only the two album photos appear, red first.
        assertEquals(2, grid.getChildCount());
        String redPath = data(red), bluePath = data(blue);
        tap(grid, 0);
        // Outside selection mode a tap opens the viewer with the photo's file path.
        opensViewer(album, redPath);

        // A long press enters selection mode, shows the action bar and ticks the pressed cell.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, album.findViewById(R.id.linear).getVisibility());
        assertTrue(ticked(grid, 0));
        assertFalse(ticked(grid, 1));
        tap(grid, 1);
        assertTrue(ticked(grid, 1));
        album.findViewById(R.id.share).performClick();
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Shared as content Uris in selection order, with read permission granted to the receiver.
        assertEquals(Arrays.asList(red, blue), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        controller.pause().resume(); // back from sharing: no checkmarks, nothing selected
        idle();
        album.findViewById(R.id.share).performClick();
        assertTrue(shadowOf(album).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM).isEmpty());
        // Ticks red by long press and blue by tap, ready for the delete steps.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        tap(grid, 1);

        // A second tap on a ticked cell unticks it, leaving only red to delete.
        tap(grid, 1);
        assertFalse(ticked(grid, 1));
        album.findViewById(R.id.delete).performClick();
        // Confirming the dialog sends a system delete request for the ticked Uris instead of
        // deleting at once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1001, shadowOf(album).getLastIntentSenderRequest().requestCode);
        assertEquals(Arrays.asList(red), shadowOf(album).getNextStartedActivity().getParcelableArrayListExtra("uris"));
        shadowOf(album).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
        // A cancelled request keeps the screen open and reports nothing.
        assertFalse(album.isFinishing());

        // After the cancel, a tap on red starts nothing, while the next tap, on blue, opens the
        // viewer.
        tap(grid, 0);
        assertNull(shadowOf(album).getNextStartedActivity());
        tap(grid, 1);
        opensViewer(album, bluePath);
        // Only an OK result reports success and closes the screen.
        shadowOf(album).callOnActivityResult(1001, Activity.RESULT_OK, null);
        assertEquals("Photos Successfully Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(album.isFinishing());
    }

    @Test
    public void emptyFolderBeforeQShowsNoCell() {
        // Empties the album folder on disk, so the listing finds no files.
        for (File file : new File(Environment.getExternalStorageDirectory(), "Photo Blender").listFiles()) file.delete();
        // Forces SDK 28 to take the code path used before Android Q; finally puts back 35 so later
        // tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
            assertEquals(0, ((GridView) album.findViewById(R.id.gridview)).getCount());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void failedSaveIsNotReportedAsSaved() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        new File(pictures, "Photo Blender").createNewFile(); // a file where the album folder goes
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.Save(editor, solid(Color.YELLOW));
        // A failed save shows no toast, starts nothing and leaves the editor open, and the store
        // still holds only the three setUp items.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        Cursor items = app.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(3, items.getCount());
        items.close();
    }

    ViewImage view(Intent intent) {
        return Robolectric.buildActivity(ViewImage.class, intent).setup().get();
    }

    static void shows(int color, ViewImage viewer) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.view_image)).getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Checks blue, green and red at the bitmap's centre within 8 out of 255.
        for (int shift = 0; shift < 24; shift += 8) assertEquals(color >> shift & 255, pixel >> shift & 255, 8f);
    }

    static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // A 20x20 bitmap of one colour, used as the picture to save.
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewImage() {
        Intent intent = new Intent(app, ViewImage.class);
        shows(Color.RED, view(intent.putExtra("filepath", data(red))));
        // Utils.Save hands the viewer the saved item's content Uri
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.Save(editor, solid(Color.YELLOW));
        Intent saved = shadowOf(editor).getNextStartedActivity();
        // The extra is a content Uri string, not a file path, and the viewer must still load it.
        assertTrue(saved.getStringExtra("filepath").startsWith("content://media/"));
        shows(Color.YELLOW, view(saved));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, png);
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("Bitmap_PASSING", new String(png.toByteArray(), StandardCharsets.ISO_8859_1)).commit();
        // With an empty path the viewer falls back to the bitmap kept in preferences, so it shows
        // green.
        shows(Color.GREEN, view(intent.putExtra("filepath", "")));

        assertEquals(ContentUris.parseId(red), ViewImage.getFilePathToMediaID(data(red), app));
        // A path with no media item maps to id 0.
        assertEquals(0, ViewImage.getFilePathToMediaID(data(red) + ".gone", app));
    }
}
