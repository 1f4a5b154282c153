/*
 * Robolectric tests of MainActivity that read, through the shadow layer's journal, which engine
 * calls it makes. They cover start-up data, the view tree, rendering, touch and back-key
 * forwarding, accelerometer forwarding, and pause and resume. The journal is static and shared, so
 * each test clears it before the part it checks.
 */
package com.zalvorix.wombat_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

import wombat.ShadowWombatCommunicationLayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * This is the same list the shadow layer writes to, so it persists across tests unless
	 * cleared.
	 */
	final List<String> journal = ShadowWombatCommunicationLayer.journal;

	@Test
	public void startsTheEngineAndHandsItFramesAndInput() {
		journal.clear();
		// The launch intent carries a data URI, which onCreate is expected to queue as an
		// EnqueueURI entry.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("wombat://level/2"))).setup().get();

		assertTrue(journal.contains("CreateAssetManager true"));
		assertTrue(journal.contains("SetBundleName com.zalvorix.wombat_common"));
		assertTrue(journal.contains("SetBundleVersion 1.0"));
		assertTrue(journal.contains("SetStoreID google"));
		assertTrue(journal.contains("EnqueueURI wombat://level/2"));
		assertTrue(journal.contains("Resume"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content view's first child is the FrameLayout from onCreate, and that layout's first
		// child is the GL view.
		assertSame(activity.getGLView(), ((ViewGroup) content.getChildAt(0)).getChildAt(0));

		// A separate renderer is driven by hand with null GL objects; after create, resize and
		// draw, Render is the last entry.
		WombatRenderer renderer = new WombatRenderer(activity, 2);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 480);
		renderer.onDrawFrame(null);
		assertEquals("Render", journal.get(journal.size() - 1));

		journal.clear();
		// ACTION_DOWN masks to 0, so the expected entries are Begin 0, one point at 10,20, End,
		// and then the back key.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		activity.onBackPressed();
		assertEquals(List.of("TouchEventBegin 0", "TouchEventAddPoint 10.0 20.0", "TouchEventEnd", "BackButtonPressed"), journal);
	}

	@Test
	public void accelerometerReachesTheEngine() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before setup, so onCreate's getDefaultSensor finds it and onResume
		// registers the listener.
		shadowOf(sensors).addSensor(accelerometer);
		controller.setup();
		journal.clear();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 2, 3 }).build());
		assertEquals(List.of("SetAcceleration 1.0 2.0 3.0"), journal);
	}

	@Test
	public void pauseAndResumeReachTheEngineAndTheTimerFollowsTheMusic() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		WombatCommunicationLayer layer = WombatCommunicationLayer.Instance();
		shadowOf((AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
		// Music state is polled for up to 30 tries of 100 ms, about three seconds.
		for (int i = 0; i < 30 && !layer.IsBackgroundMusicPlaying(); i++) {
			Thread.sleep(100);
		}
		assertTrue(layer.IsBackgroundMusicPlaying());
		journal.clear();
		controller.pause();
		// Pausing is expected to clear the layer's timer; the journal then shows only Pause and
		// Resume.
		assertNull(layer.timer);
		controller.resume();
		assertEquals(List.of("Pause", "Resume"), journal);
	}
}
