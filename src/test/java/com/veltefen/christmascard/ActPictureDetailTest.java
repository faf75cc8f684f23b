/*
 * Covers the picture viewer opened from the picture list: moving by buttons and swipes with
 * wrap-around at both ends, favourites across categories, the loading popup's lifetime, and
 * sharing through a content URI. Helpers imported from ActPictureListTest open screens, tap grid
 * items and switch categories. open builds a fresh list first because that list builds the picture
 * collection the viewer reads. Favourites made on one screen are seen by screens built later in
 * the same case, which is how those cases check their results.
 */
package com.veltefen.christmascard;

import static com.veltefen.christmascard.ActPictureListTest.category;
import static com.veltefen.christmascard.ActPictureListTest.count;
import static com.veltefen.christmascard.ActPictureListTest.idle;
import static com.veltefen.christmascard.ActPictureListTest.select;
import static com.veltefen.christmascard.ActPictureListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltefen.utility.PicCollectionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActPictureDetailTest {

    /**
     * Its shadow records started activities, which is where shared looks for the share intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Glide and FileProvider keep static state (the singleton, the roots of each authority) that
     * would point at an earlier test's folders: start both afresh.
     */
    @Before
    public void setUp() throws Exception {
        Glide.tearDown();
        forgetFileProviderRoots();
        // Real spinner selection, for the reason given in ActPictureListTest.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Nulling the collection makes the next list screen build it anew.
        PicCollectionHelper.lstCategory = null;
    }

    private static void forgetFileProviderRoots() throws Exception {
        // Reads a private static field of the support library by reflection; if it were renamed,
        // getDeclaredField would throw NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        // The same resets afterwards, so later classes start without this case's state.
        Glide.tearDown();
        forgetFileProviderRoots();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        PicCollectionHelper.lstCategory = null;
    }

    /** A fresh list screen (it builds the picture collection), then the tap on picture index. */
    private Activity open(int index) {
        Activity list = Robolectric.buildActivity(ActPictureList.class).setup().get();
        // The viewer is built from the intent the list started, as in the real flow.
        Activity detail = Robolectric.buildActivity(ActPictureDetail.class, tap(list, index)).setup().get();
        idle();
        return detail;
    }

    private static String label(Activity detail) {
        // Reads as "position / count" within the current category, position counted from 1.
        return ((TextView) detail.findViewById(R.id.txtCurrentIndex)).getText().toString();
    }

    private static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        idle();
    }

    /** A quick horizontal drag fed to the screen as the finger would. */
    private static void fling(Activity detail, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        // Down, a move through the midpoint and up, each at y = 300 and 25 ms apart, so the drag
        // is quick.
        float[] xs = {x0, (x0 + x1) / 2, x1};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 25 * i, actions[i], xs[i], 300, 0);
            detail.dispatchTouchEvent(event);
            // The event is returned to its pool once dispatched.
            event.recycle();
        }
        idle();
    }

    @Test
    public void buttonsAndSwipesMoveAndWrap() {
        Activity detail = open(0);
        // Index 0 shows as "1 / 164".
        assertEquals("1 / 164", label(detail));
        // Back from the first picture wraps to the last, and next from the last wraps to the
        // first.
        click(detail, R.id.btnBack);
        assertEquals("164 / 164", label(detail));
        click(detail, R.id.btnNext);
        assertEquals("1 / 164", label(detail));
        // A right-to-left drag moves forward; left-to-right moves back, so two of them from 2
        // reach 1 and then wrap to 164.
        fling(detail, 400, 100);
        assertEquals("2 / 164", label(detail));
        fling(detail, 100, 400);
        fling(detail, 100, 400);
        assertEquals("164 / 164", label(detail));
    }

    @Test
    public void favouritesAreKeptAndRemoved() {
        Activity detail = open(2);
        // Pictures 3 and 4 become favourites.
        click(detail, R.id.btnFavor);
        click(detail, R.id.btnNext);
        click(detail, R.id.btnFavor);

        Activity list = Robolectric.buildActivity(ActPictureList.class).setup().get();
        click(list, R.id.btnFavorite);
        assertEquals(2, count(list));
        // The second favourite opens in Favorite as "2 / 2"; next wraps to "1 / 2".
        detail = Robolectric.buildActivity(ActPictureDetail.class, tap(list, 1)).setup().get();
        idle();
        assertEquals("Favorite", category(detail));
        assertEquals("2 / 2", label(detail));
        click(detail, R.id.btnNext);
        assertEquals("1 / 2", label(detail));

        // Unfavouring within Favorite drops the picture from the category at once.
        click(detail, R.id.btnFavor);
        assertEquals("1 / 1", label(detail));
        // Removing the last favourite there switches the screen back to All.
        click(detail, R.id.btnFavor);
        assertEquals("All", category(detail));
        // Back to the picture last shown in "All": the fourth, from the first detail screen.
        assertEquals("4 / 164", label(detail));

        list = Robolectric.buildActivity(ActPictureList.class).setup().get();
        click(list, R.id.btnFavorite);
        // Both favourites were removed, so the list's Favorite view is empty.
        assertEquals(0, count(list));
    }

    @Test
    public void favoriteCategoryAfterRemovalsElsewhere() {
        Activity detail = open(0);
        // Pictures 1, 2 and 3 become favourites; spinner position 5 is then used as Favorite,
        // where back from the first wraps to "3 / 3".
        click(detail, R.id.btnFavor);
        click(detail, R.id.btnNext);
        click(detail, R.id.btnFavor);
        click(detail, R.id.btnNext);
        click(detail, R.id.btnFavor);
        select(detail, 5);
        click(detail, R.id.btnBack);
        assertEquals("3 / 3", label(detail));

        // Two of the three are removed in "All", so the index kept for Favorite is past the end.
        select(detail, 0);
        click(detail, R.id.btnFavor);
        click(detail, R.id.btnBack);
        click(detail, R.id.btnFavor);
        select(detail, 5);
        // The kept index lies past the single remaining favourite, yet the label shows "1 / 1".
        assertEquals("1 / 1", label(detail));

        // With none left, the favourite button has no picture to act on.
        select(detail, 0);
        // Back reaches the first picture, the last favourite left, and removes it.
        click(detail, R.id.btnBack);
        click(detail, R.id.btnFavor);
        select(detail, 5);
        assertEquals("0 / 0", label(detail));
        // An empty category disables the button.
        assertFalse(detail.findViewById(R.id.btnFavor).isEnabled());
    }

    @Test
    public void loadingPopupClosesWithTheScreen() {
        Activity list = Robolectric.buildActivity(ActPictureList.class).setup().get();
        ActivityController<ActPictureDetail> screen =
                Robolectric.buildActivity(ActPictureDetail.class, tap(list, 0)).setup();
        // Fifteen next presses, each followed by idling, leave the loading popup as the latest
        // dialog, still showing.
        for (int i = 0; i < 15; i++) {
            click(screen.get(), R.id.btnNext);
        }
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Destroying the screen must dismiss the popup; a dialog still open when its activity is
        // destroyed leaks its window.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    /** Idles the main looper (Glide's callbacks) until ShareTask has started something. */
    private Intent shared(Activity detail, int button) throws InterruptedException {
        detail.findViewById(button).performClick();
        Intent started = null;
        // Polls up to 200 times with 20 ms sleeps, since sharing first waits on image loading.
        for (int i = 0; i < 200 && started == null; i++) {
            idle();
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    private static void assertPictureUri(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI under the app's own authority, not a file path, is what the receiver gets.
        assertEquals("content", uri.getScheme());
        assertEquals("com.veltefen.christmascard", uri.getAuthority());
    }

    @Test
    public void shareOpensChooserWithContentUri() throws Exception {
        Activity detail = open(4);
        // With no other apps installed, both app-specific share containers stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.containerWhatsApp).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.containerFacebook).getVisibility());

        Intent chooser = shared(detail, R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent under EXTRA_INTENT.
        assertPictureUri((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void whatsAppShownWhenInstalledAndSentTo() throws Exception {
        // A package with exactly this name is registered so the screen finds it installed and
        // shows its share button.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);

        Activity detail = open(4);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.containerWhatsApp).getVisibility());
        Intent send = shared(detail, R.id.btnWhatsApp);
        // The intent targets that package directly instead of going through a chooser.
        assertEquals("com.whatsapp", send.getPackage());
        assertPictureUri(send);
    }
}
