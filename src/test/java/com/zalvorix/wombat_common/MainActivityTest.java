package com.zalvorix.wombat_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import wombat.ShadowWombatCommunicationLayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsTheEngineAndHandsItFramesAndInput() {
		List<String> journal = ShadowWombatCommunicationLayer.journal;
		journal.clear();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(journal.contains("CreateAssetManager true"));
		assertTrue(journal.contains("SetBundleName com.zalvorix.wombat_common"));
		assertTrue(journal.contains("SetBundleVersion 1.0"));
		assertTrue(journal.contains("SetStoreID google"));
		assertTrue(journal.contains("Resume"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.getGLView(), ((ViewGroup) content.getChildAt(0)).getChildAt(0));

		WombatRenderer renderer = new WombatRenderer(activity, 2);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 480);
		renderer.onDrawFrame(null);
		assertEquals("Render", journal.get(journal.size() - 1));

		journal.clear();
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		activity.onBackPressed();
		assertEquals(List.of("TouchEventBegin 0", "TouchEventAddPoint 10.0 20.0", "TouchEventEnd", "BackButtonPressed"), journal);
	}
}
