/*
 * Entry activity that fills WombatCommunicationLayer with paths, package data and the store ID,
 * then builds the layout: the GL view first and a banner over it. Each lifecycle step is forwarded
 * to the layer, and so are touches, the back key, accelerometer readings, activity results and
 * deep-link URIs from launch or new intents. Interstitial providers live in a list owned here, and
 * the engine refers to them by index. The layer must exist and hold this activity before any of
 * these calls reach it.
 */
package com.zalvorix.wombat_common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.zalvorix.wombat_common.ads.AdsFactory;
import com.zalvorix.wombat_common.ads.IAdProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: hands the engine its set-up, shows the GL view and passes lifecycle, touch, back key
 * and accelerometer events on to the engine.
 */
public class MainActivity extends Activity implements SensorEventListener {
	private WombatGLSurfaceView		glView;
	private SensorManager			sensorManager;
	private Sensor					accelerometer;
	private boolean					flurryStarted	= false;
	/**
	 * Interstitial providers in creation order; an entry's index is the controller ID given out by
	 * InterstitialCreate. Entries are never removed, so IDs stay valid for the activity's life.
	 */
	private final List<IAdProvider>	interstitials	= new ArrayList<IAdProvider>();

	// -----------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Config must be loaded first, because SetStoreID below reads the store name from it.
		Config.Instance().Load(this);

		WombatCommunicationLayer layer = WombatCommunicationLayer.Instance();
		layer.SetMainActivity(this);
		layer.CreateAssetManager(getAssets());
		layer.SetBundleName(getPackageName());
		try {
			// If the package info can't be read, the error is logged and the bundle version is
			// never set; start-up still goes on.
			layer.SetBundleVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("wombat", "Package info not found", e);
		}
		layer.SetInstallPath(getApplicationInfo().sourceDir);
		layer.SetInternalDataPath(getFilesDir().getAbsolutePath());
		layer.SetCachePath(getCacheDir().getAbsolutePath());
		layer.SetStoreID(Config.Instance().GetStoreName());
		// A launch intent with a data URI reaches the engine the same way as one delivered later
		// through onNewIntent.
		EnqueueURI(getIntent());

		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is 2.0. For
		// example, 0x30000 gives 2 and 0x10001 gives 1.
		int majorVersion = activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000 ? 2 : 1;
		FrameLayout layout = new FrameLayout(this);
		glView = new WombatGLSurfaceView(this, majorVersion);
		layout.addView(glView);
		setContentView(layout);
		// The banner is added after the GL view, so it is the layout's second child and is drawn
		// on top of the game.
		AdsFactory.CreateBannerProvider(this, layout);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// This may be null on devices without an accelerometer; onResume and onPause then skip
		// registering.
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	// -----------------------------------------------------------------------------
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		EnqueueURI(intent);
	}

	/**
	 * An intent with no data adds nothing to the queue.
	 */
	private void EnqueueURI(Intent intent) {
		if (intent.getData() != null) {
			WombatCommunicationLayer.Instance().EnqueueURI(intent.getData().toString());
		}
	}

	// -----------------------------------------------------------------------------
	@Override
	protected void onStart() {
		super.onStart();
		WombatCommunicationLayer.Instance().StartServices();
	}

	@Override
	protected void onStop() {
		// Services are stopped before super.onStop, mirroring onStart, where they start after
		// super.onStart.
		WombatCommunicationLayer.Instance().StopServices();
		super.onStop();
	}

	// -----------------------------------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
		// Both Resume and OnResume are called, and onPause calls them in the reverse order
		// (OnPause, then Pause), so the two lifecycles nest.
		WombatCommunicationLayer.Instance().Resume();
		WombatCommunicationLayer.Instance().OnResume();
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause() {
		// The listener is removed before the engine pauses, so no readings arrive while it is
		// paused.
		if (accelerometer != null) {
			sensorManager.unregisterListener(this);
		}
		WombatCommunicationLayer.Instance().OnPause();
		WombatCommunicationLayer.Instance().Pause();
		glView.onPause();
		super.onPause();
	}

	// -----------------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		// Each interstitial is destroyed; the list itself is left as is.
		for (IAdProvider provider : interstitials) {
			provider.Destroy();
		}
		super.onDestroy();
	}

	// -----------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WombatCommunicationLayer.Instance().OnActivityResult(requestCode, resultCode, data);
	}

	// -----------------------------------------------------------------------------
	@Override
	public void onBackPressed() {
		// The engine decides, and calls CloseApp to leave.
		WombatCommunicationLayer.Instance().BackButtonPressed();
	}

	// -----------------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		WombatCommunicationLayer layer = WombatCommunicationLayer.Instance();
		layer.TouchEventBegin(event.getActionMasked());
		// Every pointer is sent between Begin and End, so a two-finger move becomes one Begin, two
		// points and one End. getActionMasked drops the pointer index from the action.
		for (int i = 0; i < event.getPointerCount(); i++) {
			layer.TouchEventAddPoint(event.getX(i), event.getY(i), event.getPressure(i), event.getSize(i));
		}
		layer.TouchEventEnd();
		// Returning true consumes every touch, so nothing else in the activity handles it.
		return true;
	}

	// -----------------------------------------------------------------------------
	@Override
	public void onSensorChanged(SensorEvent event) {
		// The three axis values are passed in the sensor's own order, with no filtering or
		// scaling.
		WombatCommunicationLayer.Instance().SetAcceleration(event.values[0], event.values[1], event.values[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	// -----------------------------------------------------------------------------
	WombatGLSurfaceView getGLView() {
		return glView;
	}

	// Analytics
	// -----------------------------------------------------------------------------
	public boolean isFlurryStarted() {
		return flurryStarted;
	}

	/**
	 * The flag is set only after the session builder returns, so isFlurryStarted stays false if
	 * build throws.
	 */
	public void startFlurrySession(String apiKey) {
		new FlurryAgent.Builder().build(this, apiKey);
		flurryStarted = true;
	}

	// Interstitials; the controller ID is the provider's index
	// -----------------------------------------------------------------------------
	public int InterstitialCreate(String type, String appID) {
		// A null provider means the type is unknown; no entry is added, and -1 is returned as the
		// ID.
		IAdProvider provider = AdsFactory.CreateInterstitialProvider(this, type, appID);
		if (provider == null) {
			return -1;
		}
		interstitials.add(provider);
		// The new entry is last, so its index is size - 1: the first created gets 0, the second 1.
		return interstitials.size() - 1;
	}

	public boolean InterstitialIsSupported(int controllerID) {
		// controllerID must be an ID returned by InterstitialCreate; -1 or any other out-of-range
		// index throws IndexOutOfBoundsException from the list.
		return interstitials.get(controllerID).InterstitialIsSupported();
	}

	public void InterstitialStartLoading(int controllerID) {
		interstitials.get(controllerID).InterstitialStartLoading();
	}

	public boolean InterstitialIsLoaded(int controllerID) {
		return interstitials.get(controllerID).InterstitialIsLoaded();
	}

	public boolean InterstitialIsVisible(int controllerID) {
		return interstitials.get(controllerID).InterstitialIsVisible();
	}

	public void InterstitialShow(int controllerID) {
		interstitials.get(controllerID).InterstitialShow();
	}
}
