/*
 * Robolectric tests of the text editor that reuse FrameActTest's helpers to open it on photo.png,
 * build touches and check shared files. Each test adds text through the add-text dialog, then
 * works on the newest child of the mlayout container. Views, dialogs and toasts are read through
 * Robolectric's shadows. The move and delete checks idle the main looper before reading the
 * result.
 */
package com.fenrivio.magazinephotostudio;

import static com.fenrivio.magazinephotostudio.FrameActTest.appDir;
import static com.fenrivio.magazinephotostudio.FrameActTest.assertSends;
import static com.fenrivio.magazinephotostudio.FrameActTest.openWithPhoto;
import static com.fenrivio.magazinephotostudio.FrameActTest.shown;
import static com.fenrivio.magazinephotostudio.FrameActTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    private TextActivity text;
    /**
     * The container that added texts join; the newest text is its last child.
     */
    private ViewGroup mlayout;

    @Before
    public void open() throws Exception {
        text = openWithPhoto(TextActivity.class);
        mlayout = text.findViewById(R.id.mlayout);
    }

    private void tap(int button) {
        text.findViewById(button).performClick();
    }

    /**
     * Opens the add-text dialog and types into it without pressing a button, so the caller chooses
     * done or cancel.
     */
    private Dialog textDialog(String typed) {
        tap(R.id.add_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_txt)).setText(typed);
        return dialog;
    }

    private TextView addText(String typed) {
        textDialog(typed).findViewById(R.id.done).performClick();
        // This relies on each add appending the text at the end of mlayout.
        return (TextView) mlayout.getChildAt(mlayout.getChildCount() - 1);
    }

    @Test
    public void thePickedPhotoIsShownAtHalfSize() {
        Bitmap shown = shown((ImageView) text.findViewById(R.id.mainImage));
        assertEquals(100, shown.getWidth());
        assertEquals(60, shown.getHeight());
    }

    @Test
    public void doneAddsWhiteTextAndCancelAddsNothing() {
        // Counting from the current size keeps the test independent of how many children the
        // layout starts with.
        int views = mlayout.getChildCount();
        TextView added = addText("Cover story");
        assertEquals(views + 1, mlayout.getChildCount());
        assertEquals("Cover story", added.getText().toString());
        assertEquals(Color.WHITE, added.getCurrentTextColor());
        // After done, the latest dialog is a message whose android.R.id.message holds the delete
        // hint.
        TextView note = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Double tap on the text to delete", note.getText().toString());

        // Cancel must close the dialog without adding a view, so the count stays at views + 1.
        textDialog("Not this").findViewById(R.id.cancel).performClick();
        assertEquals(views + 1, mlayout.getChildCount());
    }

    @Test
    public void aDragMovesTheTextAndADoubleTapDeletesIt() {
        TextView added = addText("Headline");
        float x = added.getX();
        float y = added.getY();
        // The finger moves by (30, 20) between these events, so the view must move by the same
        // amount.
        added.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        added.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        // Idling runs whatever the editor queued on the main looper before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x + 30, added.getX(), 0.01);
        assertEquals(y + 20, added.getY(), 0.01);

        // Event times are set by hand: the second down comes 150 ms after the first and 100 ms
        // after its up, close enough to count as a double tap.
        added.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 40, 30, 0));
        added.dispatchTouchEvent(MotionEvent.obtain(1000, 1050, MotionEvent.ACTION_UP, 40, 30, 0));
        added.dispatchTouchEvent(MotionEvent.obtain(1150, 1150, MotionEvent.ACTION_DOWN, 40, 30, 0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", shadowOf(ask).getTitle().toString());
        // Confirming the delete dialog removes the text, and indexOfChild returns -1 once the view
        // is gone from mlayout.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, mlayout.indexOfChild(added));
    }

    @Test
    public void aPickedFontSetsTheTextsTypeface() {
        TextView added = addText("Headline");
        tap(R.id.font);
        ListView fonts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // The font list must show every entry of the FontFamily array, and picking row 1 must
        // apply that family. ShadowTypeface reveals the family the Typeface was created with.
        String[] family = text.getResources().getStringArray(R.array.FontFamily);
        assertEquals(family.length, fonts.getAdapter().getCount());
        fonts.performItemClick(null, 1, 1);
        assertEquals(family[1], ((ShadowTypeface) Shadow.extract(added.getTypeface())).getFontDescription().getFamilyName());
    }

    @Test
    public void thePickersColourGoesToTheText() {
        TextView added = addText("Headline");
        tap(R.id.color);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.red)).setProgress(200);
        ((SeekBar) picker.findViewById(R.id.green)).setProgress(30);
        picker.findViewById(R.id.okColorButton).performClick();
        assertEquals(Color.rgb(200, 30, 255), added.getCurrentTextColor());
    }

    @Test
    public void theSizeBarSetsTheTextSizeInSp() {
        TextView added = addText("Headline");
        tap(R.id.size);
        ((SeekBar) text.findViewById(R.id.sizee)).setProgress(30);
        // The bar's progress is a size in sp, converted here with the test display's metrics; at a
        // scaled density of 1, 30 sp is 30 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, text.getResources().getDisplayMetrics());
        assertEquals(px, added.getTextSize(), 0.01);
    }

    @Test
    public void theRotateBarTurnsTheText() {
        TextView added = addText("Headline");
        tap(R.id.rotate);
        ((SeekBar) text.findViewById(R.id.rotatee)).setProgress(90);
        // Progress maps one for one to degrees, so 90 gives a rotation of exactly 90.
        assertEquals(90, added.getRotation(), 0);
    }

    @Test
    public void withNoTextFontSizeAndRotateAskForTextFirst() {
        // With no text added, each control must toast and open the add-text dialog instead of
        // acting. The font control does this only after a row is picked, and each bar only after
        // its progress changes.
        tap(R.id.font);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, 0, 0);
        assertAskedForText();
        tap(R.id.size);
        ((SeekBar) text.findViewById(R.id.sizee)).setProgress(30);
        assertAskedForText();
        tap(R.id.rotate);
        ((SeekBar) text.findViewById(R.id.rotatee)).setProgress(90);
        assertAskedForText();
    }

    /**
     * Dismissing the dialog and resetting toasts keeps the previous control's dialog and toast
     * from counting as the latest for the next check.
     */
    private void assertAskedForText() {
        assertEquals("Add Text First", ShadowToast.getTextOfLatestToast());
        Dialog opened = ShadowDialog.getLatestDialog();
        assertNotNull(opened.findViewById(R.id.edit_txt));
        opened.dismiss();
        ShadowToast.reset();
    }

    @Test
    public void aTappedStickerIsDrawnOverThePhoto() {
        // The blast control shows the sticker strip of 39 entries, and item 11 must then be drawn
        // by the sticker view from Constants.extraSrc[11].
        tap(R.id.blast);
        Gallery strip = text.findViewById(R.id.simpleGallery1);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(39, strip.getAdapter().getCount());
        strip.performItemClick(null, 11, 11);
        View stickers = text.findViewById(R.id.selectedImageView2);
        // The sticker view is drawn into a bitmap of its own size. Because StickerView centres
        // each sticker, the centre pixel must equal the sticker's pixel (32, 32), which is the
        // sticker's centre only when it is 64 px square.
        Bitmap drawn = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(drawn));
        Bitmap sticker = BitmapFactory.decodeResource(text.getResources(), Constants.extraSrc[11]);
        assertEquals(sticker.getPixel(32, 32), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    @Test
    public void downloadWritesTheNextNumberedFile() {
        tap(R.id.download);
        // The text editor numbers its files MovieEffect<n>.JPEG; with nothing counted yet, the
        // first download is MovieEffect1.
        assertTrue(new File(appDir(), "MovieEffect1.JPEG").length() > 0);
    }

    @Test
    public void shareSendsTheSavedImage() throws Exception {
        tap(R.id.share);
        // As in the frame editor, the started activity is a chooser that carries the send intent
        // as EXTRA_INTENT.
        Intent send = shadowOf(text).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertSends(text, "MovieEffect1.JPEG", send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aSaveThatCannotBeWrittenIsReportedAndNothingIsShared() {
        File blocked = new File(appDir(), "MovieEffect1.JPEG");
        // A directory named like the first save blocks the write; the failure toast must name that
        // path, and no share may start.
        assertTrue(blocked.mkdirs());
        tap(R.id.share);
        assertEquals("Save failed : " + blocked.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(text).getNextStartedActivity());
    }

    @Test
    public void backClosesTheScreen() {
        tap(R.id.back);
        assertTrue(text.isFinishing());
    }
}
