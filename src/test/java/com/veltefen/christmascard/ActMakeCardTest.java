/*
 * Drives the card editor under Robolectric. Each case opens it through the card picker, works its
 * controls as a user would, and checks results by drawing the text view to a bitmap or by decoding
 * the saved JPEG. openSecondFrame sets the shared fields act, text and last, so every case must
 * call it first. drawn compares each new drawing with last and then replaces it, so each step is
 * judged against the step just before. The last case adds a sticker, saves, checks frame, sticker
 * and text pixels, shares the file and leaves with the back key.
 */
package com.veltefen.christmascard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics make Canvas drawing yield real pixels, which every sameAs and getPixel check
 * here relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActMakeCardTest {

    /**
     * Null until openSecondFrame builds the editor from the intent the picker started.
     */
    private ActMakeCard act;
    /**
     * The card view's second child, used as the text sticker; all bitmap comparisons draw this
     * view alone.
     */
    private View text;
    /**
     * The previous drawing of the text; drawn swaps in the new one after each comparison.
     */
    private Bitmap last;

    private static void idle() {
        // Runs main-looper tasks, including delayed ones falling due within the next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Home's picker (Folder=Christmas) → tap the second frame → ActMakeCard with its extras. */
    private void openSecondFrame() throws Exception {
        Intent start = new Intent(Intent.ACTION_MAIN).putExtra("Folder", "Christmas");
        ActSelectCard picker = Robolectric.buildActivity(ActSelectCard.class, start).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.galleryGridView);
        // The Christmas folder offers four frames; position 1 below is the second.
        assertEquals(4, grid.getAdapter().getCount());
        // The picker starts the editor with folder and frame extras and finishes itself, as the
        // next asserts check.
        grid.performItemClick(null, 1, 0);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ActMakeCard.class.getName(), next.getComponent().getClassName());
        assertEquals("Christmas", next.getStringExtra("Folder"));
        assertEquals("file:///android_asset/frames/frame2.png", next.getStringExtra("selectedFrame"));
        assertTrue(picker.isFinishing());

        // The editor is built from exactly the intent the picker started, so it sees the same
        // extras.
        act = Robolectric.buildActivity(ActMakeCard.class, next).setup().get();
        ImageView frame = (ImageView) act.findViewById(R.id.imgFrame);
        // The frame image arrives asynchronously: poll up to 100 times, each idle plus 20 ms of
        // sleep, until a drawable is set; the loop ends quietly if it never is.
        for (int i = 0; i < 100 && frame.getDrawable() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        // One more idle lets work queued after the drawable settle before the baseline drawing is
        // taken.
        idle();
        text = ((ViewGroup) act.findViewById(R.id.cardView)).getChildAt(1);
        // This first drawing is the baseline the first call to drawn compares against.
        last = draw(text);
    }

    private static Bitmap draw(View v) {
        // Draws at the laid-out size; createBitmap throws if the view has zero width or height, so
        // layout must already have run.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The text as drawn now differs from the last drawing (or equals it, when same). */
    private void drawn(String what, boolean same) {
        // Idling first lets changes posted to the main looper reach the view before it is drawn.
        idle();
        Bitmap now = draw(text);
        // With same true the pixels must match exactly; with false any difference passes.
        assertEquals(what, same, now.sameAs(last));
        last = now;
    }

    /**
     * Page numbers as used below: 0 opacity, 1 font, 2 colour, 3 shadow, 4 stroke, 5 line spacing.
     */
    private void textTool(int page) {
        ((ViewPager) act.findViewById(R.id.pagerText)).setCurrentItem(page);
        idle();
    }

    private static void userStep(SeekBar bar, int keyCode) {
        // Goes through the bar's own key handling, as a D-pad press would, so the change reaches
        // the listener as a user change, unlike setProgress.
        bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private Bitmap asset(String path) throws Exception {
        return BitmapFactory.decodeStream(act.getAssets().open(path));
    }

    @Test
    public void pickedFrameIsShownAndEachTextToolChangesTheText() throws Exception {
        openSecondFrame();
        Bitmap shown = ((BitmapDrawable) ((ImageView) act.findViewById(R.id.imgFrame)).getDrawable()).getBitmap();
        Bitmap frame2 = asset("frames/frame2.png");
        // The shown bitmap must equal frame2's pixels, and the check against frame1 rules out
        // every frame looking alike.
        assertTrue(shown.sameAs(frame2));
        assertFalse(shown.sameAs(asset("frames/frame1.png")));

        // Opacity: the bar starts at the text's alpha; a user step lowers it.
        textTool(0);
        SeekBar opacity = (SeekBar) act.findViewById(R.id.seekBarTextOpacity);
        assertEquals(255, opacity.getProgress());
        userStep(opacity, KeyEvent.KEYCODE_DPAD_LEFT);
        // The sticker's alpha follows the bar's new value, which lies below 255 after one left
        // step.
        assertEquals(opacity.getProgress(), act.getCurrentStickerAlpha());
        assertTrue(act.getCurrentStickerAlpha() < 255);
        drawn("opacity", false);

        // Font: a bundled font from the font page; "more" opens FontFragment, which lists each
        // bundled font under its full name.
        textTool(1);
        LinearLayout fonts = (LinearLayout) act.findViewById(R.id.filterLinear);
        // Child 0 opens the font list, as the panel checks below show; child 1 is a bundled font
        // applied directly.
        assertEquals(4, fonts.getChildCount());
        fonts.getChildAt(1).performClick();
        drawn("font", false);
        fonts.getChildAt(0).performClick();
        idle();
        assertEquals(View.VISIBLE, act.findViewById(R.id.panelFont).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.panelText).getVisibility());
        // Pager, then its first page, then that page's first child, whose children are one
        // TextView per font.
        ViewGroup fontList = (ViewGroup) ((ViewGroup) ((ViewGroup) act.findViewById(R.id.pagerFont)).getChildAt(0)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fontList.getChildCount(); i++) {
            names.add(((TextView) fontList.getChildAt(i)).getText().toString());
        }
        // Sorting makes the check independent of list order and compares only the set of names.
        Collections.sort(names);
        assertEquals(Arrays.asList("DejaVu Sans Mono", "DejaVu Serif Bold", "DejaVu Serif Italic"), names);
        // The font picked from the list must again change the drawing, so it differs from the one
        // picked on the strip.
        fontList.getChildAt(1).performClick();
        drawn("font from the font list", false);
        act.findViewById(R.id.btnText).performClick();
        idle();

        // Colour: a solid swatch (child 0 is the picker), then a radial and two linear gradients.
        textTool(2);
        ((ViewGroup) act.findViewById(R.id.horizontalSolidView)).getChildAt(4).performClick();
        drawn("solid colour", false);
        ((ViewPager) act.findViewById(R.id.viewpagerColor)).setCurrentItem(1);
        idle();
        ViewGroup gradients = (ViewGroup) act.findViewById(R.id.horizontalGradientView);
        // Twenty-five gradient swatches are expected.
        assertEquals(25, gradients.getChildCount());
        // Each click is compared with the drawing just before it, so consecutive gradients must
        // render differently.
        for (int i : new int[]{0, 7, 16}) {
            gradients.getChildAt(i).performClick();
            drawn("gradient " + i, false);
        }

        // Shadow and stroke: on changes the drawing, off gives it back.
        for (int page = 3; page <= 4; page++) {
            textTool(page);
            // Page 3 holds the shadow switch and page 4 the stroke switch.
            View toggle = act.findViewById(page == 3 ? R.id.switchShadow : R.id.switchStroke);
            // Kept so that, after switching off, the drawing can be matched pixel for pixel with
            // the state before switching on.
            Bitmap before = last;
            toggle.performClick();
            drawn("on, page " + page, false);
            toggle.performClick();
            drawn("off, page " + page, false);
            assertTrue("off, page " + page, last.sameAs(before));
        }

        textTool(5);
        // The view's height before spacing changes; one right step must make the drawn text
        // taller.
        int height = last.getHeight();
        userStep((SeekBar) act.findViewById(R.id.seekBarSpacing), KeyEvent.KEYCODE_DPAD_RIGHT);
        drawn("line spacing", false);
        assertTrue(last.getHeight() > height);
    }

    @Test
    public void textIsEditedAndDragged() throws Exception {
        openSecondFrame();
        // A click on the text opens an edit dialog; the latest dialog is taken as that one.
        text.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = (EditText) shadowOf(dialog).getView();
        // Whitespace only: the drawing must stay identical, so a blank entry leaves the words
        // unchanged.
        edit.setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drawn("empty entry keeps the text", true);
        text.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Joy");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drawn("new words", false);

        // Clearing the latest dialog means any dialog the drag opened would show up in the final
        // check.
        ShadowAlertDialog.reset();
        long t = SystemClock.uptimeMillis();
        // Down at (10, 10), move to (60, 40): the translation must equal the difference, 50 by 30.
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 40, 0));
        assertEquals(50f, text.getTranslationX(), 0f);
        assertEquals(30f, text.getTranslationY(), 0f);
        // A drag must not count as a click that opens the edit dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void stickerSaveShareAndBack() throws Exception {
        openSecondFrame();
        ViewGroup card = (ViewGroup) act.findViewById(R.id.cardView);
        act.findViewById(R.id.btnSticker).performClick();
        idle();
        GridView stickers = (GridView) act.findViewById(R.id.gridview);
        // Four stickers in the grid; item 0 is added to the card as its third child.
        assertEquals(4, stickers.getAdapter().getCount());
        stickers.performItemClick(null, 0, 0);
        ImageView sticker = (ImageView) card.getChildAt(2);
        // The sticker image also loads asynchronously; the same bounded poll waits for its
        // drawable.
        for (int i = 0; i < 100 && sticker.getDrawable() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull(sticker.getDrawable());

        // Saving writes one JPEG into the ChristmasCard folder under the app's external pictures
        // directory.
        act.findViewById(R.id.btnSave).performClick();
        File dir = new File(act.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ChristmasCard");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // Every JPEG file begins with the start-of-image marker bytes FF D8.
        assertEquals(0xFFD8, ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Bitmap frame = asset("frames/frame2.png");
        // The JPEG is rendered at the frame asset's own size, not at the view's size.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        // Frame at a corner, the sticker's middle colour at its place, the text's red in its box.
        float s = jpeg.getWidth() / (float) card.getWidth();
        // A pixel two in from the left and bottom edges must match the frame asset there.
        assertClose(frame.getPixel(2, jpeg.getHeight() - 3), jpeg.getPixel(2, jpeg.getHeight() - 3));
        Bitmap stickerArt = asset("Christmas/Set1/sticker1.png");
        // The same value serves as x and y, so the sticker is expected to be square at the card's
        // top-left; width 97 gives 48, times s = 2, gives 96.
        int mid = (int) (sticker.getWidth() / 2 * s);
        assertClose(stickerArt.getPixel(48, 48), jpeg.getPixel(mid, mid));
        int red = 0;
        // Scans the text's box scaled to JPEG pixels, counting strongly red pixels; more than 100
        // are required.
        for (int x = (int) (text.getLeft() * s); x < text.getRight() * s; x++) {
            for (int y = (int) (text.getTop() * s); y < text.getBottom() * s; y++) {
                int p = jpeg.getPixel(x, y);
                if (Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60) red++;
            }
        }
        assertTrue("text pixels: " + red, red > 100);

        act.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.veltefen.christmascard", uri.getAuthority());
        // Sharing must not write a second file.
        assertEquals(1, dir.listFiles().length);

        // The back key is consumed, starts the home screen and finishes the editor.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActHome.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    private static void assertClose(int expected, int actual) {
        // Alpha is ignored and each colour channel may differ by up to 23, allowing for JPEG's
        // lossy compression; the message shows both values in hex.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }
}
