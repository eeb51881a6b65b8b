/*
 * Builds a debug menu as a list fragment and carries out the action for each tapped entry.
 * populateOptions fills a DebugToolsOptionAdapter from the Option enum. It marks which of the DEV,
 * BETA or PROD stages the current API base URL points at, and it picks the enable or disable label
 * for each toggle from the current state. onListItemClick maps the tapped row back to an Option
 * and runs its action, often through the hosting MainTabbedActivity. Changing the API host
 * rewrites the string fields of ApiUrls through reflection, passes the host to the player service
 * and rebuilds the list, while results from pushed dialogs come back through onResult under
 * request codes 1 and 2.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvazo.common.StorageDirs;
import com.pelvazo.common.UserSession;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.TrendingCache;
import com.pelvazo.lyricplayer.android.common.ChangelogDialog;
import com.pelvazo.lyricplayer.android.common.DialogGetText;
import com.pelvazo.lyricplayer.android.common.NotificationsAlarmManager;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.dialog.TumblrLoginActivity;
import com.pelvazo.lyricplayer.android.community.external.PostResultFragment;
import com.pelvazo.lyricplayer.android.home.ViewPagerFragmentDashboardStaggered;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.lyricart.ui.LyricArtComposer;
import com.pelvazo.lyricplayer.android.lyricart.unittest.LyricArtTest1Dialog;
import com.pelvazo.lyricplayer.android.lyricart.unittest.LyricArtTest2Dialog;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.android.sessionm.SessionMDebugFragment;
import com.pelvazo.lyricplayer.android.tips.Tip;
import com.pelvazo.lyricplayer.android.tips.TipManager;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.android.visualizer.VisualizerTestFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class DebugToolsActivity extends AbsListFragment implements ResultCallback {

	/**
	 * Static, so the toggle survives re-creation of this fragment; populateOptions reads it to
	 * choose between the enable and disable rows.
	 */
	public static boolean songIdLogging = false;

	public static String apiUrl = "http://api.lyricsapp.example/";

	/**
	 * Created in onCreate before populateOptions runs; every later rebuild clears and refills this
	 * same adapter.
	 */
	DebugToolsOptionAdapter optionsAdapter;

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

    @Override
    public final String getTitle(boolean shortTitle) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before populateOptions writes into it, and it is attached to the
        // list only after it has been filled.
        optionsAdapter = new DebugToolsOptionAdapter(this);
        populateOptions();
        setListAdapter(optionsAdapter);
    }
	
	/**
	 * Rebuilds the whole option list from scratch, both at creation and from refresh. Rows appear
	 * in the order they are added here, which is not the enum order.
	 */
	private void populateOptions()
	{
		// Clearing first keeps repeated refreshes from duplicating rows.
		optionsAdapter.clearOptions();
		optionsAdapter.addOption(DebugToolsActivity.Option.LOGOUT);
		optionsAdapter.addOption(DebugToolsActivity.Option.MEMORY_LOGGER_ENABLE);
		String host = ApiUrls.apiBaseUrl;
		DebugToolsActivity.Stage stage = null;
        for (DebugToolsActivity.Stage stageTest : DebugToolsActivity.Stage.values()) {
            if (host.startsWith(stageTest.getHostPrefix(), 7)) { // skip http://
                stage = stageTest;
                break;
            }
        }

        optionsAdapter.addCheckedOption(DebugToolsActivity.Option.SET_API_TO_DEV, stage == DebugToolsActivity.Stage.DEV);
        optionsAdapter.addCheckedOption(DebugToolsActivity.Option.SET_API_TO_BETA, stage == DebugToolsActivity.Stage.BETA);
        optionsAdapter.addCheckedOption(DebugToolsActivity.Option.SET_API_TO_PROD, stage == DebugToolsActivity.Stage.PROD);
		optionsAdapter.addOption(DebugToolsActivity.Option.SET_API_TO_CUSTOM);

		// The host activity must be a MainTabbedActivity, or the cast throws; the same holds for
		// every cast in onListItemClick.
		PelvaZoProtocol api = ((MainTabbedActivity)getActivity()).getTwApiClient();
		// The row label follows api.hasSession(): when it is true the disable entry is listed,
		// otherwise the enable entry.
		optionsAdapter.addOption(api.hasSession() ? DebugToolsActivity.Option.REQUEST_LOGGING_DISABLE : DebugToolsActivity.Option.REQUEST_LOGGING_ENABLE);
		optionsAdapter.addOption(songIdLogging ? DebugToolsActivity.Option.SONGID_LOGGING_DISABLE : DebugToolsActivity.Option.SONGID_LOGGING_ENABLE);
		optionsAdapter.addOption(DebugToolsActivity.Option.UNLINK_ALL_SOCIAL_ACCOUNTS);
		optionsAdapter.addOption(DebugToolsActivity.Option.TOGGLE_TIPS);
		optionsAdapter.addOption(DebugToolsActivity.Option.LOCALYTICS_QA_ENABLE);
		optionsAdapter.addOption(DebugToolsActivity.Option.RESET_ALL_EXPERIMENTATION_GROUPS);
		optionsAdapter.addOption(DebugToolsActivity.Option.URL_TEST_CASES);
		optionsAdapter.addOption(DebugToolsActivity.Option.SET_SHOW_TIP_FOR_POST_ACTION_BAR_BUTTON);
		optionsAdapter.addOption(DebugToolsActivity.Option.NOTIFICATION_POLLING_1MIN);
		optionsAdapter.addOption(DebugToolsActivity.Option.NOTIFICATION_POLLING_1HOUR);
		optionsAdapter.addOption(DebugToolsActivity.Option.RESET_TEMP_UUID);
		optionsAdapter.addOption(DebugToolsActivity.Option.KILL_APP_SESSION);
		optionsAdapter.addOption(DebugToolsActivity.Option.RESET_TIPS_COUNTERS);
		optionsAdapter.addOption(DebugToolsActivity.Option.CLEAR_USER_CACHE);
		optionsAdapter.addOption(DebugToolsActivity.Option.CRASH);
		optionsAdapter.addOption(DebugToolsActivity.Option.DELETE_LAST_10_TRENDING_CACHE);
		optionsAdapter.addOption(DebugToolsActivity.Option.CLEAR_PROFILE_CACHE);
		optionsAdapter.addOption(DebugToolsActivity.Option.LYRICART_TEST1);
		optionsAdapter.addOption(DebugToolsActivity.Option.LYRICART_TEST2);
		optionsAdapter.addOption(DebugToolsActivity.Option.LYRICART_TEST3);
		optionsAdapter.addOption(DebugToolsActivity.Option.SESSIONM);
		optionsAdapter.addOption(DebugToolsActivity.Option.OPEN_POST_RESULT);
		optionsAdapter.addOption(DebugToolsActivity.Option.TUMBLR_LOGIN);
		optionsAdapter.addOption(DebugToolsActivity.Option.FAKE_APP_UPDATE);
		optionsAdapter.addOption(DebugToolsActivity.Option.FAKE_APP_UPDATE_MANDATORY);
		optionsAdapter.addOption(DebugToolsActivity.Option.OPEN_CHANGELOG);
		optionsAdapter.addOption(DebugToolsActivity.Option.NOW_PLAYING_INDICATOR);
		optionsAdapter.addOption(DebugToolsActivity.Option.SERVICE_STORAGE_CACHE);
		optionsAdapter.addOption(DebugToolsActivity.Option.STAGGERED_DASHBOARD);
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		// The row id is taken as the Option ordinal, so reordering or inserting enum constants
		// changes which action a row triggers.
		DebugToolsActivity.Option option = DebugToolsActivity.Option.values()[(int) id];

		switch (option) {
			case LOGOUT:
				((MainTabbedActivity) getActivity()).logOutUser();
				break;

			case MEMORY_LOGGER_ENABLE:
				((MainTabbedActivity) getActivity()).getAppSettings().startMonitoring();
				break;

			case SET_API_TO_DEV:
				setApiStage(DebugToolsActivity.Stage.DEV);
				break;
			case SET_API_TO_BETA:
				setApiStage(DebugToolsActivity.Stage.BETA);
				break;
			case SET_API_TO_PROD:
				setApiStage(DebugToolsActivity.Stage.PROD);
				break;
			case SET_API_TO_CUSTOM:
				DialogGetText dialog = new DialogGetText();
				dialog.setTitleString("Set API Host");
				// Request code 1 sends the entered text to onResult, which applies it as the API
				// host.
				getPager().pushFragmentForResult(dialog, this, 1);
				break;

			case REQUEST_LOGGING_ENABLE:
			case REQUEST_LOGGING_DISABLE:
				PelvaZoProtocol api = ((MainTabbedActivity)getActivity()).getTwApiClient();
				// Flips the client's session flag, and refresh then swaps the row between its
				// enable and disable labels.
				api.setSessionEnabled(!api.hasSession());
				refresh();
				break;

			case SONGID_LOGGING_ENABLE:
			case SONGID_LOGGING_DISABLE:
				// Flips the static flag; refresh then lists the opposite label.
				songIdLogging = !songIdLogging;
				refresh();
				break;

			case UNLINK_ALL_SOCIAL_ACCOUNTS:
				// confirm
				new AlertDialog.Builder(getActivity())
				        .setMessage("Do you really want to unlink all social accounts? " +
				                "Pure social-sign-on users will be completely inaccessible after you do this.")
				        .setNegativeButton("No", null)
				        .setPositiveButton("Yes", new UnlinkAccountsClickListener(this)).create().show();
				break;

			case TOGGLE_TIPS:
				// toggleDebugToolsTipAllowed returns the new state, which the toast reports.
				boolean tipsAllowed = getPreferenceTools().toggleDebugToolsTipAllowed();
				Toast.makeText(getActivity(), tipsAllowed ? "Tips are enabled" : "Tips are disabled", Toast.LENGTH_SHORT).show();
				break;

			case LOCALYTICS_QA_ENABLE:
				getAnalytics().enableQaMode();
				Toast.makeText(getActivity().getApplicationContext(), "QA analytics enabled.  Reset the app to disable", Toast.LENGTH_LONG).show();
				refresh();
				break;

			case RESET_ALL_EXPERIMENTATION_GROUPS:
				((MainTabbedActivity) getActivity()).getDiagnosticsHelper().clear();
				break;

			case URL_TEST_CASES:
				getPager().pushFragment(new URLTestActivity());
				break;

			case SET_SHOW_TIP_FOR_POST_ACTION_BAR_BUTTON:
				((MainTabbedActivity) getActivity()).getPostTipController().getTracker().resetSession();
				break;

			case NOTIFICATION_POLLING_1MIN:
				// Stores the poll interval of 1 before the alarm is rescheduled; the
				// NOTIFICATION_POLLING_1HOUR case does the same with 60.
				getPreferenceTools().setEventsPollFreq(1);
				NotificationsAlarmManager.scheduleAlarm(getActivity().getApplicationContext());
				break;

			case NOTIFICATION_POLLING_1HOUR:
				getPreferenceTools().setEventsPollFreq(60);
				NotificationsAlarmManager.scheduleAlarm(getActivity().getApplicationContext());
				break;

			case RESET_TEMP_UUID:
				getCommonState().clearCredentials();
				break;

			case KILL_APP_SESSION:
				UserSession.startSession(getActivity());
				break;

			case RESET_TIPS_COUNTERS:
				// The TipManager is built only to list the tips whose last-shown times are set to
				// 0 below.
				TipManager tipsMgr = new TipManager((MainTabbedActivity) getActivity());
				// Resets the tips session counter, zeroes each tip's last-shown time, then starts
				// a new session, in that order.
				UserSession.resetCounter(getActivity().getApplicationContext(), "sessions_cnt_for_tips");
				getActivity().getApplicationContext();
				for (Tip tip : tipsMgr.createTips()) {
					getPreferenceTools().setTipLastShown(tip.getId(), 0L);
				}
				UserSession.startSession(getActivity());
				break;

			case CLEAR_USER_CACHE:
				((MainTabbedActivity) getActivity()).getCacheManager().getUserProfilesCache().clearTable("profiles");
				break;

			case DELETE_LAST_10_TRENDING_CACHE:
				((MainTabbedActivity) getActivity()).getCacheManager().getTrendingCache(TrendingCache.Feed.POPULAR).deleteLastRecords(10);
				break;

			case CRASH:
				// Throws on purpose to crash the app; no break is needed because control never
				// goes past this line.
				throw new RuntimeException("Test crash");

			case CLEAR_PROFILE_CACHE:
				((MainTabbedActivity) getActivity()).getCacheManager().getProfileCache().clear();
				break;

			case LYRICART_TEST1:
				LyricArtTest1Dialog lyricArtTest1Dialog = new LyricArtTest1Dialog();
				// Hands the current song from the lifecycle helper's song state to the test
				// dialog.
				lyricArtTest1Dialog.setSong(((MainTabbedActivity) getActivity()).getLifecycleHelper().getSongState().getValue());
				getPager().pushFragment(lyricArtTest1Dialog);
				break;

			case LYRICART_TEST2:
				LyricArt lyricArt = new LyricArt();
				Song song = ((MainTabbedActivity) getActivity()).getLifecycleHelper().getSongState().getValue();
				// The current song is converted with toContextSong before composing, so it must be
				// non-null here or this call throws.
				lyricArt.setSong(song.toContextSong());
				LyricArtComposer.showFor(getPager(), null, 0, lyricArt, false);
				break;

			case LYRICART_TEST3:
				LyricArtTest2Dialog ladFragmentTest = new LyricArtTest2Dialog();
				getPager().pushFragment(ladFragmentTest);
				break;

			case SESSIONM:
				// Without a SessionM instance, only a toast is shown.
				if (((MainTabbedActivity) getActivity()).getSessionM() == null) {
					Toast.makeText(getActivity(), "SessionM is not available", Toast.LENGTH_SHORT).show();
				} else {
					getPager().pushFragment(new SessionMDebugFragment());
				}
				break;

			case OPEN_POST_RESULT:
				// attach the biggest image in the lyric art cache; the page is opened even if none is found
				ArrayList<String> networks = new ArrayList<String>();
				networks.add("pelvazo");
				networks.add("facebook");
				String error = null;
				String imagePath = null;
				try {
					// Trace: for an empty directory, listFiles gives length 0, so error is set and
					// files[0] then throws. The catch shows "No files in lyric art cache" and
					// imagePath stays null. A null array from listFiles also lands in the catch,
					// but with the generic message.
					File f = StorageDirs.getDir("lyricart/images");
					File[] files = f.listFiles();
					if (files.length == 0) {
						error = "No files in lyric art cache";
					} else {
						error = null;
					}
					File biggestFile = files[0];
					// A linear scan keeps the largest file by byte length; on a tie the earlier
					// file is kept.
					for (int i = 1; i < files.length; i++) {
						if (files[i].length() > biggestFile.length()) {
							biggestFile = files[i];
						}
					}
					imagePath = biggestFile.getAbsolutePath();

					if (error != null) {
						throw new Exception();
					}
				} catch (Exception e) {
					String errorMsg = error == null ? "Could not find/rename temp lyric art image" : error;
					Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
				}
				// Runs whether or not an image was found, with fixed test networks and share
				// strings.
				PostResultFragment postResultFragment = new PostResultFragment();
				postResultFragment.setShareArguments(networks, "Subject", "Body", "123", imagePath);
				getPager().pushFragment(postResultFragment);
				break;

			case TUMBLR_LOGIN:
				// Request code 2 makes onResult show the login result code in a toast.
				getPager().pushFragmentForResult(new TumblrLoginActivity(), this, 2);
				break;

			case FAKE_APP_UPDATE:
			case FAKE_APP_UPDATE_MANDATORY:
				((MainTabbedActivity) getActivity()).getAppUpdateManager().simulateUpgrade(option == DebugToolsActivity.Option.FAKE_APP_UPDATE_MANDATORY);
				break;

			case OPEN_CHANGELOG:
				getPager().pushFragment(new ChangelogDialog());
				break;

			case NOW_PLAYING_INDICATOR:
				getPager().pushFragment(new VisualizerTestFragment());
				break;

			case SERVICE_STORAGE_CACHE:
				((MainTabbedActivity) getActivity()).getCacheManager().getStorageCache().scheduleServiceSoon();
				break;

			case STAGGERED_DASHBOARD:
				getPager().pushFragment(new ViewPagerFragmentDashboardStaggered());
				break;

			default:
				break;
		}
	}

	/**
	 * Rebuilds the rows and tells the list to redraw, so labels and check marks follow the state
	 * an action just changed.
	 */
	private void refresh() {
		populateOptions();
		optionsAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the host from the stage prefix; for example, DEV gives "devapi.lyricsapp.example".
	 */
	private void setApiStage(DebugToolsActivity.Stage stage) {
		String host = stage.getHostPrefix() + ".lyricsapp.example";
		setApiHost(host);
	}

	/**
	 * Applies the host locally first, then to the player service, then refreshes so the matching
	 * stage row becomes checked.
	 */
	private void setApiHost(String host) {
		setApiUrlHost(host);

		// also update the music service
		try {
			// A RemoteException from the service is ignored, so the local URLs keep the new host
			// even if the service was not updated.
			IPlayerService playerService = getMusicService();
			if (playerService != null) {
				playerService.setApiHost(host);
			}
		} catch (RemoteException e) {
			
		}

		refresh();
	}

	public static void setApiUrlHost(String host) {
		// the debug screen sets these values to run-time/debug preset values
		Class apiClass = ApiUrls.class;
		for (Field field : apiClass.getFields()) {
			int modifiers = field.getModifiers();
			boolean isStatic = !Modifier.isFinal(modifiers);
			if (isStatic) {
				try {
					Object objVal = field.get(null);
					if (!(objVal instanceof String)) {
						continue;
					}
					String val = (String) objVal;
					final Uri uri = Uri.parse(val);
					final String oldHost = uri.getHost();
					if (!TextUtils.isEmpty(oldHost)) {
						// String.replace swaps every occurrence of the old host text anywhere in
						// the value.
						String replace = val.replace(oldHost, host);
						field.set(null, replace);
						StringBuilder sb = new StringBuilder().append("Updating ").append(field.getName()).append(" from ").append(val).append(" to ").append(
						        replace);
					}
				} catch (IllegalAccessException e) {
				}
			}
		}
	}
	
	@Override
	public final void onResult(int Code, int result, Bundle extras) {
		if(Code == 2) {
			Toast.makeText(this.getActivity().getApplicationContext(), "Result Code: " + result, Toast.LENGTH_LONG).show();
		} else if (Code == 1) {
			String value = DialogGetText.getResultText(extras);
			// Empty or missing text leaves the current host unchanged.
			if (!TextUtils.isEmpty(value)) {
				setApiHost(value);
			}
		}
	}

/**
 * Labels for the debug rows. onListItemClick reads each constant's ordinal back from the row id,
 * so the order of constants is part of that mapping. Enable and disable pairs exist so that only
 * one of each pair is listed, according to the current state.
 */
enum Option {
	LOGOUT("Logout"),
	MEMORY_LOGGER_ENABLE("Enable memory logger"),
	SET_API_TO_DEV("Set API host to DEV"),
	SET_API_TO_BETA("Set API host to BETA"),
	SET_API_TO_PROD("Set API host to PROD"),
	SET_API_TO_CUSTOM("Set API host..."),

	REQUEST_LOGGING_ENABLE("Enable request logging"),
	REQUEST_LOGGING_DISABLE("Disable request logging"),

	SONGID_LOGGING_ENABLE("Enable SongID logging"),
	SONGID_LOGGING_DISABLE("Disable SongID logging"),

	UNLINK_ALL_SOCIAL_ACCOUNTS("Unlink all social accounts for the logged-in user"),

	TOGGLE_TIPS("Toggle tips"),
	
	LOCALYTICS_QA_ENABLE("Toggle QA Localytics"),
	
	RESET_ALL_EXPERIMENTATION_GROUPS("Reset all Experimentation Groups"),
	
	URL_TEST_CASES("URL Test cases"),
	
	SET_SHOW_TIP_FOR_POST_ACTION_BAR_BUTTON("Set show tip for post action bar button"),

	NOTIFICATION_POLLING_1MIN("Set polling to 1 min (unregistered)"),
	NOTIFICATION_POLLING_1HOUR("Reset polling interval"),

	RESET_TEMP_UUID("Reset Temp UUID"),

	KILL_APP_SESSION("Kill app session"),

	RESET_TIPS_COUNTERS("Reset tips counters"),

	CLEAR_USER_CACHE("Clear user cache"),

	CRASH("Crash app"),

	DELETE_LAST_10_TRENDING_CACHE("Delete last 10 trending cache records"),

	CLEAR_PROFILE_CACHE("Clear profile cache"),

	LYRICART_TEST1("LyricArt test 1"),

	LYRICART_TEST2("LyricArt test 2"),

	LYRICART_TEST3("LyricArt test 3"),

	SESSIONM("SessionM"),
	
	OPEN_POST_RESULT("Open Post Result"),
	
	TUMBLR_LOGIN("Tumblr Login"),

	FAKE_APP_UPDATE("Fake ordinal app update"),
	
	FAKE_APP_UPDATE_MANDATORY("Fake mandatory app update"),
	
	OPEN_CHANGELOG("Open Changelog"),
	
	NOW_PLAYING_INDICATOR("Now Playing Indicator"),

	SERVICE_STORAGE_CACHE("Service storage cache"),

	STAGGERED_DASHBOARD("Staggered Dashboard");

	final String label;

	private Option(String label) {
		this.label = label;
	}
}

/**
 * API stages, each holding the host prefix placed before ".lyricsapp.example". populateOptions
 * tests them in this order against the base URL, so the order decides which stage wins when
 * prefixes overlap.
 */
enum Stage {
	DEV("devapi"), BETA("betaapi"), PROD("api");

	private String hostPrefix;

	private Stage(String host) {
		hostPrefix = host;
	}

	public final String getHostPrefix() {
		return hostPrefix;
	}
}
}
