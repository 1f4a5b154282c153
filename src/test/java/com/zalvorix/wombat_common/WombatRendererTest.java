/*
 * Robolectric tests of WombatRenderer and the GL view's config chooser, reading engine calls from
 * the shadow journal and size requests from the Wombat log tag. They check that the engine starts
 * on the first surface only, and that a recreated surface is reported before the next render. They
 * check when a surface size is requested, and the order in which EGL configs are tried against a
 * mock EGL.
 */
package com.zalvorix.wombat_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

import wombat.ShadowWombatCommunicationLayer;

/** Surface and frames. */
@RunWith(RobolectricTestRunner.class)
public class WombatRendererTest {
	MainActivity			activity;
	WombatRenderer			renderer;
	final List<String>		journal	= ShadowWombatCommunicationLayer.journal;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		renderer = new WombatRenderer(activity, 2);
		// Start-up entries from building the activity are cleared so that only the renderer's
		// calls are checked.
		journal.clear();
	}

	@Test
	public void startsOnceAndReportsALostSurfaceBeforeTheNextRender() {
		// Drawing before any surface exists is expected to add nothing, so the journal starts with
		// StartWombatInternalMain.
		renderer.onDrawFrame(null);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 480);
		renderer.onDrawFrame(null);
		// The second surface must not start the engine again. Of the two frames after it, the
		// first yields SurfaceLost and the second a Render.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 480);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		// Expected order: start, size, render, the new size, then lost surface before the next
		// render.
		assertEquals(List.of("StartWombatInternalMain", "SurfaceResolutionChanged 320 480", "Render", "SurfaceResolutionChanged 320 480", "SurfaceLost", "Render"),
				journal);
	}

	@Test
	public void reportsALostSurfaceWhenAnySizeIsAccepted() {
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 480);
		// With the requested size set to 0 by 0, the rotated 480 by 320 surface is accepted as is
		// and still reported as lost before rendering.
		WombatCommunicationLayer.Instance().SetInitialWombatSize(0, 0);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 320);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		assertEquals(List.of("StartWombatInternalMain", "SurfaceResolutionChanged 320 480", "SurfaceResolutionChanged 480 320", "SurfaceLost", "Render"),
				journal);
	}

	@Test
	public void asksForTheRequestedSizeUnlessItIsZero() {
		renderer.onSurfaceChanged(null, 320, 480);
		// A nonzero requested size that differs from the surface logs one size change request.
		WombatCommunicationLayer.Instance().SetInitialWombatSize(640, 960);
		renderer.onSurfaceChanged(null, 320, 480);
		WombatCommunicationLayer.Instance().SetInitialWombatSize(0, 0);
		// A 0 by 0 request accepts the 100 by 100 surface and logs no request; the first call also
		// logged none.
		renderer.onSurfaceChanged(null, 100, 100);
		List<String> sizeRequests = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Wombat")) {
			if (item.msg.startsWith("Changing surface size")) {
				sizeRequests.add(item.msg);
			}
		}
		assertEquals(List.of("Changing surface size: width=640 height=960"), sizeRequests);
	}

	@Test
	public void configChooserTriesEightConfigsInOrder() {
		final List<String> tried = new ArrayList<String>();
		final EGLConfig found = new EGLConfig() {
		};
		final int[] matchAt = { 0 };
		// The mock answers every EGL method except eglChooseConfig with false. It records the
		// values at positions 7, 9 and 11 of each attribute list and matches only on the attempt
		// numbered matchAt.
		EGL10 egl = mock(EGL10.class, invocation -> {
			Object[] args = invocation.getArguments();
			if (!invocation.getMethod().getName().equals("eglChooseConfig")) {
				return false;
			}
			int[] attributes = (int[]) args[1];
			// Each attempt is recorded before deciding a match, so tried.size() is the 1-based
			// attempt number.
			tried.add(attributes[7] + "/" + attributes[9] + "/" + attributes[11]);
			boolean match = tried.size() == matchAt[0];
			((EGLConfig[]) args[2])[0] = match ? found : null;
			((int[]) args[4])[0] = match ? 1 : 0;
			return match;
		});
		WombatGLSurfaceView.ConfigChooser chooser = activity.getGLView().new ConfigChooser();
		// matchAt 0 never equals a 1-based attempt number, so all eight lists are tried and null
		// is returned. In the expected order the middle value changes fastest, then the last, then
		// the first.
		assertNull(chooser.chooseConfig(egl, null));
		assertEquals(List.of("0/24/8", "0/16/8", "0/24/0", "0/16/0", "8/24/8", "8/16/8", "8/24/0", "8/16/0"), tried);
		tried.clear();
		// A match on the third attempt must return that config and stop, leaving exactly three
		// recorded attempts.
		matchAt[0] = 3;
		assertSame(found, chooser.chooseConfig(egl, null));
		assertEquals(3, tried.size());
	}
}
