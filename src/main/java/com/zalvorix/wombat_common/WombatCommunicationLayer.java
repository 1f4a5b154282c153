/*
 * Connects the native engine in the "wombat" library with the Android activity. Native methods
 * start the engine and feed it paths, input and surface events, and the Java methods let native
 * code reach Android services: audio state, game center, banners, interstitials, Flurry analytics,
 * sharing, downloads and URL opening. One instance is created lazily by Instance(), and its
 * constructor runs native Initialize. Methods that reach the activity use mainActivity without a
 * null check, except CheckAudioManagerIsMusicPlaying and CloseApp, so SetMainActivity must come
 * first. StartServices/OnResume start the one-second music poll and forward to the game center,
 * and StopServices/OnPause stop it.
 */
package com.zalvorix.wombat_common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;

import com.zalvorix.wombat_common.ads.AdsFactory;
import com.zalvorix.wombat_common.game_center.GameCenterFactory;
import com.zalvorix.wombat_common.game_center.IGameCenter;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WombatCommunicationLayer {
	private static WombatCommunicationLayer	instance						= null;
	private MainActivity					mainActivity;
	/**
	 * Held so StopTimer can cancel the poll; null while no poll is running.
	 */
	Timer									timer							= null;
	/**
	 * Last reading written by the timer thread; after the timer stops it keeps its final value
	 * instead of resetting.
	 */
	boolean									isBackgroundMusicPlaying		= false;

	// Load native libraries; openal_soft is optional
	static {
		// Failure to load openal_soft is only logged, but a failure to load "wombat" escapes the
		// static block and the class cannot be initialized. StaticInitialize runs after both loads
		// because it needs the library bound.
		try {
			System.loadLibrary("openal_soft");
		} catch (UnsatisfiedLinkError e) {
			Log.v("wombat", "openal_soft is not loaded, trying fmod");
		}
		System.loadLibrary("wombat");
		StaticInitialize();
		instance = null;
	}

	// -----------------------------------------------------------------------------
	private WombatCommunicationLayer() {
		Initialize();
	}

	// -----------------------------------------------------------------------------
	public static WombatCommunicationLayer Instance() {
		// The first call builds the object, and its constructor calls native Initialize, so the
		// libraries are already loaded by the static block.
		if (instance == null) {
			instance = new WombatCommunicationLayer();
		}
		return instance;
	}

	// JNI methods
	// -----------------------------------------------------------------------------
	static native void StaticInitialize();

	native void BackButtonPressed();

	native void CreateAssetManager(AssetManager manager);

	native void EnqueueURI(String path);

	native int GetRequestedSurfaceHeight();

	native int GetRequestedSurfaceWidth();

	native void Loop();

	native void Pause();

	native void Render();

	native void Resume();

	native void SetAcceleration(float x, float y, float z);

	native void SetBundleName(String name);

	native void SetBundleVersion(String version);

	native void SetCachePath(String path);

	native void SetInitialWombatSize(int width, int height);

	native void SetInstallPath(String path);

	native void SetInternalDataPath(String path);

	native void SetStoreID(String id);

	native void StartWombatInternalMain();

	native void SurfaceLost();

	native void SurfaceResolutionChanged(int width, int height);

	native void TouchEventAddPoint(float x, float y, float pressure, float size);

	native void TouchEventBegin(int type);

	native void TouchEventEnd();

	public native void ReportAchievementCallback(int gcID, int achievementID, int success);

	public native void ReportLeaderboardCallback(int gcID, int leaderboardID, int success);

	// Initialization in JNI
	// -----------------------------------------------------------------------------
	native void Initialize();

	/**
	 * With no activity or no audio service yet, it reports no music instead of failing inside the
	 * timer thread.
	 */
	boolean CheckAudioManagerIsMusicPlaying() {
		if (mainActivity == null)
			return false;

		Object audioManagerObject = mainActivity.getSystemService(Context.AUDIO_SERVICE);
		
		if (audioManagerObject == null)
			return false;
		
		return ((AudioManager) audioManagerObject).isMusicActive();
	}

	void StartTimer() {
		// Polls the audio manager once a second, so IsBackgroundMusicPlaying follows it.
		StopTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				isBackgroundMusicPlaying = CheckAudioManagerIsMusicPlaying();
			}
		}, 0, 1000);
	}

	void StopTimer() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, which is why StartTimer builds a new
			// one each time.
			timer.cancel();
			timer = null;
		}
	}

	// -----------------------------------------------------------------------------
	public void SetMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	// -----------------------------------------------------------------------------
	public void OnPause() {
		StopTimer();
		GetGameCenter().OnPause();
	}

	// -----------------------------------------------------------------------------
	public void OnResume() {
		StartTimer();
		GetGameCenter().OnResume();
	}

	// -----------------------------------------------------------------------------
	boolean IsBackgroundMusicPlaying() {
		return isBackgroundMusicPlaying;
	}

	// -----------------------------------------------------------------------------
	public void OnActivityResult(int requestCode, int resultCode, Intent data) {
		GetGameCenter().OnActivityResult(requestCode, resultCode, data);
	}

	// Game center code
	// -----------------------------------------------------------------------------
	IGameCenter	gameCenter	= null;

	public IGameCenter GetGameCenter() {
		// Built from whatever mainActivity is set on first use and kept afterwards, even if
		// SetMainActivity later supplies another activity.
		if (gameCenter == null) {
			gameCenter = GameCenterFactory.Create(mainActivity);
		}
		return gameCenter;
	}

	// -----------------------------------------------------------------------------
	public boolean IsGameCenterAvailable() {
		return GetGameCenter().IsAvailable();
	}

	// -----------------------------------------------------------------------------
	void ShowAchievements() {
		GetGameCenter().ShowAchievements();
	}

	// -----------------------------------------------------------------------------
	void ShowLeaderboards() {
		GetGameCenter().ShowLeaderboards();
	}

	// -----------------------------------------------------------------------------
	void ReportAchievement(int gcID, String achievement, int achievementID, int percentCompleted) {
		GetGameCenter().ReportAchievement(gcID, achievement, achievementID, percentCompleted);
	}

	// -----------------------------------------------------------------------------
	void ReportLeaderboard(int gcID, String leaderboard, int score) {
		GetGameCenter().ReportLeaderboard(gcID, leaderboard, score);
	}

	// Banner code
	// -----------------------------------------------------------------------------
	public boolean IsAdVisible() {
		return AdsFactory.GetBannerProvider().IsAdVisible();
	}

	// -----------------------------------------------------------------------------
	public boolean IsAdSystemAvailable() {
		return AdsFactory.GetBannerProvider().IsAvailable();
	}

	// -----------------------------------------------------------------------------
	public boolean GetAdsState() {
		return AdsFactory.GetBannerProvider().GetAdsState();
	}

	// -----------------------------------------------------------------------------
	public void SetAdsState(final boolean adsState) {
		// The change is posted to the UI thread and this returns before it runs, so GetAdsState
		// called right after may still report the old state.
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdsFactory.GetBannerProvider().SetAdsState(adsState);
			}
		});
	}

	// -----------------------------------------------------------------------------
	public boolean IsAppInstalled(String uri) {
		PackageManager pm = mainActivity.getPackageManager();
		boolean app_installed = false;
		// Every installed package is scanned and its name compared to the argument ignoring case,
		// so "Com.Example.Game" matches "com.example.game".
		List<PackageInfo> packages = pm.getInstalledPackages(0);

		for (PackageInfo packageInfo : packages) {
			if (packageInfo.packageName.equalsIgnoreCase(uri)) {
				app_installed = true;
				break;
			}
		}
		return app_installed;
	}

	// Analytics
	// -----------------------------------------------------------------------------
	public void AnalyticsTagEvent(String name) {
		Log.v("wombat", String.format("AnalyticsTagEvent: %s", name));

		// The event always goes to logcat but reaches Flurry only once the activity reports a
		// started session, which AnalyticsInitInternal requests.
		if (mainActivity.isFlurryStarted() == true) {
			FlurryAgent.logEvent(name);
		}
	}

	// -----------------------------------------------------------------------------
	public void AnalyticsTagEventWithAttribute(String name, String name1, String value1) {
		Log.v("wombat", String.format("AnalyticsTagEventWithAttribute: %s, %s -> %s", name, name1, value1));

		if (mainActivity.isFlurryStarted() == true) {
			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put(name1, value1);
			FlurryAgent.logEvent(name, eventParams);
		}
	}

	// -----------------------------------------------------------------------------
	public void AnalyticsTagEventWithAttributes(String name, String[] arrNames, String[] arrValues) {
		Log.v("wombat", String.format("AnalyticsTagEventWithAttributes: %s", name));

		// Pairs stop at the shorter array: three names with two values give two parameters, and
		// the third name is dropped.
		final int minNumbers = Math.min(arrNames.length, arrValues.length);
		for (int i = 0; i < minNumbers; i++) {
			Log.v("wombat", String.format("\t%s -> %s", arrNames[i], arrValues[i]));
		}

		if (mainActivity.isFlurryStarted() == true) {
			Map<String, String> eventParams = new HashMap<String, String>();
			for (int i = 0; i < minNumbers; i++) {
				eventParams.put(arrNames[i], arrValues[i]);
			}
			FlurryAgent.logEvent(name, eventParams);
		}
	}

	// -----------------------------------------------------------------------------
	public void AnalyticsInitInternal(String apiKey) {
		Log.v("wombat", "AnalyticsInitInternal");
		
		// Until a session starts here, the Analytics methods only write to logcat.
		mainActivity.startFlurrySession(apiKey);
	}

	// -----------------------------------------------------------------------------
	/* Native: Share image with string */
	public void ShareUsingGenericSharing(final String shareText, String title, String path) {
		File tempFile = new File(path);
		// Title and text are joined with one space, e.g. "Score" and "42" give "Score 42".
		final String finalShareText = title + " " + shareText;

		// The authority is the package name plus ".fileprovider", e.g. "a.b" gives
		// "a.b.fileprovider".
		final String authority = mainActivity.getPackageName() + ".fileprovider";

		final Uri uri = FileProvider.getUriForFile(mainActivity, authority, tempFile);
		mainActivity.grantUriPermission("*", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// The content URI is made on the calling thread, and only the intent is built and started
		// on the UI thread.
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/png");

				intent.putExtra(Intent.EXTRA_TEXT, finalShareText);
				intent.putExtra(Intent.EXTRA_STREAM, uri);

				mainActivity.startActivity(intent);
			}
		});
	}

	// -----------------------------------------------------------------------------
	/* Native: Download file */
	public boolean DownloadFile(String fileURL, String outputPath) {
		try (InputStream in = new URL(fileURL).openStream(); OutputStream out = new FileOutputStream(outputPath)) {
			// Copies in 2048-byte chunks. Any exception, including a malformed URL, returns false,
			// and the output file may then be partly written. Both streams are closed either way.
			byte[] buffer = new byte[2048];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// -----------------------------------------------------------------------------
	/* Native: Open Url */
	@SuppressLint("DefaultLocale")
	public void OpenURL(String uri) {
		// Trimming keeps leading spaces from hiding the mailto: prefix.
		uri = uri.trim();
		if (uri.startsWith("mailto:")) {
			String emailID = null;
			String subject = null;
			String cc = null;
			String bcc = null;
			String body = null;

			String mailString = uri.substring("mailto:".length());
			// Splitting on '?', '=' and '&' gives the address followed by name/value pairs:
			// "mailto:x?subject=Hi%20there&cc=y" becomes ["x","subject","Hi%20there","cc","y"],
			// which gives subject "Hi there" and cc "y".
			String[] mailParts = mailString.split("[?=&]");
			emailID = mailParts[0];
			// Stepping by two and stopping before the last element keeps i+1 in range, so a
			// trailing name with no value is ignored.
			for (int i = 1; i < mailParts.length - 1; i += 2) {
				try {
					String name = mailParts[i].toLowerCase();
					// Names match case-insensitively, unknown names are skipped, and a value that
					// fails to decode drops only that pair.
					String value = URLDecoder.decode(mailParts[i + 1], "UTF-8");
					if (name.equals("subject")) {
						subject = value;
					} else if (name.equals("body")) {
						body = value;
					} else if (name.equals("cc")) {
						cc = value;
					} else if (name.equals("bcc")) {
						bcc = value;
					}
				} catch (Exception e) {
				}
			}
			final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailID, null));
			if (subject != null) {
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			}
			if (body != null) {
				intent.putExtra(Intent.EXTRA_TEXT, body);
			}
			if (cc != null) {
				// Each of cc and bcc holds a single address, wrapped in a one-element array for
				// the extra.
				intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
			}
			if (bcc != null) {
				intent.putExtra(Intent.EXTRA_BCC, new String[] { bcc });
			}
			mainActivity.startActivity(Intent.createChooser(intent, "Send email..."));
		} else {
			// Every other scheme goes to ACTION_VIEW, so whichever app handles that URI opens it.
			final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			mainActivity.startActivity(browserIntent);
		}
	}

	// -----------------------------------------------------------------------------
	/* Native: Show web page local file (.html etc.) */
	public void ShowWebPage(String fileRelativeName, String title) {
		Intent open_web_page = new Intent(mainActivity.getApplicationContext(), WebViewActivity.class);
		open_web_page.putExtra("fileName", fileRelativeName);
		open_web_page.putExtra("title", title);
		mainActivity.startActivity(open_web_page);
	}

	@SuppressLint("DefaultLocale")
	void ReviewApp() {
		// Nothing opens if the config lacks a store or game name; the game name is lower-cased, so
		// store "s" and game "MyGame" end the link with "/s/mygame".
		String storeName = Config.Instance().GetStoreName();
		String gameName = Config.Instance().GetGameName();

		if (storeName == null || gameName == null) {
			return;
		}
		String link = String.format("http://review.studio.example/%s/%s", storeName, gameName.toLowerCase());
		OpenURL(link);
	}

	@SuppressLint("DefaultLocale")
	void ShowMoreApps() {
		// Same rules as ReviewApp: returns silently on a missing name and lower-cases the game
		// name in the link.
		String storeName = Config.Instance().GetStoreName();
		String gameName = Config.Instance().GetGameName();

		if (storeName == null || gameName == null) {
			return;
		}
		String link = String.format("http://more.studio.example/%s/%s", storeName, gameName.toLowerCase());
		OpenURL(link);
	}

	// -----------------------------------------------------------------------------
	/* Native exit */
	public void CloseApp() {
		if (mainActivity != null) {
			mainActivity.finish();
		}
	}

	// -----------------------------------------------------------------------------
	public void StartServices() {
		// Same timer and game-center pairing as OnResume, but forwarded to the game center's start
		// hook.
		StartTimer();
		GetGameCenter().OnStart();
	}

	// -----------------------------------------------------------------------------
	public void StopServices() {
		StopTimer();
		GetGameCenter().OnStop();
	}

	/**
	 * Interstitial calls pass straight to the activity, which maps controller IDs returned by
	 * InterstitialCreate to its controllers.
	 */
	boolean InterstitialIsSupported(int controllerID) {
		return mainActivity.InterstitialIsSupported(controllerID);
	}

	void InterstitialStartLoading(int controllerID) {
		mainActivity.InterstitialStartLoading(controllerID);
	}

	int InterstitialCreate(String type, String appID) {
		return mainActivity.InterstitialCreate(type, appID);
	}

	boolean InterstitialIsLoaded(int controllerID) {
		return mainActivity.InterstitialIsLoaded(controllerID);
	}

	boolean InterstitialIsVisible(int controllerID) {
		return mainActivity.InterstitialIsVisible(controllerID);
	}

	void InterstitialShow(int controllerID) {
		mainActivity.InterstitialShow(controllerID);
	}

}
