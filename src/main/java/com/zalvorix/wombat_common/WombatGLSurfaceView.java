/*
 * Builds the GL surface for the engine. It requests an ES2 context when the major version is 2 or
 * more, installs a config chooser, renders continuously through WombatRenderer and, on API 11 and
 * later, keeps the EGL context across pauses. The chooser asks EGL for one config per candidate in
 * a fixed order and keeps the first one EGL returns.
 */
package com.zalvorix.wombat_common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

@SuppressLint("ViewConstructor")
class WombatGLSurfaceView extends GLSurfaceView {
	@SuppressLint("NewApi")
	public WombatGLSurfaceView(Context context, int majorVersion) {
		super(context);

		Log.v("wombat", String.format("Build.MODEL = %s", Build.MODEL));

		if (majorVersion >= 2) {
			setEGLContextClientVersion(2);
		}
		
		setEGLConfigChooser(new ConfigChooser());

		// The context is cast to MainActivity, so any other context type throws here.
		setRenderer(new WombatRenderer((MainActivity) context, majorVersion));

		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setPreserveEGLContextOnPause(true);
		}
	}

	class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
		int[] tmpValue;
		
		private boolean chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs, int red, int green, int blue, int alpha,
				int depth, int stencil) {
			// Sizes are minimums for eglChooseConfig, so 0 alpha or 0 stencil accepts any. The ES2
			// renderable bit is always requested, even when majorVersion is below 2.
			int[] attributes = { EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue, EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE,
					stencil, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };

			int[] num_config = new int[1];
			// At most one config is asked for and written to configs[0]; num_config receives how
			// many were returned.
			egl.eglChooseConfig(display, attributes, configs, 1, num_config);

			boolean outResult = false;
			if (num_config[0] > 0) {
				// EGL may hand back larger sizes than requested, so the actual ones are read back
				// for the log.
				int actualRed = findConfigAttrib(egl, display, configs[0], EGL10.EGL_RED_SIZE, 0);
				int actualGreen = findConfigAttrib(egl, display, configs[0], EGL10.EGL_GREEN_SIZE, 0);
				int actualBlue = findConfigAttrib(egl, display, configs[0], EGL10.EGL_BLUE_SIZE, 0);
				int actualAlpha = findConfigAttrib(egl, display, configs[0], EGL10.EGL_ALPHA_SIZE, 0);
				int actualDepth = findConfigAttrib(egl, display, configs[0], EGL10.EGL_DEPTH_SIZE, 0);
				int actualStencil = findConfigAttrib(egl, display, configs[0], EGL10.EGL_STENCIL_SIZE, 0);

				Log.d("wombat", String.format("chooseConfig: selected r=%d g=%d b=%d a=%d d=%d s=%d", actualRed, actualGreen, actualBlue, actualAlpha, actualDepth, actualStencil));

				outResult = true;
			}

			return outResult;
		}

		private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
			int outValue = defaultValue;

			// Reuses the one-element tmpValue buffer and returns defaultValue when the query
			// fails.
			if (egl.eglGetConfigAttrib(display, config, attribute, tmpValue)) {
				outValue = tmpValue[0];
			}

			return outValue;
		}

		public ConfigChooser() {
			tmpValue = new int[1];
		}

		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			EGLConfig outEGLConfig = null;
			// Candidates run from opaque 888 to 8888 with alpha, trying depth 24 before 16 and
			// stencil 8 before none within each. If none match, null is returned.
			EGLConfig[] configs = new EGLConfig[1];
			
			// 888+24+8
			if (chooseConfig(egl, display, configs, 8, 8, 8, 0, 24, 8) == true) 
			{
				outEGLConfig = configs[0];
			} // 888+16+8
			else if (chooseConfig(egl, display, configs, 8, 8, 8, 0, 16, 8) == true) 
			{
				outEGLConfig = configs[0];
			} // 888+24
			else if (chooseConfig(egl, display, configs, 8, 8, 8, 0, 24, 0) == true) 
			{
				outEGLConfig = configs[0];
			} // 888+16
			else if (chooseConfig(egl, display, configs, 8, 8, 8, 0, 16, 0) == true) 
			{
				outEGLConfig = configs[0];
			} // 8888+24+8
			else if (chooseConfig(egl, display, configs, 8, 8, 8, 8, 24, 8) == true) 
			{
				outEGLConfig = configs[0];
			} // 8888+16+8
			else if (chooseConfig(egl, display, configs, 8, 8, 8, 8, 16, 8) == true) 
			{
				outEGLConfig = configs[0];
			} // 8888+24
			else if (chooseConfig(egl, display, configs, 8, 8, 8, 8, 24, 0) == true) 
			{
				outEGLConfig = configs[0];
			} // 8888+16
			else if (chooseConfig(egl, display, configs, 8, 8, 8, 8, 16, 0) == true) 
			{
				outEGLConfig = configs[0];
			}

			return outEGLConfig;
		}
	}
	
}
