/*
 * Drives the saved-pictures screen under Robolectric against a real folder on the emulated
 * external storage. Each test writes JPEGs with chosen modification times through save, builds the
 * activity with open, taps grid cells with tap and reads the zoom dialog's bitmap with shown. The
 * folder is created in mountStorage before every test, and files must be saved before open runs,
 * because the grid already reflects the folder's contents once setup finishes. The tests check
 * ordering, the empty state, halving of a large picture, and the zoom dialog's delete, home and
 * share buttons.
 */
package com.zenratia.extra.zoomingtool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    /**
     * The Pictures subfolder created in mountStorage; save writes into it, and the activity's grid
     * shows what it holds.
     */
    private File dir;
    private FolderActivity activity;

    @Before
    public void mountStorage() {
        // Storage must report mounted before the public Pictures path is resolved and the folder
        // is created in it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Extra Zooming Zools");
        dir.mkdirs();
    }

    /**
     * Writes a blank w-by-h JPEG at quality 80 into the folder and sets its modified time, which
     * orders the grid, so tests pass distinct values such as 1_000_000L and 3_000_000L.
     */
    private File save(String name, int w, int h, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Set after the stream is closed, since writing the file would move its modified time
        // again.
        f.setLastModified(modified);
        return f;
    }

    /**
     * Builds the activity through create, start and resume and keeps it in the field for later
     * assertions; call it only after the pictures are saved.
     */
    private GridView open() {
        activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        return activity.findViewById(R.id.gridviewimage);
    }

    /** Taps the grid cell and returns the zoom dialog it opens, laid out. */
    private Dialog tap(GridView grid, int position) {
        // The child view, position and id are all given as position, so the tapped cell must
        // already be laid out as a child of the grid.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Idling the main looper runs posted work, so the dialog is shown and laid out before
        // getLatestDialog fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the bitmap the dialog's image view displays; the cast requires that view to hold a
     * BitmapDrawable.
     */
    private static Bitmap shown(Dialog zoom) {
        TouchImageView image = zoom.findViewById(R.id.imgaefinal);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void savedPicturesShowNewestFirst() throws Exception {
        File old = save("a.jpg", 40, 30, 1_000_000L);
        File newest = save("b.jpg", 40, 30, 3_000_000L);
        File middle = save("c.jpg", 40, 30, 2_000_000L);
        GridView grid = open();

        assertEquals(3, grid.getAdapter().getCount());
        // FilePathStrings is read by reflection to see the sorted paths behind the grid.
        assertArrayEquals(new String[]{newest.getAbsolutePath(), middle.getAbsolutePath(), old.getAbsolutePath()},
                ReflectionHelpers.getField(activity, "FilePathStrings"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_nofav).getVisibility());
    }

    @Test
    public void emptyFolderShowsEmptyState() {
        GridView grid = open();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_nofav).getVisibility());
    }

    @Test
    public void tapOpensThatPictureInZoomDialogHalvingOnlyLargeOnes() throws Exception {
        save("small.jpg", 700, 500, 2_000_000L);
        save("large.jpg", 1600, 1200, 1_000_000L);
        GridView grid = open();
        // The grid item for the 1600-wide picture already holds an 800-wide bitmap, while the
        // 700-wide picture is later shown at full width.
        assertEquals(800, ((ImageItem) grid.getAdapter().getItem(1)).getbitmap().getWidth());

        Dialog zoom = tap(grid, 0);
        assertTrue(zoom.isShowing());
        assertEquals(700, shown(zoom).getWidth());
        assertEquals(500, shown(zoom).getHeight());
        TouchImageView image = zoom.findViewById(R.id.imgaefinal);
        // A pinch must lift the zoom above 1.1, so the dialog's image view really responds to
        // gestures.
        TouchImageViewTest.pinch(image, 200, 320);
        assertTrue(image.getCurrentZoom() > 1.1f);

        // Closed before the next tap so only one zoom dialog is open at a time.
        zoom.dismiss();
        Bitmap large = shown(tap(grid, 1));
        // 1600x1200 is shown as 800x600: both sides halved, keeping the 4:3 shape.
        assertEquals(800, large.getWidth());
        assertEquals(600, large.getHeight());
    }

    @Test
    public void deleteThenYesRemovesFileAndRestartsScreen() throws Exception {
        // a.jpg is newer than b.jpg (1_000_000 against 500_000), so position 0 is the file that
        // gets deleted.
        File picture = save("a.jpg", 40, 30, 1_000_000L);
        save("b.jpg", 40, 30, 500_000L);
        tap(open(), 0).findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btyess).performClick();

        assertFalse(picture.exists());
        // Yes finishes the screen and starts a new FolderActivity; building it from that intent
        // shows one picture left.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), restart.getComponent().getClassName());
        FolderActivity again = Robolectric.buildActivity(FolderActivity.class, restart).setup().get();
        assertEquals(1, ((GridView) again.findViewById(R.id.gridviewimage)).getAdapter().getCount());
    }

    @Test
    public void deleteThenNoKeepsFile() throws Exception {
        File picture = save("a.jpg", 40, 30, 1_000_000L);
        tap(open(), 0).findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // No only closes the confirm dialog: the file stays, the activity keeps running and
        // nothing is started.
        confirm.findViewById(R.id.btnoo).performClick();

        assertFalse(confirm.isShowing());
        assertTrue(picture.exists());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeClosesScreen() throws Exception {
        save("a.jpg", 40, 30, 1_000_000L);
        Dialog zoom = tap(open(), 0);
        // The dialog's home button closes both the dialog and the screen.
        zoom.findViewById(R.id.home).performClick();
        assertFalse(zoom.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsThatPictureThroughChooser() throws Exception {
        File picture = save("a.jpg", 40, 30, 1_000_000L);
        // b.jpg is newer, so position 1 is a.jpg, the file the share intent must carry.
        save("b.jpg", 40, 30, 2_000_000L);
        tap(open(), 1).findViewById(R.id.share).performClick();

        // The SEND intent is wrapped in a chooser; its JPEG stream Uri must end in the tapped
        // file's name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(picture.getName(), stream.getLastPathSegment());
    }
}
