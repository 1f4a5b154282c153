/*
 * Robolectric tests of the calls the engine makes on WombatCommunicationLayer with a live
 * MainActivity behind it. Started activities are read from the shadow activity, engine callbacks
 * from the shadow layer's journal, and Flurry events from a shadow that records them. Each test
 * builds a fresh activity and clears the journal first. The layer is the shared singleton, so
 * state such as the main activity carries over between tests.
 */
package com.zalvorix.wombat_common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wombat.ShadowWombatCommunicationLayer;

/** What the engine starts by calling WombatCommunicationLayer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WombatCommunicationLayerTest.ShadowFlurryAgent.class)
public class WombatCommunicationLayerTest {
	/**
	 * This shadow replaces FlurryAgent.logEvent so events are recorded, not sent.
	 */
	@Implements(FlurryAgent.class)
	public static class ShadowFlurryAgent {
		static final List<String> events = new ArrayList<String>();

		@Implementation
		protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> params) {
			// Each event is stored as its name followed by the params map's string form, for
			// example level{a=1, b=2}.
			events.add(name + params);
			return FlurryEventRecordStatus.kFlurryEventRecorded;
		}
	}

	MainActivity				activity;
	ShadowActivity				shadow;
	WombatCommunicationLayer	layer	= WombatCommunicationLayer.Instance();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadow = shadowOf(activity);
		ShadowWombatCommunicationLayer.journal.clear();
	}

	@Test
	public void gameCenterReportsAndScreens() {
		// Clearing the game center lets StartServices set up a new one for this test's activity.
		layer.gameCenter = null;
		layer.StartServices();
		assertTrue(layer.IsGameCenterAvailable());
		layer.ShowAchievements();
		assertEquals("com.google.android.gms.games.ACHIEVEMENTS", shadow.getNextStartedActivityForResult().intent.getAction());
		layer.ShowLeaderboards();
		assertEquals("com.google.android.gms.games.LEADERBOARDS", shadow.getNextStartedActivityForResult().intent.getAction());
		layer.ReportAchievement(3, "first_win", 7, 100);
		// An empty leaderboard ID is expected to fail, giving gcID 4, a fixed 0, and 0 for
		// failure.
		layer.ReportLeaderboard(4, "", 10);
		assertEquals(List.of("ReportAchievementCallback 3 7 1", "ReportLeaderboardCallback 4 0 0"), ShadowWombatCommunicationLayer.journal);
	}

	@Test
	public void bannerFollowsTheAdsState() {
		// The banner is the layout's second child, added after the GL view.
		View banner = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertTrue(layer.IsAdSystemAvailable());
		layer.SetAdsState(true);
		// IsAdVisible also needs a loaded banner, so this expects the load to complete
		// synchronously here.
		assertTrue(layer.GetAdsState() && layer.IsAdVisible());
		assertEquals(View.VISIBLE, banner.getVisibility());
		layer.SetAdsState(false);
		assertFalse(layer.GetAdsState() || layer.IsAdVisible());
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void interstitialIsVisibleFromShowUntilDismissed() {
		// An unknown type gives -1 and adds no provider.
		assertEquals(-1, layer.InterstitialCreate("other", "unit"));
		// The type match ignores case, so "MoPub" creates a provider and returns its index.
		int id = layer.InterstitialCreate("MoPub", "unit");
		assertTrue(layer.InterstitialIsSupported(id));
		layer.InterstitialStartLoading(id);
		assertTrue(layer.InterstitialIsLoaded(id));
		layer.InterstitialShow(id);
		assertTrue(layer.InterstitialIsVisible(id));
		// Idling the main looper lets the dismissed callback run, which clears the visible flag.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(layer.InterstitialIsVisible(id));
	}

	@Test
	public void analyticsReachFlurryOnlyAfterTheSessionStarted() {
		ShadowFlurryAgent.events.clear();
		// There are three names but only two values; the recorded event is expected to hold just
		// the two complete pairs.
		String[] names = { "a", "b", "c" };
		String[] values = { "1", "2" };
		layer.AnalyticsTagEventWithAttributes("level", names, values);
		// Before AnalyticsInitInternal starts a session, tagged events must not reach Flurry.
		assertTrue(ShadowFlurryAgent.events.isEmpty());
		layer.AnalyticsInitInternal("key");
		layer.AnalyticsTagEventWithAttributes("level", names, values);
		assertEquals(List.of("level{a=1, b=2}"), ShadowFlurryAgent.events);
	}

	@Test
	public void isAppInstalledIgnoresCase() {
		// The app's own package in mixed case is expected to count as installed.
		assertTrue(layer.IsAppInstalled("COM.Zalvorix.wombat_common"));
		assertFalse(layer.IsAppInstalled("com.zalvorix.other"));
	}

	@Test
	public void sharesAnImageThroughTheFileProvider() throws Exception {
		File image = new File(activity.getCacheDir(), "shot.png");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		// The text and title are expected to join as title, space, text: "Score 42".
		layer.ShareUsingGenericSharing("42", "Score", image.getPath());
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/png", intent.getType());
		assertEquals("Score 42", intent.getStringExtra(Intent.EXTRA_TEXT));
		// The stream URI is opened through the content resolver, which exercises
		// FileProvider.openFile with the file's path.
		try (InputStream in = activity.getContentResolver().openInputStream((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM))) {
			assertArrayEquals(new byte[] { 1, 2, 3 }, in.readAllBytes());
		}
	}

	@Test
	public void downloadsAFile() throws Exception {
		File source = new File(activity.getCacheDir(), "source");
		File target = new File(activity.getCacheDir(), "target");
		Files.write(source.toPath(), new byte[] { 4, 5 });
		// A file: URI as the source lets the download run without network; success copies the
		// bytes to the target path.
		assertTrue(layer.DownloadFile(source.toURI().toString(), target.getPath()));
		assertArrayEquals(new byte[] { 4, 5 }, Files.readAllBytes(target.toPath()));
		// An unparsable URL makes DownloadFile return false.
		assertFalse(layer.DownloadFile("no url", target.getPath()));
	}

	@Test
	public void mailtoOpensAChooserWithDecodedParts() {
		// Leading spaces and query keys in any case are expected to be accepted. Values are
		// decoded, with %20 and + becoming spaces, the unknown key is ignored, and the bare
		// trailing key leaves the subject unchanged.
		layer.OpenURL("  mailto:me@x.org?Subject=Hi%20you&BODY=a+b&Cc=c%40x.org&bcc=d%40x.org&x=y&subject");
		// The mail intent is wrapped in a chooser and read from its EXTRA_INTENT.
		Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("me@x.org", mail.getData().getSchemeSpecificPart());
		assertEquals("Hi you", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("a b", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(new String[] { "c@x.org" }, mail.getStringArrayExtra(Intent.EXTRA_CC));
		assertArrayEquals(new String[] { "d@x.org" }, mail.getStringArrayExtra(Intent.EXTRA_BCC));
	}

	@Test
	public void reviewAndMoreAppsOpenTheirLinks() {
		layer.ReviewApp();
		Intent review = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		// The review and more-apps links are expected to be opened as plain VIEW intents with
		// those exact addresses.
		assertEquals("http://review.studio.example/google/wombat", review.getDataString());
		layer.ShowMoreApps();
		assertEquals("http://more.studio.example/google/wombat", shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void showsALocalWebPage() {
		layer.ShowWebPage("help.html", "Help");
		Intent intent = shadow.getNextStartedActivity();
		// The started intent is fed to a real WebViewActivity to check that its title and file
		// name extras reach the page.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("Help", page.getTitle());
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/help.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void closeAppFinishesTheActivityAndIsHarmlessWithout() {
		layer.CloseApp();
		assertTrue(activity.isFinishing());
		// With no main activity set, CloseApp must return without throwing.
		layer.SetMainActivity(null);
		layer.CloseApp();
	}
}
