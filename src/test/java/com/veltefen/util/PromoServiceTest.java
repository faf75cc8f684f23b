/*
 * Runs the promo code against a PromoServer started locally. Its address goes in the
 * "promo.soap.address" system property before each test and is cleared after. Promo lists are
 * strings joined by INSIDE_APP_SEPARATOR, alternating image URL and store query. The tests cover
 * direct calls, error text, the exit dialog and the interstitial. The exit dialog's background
 * fetch fills the image cache and the SharedPreferences, and it must finish before
 * ShowDialogConfirmExit reads them.
 */
package com.veltefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.veltefen.christmascard.ActFeature;
import com.veltefen.christmascard.R;
import com.veltefen.promoservice.PromoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/** The promo service on 127.0.0.1, reached through WSCaller, and the dialogs it feeds. */
@RunWith(RobolectricTestRunner.class)
public class PromoServiceTest {
	private static final String SEP = InternalPrDialog.INSIDE_APP_SEPARATOR;
	private String address;
	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// As on a device, a missing cache file decodes to null, so the images are really fetched.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Port 0 lets the system choose a free port, and the returned address is the one the code
		// must use.
		address = PromoServer.start(0);
		System.setProperty("promo.soap.address", address);
		activity = Robolectric.buildActivity(ActFeature.class).setup().get();
		prefs = activity.getSharedPreferences(InternalPrDialog.SHARE_PREF_PR_APPS, Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		// Stopping the server and clearing the property keeps one test's endpoint from leaking
		// into the next.
		PromoServer.stop();
		System.clearProperty("promo.soap.address");
	}

	@Test
	public void callInternalPrGivesImageAndLinkPairsWhoseImagesTheServiceServes() throws Exception {
		// List "3" gives 10 parts, that is 5 pairs. Even indices are image URLs under img/ beside
		// the endpoint, and odd indices are store query strings.
		String[] parts = WSConsumeHelper.callInternalPr(activity, "3").split(SEP);

		assertEquals(10, parts.length);
		assertEquals(address.replace("Service1.asmx", "img/snow_globe.png"), parts[0]);
		assertEquals("id=com.example.snowglobe", parts[1]);
		// parts[8] is the fifth image, fetched from the server to prove it is really served.
		Bitmap icon = BitmapFactory.decodeStream(new URL(parts[8]).openStream());
		assertEquals(96, icon.getWidth());
		// List "1000" gives 8 pairs, and an unknown id gives an empty string rather than an error.
		assertEquals(16, WSConsumeHelper.callInternalPr(activity, "1000").split(SEP).length);
		assertEquals("", WSConsumeHelper.callInternalPr(activity, "42"));
	}

	@Test
	public void faultAndUnreachableServiceGiveTheExceptionText() {
		// A wrong SOAPAction makes the server answer with a fault. CallWsOperation returns the
		// exception's text instead of throwing.
		String fault = new WSCaller().CallWsOperation("3", "GetInternalPr", "http://tempuri.org/Other");
		assertTrue(fault, fault.startsWith("java.io.IOException: SoapFault"));
		assertTrue(fault, fault.contains("SOAPAction"));

		// Nothing listens on port 1, so the call fails to connect.
		System.setProperty("promo.soap.address", "http://127.0.0.1:1/Service1.asmx");
		String unreachable = WSConsumeHelper.callInternalPr(activity, "3");
		assertTrue(unreachable, unreachable.startsWith("java.net.ConnectException"));
	}

	@Test
	public void exitDialogShowsFourCachedPromosAndOpensTheTappedOnesStorePage() throws Exception {
		// initConfirmDialog fetches in the background. The loop polls for up to 200 × 50 ms = 10 s
		// until all 15 images decode.
		InternalPrDialog prDialog = new InternalPrDialog(activity);
		prDialog.initConfirmDialog();
		File cacheDir = cacheDir();
		// 4 icons of app 3, 8 interstitials of 1000, the 3 logo games of 1001.
		for (int i = 0; i < 200 && decodableFiles(cacheDir) < 15; i++) {
			Thread.sleep(50);
		}
		assertEquals(15, decodableFiles(cacheDir));
		// App 3 stores 10 parts, although only 4 of its icons are cached, matching the dialog's
		// four buttons. The interstitial key holds 16 parts, and the logo games hold 6, which is 3
		// pairs.
		assertEquals(10, prefs.getString("PrAppsData_CardPhoto", "").split(SEP).length);
		assertEquals(16, prefs.getString(InternalPrDialog.PR_DATA_INTERSTITIAL, "").split(SEP).length);
		assertEquals(6, prefs.getString(InternalPrDialog.PR_DATA_LOGOGAMES, "").split(SEP).length);

		prDialog.ShowDialogConfirmExit();
		Dialog dialog = shownDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.pnlMoreApps).getVisibility());
		for (int id : new int[] {R.id.btnGame1, R.id.btnGame2, R.id.btnGame3, R.id.btnGame4}) {
			ImageView icon = (ImageView) dialog.findViewById(id);
			assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
		}
		// Tapping the third icon opens its store page and finishes the activity.
		dialog.findViewById(R.id.btnGame3).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.reindeerrun", intent.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitDialogHidesThePromoPanelWithoutPromoData() throws Exception {
		// No promo data is stored yet, so the panel is hidden.
		new InternalPrDialog(activity).ShowDialogConfirmExit();
		assertEquals(View.GONE, shownDialog().findViewById(R.id.pnlMoreApps).getVisibility());

		// An unreachable service leaves its error text as the list: too short, so no icons.
		System.setProperty("promo.soap.address", "http://127.0.0.1:1/Service1.asmx");
		InternalPrDialog prDialog = new InternalPrDialog(activity);
		prDialog.initConfirmDialog();
		// Poll until the key appears. Its value is the error text, not a list.
		for (int i = 0; i < 200 && !prefs.contains("PrAppsData_CardPhoto"); i++) {
			Thread.sleep(50);
		}
		assertTrue(prefs.getString("PrAppsData_CardPhoto", "").startsWith("java.net.ConnectException"));
		prDialog.ShowDialogConfirmExit();
		assertEquals(View.GONE, shownDialog().findViewById(R.id.pnlMoreApps).getVisibility());
	}

	@Test
	public void interstitialShowsAPromoOfList1000OrTheBundledOne() {
		String promos = WSConsumeHelper.callInternalPr(activity, "1000");
		// The list goes straight into the preferences, skipping the background fetch.
		prefs.edit().putString(InternalPrDialog.PR_DATA_INTERSTITIAL, promos).commit();
		new InterstitialPrDialog(activity).ShowDialogInterstitialExit();
		ImageView image = (ImageView) shownDialog().findViewById(R.id.imgPrGame);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		image.performClick();
		List<String> parts = Arrays.asList(promos.split(SEP));
		String link = shadowOf(activity).getNextStartedActivity().getDataString()
				.substring("market://details?".length());
		// The opened link must sit at an odd index, so it is a link and not an image URL.
		assertTrue(link, parts.indexOf(link) % 2 == 1);

		// With no stored list, the dialog falls back to a bundled image set as the background and
		// a fixed store link.
		prefs.edit().clear().commit();
		new InterstitialPrDialog(activity).ShowDialogInterstitialExit();
		image = (ImageView) shownDialog().findViewById(R.id.imgPrGame);
		assertNull(image.getDrawable());
		assertNotNull(image.getBackground());
		image.performClick();
		assertEquals("market://details?id=com.asqteam.jellypop",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	private static Dialog shownDialog() {
		// Running the main looper's queued work lets the dialog actually show before it is
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private File cacheDir() {
		// This matches where the promo images are cached: external storage when it is mounted,
		// else the app's cache folder.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? new File(Environment.getExternalStorageDirectory(), InternalPrDialog.CACHE_FOLDER)
				: activity.getCacheDir();
	}

	private static int decodableFiles(File dir) {
		int count = 0;
		for (File f : dir.listFiles()) {
			// Only files that decode count, so a partly written or invalid file does not end the
			// wait early.
			if (BitmapFactory.decodeFile(f.getPath()) != null) {
				count++;
			}
		}
		return count;
	}
}
