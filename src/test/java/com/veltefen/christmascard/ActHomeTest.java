/*
 * Robolectric tests of the home screen: its two buttons, the exit dialog shown on Back, the rate
 * prompt that the exit dialog's Yes opens once AppRater has counted three launches, and the help
 * screen. The helpers build a home activity, press Back to get the exit dialog, find prompt
 * buttons by text and check the next started intent; tests tell dialogs apart by
 * ShadowDialog.getLatestDialog and by whether btnYes exists.
 */
package com.veltefen.christmascard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltefen.util.AppRater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Timer;

/** Home screen, its exit dialog, the rate prompt of AppRater, and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class ActHomeTest {

    /** Opens home; stops the 1-in-10 loading dialog's real Timer so no tick outlives the test. */
    static Activity home() throws Exception {
        Activity home = Robolectric.buildActivity(ActHome.class).setup().get();
        // When the private timer field is set, the timer is cancelled and the latest dialog, taken
        // to be the loading dialog, is dismissed so it does not stay showing under the dialogs
        // each test opens.
        Field f = ActHome.class.getDeclaredField("timer");
        f.setAccessible(true);
        Timer timer = (Timer) f.get(home);
        if (timer != null) {
            timer.cancel();
            ShadowDialog.getLatestDialog().dismiss();
        }
        return home;
    }

    /** Presses Back on home; returns the exit dialog it shows. */
    static Dialog back(Activity home) {
        // Back must be consumed (onKeyDown returns true); the btnYes check tells the exit dialog
        // apart from the rate prompt, which has no such id.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.btnYes));
        return exit;
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** The button of the rate prompt (built in code, no ids) with this text. */
    static Button button(View v, String text) {
        // getText returns a CharSequence, hence contentEquals. The search is depth-first in child
        // order and returns the first match, or null when no button has the text.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    static void assertView(Activity from, String uri) {
        // Each getNextStartedActivity call takes the next started intent off the queue, so calls
        // must follow the order the clicks started them.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(uri, i.getDataString());
    }

    @Test
    public void buttonsOpenTheirScreensAndCloseHome() throws Exception {
        Activity home = home();
        home.findViewById(R.id.btnMakeYourCards).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActSelectCard.class.getName(), next.getComponent().getClassName());
        assertEquals("Christmas", next.getStringExtra("Folder"));
        assertTrue(home.isFinishing());

        // The first home is finishing, so a fresh one is built for the second button.
        home = home();
        home.findViewById(R.id.btnReadyMadeCards).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActPictureList.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitDialogNoKeepsAppYesClosesBeforeThirdLaunch() throws Exception {
        // One recorded launch, under the three that bring up the rate prompt, so Yes closes home
        // directly.
        AppRater.app_launched(RuntimeEnvironment.getApplication());
        Activity home = home();
        Dialog exit = back(home);
        click(exit, R.id.btnNo);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        exit = back(home);
        click(exit, R.id.btnYes);
        assertFalse(exit.isShowing());
        assertTrue(home.isFinishing());
        // The exit dialog is still the latest, so no rate prompt was opened.
        assertEquals(exit, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fromThirdLaunchYesShowsRatePromptUntilNoThanks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 3; i++) {
            AppRater.app_launched(app);
        }
        String pkg = app.getPackageName();

        Activity home = home();
        click(back(home), R.id.btnYes);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // No btnYes shows this is the rate prompt, not the exit dialog; home stays open while it
        // waits for a choice.
        assertNull(prompt.findViewById(R.id.btnYes));
        assertTrue(prompt.isShowing());
        assertFalse(home.isFinishing());
        View root = prompt.getWindow().getDecorView();
        button(root, "More apps").performClick();
        // More apps leaves home open; only the rate button finishes it.
        assertView(home, "market://developer?id=ExampleDeveloper");
        assertFalse(home.isFinishing());
        button(root, "Rate Christmas Card").performClick();
        assertView(home, "market://details?id=" + pkg);
        assertTrue(home.isFinishing());

        // The prompt comes back after rating, and closes home on No, thanks.
        home = home();
        click(back(home), R.id.btnYes);
        prompt = ShadowDialog.getLatestDialog();
        button(prompt.getWindow().getDecorView(), "No, thanks").performClick();
        assertFalse(prompt.isShowing());
        assertTrue(home.isFinishing());

        // After No, thanks, Yes closes home straight away and the exit dialog stays the latest.
        home = home();
        Dialog exit = back(home);
        click(exit, R.id.btnYes);
        assertTrue(home.isFinishing());
        assertEquals(exit, ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitDialogOpensStorePages() throws Exception {
        Activity home = home();
        Dialog exit = back(home);
        click(exit, R.id.btnRateApp);
        assertView(home, "market://details?id=" + home.getPackageName());
        assertFalse(exit.isShowing());

        // The rate click dismissed the exit dialog, so Back is pressed again to reopen it.
        click(back(home), R.id.btnMoreApp);
        assertView(home, "market://developer?id=ExampleDeveloper");

        exit = back(home);
        LinearLayout ads = (LinearLayout) exit.findViewById(R.id.layout_ads);
        ImageView promo = (ImageView) ads.getChildAt(0);
        // The resource the promo drawable was loaded from names the app it links to: an entry
        // internalpr_foo must open the store page of com.veltefen.foo.
        int shown = shadowOf(promo.getDrawable()).getCreatedFromResId();
        String name = home.getResources().getResourceEntryName(shown);
        assertTrue(name, name.startsWith("internalpr_"));
        promo.performClick();
        assertView(home, "market://details?id=com.veltefen." + name.substring("internalpr_".length()));
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void helpScreenOpensByItsIntentAndBackOpensHome() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ActFeature.class);
        // A non-null resolve shows ActFeature is declared to handle this intent.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        Activity help = Robolectric.buildActivity(ActFeature.class, intent).setup().get();
        assertNotNull(help.findViewById(R.id.adView));
        assertTrue(help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Back starts home and finishes the help screen.
        assertEquals(ActHome.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }
}
