/*
 * Drives the native engine from the GL thread. The first surface change starts the engine at that
 * size. Each change then compares the surface with the size the engine requests and asks the UI
 * thread to resize when they differ. Frames render only after start and an accepted size,
 * otherwise the screen is cleared black. Every accepted size after the first counts as a new
 * surface, and native SurfaceLost is then called once before rendering resumes.
 */
package com.zalvorix.wombat_common;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WombatRenderer implements GLSurfaceView.Renderer {
	private boolean wombatStarted = false;
	private boolean surfaceSizeChanged = false;
	private boolean contextLost = false;
	private boolean callSurfaceLostBeforeRendering = false;
	private MainActivity owner;
	private int majorVersion;
	private int surfaceSizeChangeCompletedCounter = 0;
	private boolean afterSurfaceCreated = false;

	/**
	 * Shared by all renderers; touching it first loads the native libraries and creates the layer.
	 */
	static WombatCommunicationLayer communicationLayer = WombatCommunicationLayer.Instance();

	public WombatRenderer(MainActivity owner, int majorVersion) {
		this.owner = owner;
		this.majorVersion = majorVersion;
	}

	// -----------------------------------------------------------------------------
	private void requestSurfaceSizeChange(final int requestedWidth, final int requestedHeight) {
		// Renderer callbacks run on the GL thread, so the holder resize is posted to the UI
		// thread.
		owner.runOnUiThread(new Runnable() {
			public void run() {
				Log.v("Wombat", String.format("Changing surface size: width=%d height=%d", requestedWidth, requestedHeight));
				owner.getGLView().getHolder().setFixedSize(requestedWidth, requestedHeight);
			}
		});
	}

	// -----------------------------------------------------------------------------
	public void onDrawFrame(GL10 gl) {
		if (wombatStarted && surfaceSizeChanged && !contextLost) {
			// Set one frame after contextLost; SurfaceLost fires only if onSurfaceCreated ran
			// since the last accepted size, so a size change on an existing surface just clears
			// the flags.
			if (callSurfaceLostBeforeRendering) {
				if (afterSurfaceCreated) {
					communicationLayer.SurfaceLost();
				}
				callSurfaceLostBeforeRendering = false;
				afterSurfaceCreated = false;
			}
			communicationLayer.Render();
		} else {
			// The frame that sees contextLost only clears the screen and arms the flag, so the
			// next frame reports SurfaceLost and then renders.
			if (contextLost) {
				callSurfaceLostBeforeRendering = true;
				contextLost = false;
			}

			if (majorVersion < 2) {
				gl.glClearColor(0, 0, 0, 1f);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			} else {
				GLES20.glClearColor(0, 0, 0, 1f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			}
		}
	}

	// -----------------------------------------------------------------------------
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The engine starts only once, at the first surface size, before its requested size is
		// read.
		if (!wombatStarted) {
			communicationLayer.SetInitialWombatSize(width, height);
			communicationLayer.StartWombatInternalMain();
			wombatStarted = true;
		}

		int requestedWidth = communicationLayer.GetRequestedSurfaceWidth();
		int requestedHeight = communicationLayer.GetRequestedSurfaceHeight();
		// A zero or negative width or height means the engine asked for no size, and any surface
		// size is accepted.
		if (requestedWidth > 0 && requestedHeight > 0) {
			if (requestedWidth == width && requestedHeight == height) {
				Log.v("Wombat", String.format("Surface size change completed successfully w=%d h=%d", width, height));
				surfaceSizeChanged = true;

				surfaceSizeChangeCompletedCounter++;

				// On the first acceptance the counter becomes 1 and no loss is reported. If
				// onSurfaceCreated later runs again, the next acceptance makes it 2, sets
				// contextLost, and leads to SurfaceLost two frames later.
				if (surfaceSizeChangeCompletedCounter > 1) {
					contextLost = true;
				} else {
					afterSurfaceCreated = false;
				}
			} else {
				Log.v("Wombat", "Calling requestSurfaceSizeChange, surface size is not as requested");
				surfaceSizeChanged = false;
				requestSurfaceSizeChange(requestedWidth, requestedHeight);
			}
		} else {
			Log.v("Wombat", "Requested invalid size, setting surfaceSizeChanged = true");
			surfaceSizeChanged = true;

			// As with a matching size, a later accepted size may follow a recreated surface.
			surfaceSizeChangeCompletedCounter++;
			if (surfaceSizeChangeCompletedCounter > 1) {
				contextLost = true;
			} else {
				afterSurfaceCreated = false;
			}
		}

		// The engine gets the actual size on every change, including ones that only trigger a
		// resize request.
		communicationLayer.SurfaceResolutionChanged(width, height);
	}

	// -----------------------------------------------------------------------------
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Marks that a new surface was made, so the next accepted size after the first can report
		// it as lost.
		afterSurfaceCreated = true;

		if (majorVersion < 2) {
			gl.glClearColor(0, 0, 0, 1f);
		} else {
			GLES20.glClearColor(0, 0, 0, 1f);
		}
	}
}
