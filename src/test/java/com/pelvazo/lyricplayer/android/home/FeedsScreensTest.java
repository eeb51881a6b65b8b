package com.pelvazo.lyricplayer.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pelvazo.common.model.UserId;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.NotificationsPollReceiver;
import com.pelvazo.lyricplayer.android.gcm.GcmReceiver;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.lyricplayer.android.listeners.songbox.NewsActivity;
import com.pelvazo.lyricplayer.android.service.NotificationService;
import com.pelvazo.lyricplayer.android.appupdate.DialogAppUpdateAvailable;
import com.pelvazo.lyricplayer.android.common.ChangelogDialog;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;
import com.pelvazo.lyricplayer.android.profile.ViewPagerFragmentProfile;
import com.pelvazo.lyricplayer.android.systemmessages.DialogSystemMessage;
import com.pelvazo.lyricplayer.android.views.SongSpeechBubbleView;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;
import com.pelvazo.standin.api.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home feeds, news, push and start-up jobs on the app's screens (main screen, home pages, news
 * page, notification service), logged in on the stand-in: the friends feed page shows what the
 * followed user did and its refresh brings a new act, and after a log-out another account sees its own
 * feed and follows; the news page lists the events, the polling
 * alarm and a push turn new ones into notifications that open the main screen on the song's link;
 * the update prompt and a system message show once, the changelog after an upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsScreensTest {

	private LyricPlayerLib app;
	private Store store;
	private MainTabbedActivity main;
	private ActivityController<MainTabbedActivity> controller;

	@Before
	public void setUp() {
		ApiStandIn.start();
		ApiStandIn.reset();
		store = ApiStandIn.store();
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		app.getPreferences().markOnboardingShown();
	}

	private void start(String email, String password) {
		if (email != null) {
			StandInClient.logIn(app.getApiClient(), email, password);
		}
		controller = Robolectric.buildActivity(MainTabbedActivity.class).setup();
		main = controller.get();
		idle(1000);
	}

	@Test
	public void friendsFeedPageShowsFollowedUsersActsAndRefreshBringsNewOnes() {
		// signed in on the home screen: its friends page comes once the screen is back
		start(null, null);
		StandInClient.logIn(app.getApiClient(), "toby.wren@example.com", "paperkite7");
		controller.pause().resume();
		idle(1000);
		ViewPagerFragmentDashboard dashboard = (ViewPagerFragmentDashboard) main.getViewPagerManager().getViewPagerFragment();
		ViewPagerFragmentDashboard.setFeed(dashboard, DashboardFeed.USER);
		assertEquals(3, dashboard.getPageCount());
		final View page = dashboard.getView();
		StandInTestSupport.await(() -> texts(page, "song_name").contains("Midnight Arithmetic"));
		assertTrue(texts(page, "song_name").contains("Northbound Static"));
		assertTrue(texts(page, "header_user_handle").contains("@mirabelle"));

		// Mira likes Toby's play: the page's refresh brings it
		store.social().like("h4", StandInClient.MIRA, true);
		((DashboardFragment2) dashboard.getCurrentFragment()).reload();
		StandInTestSupport.await(() -> texts(page, "song_name").contains("Paper Kites"));
	}

	@Test
	public void anotherAccountSignedInSeesItsFeedAndFollows() {
		// Mira on the home screen's friends page (the home screen keeps her profile too)
		start("mira.holt@example.com", "moonlit42");
		ViewPagerFragmentDashboard dashboard = (ViewPagerFragmentDashboard) main.getViewPagerManager().getViewPagerFragment();
		ViewPagerFragmentDashboard.setFeed(dashboard, DashboardFeed.USER);
		final View page = dashboard.getView();
		StandInTestSupport.await(() -> texts(page, "song_name").contains("Northbound Static"));

		// logged out, then Toby (who follows Mira, and liked his own play: on his page only)
		store.social().like("h4", StandInClient.TOBY, true);
		main.logOutUser();
		controller.pause().resume();
		idle(1000);
		StandInClient.logIn(app.getApiClient(), "toby.wren@example.com", "paperkite7");
		idle(1000);
		// no page of Mira's feed is left; Toby's comes once the screen is back
		assertTrue(texts(page, "header_user_handle").isEmpty());
		controller.pause().resume();
		idle(1000);
		ViewPagerFragmentDashboard.setFeed(dashboard, DashboardFeed.USER);
		StandInTestSupport.await(() -> texts(page, "song_name").contains("Paper Kites"));

		// Mira's profile as Toby sees it
		UserProfileActivity mira = new UserProfileActivity();
		mira.setUserId(new UserId(StandInClient.MIRA, "mirabelle"));
		main.getViewPagerManager().showFragment(mira);
		final View root = main.getWindow().getDecorView();
		StandInTestSupport.await(() -> texts(root, "btn_follow_btn").size() == 1);
		assertEquals(main.getString(R.string.listeners_btn_unfollow), texts(root, "btn_follow_btn").get(0));
	}

	@Test
	public void newsPageListsEventsAndPollAndPushNotificationsOpenTheirSong() {
		showNewsPage();
		final View root = main.getWindow().getDecorView();
		assertTrue(texts(root, "title").contains("tobywren commented on Northbound Static"));

		// the polling alarm: Toby's new like becomes a notification that opens the song
		store.social().like("h1", StandInClient.TOBY, true);
		new NotificationsPollReceiver().onReceive(app, new Intent("com.pelvazo.lyricplayer.android.POLL_REQUEST"));
		Notification like = notification("tobywren liked Lanterns on the Quay");
		Intent open = shadowOf(like.contentIntent).getSavedIntent();
		assertEquals("pelvazo://songbox?twobble=h1&resetNotifs=true", open.getDataString());
		assertTrue(shadowOf(like.contentIntent).isActivityIntent());

		// a push: a new follower
		Store.User nell = store.createUser("nell.ash@example.com", "secret1");
		store.profiles().addFollow(nell.uuid, StandInClient.MIRA);
		new GcmReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE"));
		notification(nell.handle + " started following you");

		// the like's notification, tapped, opens the main screen on the song's link
		assertEquals(MainTabbedActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
	}

	@Test
	public void updatePromptAndSystemMessageShowOnceChangelogAfterAnUpgrade() {
		// an update on the stand-in, and a message
		store.feeds().setLatestVersion(app.getPackageVersionName() + ".1", false, null);
		store.feeds().addSystemMessage("Scheduled maintenance", "Lyrics sync will pause tonight.", null, "Close", null);
		start(null, null);
		// both show, one after the other, whichever answer comes first
		List<Class<?>> shown = new ArrayList<Class<?>>();
		for (int i = 0; i < 2; i++) {
			StandInTestSupport.await(() -> main.getViewPagerManager().getDialogFragment() != null);
			Fragment dialog = main.getViewPagerManager().getDialogFragment();
			shown.add(dialog.getClass());
			if (dialog instanceof DialogAppUpdateAvailable) {
				((DialogAppUpdateAvailable) dialog).onClick(null, android.content.DialogInterface.BUTTON_NEGATIVE);
			}
			((android.support.v4.app.DialogFragment) dialog).dismiss();
			// the next start-up dialog waits for the screen to come back
			controller.pause().resume();
			idle(100);
		}
		assertTrue(shown.toString(), shown.contains(DialogAppUpdateAvailable.class));
		assertTrue(shown.toString(), shown.contains(DialogSystemMessage.class));
		controller.pause().stop().destroy();

		// the same version on the stand-in: no prompt; the message was seen: not again
		store.feeds().setLatestVersion(app.getPackageVersionName(), false, null);
		start(null, null);
		idle(3000);
		assertEquals(null, main.getViewPagerManager().getDialogFragment());
		controller.pause().stop().destroy();

		// an upgrade since the last start: the changelog
		app.getPreferences().setVersion("0.9");
		start(null, null);
		StandInTestSupport.await(() -> main.getViewPagerManager().getDialogFragment() instanceof ChangelogDialog);
	}

	/** A mandatory update declined ("Later") is asked again as the screen comes back two hours later, not before. */
	@Test
	public void declinedMandatoryUpdateIsAskedAgainTwoHoursLater() {
		store.feeds().setLatestVersion(app.getPackageVersionName() + ".1", true, null);
		start(null, null);
		StandInTestSupport.await(() -> main.getViewPagerManager().getDialogFragment() instanceof DialogAppUpdateAvailable);
		DialogAppUpdateAvailable asked = (DialogAppUpdateAvailable) main.getViewPagerManager().getDialogFragment();
		asked.onClick(null, android.content.DialogInterface.BUTTON_NEGATIVE);
		asked.dismiss();
		controller.pause().resume();
		idle(1000);
		assertEquals(null, main.getViewPagerManager().getDialogFragment());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
		controller.pause().resume();
		idle(100);
		assertTrue(main.getViewPagerManager().getDialogFragment() instanceof DialogAppUpdateAvailable);
	}

	/** Signed in as Mira, the news page shown once its first event is in. */
	private ViewPagerFragmentProfile showNewsPage() {
		start("mira.holt@example.com", "moonlit42");
		ViewPagerFragmentProfile profile = new ViewPagerFragmentProfile();
		profile.selectPage(NewsActivity.class.getCanonicalName(), null);
		main.getViewPagerManager().showFragment(profile);
		final View root = main.getWindow().getDecorView();
		StandInTestSupport.await(() -> texts(root, "title").contains("tobywren started following you"));
		return profile;
	}

	/** Runs the notification service as the system does for the query last asked for; waits for its notification. */
	private Notification notification(final String title) {
		Intent query = null;
		for (Intent started : shadowOf(app).getAllStartedServices()) {
			if (started.getComponent() != null && NotificationService.class.getName().equals(started.getComponent().getClassName())
					&& started.getBooleanExtra("show_notification", false)) {
				query = started;
			}
		}
		assertNotNull(query);
		shadowOf(app).clearStartedServices();
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, query).create();
		service.startCommand(0, 1);
		final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification[] found = new Notification[1];
		StandInTestSupport.await(() -> {
			for (Notification n : shadowOf(manager).getAllNotifications()) {
				if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
					found[0] = n;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private void idle(long ms) {
		long end = System.currentTimeMillis() + 20000;
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown views with the id name, in order. */
	private List<String> texts(View root, String idName) {
		List<String> out = new ArrayList<String>();
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		collect(root, id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** Scrolled to its end while its refresh is under way, the news page asks for no further page: it stays refreshing. */
	@Test
	public void newsPageScrolledWhileRefreshingAsksForNoFurtherPage() {
		ViewPagerFragmentProfile profile = showNewsPage();
		final View root = main.getWindow().getDecorView();
		NewsActivity news = (NewsActivity) profile.getCurrentFragment();
		PullToRefreshListView list = (PullToRefreshListView) news.getListView();
		list.onRefresh();
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "onScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScroll(list, 0, list.getChildCount(), list.getCount());
		assertTrue(list.isRefreshing());
		StandInTestSupport.await(() -> !list.isRefreshing());
		assertTrue(texts(root, "title").contains("tobywren started following you"));
	}

	/** A song bubble in square mode: its art box is as tall as the bubble is wide after one measure. */
	@Test
	public void songBubbleInSquareModeMeasuresItsArtBoxSquare() {
		SongSpeechBubbleView bubble = new SongSpeechBubbleView(app);
		bubble.setImageMode(SongSpeechBubbleView.ImageMode.SQUARE);
		bubble.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(480, bubble.findViewById(R.id.art_container).getMeasuredHeight());
	}
}
