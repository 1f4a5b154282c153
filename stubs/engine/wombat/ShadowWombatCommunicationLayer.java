/*
 * Records each shadowed native call as one journal line, the name and its arguments joined by
 * spaces, such as "SurfaceResolutionChanged 800 480" or "CreateAssetManager true".
 * SetInitialWombatSize is not journaled; it stores the size that both surface getters return.
 * TouchEventAddPoint records only x and y.
 */
package wombat;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zalvorix.wombat_common.WombatCommunicationLayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native "wombat" engine, which is not rebuilt here: a Robolectric shadow of
 * WombatCommunicationLayer's native methods. It asks for the surface size it was started with and
 * keeps a journal of the calls the project makes, one line each: the name, then the arguments.
 */
@Implements(WombatCommunicationLayer.class)
public class ShadowWombatCommunicationLayer {
	public static final List<String>	journal	= new ArrayList<String>();
	private static int					width;
	private static int					height;

	private static void log(Object... call) {
		journal.add(TextUtils.join(" ", call));
	}

	@Implementation
	protected void CreateAssetManager(AssetManager manager) {
		log("CreateAssetManager", manager != null);
	}

	@Implementation
	protected void SetBundleName(String name) {
		log("SetBundleName", name);
	}

	@Implementation
	protected void SetBundleVersion(String version) {
		log("SetBundleVersion", version);
	}

	@Implementation
	protected void SetInstallPath(String path) {
		log("SetInstallPath", path);
	}

	@Implementation
	protected void SetInternalDataPath(String path) {
		log("SetInternalDataPath", path);
	}

	@Implementation
	protected void SetCachePath(String path) {
		log("SetCachePath", path);
	}

	@Implementation
	protected void SetStoreID(String id) {
		log("SetStoreID", id);
	}

	@Implementation
	protected void EnqueueURI(String path) {
		log("EnqueueURI", path);
	}

	@Implementation
	protected void Pause() {
		log("Pause");
	}

	@Implementation
	protected void Resume() {
		log("Resume");
	}

	@Implementation
	protected void SetInitialWombatSize(int width, int height) {
		ShadowWombatCommunicationLayer.width = width;
		ShadowWombatCommunicationLayer.height = height;
	}

	@Implementation
	protected int GetRequestedSurfaceWidth() {
		return width;
	}

	@Implementation
	protected int GetRequestedSurfaceHeight() {
		return height;
	}

	@Implementation
	protected void StartWombatInternalMain() {
		log("StartWombatInternalMain");
	}

	@Implementation
	protected void Render() {
		log("Render");
	}

	@Implementation
	protected void SurfaceLost() {
		log("SurfaceLost");
	}

	@Implementation
	protected void SurfaceResolutionChanged(int width, int height) {
		log("SurfaceResolutionChanged", width, height);
	}

	@Implementation
	protected void TouchEventBegin(int type) {
		log("TouchEventBegin", type);
	}

	@Implementation
	protected void TouchEventAddPoint(float x, float y, float pressure, float size) {
		log("TouchEventAddPoint", x, y);
	}

	@Implementation
	protected void TouchEventEnd() {
		log("TouchEventEnd");
	}

	@Implementation
	protected void BackButtonPressed() {
		log("BackButtonPressed");
	}

	@Implementation
	protected void SetAcceleration(float x, float y, float z) {
		log("SetAcceleration", x, y, z);
	}

	@Implementation
	protected void ReportAchievementCallback(int gcID, int achievementID, int success) {
		log("ReportAchievementCallback", gcID, achievementID, success);
	}

	@Implementation
	protected void ReportLeaderboardCallback(int gcID, int leaderboardID, int success) {
		log("ReportLeaderboardCallback", gcID, leaderboardID, success);
	}
}
