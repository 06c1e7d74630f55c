/*
 * Robolectric tests that drive the frame editor through its views as a user would, and that
 * provide helpers reused by TextActivityTest. openWithPhoto mounts external storage, clears
 * FileProvider's folder cache and starts an editor with the URI of photo.png. The @Before step
 * does this for every test. Results are checked in three places: on disk under appDir(), in toasts
 * through ShadowToast, and in started intents through the activity's shadow. touch() builds
 * multi-pointer MotionEvents for the gesture tests.
 */
package com.fenrivio.magazinephotostudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FrameActTest {
    private FrameAct frame;

    /** Starts an editor as the launcher screen does, on a real picture, with external storage mounted. */
    static <T extends Activity> T openWithPhoto(Class<T> editor) throws Exception {
        // getResource finds photo.png on the test classpath, and the editor receives its file URI
        // as the ImageUri extra, the same extra MainActivity uses for a picked URI.
        return openWith(editor, Uri.fromFile(new File(FrameActTest.class.getResource("/photo.png").toURI())).toString());
    }

    private static <T extends Activity> T openWith(Class<T> editor, String image) throws Exception {
        // Storage is mounted before the activity starts, because the editor copies the photo under
        // appDir() while it is being created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the folders it read in a static cache, and each test has a new one.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // The field is static, so it is read with a null instance; clearing it makes the next
        // FileProvider lookup rebuild its paths under this test's storage root.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        // setup() runs the activity through create, start, resume and visible, so the photo is
        // loaded and the views exist before the test sees them.
        return Robolectric.buildActivity(editor, new Intent().putExtra("ImageUri", image)).setup().get();
    }

    /** Asks for a shared stream as the receiving app does: a content URI that names the saved file. */
    static void assertSends(Activity editor, String saved, Uri stream) {
        // Querying through the editor's ContentResolver checks that the URI resolves. DISPLAY_NAME
        // and SIZE must then match the file of that name in appDir(), down to its byte count.
        assertEquals("content", stream.getScheme());
        try (Cursor file = editor.getContentResolver().query(stream, null, null, null, null)) {
            // moveToFirst is false on an empty cursor, so a URI the provider answers with no row
            // fails here.
            assertTrue(file.moveToFirst());
            assertEquals(saved, file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(appDir(), saved).length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Before
    public void open() throws Exception {
        frame = openWithPhoto(FrameAct.class);
    }

    /**
     * Every save, share and temp copy is checked in this folder, which lies under the storage root
     * Robolectric sets for each test.
     */
    static File appDir() {
        return new File(Environment.getExternalStorageDirectory(), "Magazine Photo Studio");
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Tabs are plain child views of BottomBar, so performClick reaches BottomBar.onClick and, from
     * there, the editor's select or reselect listener.
     */
    private void tap(int tab) {
        frame.findViewById(tab).performClick();
    }

    @Test
    public void thePickedPhotoIsCopiedAndShownAtHalfSize() {
        // Opening the editor copies the picked image to temp/TEMP_PHOTO_FILE_NAME1; a non-empty
        // file shows that the copy ran.
        assertTrue(new File(appDir(), "temp/TEMP_PHOTO_FILE_NAME1").length() > 0);
        Bitmap shown = shown((ImageView) frame.findViewById(R.id.mainImage));
        // 100x60 is half of photo.png's size, so these numbers hold only while that image is
        // 200x120.
        assertEquals(100, shown.getWidth());
        assertEquals(60, shown.getHeight());
    }

    @Test
    public void aPickThatCannotBeReadClosesEitherEditor() throws Exception {
        for (Class<? extends Activity> editor : Arrays.asList(FrameAct.class, TextActivity.class)) {
            // The reset makes sure the toast checked below comes from this pass of the loop and
            // not the previous one.
            ShadowToast.reset();
            // No provider serves this URI, so reading it fails; each editor must then toast and
            // finish during setup instead of throwing.
            assertTrue(openWith(editor, "content://nothing/here").isFinishing());
            assertEquals("Can't open this image", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void framesTabTogglesTheStripAndATappedFrameLiesOverThePhoto() {
        Gallery strip = frame.findViewById(R.id.simpleGallery1);
        // The first tap selects the tab and shows the strip. The second tap hits the already
        // selected tab, which BottomBar sends to the reselect listener, and the strip must hide.
        tap(R.id.tab_background);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(40, strip.getAdapter().getCount());
        // The overlay shown after tapping position 7 must be created from the same entry,
        // Constants.ImageSrc1[7].
        strip.performItemClick(null, 7, 7);
        assertEquals(Constants.ImageSrc1[7], shadowOf(shown((ImageView) frame.findViewById(R.id.iv))).getCreatedFromResId());
        tap(R.id.tab_background);
        assertEquals(View.GONE, strip.getVisibility());
    }

    /**
     * Builds one pointer per (x, y) pair, with ids 0 to n-1 in order; an odd trailing value is
     * ignored. Times, meta state, device and flags are 0 and the x and y precision are 1, so only
     * the action and coordinates matter.
     */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerMovesThePhotoAndTwoFingersScaleIt() {
        ImageView photo = frame.findViewById(R.id.mainImage);
        float[] values = new float[9];
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Dragging from (10, 10) to (40, 30) moves the finger by (30, 20), and the matrix
        // translation must equal that.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 30));
        photo.getImageMatrix().getValues(values);
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(20, values[Matrix.MTRANS_Y], 0.01);

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The action's index bits name pointer 1 as the finger going down. The two fingers start
        // 100 px apart, at x=100 and x=200.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // Moving the fingers to x=50 and x=250 makes the gap 200, twice the starting 100, so the
        // scale must be 2 on both axes.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        photo.getImageMatrix().getValues(values);
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);
        assertEquals(2, values[Matrix.MSCALE_Y], 0.01);
    }

    @Test
    public void flipMirrorsThePhotoAndAgainRestoresIt() {
        View photo = frame.findViewById(R.id.mainImage);
        tap(R.id.tab_flip);
        // Flip mirrors the view itself through scaleX rather than the image matrix, so a second
        // flip must give back exactly 1.
        assertEquals(-1, photo.getScaleX(), 0);
        tap(R.id.tab_flip);
        assertEquals(1, photo.getScaleX(), 0);
    }

    @Test
    public void saveWritesTheNextNumberedFile() {
        // With count 4 stored, the next save must be numbered 5; other tests store nothing and see
        // rainphoto1.
        PreferenceManager.getDefaultSharedPreferences(frame).edit().putInt("count", 4).commit();
        tap(R.id.tab_save);
        File saved = new File(appDir(), "rainphoto5.JPEG");
        assertTrue(saved.length() > 0);
        assertEquals("Save to : " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    private Intent sent() {
        // Sharing starts a chooser, and the ACTION_SEND intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareSavesOnceAndSendsThatFileUntilTheNextEdit() throws Exception {
        tap(R.id.tab_share);
        Intent send = sent();
        assertEquals("image/*", send.getType());
        assertSends(frame, "rainphoto1.JPEG", send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A second share with no edit in between must reuse the same URI and write no second file.
        tap(R.id.tab_share);
        assertEquals(send.getParcelableExtra(Intent.EXTRA_STREAM), sent().getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(new File(appDir(), "rainphoto2.JPEG").exists());
        // Flipping counts as an edit, so the next share saves again as rainphoto2.
        tap(R.id.tab_flip);
        tap(R.id.tab_share);
        assertSends(frame, "rainphoto2.JPEG", sent().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aSaveThatCannotBeWrittenIsReportedAndNothingIsShared() {
        File blocked = new File(appDir(), "rainphoto1.JPEG");
        // A directory at the file's path makes the write fail; the failure toast must name that
        // path, and no chooser may start.
        assertTrue(blocked.mkdirs());
        tap(R.id.tab_share);
        assertEquals("Save failed : " + blocked.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(frame).getNextStartedActivity());
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        tap(R.id.tab_shareapp);
        Intent send = sent();
        assertEquals("text/plain", send.getType());
        // Only the end of the text is checked: the link must name this app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.fenrivio.magazinephotostudio"));
    }

    @Test
    public void backClosesTheScreen() {
        frame.findViewById(R.id.back).performClick();
        assertTrue(frame.isFinishing());
    }
}
