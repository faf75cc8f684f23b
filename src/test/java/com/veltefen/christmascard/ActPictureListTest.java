/*
 * Checks the picture grid: counts per category, the empty Favorite view, and the round trip to the
 * detail screen and back with the chosen category as result. Its static helpers idle, count,
 * category, select and tap are shared with ActPictureDetailTest. Each case nulls
 * PicCollectionHelper.lstCategory before and after, so each list screen builds the collection from
 * scratch.
 */
package com.veltefen.christmascard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltefen.utility.PicCollectionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActPictureListTest {

    /**
     * Robolectric's spinner shadow calls the listener at once on every setSelection, which the
     * screens' listeners (they call setSelection) would loop on: use the framework's own selection.
     */
    @Before
    public void setUp() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        PicCollectionHelper.lstCategory = null;
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        PicCollectionHelper.lstCategory = null;
    }

    static void idle() {
        // Runs main-looper tasks due within the next 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static int count(Activity list) {
        // The adapter's count is the number of pictures shown for the current category.
        return ((RecyclerView) list.findViewById(R.id.rv_images)).getAdapter().getItemCount();
    }

    static String category(Activity act) {
        return ((TextView) act.findViewById(R.id.txtCategory)).getText().toString();
    }

    static void select(Activity act, int position) {
        ((Spinner) act.findViewById(R.id.spinnerCategory)).setSelection(position);
        // Idling lets work queued by the selection run before callers check the screen.
        idle();
    }

    /** Taps the grid's picture at position; returns the intent the list started. */
    static Intent tap(Activity list, int position) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_images);
        // Idling first lets the RecyclerView lay out and bind; findViewHolderForAdapterPosition
        // returns null for a position that has no bound holder.
        idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void showsAllThenTheChosenCategory() {
        Activity list = Robolectric.buildActivity(ActPictureList.class).setup().get();
        idle();
        // All shows 164 pictures, spinner position 1 shows 53 and position 3 shows 71.
        assertEquals(164, count(list));
        assertEquals("All", category(list));

        select(list, 1);
        assertEquals(53, count(list));
        assertEquals("New Year Wishes", category(list));
        select(list, 3);
        assertEquals(71, count(list));

        list.findViewById(R.id.btnFavorite).performClick();
        idle();
        // Nothing has been made a favourite yet, so the Favorite view is empty.
        assertEquals(0, count(list));
        assertEquals("Favorite", category(list));
    }

    @Test
    public void tapOpensDetailWhoseCategoryComesBack() {
        ActivityController<ActPictureList> controller = Robolectric.buildActivity(ActPictureList.class).setup();
        ActPictureList list = controller.get();
        idle();
        select(list, 3);
        Intent open = tap(list, 2);
        assertEquals(ActPictureDetail.class.getName(), open.getComponent().getClassName());
        // The extras carry the spinner position and the zero-based index; index 2 appears in the
        // viewer as "3 / 71".
        assertEquals(3, open.getIntExtra("SELECTED_CATEGORY", -1));
        assertEquals(2, open.getIntExtra("SELECTED_PIC_INDEX", -1));
        // The list is paused and stopped, as it would be while covered by the viewer.
        controller.pause().stop();

        Activity detail = Robolectric.buildActivity(ActPictureDetail.class, open).setup().get();
        idle();
        assertEquals("3 / 71", ((TextView) detail.findViewById(R.id.txtCurrentIndex)).getText().toString());
        select(detail, 4);
        // Back returns RESULT_OK with the category chosen in the viewer, here position 4.
        detail.onBackPressed();
        ShadowActivity shadow = shadowOf(detail);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(4, shadow.getResultIntent().getIntExtra("SELECTED_CATEGORY", -1));

        // The result is delivered by hand, then the list restarts and shows category 4 with 22
        // pictures.
        shadowOf(list).receiveResult(open, shadow.getResultCode(), shadow.getResultIntent());
        controller.restart().resume();
        idle();
        assertEquals(22, count(list));
        assertEquals("Romantic Christmas Greetings", category(list));
    }
}
