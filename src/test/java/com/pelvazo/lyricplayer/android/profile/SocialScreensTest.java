/*
 * Robolectric tests of the social screens, logged in through the app's own API client against
 * ApiStandIn and shown inside MainTabbedActivity. Every screen is pushed with show through the
 * activity's ViewPagerManager. Every wait goes through await, which repeats idle: it drains the
 * main looper, then measures, lays out and draws the window at 480x800, so list rows exist before
 * they are read. Checks read text from the view tree, or read the server's store directly to prove
 * a request arrived. Time-driven screen behaviour is moved forward with advance, and the server's
 * data is reset before each test.
 */
package com.pelvazo.lyricplayer.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.StorageDirs;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.view.ToggleButtonText;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.StartTest;
import com.pelvazo.lyricplayer.android.common.dialog.LoginSocialDialog;
import com.pelvazo.lyricplayer.android.listeners.FansActivity;
import com.pelvazo.lyricplayer.android.listeners.InviteActivity;
import com.pelvazo.lyricplayer.android.listeners.MusesActivity;
import com.pelvazo.lyricplayer.android.listeners.TopArtistsActivity;
import com.pelvazo.lyricplayer.android.listeners.TopSongsActivity;
import com.pelvazo.lyricplayer.android.preferences.ChangeScreenNameActivity;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The social jobs on the app's own screens, logged in on the stand-in as one of its two users:
 * profiles (own and another user's, top songs and artists), editing the profile, following from a
 * profile and the fans and following lists, finding a friend and inviting one by e-mail, and a
 * social log-in that fails.
 */
@RunWith(RobolectricTestRunner.class)
// the profile's pictures are decoded as RGB_565, which the legacy graphics can't draw
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialScreensTest {

	/**
	 * The logged-in account's uuid; setUp logs in as it, and its own profile edits are read back
	 * from the store under this key.
	 */
	private static final String MIRA = "7d1c2a4e-5b1f-4c3a-9e2d-0a1b2c3d4e01";
	/**
	 * The other account, which the tests open, follow and unfollow.
	 */
	private static final String TOBY = "7d1c2a4e-5b1f-4c3a-9e2d-0a1b2c3d4e02";

	/**
	 * Built after authentication finishes, so the activity starts already logged in; every helper
	 * works on its window and ViewPagerManager.
	 */
	private MainTabbedActivity activity;

	@Before
	public void setUp() {
		ApiStandIn.start();
		// reset after start restores the same server data for every test, so edits such as the
		// rename in editProfile don't leak into other tests.
		ApiStandIn.reset();
		LyricPlayerLib app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		// Set before the activity is built, so the flag is already stored when it starts.
		app.getPreferences().markOnboardingShown();
		final boolean[] done = new boolean[1];
		// authenticate answers asynchronously; the one-element array lets the effectively final
		// lambda record the callback, and await below polls it.
		app.getApiClient().authenticate(null, "mira.holt@example.com", "moonlit42", false, () -> done[0] = true);
		StandInTestSupport.await(() -> done[0]);
		// setup runs the activity through to resumed; idle then lays out its first frame.
		activity = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
		idle();
	}

	@Test
	public void ownAndOtherUsersProfileTopSongsAndArtists() {
		// No user id is set, so this is the logged-in account's own profile.
		UserProfileActivity own = show(new UserProfileActivity());
		// The profile can arrive before its views are filled, so the wait also needs the name
		// TextView to exist.
		await(() -> own.profile != null && text(own, IdRes.user_name) != null);
		assertEquals("@mirabelle", text(own, IdRes.user_name));
		assertEquals("Harbour songs on repeat", text(own, IdRes.personal_message));
		assertEquals("Lisbon, Portugal", text(own, IdRes.user_location));
		assertEquals("3", text(own, IdRes.total_plays_count));
		assertEquals("0", text(own, IdRes.muses_count));
		assertEquals("1", text(own, IdRes.fans_count));
		// The follow button is hidden on your own profile.
		assertEquals(View.GONE, own.getView().findViewById(IdRes.btn_follow_btn).getVisibility());

		UserProfileActivity other = new UserProfileActivity();
		other.setUserId(new UserId(TOBY, "tobywren"));
		show(other);
		await(() -> other.profile != null && text(other, IdRes.user_name) != null);
		assertEquals("@tobywren", text(other, IdRes.user_name));
		assertEquals("tobywren follows you", text(other, IdRes.other_user_following_label));
		// The button reads follow because the logged-in user doesn't follow this account yet.
		assertEquals(activity.getString(StringResources.listeners_btn_follow), text(other, IdRes.btn_follow_btn));
		assertTrue(other.avatarView.isShown());

		TopSongsActivity songs = new TopSongsActivity();
		Bundle args = new Bundle();
		// One Bundle keyed by user_uuid serves both the top songs and the top artists screens.
		args.putString("user_uuid", MIRA);
		songs.setArguments(args);
		show(songs);
		await(() -> songs.getListAdapter() != null && songs.getListAdapter().getCount() >= 3);
		assertTrue(rowTexts(songs.getListView()).contains("Lanterns on the Quay"));

		TopArtistsActivity artists = new TopArtistsActivity();
		artists.setArguments(args);
		show(artists);
		await(() -> artists.getListAdapter() != null && artists.getListAdapter().getCount() >= 3);
		assertTrue(rowTexts(artists.getListView()).contains("The Velvet Ferns"));
	}

	@Test
	public void myProfilesMenuListsEachItemOnce() {
		activity.getSideMenuHelper().openSideNav();
		// Opens the profile entry from the side navigation, then reads which menu items are shown.
		activity.findViewById(R.id.side_navigate_profile).performClick();
		idle();
		List<String> shown = StartTest.menuShown(activity);
		assertTrue(shown.toString(), shown.contains("Settings") && shown.contains("Now playing"));
		// A duplicate makes the set smaller than the list; for example, [Settings, Now playing,
		// Settings] gives 2 against 3, and the list is printed as the failure message.
		assertEquals(shown.toString(), new java.util.HashSet<String>(shown).size(), shown.size());
	}

	@Test
	public void profileGridShowsBothCellsOfEachRow() {
		UserProfileActivity own = show(new UserProfileActivity());
		await(() -> own.profile != null && text(own, IdRes.user_name) != null);
		own.getView().findViewById(IdRes.btn_top_artists).performClick();
		idle();
		// two artists a row: each cell has room on the screen
		List<String> shown = new ArrayList<String>();
		// Only cells that are shown and have a width are counted, so a second cell squeezed to
		// zero width in a row would be missing from the expected three.
		collectShown(own.getListView(), IdRes.artist, shown);
		assertEquals(Arrays.asList("The Velvet Ferns", "Juno Marsh", "Orla Finch"), shown);
	}

	@Test
	public void editProfile() throws Exception {
		UserProfileActivity own = show(new UserProfileActivity());
		await(() -> own.profile != null);
		EditProfileFragment edit = new EditProfileFragment();
		// createArguments needs the loaded profile, which is why the wait above must finish first.
		edit.setArguments(EditProfileFragment.createArguments(own.profile));
		show(edit);

		// personal message
		edit.getListView().performItemClick(null, 1, 1);
		fillDialog("personal_message", "Tides and tape hiss");
		// The store is read instead of the screen, to prove the dialog's value reached the server.
		await(() -> "Tides and tape hiss".equals(ApiStandIn.store().profiles().message(MIRA)));

		// location
		edit.getListView().performItemClick(null, 3, 3);
		fillDialog("location", "Porto, Portugal");
		await(() -> "Porto, Portugal".equals(ApiStandIn.store().user(MIRA).location));

		// a new avatar: the cropped image file, as the cropper hands it back
		File image = new File(StorageDirs.basePath + "share-crop.jpg");
		image.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(image);
		// Eleven bytes are written to the same share-crop path, and the store must hold exactly
		// eleven afterwards.
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F', 0 });
		out.close();
		// The result Intent carries no data, so the eleven bytes that reach the store can only
		// come from the file written above.
		edit.onActivityResult(3, Activity.RESULT_OK, new Intent());
		await(() -> ApiStandIn.store().profiles().avatar(MIRA) != null);
		assertEquals(11, ApiStandIn.store().profiles().avatar(MIRA).data.length);

		// screen name: a taken one is refused, a free one is kept
		ChangeScreenNameActivity rename = show(new ChangeScreenNameActivity());
		EditText name = (EditText) rename.findViewById(IdRes.screen_name);
		name.setText("tobywren");
		// advance moves Robolectric's clock by a second and idles, so main-looper tasks posted
		// with delays of up to a second run before the wait.
		advance(1000);
		await(() -> rename.findViewById(R.id.reject).getVisibility() == View.VISIBLE);
		// Pressing on with the taken handle must end in the handle_invalid dialog instead of a
		// saved rename.
		rename.findViewById(IdRes.user_login).performClick();
		await(() -> isDialog(StringResources.handle_invalid));
		name.setText("mira_sings");
		advance(1000);
		rename.findViewById(IdRes.user_login).performClick();
		// The free handle is confirmed in the server's store, not just on the screen.
		await(() -> "mira_sings".equals(ApiStandIn.store().user(MIRA).handle));
		// the reply reaches the screen, which closes: no request is left to answer after the test
		await(() -> !rename.isAdded());
		// my profile, opened again, has the new name
		UserProfileActivity again = new UserProfileActivity();
		// The profile is opened again by uuid, so its name comes from a new load rather than from
		// the screen that was already shown.
		again.setUserId(new UserId(MIRA, null));
		show(again);
		await(() -> again.profile != null && text(again, IdRes.user_name) != null);
		assertEquals("@mira_sings", text(again, IdRes.user_name));
	}

	@Test
	public void followFromAProfileAndTheListsFollow() {
		UserProfileActivity other = new UserProfileActivity();
		other.setUserId(new UserId(TOBY, "tobywren"));
		show(other);
		await(() -> other.profile != null && text(other, IdRes.btn_follow_btn) != null);
		other.getView().findViewById(IdRes.btn_follow_btn).performClick();
		// The follow is confirmed in the store before the button's new label is checked.
		await(() -> ApiStandIn.store().profiles().isFollowing(MIRA, TOBY));
		await(() -> other.profile.isVerified());
		assertEquals(activity.getString(StringResources.listeners_btn_unfollow), text(other, IdRes.btn_follow_btn));

		FansActivity fans = new FansActivity();
		// The fans list is loaded for the other account, which should now include the logged-in
		// user's name.
		fans.loadForUserState(new ListenerProfileInfo(TOBY));
		show(fans);
		await(() -> fans.getListAdapter() != null && fans.getListAdapter().getCount() > 0);
		assertTrue(rowTexts(fans.getListView()).contains("mirabelle"));
		// No user is given, so the following list shown is the logged-in user's.
		MusesActivity muses = show(new MusesActivity());
		await(() -> muses.getListAdapter() != null && muses.getListAdapter().getCount() > 0);
		assertTrue(rowTexts(muses.getListView()).contains("tobywren"));

		// unfollow from the following list's row button
		View row = muses.getListView().getChildAt(0);
		// Row 0 exists only because idle laid the list out; its invite button is the control that
		// unfollows.
		row.findViewById(R.id.invite).performClick();
		await(() -> !ApiStandIn.store().profiles().isFollowing(MIRA, TOBY));
		// the reply reaches the app, which tells of it: no request is left to answer after the test
		await(() -> activity.getString(R.string.you_not_following_user, "tobywren").equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void findAFriendAndInviteOneByEmail() {
		InviteActivity invite = show(new InviteActivity());
		ListView networks = (ListView) invite.getView().findViewById(R.id.network_list);
		// The e-mail field and the find button live inside the network list's rows, so they are
		// looked up under that list.
		EditText query = (EditText) networks.findViewById(IdRes.edit_email);
		query.setText("toby.wren@example.com");
		networks.findViewById(IdRes.btn_find).performClick();
		idle();
		// The search results are pushed as the new top fragment, and the cast assumes it is a
		// support ListFragment.
		Fragment results = activity.getViewPagerManager().getTopFragment();
		await(() -> ((android.support.v4.app.ListFragment) results).getListAdapter() != null
				&& ((android.support.v4.app.ListFragment) results).getListAdapter().getCount() > 0);
		assertTrue(rowTexts(((android.support.v4.app.ListFragment) results).getListView()).contains("tobywren"));

		// Going back pops the results, and the invite screen's rows are read again after idle.
		activity.getViewPagerManager().goBack(results);
		idle();
		int email = -1;
		// textIn gives each row's first non-empty text; if several rows read as the e-mail hint,
		// the last one wins.
		for (int i = 0; i < networks.getChildCount(); i++) {
			if (activity.getString(StringResources.email_hint).equals(textIn(networks.getChildAt(i)))) {
				email = i;
			}
		}
		networks.performItemClick(networks.getChildAt(email), email, email);
		// The tap starts an activity directly; getNextStartedActivity hands back its Intent to
		// check the send action and subject.
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(activity.getString(StringResources.email_invite_subject), sent.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void socialLogInEndsInTheFailureMessageAndTheAppStaysUsable() {
		// Logging out first makes the social log-in start from a logged-out state, which the
		// assertion below checks again.
		activity.logOutUser();
		idle();
		LoginSocialDialog social = new LoginSocialDialog();
		social.setLoginArguments("facebook", null);
		show(social);
		// The failure shows up as the login_error toast; after it, the dialog must be gone and the
		// user still logged out.
		await(() -> activity.getString(StringResources.login_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(social.isAdded());
		assertFalse(((LyricPlayerLib) activity.getApplication()).getAppState().isAuthenticated());
		InviteActivity invite = show(new InviteActivity());
		// The invite screen still opens and shows its network list after the failed log-in.
		assertTrue(invite.getView().findViewById(R.id.network_list).isShown());
	}

	// ---------- helpers ----------

	private <F extends Fragment> F show(F fragment) {
		// idle after showing ensures the fragment's view exists; the same fragment is returned so
		// a caller can keep a typed handle.
		activity.getViewPagerManager().showFragment(fragment);
		idle();
		return fragment;
	}

	private void fillDialog(String field, String value) {
		// Uses the most recent AlertDialog, so it must be called right after the click that opens
		// it; the first EditText found gets the value before the positive button is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		EditText edit = findEdit((ViewGroup) dialog.getWindow().getDecorView());
		edit.setText(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Depth-first search in child order; it returns the first EditText, or null when the tree has
	 * none.
	 */
	private static EditText findEdit(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof EditText) {
				return (EditText) child;
			}
			if (child instanceof ViewGroup) {
				EditText found = findEdit((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null while the fragment has no view or the id is not a TextView, which lets wait
	 * conditions poll it safely before layout.
	 */
	private static String text(Fragment fragment, int id) {
		View view = fragment.getView() != null ? fragment.getView().findViewById(id) : null;
		return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
	}

	/**
	 * A TextView returns its text even when empty, while a group skips empty children and returns
	 * the first non-empty text, or null.
	 */
	private static String textIn(View view) {
		if (view instanceof TextView) {
			return String.valueOf(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = textIn(((ViewGroup) view).getChildAt(i));
				if (text != null && !text.isEmpty()) {
					return text;
				}
			}
		}
		return null;
	}

	/** The texts of the list's rows, each row's text views in turn. */
	private static List<String> rowTexts(ListView list) {
		// The texts are flattened across all rows, empty ones included, so callers can only ask
		// whether a text appears somewhere.
		List<String> texts = new ArrayList<String>();
		collect(list, texts);
		return texts;
	}

	/**
	 * Any TextView subclass, such as a Button, counts as text; a TextView's own children are never
	 * visited.
	 */
	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(String.valueOf(((TextView) view).getText()));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The texts of the views with the id that are shown with a width. */
	private static void collectShown(View view, int id, List<String> texts) {
		// A matching view is assumed to be a TextView; one that is hidden or has no width falls to
		// the else branch and is searched inside if it is a group.
		if (view.getId() == id && view.isShown() && view.getWidth() > 0) {
			texts.add(String.valueOf(((TextView) view).getText()));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectShown(((ViewGroup) view).getChildAt(i), id, texts);
			}
		}
	}

	private boolean isDialog(int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// contentEquals compares the string with the dialog's CharSequence message without needing
		// the same type.
		return dialog != null && dialog.isShowing()
				&& activity.getString(message).contentEquals(shadowOf(dialog).getMessage());
	}

	/** Waits for the app's requests, drawing frames, until the condition holds. */
	private void await(java.util.function.BooleanSupplier condition) {
		// The condition is checked before any idle, so a wait that already holds returns at once;
		// otherwise it fails after 20 seconds of wall time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle();
			try {
				// The short sleep leaves time for request threads to post their replies, which the
				// next idle runs.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private void advance(long ms) {
		// Only Robolectric's system clock moves; the real-time deadline in await is unaffected.
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		idle();
	}

	/** Runs the main looper and draws a frame, so lists lay out their rows. */
	private void idle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// At most 2000 tasks run per call, so a task that keeps posting itself can't hang the
		// test.
		for (int guard = 0; guard < 2000 && !looper.isIdle(); guard++) {
			looper.runOneTask();
		}
		View screen = activity.getWindow().getDecorView();
		// A fixed 480x800 window gives width-dependent layouts, such as two artist cells per row,
		// the same result on every run.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Drawing into an ARGB_8888 bitmap is the step the class annotation needs native graphics
		// for.
		screen.draw(new Canvas(frame));
	}

	@Test
	public void profileSectionButtonTellsItsListenerOfTheNewState() {
		UserProfileActivity own = show(new UserProfileActivity());
		await(() -> own.profile != null && text(own, IdRes.user_name) != null);
		ToggleButtonText topArtists = (ToggleButtonText) own.getView().findViewById(IdRes.btn_top_artists);
		List<Boolean> told = new ArrayList<Boolean>();
		// The listener is attached after the profile loads, so only changes from the click below
		// are recorded.
		topArtists.setOnCheckedChangeListener((button, isChecked) -> told.add(isChecked));
		topArtists.performClick();
		idle();
		assertFalse(told.isEmpty());
		// The listener may be told more than once; only its last reported state must be checked.
		assertTrue(told.get(told.size() - 1));
	}
}
