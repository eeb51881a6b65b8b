/*
 * Sets up per-process state when the application starts and hands out shared services that are
 * built on first use. onCreate works out which process it is running in from the process-name
 * suffix, creates the preferences, records the carrier flag and reads the package version name. It
 * then installs the SSL keystore, starts crash reporting unless isDebug() is true, syncs the
 * notification receiver with the account state and registers a state listener on the API client.
 * The account state, API client, analytics, task queue and data cache are created lazily and then
 * reused; the data cache may be used only in the main process. Subclasses supply the version name,
 * language, country and build number, and may override the feature flags.
 */
package com.pelvazo.lyricplayer.android;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Process;
import android.text.TextUtils;

import com.pelvazo.common.DebugSettings;
import com.pelvazo.common.ObjectTracker;
import com.pelvazo.common.http.LegacySslInstaller;
import com.pelvazo.common.lookup.LookupIntentProvider;
import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.util.NetworkUtil;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.crash.CrashListener;
import com.pelvazo.lyricplayer.android.crash.CrashReporter;
import com.pelvazo.lyricplayer.android.crash.HockeyCrashListener;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.common.NotificationsAlarmManager;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.AppConfig;
import com.pelvazo.lyricplayer.android.common.store.SevenDigitalStore;
import com.pelvazo.lyricplayer.android.common.store.SongSearchFilter;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

public abstract class LyricPlayerLib extends Application implements AppConfig {

	/**
	 * Created on the first getTaskQueue() call.
	 */
	private ObjectTracker taskQueue;
	/**
	 * Null when isDebug() is true, so getBackend() can return null.
	 */
	private CrashListener backend;
	/**
	 * Computed once in onCreate from the stored preference or, if that is unset, from current
	 * connectivity.
	 */
	protected boolean carrierDetected;
	/**
	 * Null until isTabletDevice() first reads the resource value and caches it.
	 */
	private Boolean isTablet;

	/**
	 * Each suffix is compared with the part of the process name starting at its first colon; for
	 * example, "pkg:player" gives ":player", which maps to PLAYER.
	 */
	public static enum ProcessType {
		MAIN(""), PLAYER(":player"), RECEIVER(":receiver"), REMOTE(":remote");
		public final String suffix;

		private ProcessType(String suffix) {
			this.suffix = suffix;
		}
	}

	private LocalUserAccount appState;

	/**
	 * Static and set in onCreate; while it is still null, getDataCache and requireDataCache throw
	 * because null is not MAIN.
	 */
	private static ProcessType processType;

	@Override
	public void onCreate() {
		super.onCreate();
		int pid = Process.myPid();
		String processSuffix = null;
		// Scans the running processes for the entry whose pid matches this process.
		for (RunningAppProcessInfo info : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningAppProcesses()) {
			if (info.pid == pid) {
				String name = info.processName;
				int index = name.indexOf(":");
				if (index != -1) {
					// Keeps the colon, so the substring matches the ProcessType suffixes directly.
					processSuffix = name.substring(index);
				}
				break;
			}
		}
		// The main process has no colon, so processSuffix stays null; TextUtils.equals(null, "")
		// is false, so MAIN is not matched here and is instead set by the fallback below.
		for (ProcessType type : ProcessType.values()) {
			if (TextUtils.equals(processSuffix, type.suffix)) {
				processType = type;
				break;
			}
		}
		// Also covers an unrecognised suffix such as ":other", which likewise ends up as MAIN.
		if (processType == null) {
			processType = ProcessType.MAIN;
		}
		Context application = getApplicationContext();
		// Created before anything that reads preferences; getPreferences() returns null until this
		// runs.
		preferenceTools = new PreferenceTools(application);
		preferenceTools.initDefaults();
		// the flag is remembered once it has been detected
		boolean carrier = preferenceTools.wasInVerizonNetwork();
		// Once the flag is stored it stays true, so a later launch without a connection still
		// reports carrierDetected as true.
		if (!carrier) {
			carrier = NetworkUtil.isNetworkConnected(application);
			if (carrier) {
				preferenceTools.markWasInVerizonNetwork();
			}
		}
		carrierDetected = carrier;
		DebugSettings.enabled = false;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// version name stays unset
		}
		// Created here because the receiver setup below reads isEnabled() from it.
		LocalUserAccount appState = getAppState();
		LegacySslInstaller.installLegacySsl(application, R.raw.keystore);
		// The base class returns false, so crash reporting starts; LyricPlayerMoto returns true,
		// so backend stays null there.
		backend = isDebug() ? null : new HockeyCrashListener();
		if (backend != null) {
			backend.startReporting(this);
			CrashReporter.setListener(backend);
		}
		NotificationsAlarmManager.setReceiverEnabled(application, appState.isEnabled());
		// Calling getApiClient() here builds the client if needed, which in turn creates analytics
		// and calls the subclass's getVersionName, getLanguage and getCountry.
		getApiClient().addListener(new GcmRegistrationListener(this));
		new StringBuilder("LyricPlayer::onCreate: build[").append(getHost()).append("] proc.type=").append(processType)
				.append(" proc.suff[").append(processSuffix).append("]");
	}

	/**
	 * Reads the field directly rather than calling getDataCache(), which would throw in a non-main
	 * process; nothing is cleared if the cache was never created.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (dataCache != null) {
			dataCache.getBitmapMemoryCache().clear();
		}
	}

	private String versionName;

	/**
	 * Null before onCreate runs, or if the package lookup failed.
	 */
	public final String getPackageVersionName() {
		return versionName;
	}

	@Override
	public final String getHost() {
		// Version "1.0" and build "42" give "PelvaZo_snapshot_1.0.42"; an unset version name
		// prints "null".
		return "PelvaZo_snapshot_" + getPackageVersionName() + "." + getBuildNumber();
	}

	/**
	 * Returns the lazily created user account state.
	 */
	public final LocalUserAccount getAppState() {
		if (appState == null) {
			this.appState = new LocalUserAccount(getApplicationContext());
		}
		return appState;
	}

	/**
	 * Builds a new account object on each call instead of using the cached one, so it works from
	 * any Context without the application instance.
	 */
	public static boolean isAppEnabled(Context context) {
		return new LocalUserAccount(context).isEnabled();
	}

	private PelvaZoProtocol apiClient;

	@Override
	public abstract String getVersionName();

	/**
	 * Built once and reused, so the version names and tokens in use are those present at the first
	 * call.
	 */
	public final PelvaZoProtocol getApiClient() {
		if (apiClient == null) {
			// The server token takes getLanguage() and getCountry() as its two arguments, in that
			// order.
			OAuthToken serverToken = new OAuthToken(getLanguage(), getCountry());
			String apiKey = "CLIENT_API_KEY_PLACEHOLDER";
			String secret = "CLIENT_API_SECRET_PLACEHOLDER";
			OAuthToken clientToken = new OAuthToken(apiKey, secret);
			apiClient = new PelvaZoProtocol(serverToken, clientToken, getVersionName(), getPackageVersionName(),
					getAppState(), getApplicationContext(), getAnalytics());
		}
		return apiClient;
	}

	public final ObjectTracker getTaskQueue() {
		if (taskQueue == null) {
			taskQueue = new ObjectTracker();
		}
		return taskQueue;
	}

	public final CrashListener getBackend() {
		return backend;
	}

	private PreferenceTools preferenceTools;

	public final PreferenceTools getPreferences() {
		return preferenceTools;
	}

	private PelvaZoAnalytics analytics;

	public final PelvaZoAnalytics getAnalytics() {
		if (analytics == null) {
			analytics = new PelvaZoAnalytics(getApplicationContext());
		}
		return analytics;
	}

	private DataCacheManager dataCache;

	/**
	 * Returns null until requireDataCache() has created the cache, and throws IllegalAccessError
	 * outside the main process.
	 */
	public final DataCacheManager getDataCache() {
		if (processType != ProcessType.MAIN) {
			throw new IllegalAccessError("Do not use data cache in non-main process!");
		}
		return dataCache;
	}

	/**
	 * Creates and starts the cache on the first call in the main process; later calls return the
	 * same instance.
	 */
	public final DataCacheManager requireDataCache() {
		if (processType != ProcessType.MAIN) {
			throw new IllegalAccessError("Do not use data cache in non-main process!");
		}
		if (dataCache == null) {
			dataCache = new DataCacheManager(getApiClient(), getApplicationContext(), preferenceTools);
			// its background work (the library's counts, the cleanup) starts with it
			dataCache.start();
		}
		return dataCache;
	}

	@Override
	public abstract String getLanguage();

	@Override
	public abstract String getCountry();

	/**
	 * Default store; LyricPlayerMoto overrides this with a choice driven by a preference flag.
	 */
	public LookupIntentProvider createStore(SongSearchFilter filter) {
		return new SevenDigitalStore(getApplicationContext(), filter);
	}

	@Override
	public abstract String getBuildNumber();

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public String getUrlScheme() {
		return "vnd.pelvazo.lyricplayer.android";
	}

	@Override
	public boolean isSsoEnabled() {
		return FEATURE_DISABLED;
	}

	/**
	 * True if any of the three flags is set; all three are false here, so subclasses must override
	 * them to make this true.
	 */
	@Override
	public final boolean isPremium() {
		return isTestMode() || isOfflineMode() || isFirstRun();
	}

	@Override
	public boolean isOfflineMode() {
		return FEATURE_DISABLED;
	}

	@Override
	public boolean isTestMode() {
		return FEATURE_DISABLED;
	}

	@Override
	public boolean isFirstRun() {
		return FEATURE_DISABLED;
	}

	@Override
	public boolean isShoutCastEnabled() {
		return FEATURE_ENABLED;
	}

	/**
	 * Does nothing here; LyricPlayerMoto opens a market listing instead.
	 */
	public void openMarketListing() {
	}

	/**
	 * The resource is read once and cached, so later configuration changes do not update the
	 * answer.
	 */
	public final boolean isTabletDevice() {
		if (isTablet == null) {
			isTablet = getResources().getBoolean(R.bool.is_tablet);
		}
		return isTablet;
	}

	private static final boolean FEATURE_DISABLED = false;
	private static final boolean FEATURE_ENABLED = true;
}
