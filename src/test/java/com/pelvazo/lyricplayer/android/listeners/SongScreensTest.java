package com.pelvazo.lyricplayer.android.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.twapi.model.Comment;
import com.pelvazo.common.twapi.model.Like;
import com.pelvazo.common.twapi.model.SongboxPage;
import com.pelvazo.common.twapi.parser.ActiveItemsParser;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.StartTest;
import com.pelvazo.lyricplayer.android.player.WebViewFragment;
import com.pelvazo.lyricplayer.android.service.PelvaZoMPD;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.media.AudioFiles;
import com.pelvazo.standin.media.MediaStoreStandIn;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The online search and song page jobs on the app's screens, through the main screen as the system hands it the
 * search and the app's links (logged in on the stand-in where the app asks for it): online search
 * by category with "more" pages and the empty state; a result's song page and artist page and
 * play from the library; like and unlike; comment, reply with a suggested name, empty refused;
 * reshare into the sharer's history; a user's play history with its comments.
 */
@RunWith(RobolectricTestRunner.class)
// the song pages draw album covers the app decodes as RGB_565, which the legacy graphics can't draw
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongScreensTest {

	@Rule
	public TemporaryFolder music = new TemporaryFolder();

	/** A user the stand-in knows nothing of: no plays, no likes or comments. */
	private static final String NOBODY = "5b2e7c10-1d3a-4f7b-9c22-00000000c303";

	private LyricPlayerLib app;
	private ActivityController<MainTabbedActivity> controller;
	private MainTabbedActivity main;
	private MediaStoreStandIn store;

	@Before
	public void setUp() {
		ApiStandIn.start();
		ApiStandIn.reset();
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		app.getPreferences().markOnboardingShown();
		store = MediaStoreStandIn.install(app, music.getRoot());
	}

	@Test
	public void job1_searchByCategoryMorePagesAndNoHits() {
		start(null, null, search("velvet"));
		await(() -> texts().contains("The Velvet Ferns"));
		List<String> shown = texts();
		assertTrue(shown.toString(), shown.indexOf("Artists") < shown.indexOf("The Velvet Ferns"));
		assertTrue(shown.toString(), shown.indexOf("Tracks") < shown.indexOf("Lanterns on the Quay"));
		assertFalse(shown.contains("Leaving Port"));
		// the category's header opens its results alone; the loading row brings the next page
		click("Tracks");
		await(() -> texts().contains("Leaving Port"));
		assertTrue(texts().contains("Lanterns on the Quay"));

		again(search("static on the"));
		await(() -> texts().contains("Static on the northbound road"));
		assertTrue(texts().contains("Northbound Static"));
		again(search("@mira"));
		await(() -> texts().contains("mirabelle"));
		again(search("qwxz"));
		await(() -> texts().toString().contains("qwxz"));
	}

	@Test
	public void job2_resultOpensSongPageAndArtistPageAndPlaysFromTheLibrary() throws Exception {
		ServiceController<PelvaZoMPD> player = Robolectric.buildService(PelvaZoMPD.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PelvaZoMPD.class),
				player.get().onBind(new Intent(app, PelvaZoMPD.class)));
		start(null, null, search("orla"));
		await(() -> texts().contains("Orla Finch"));
		click("Orla Finch");
		assertTrue(String.valueOf(top()), top() instanceof WebViewFragment);
		String page = shadowOf((WebView) find(top().getView(), WebView.class)).getLastLoadedUrl();
		assertTrue(page, page.contains("modules/artist.php") && page.contains("artistId="));

		// the song is in the library now; the hashtag hit opens its song page, whose play plays it
		store.scanFile(AudioFiles.mp3(music.getRoot(), "m.mp3", "Midnight Arithmetic", "Orla Finch", "Counting Sheep", 1, 40).getPath());
		again(search("insomnia"));
		await(() -> texts().contains("Midnight Arithmetic"));
		click("Midnight Arithmetic");
		await(() -> texts().contains("@tobywren"));
		assertTrue(texts().contains("by Orla Finch"));
		assertTrue(texts().contains("Counting sheep again #insomnia"));
		click(R.id.play);
		await(() -> playing() != null && "Midnight Arithmetic".equals(playing().title));
	}

	@Test
	public void job3_likeAndUnlikeTheCountAndTheLikersFollow() {
		start("toby.wren@example.com", "paperkite7", view("pelvazo://songbox?twobble=h1"));
		await(() -> texts().contains("Lanterns on the Quay"));
		assertFalse(texts().contains("1 like"));
		// the page's menu: flag, now playing once, no refresh
		List<String> items = StartTest.menuShown(main);
		assertTrue(items.toString(), items.contains("Flag for review") && !items.contains("Refresh"));
		assertEquals(items.toString(), 1, java.util.Collections.frequency(items, "Now playing"));
		click(R.id.like);
		await(() -> texts().contains("1 like") && ApiStandIn.store().social().play("h1").likes.size() == 1);
		Like liker = (Like) ((GridView) top().getView().findViewById(R.id.likes_grid)).getAdapter().getItem(0);
		assertEquals("tobywren", liker.getUserName());
		click(R.id.like);
		await(() -> !texts().contains("1 like") && ApiStandIn.store().social().play("h1").likes.isEmpty());
		// loaded again from the server
		again(view("pelvazo://songbox?twobble=h1"));
		await(() -> texts().contains("Lanterns on the Quay"));
		assertFalse(texts().contains("1 like"));
	}

	@Test
	public void likesAndCommentsOnTheUsersSongsEndWithoutLoading() {
		start("mira.holt@example.com", "moonlit42", view("pelvazo://profile/likesComments?uuid=" + StandInClient.MIRA));
		await(() -> texts().contains("Liked Northbound Static by Juno Marsh"));
		assertTrue(texts().contains("Commented on Northbound Static by Juno Marsh"));
		// all the server has is shown: no page is being fetched, the footer is hidden
		await(() -> !texts().contains("Loading…"));
		idle();
		assertFalse(texts().toString(), texts().contains("Loading…"));
		// a user whose songs have none: the empty message alone
		again(view("pelvazo://profile/likesComments?uuid=" + NOBODY));
		await(() -> texts().contains("No likes or comments on your songs yet."));
		idle();
		assertFalse(texts().toString(), texts().contains("Loading…"));
	}

	@Test
	public void job4_commentAndReplyInOrderEmptyRefused() {
		start("toby.wren@example.com", "paperkite7", view("pelvazo://songbox?twobble=h2"));
		// what the main screen does once its log-in dialog is done (reads the linked accounts' names)
		main.getFragmentHelper().onLoginComplete();
		await(() -> texts().contains("Great pick, the synths on this one!"));
		EditText edit = (EditText) top().getView().findViewById(R.id.comment_edit);
		View send = top().getView().findViewById(R.id.send);
		edit.setText("   ");
		assertFalse(send.isEnabled());
		// a reply: "@mi" brings the name from the server, picked it stands in the field
		edit.requestFocus();
		edit.setText("@mi");
		AutoCompleteTextView field = (AutoCompleteTextView) edit;
		await(() -> field.getAdapter().getCount() > 0);
		assertEquals("mirabelle", ((com.pelvazo.lyricplayer.android.profile.AutocompleteAdapter) field.getAdapter()).getHandle(0));
		edit.setText("@" + ((com.pelvazo.lyricplayer.android.profile.AutocompleteAdapter) field.getAdapter()).getHandle(0) + " agreed!");
		click(R.id.send);
		await(() -> ApiStandIn.store().social().play("h2").comments.size() == 4);
		// the reply shows last, under the name of the user who wrote it
		List<String> shown = texts();
		int reply = shown.indexOf("@mirabelle agreed!");
		assertTrue(shown.toString(), reply > 0);
		assertEquals(shown.toString(), "@tobywren", shown.get(reply - 1));
	}

	@Test
	public void job5_reshareAppearsInTheSharersHistory() {
		start("toby.wren@example.com", "paperkite7", view("pelvazo://songbox?twobble=h2"));
		await(() -> texts().contains("Northbound Static"));
		click(R.id.reshare);
		await(() -> ApiStandIn.store().social().play("h2").resharers.contains(StandInClient.TOBY));
		again(view("pelvazo://profile/shares?uuid=" + StandInClient.TOBY));
		await(() -> texts().contains("Northbound Static"));
	}

	@Test
	public void job6_playHistoryWithItsComments() {
		start("mira.holt@example.com", "moonlit42", view("pelvazo://profile/playHistory?uuid=" + StandInClient.MIRA));
		await(() -> texts().contains("Chalk Lines"));
		List<String> shown = texts();
		assertTrue(shown.toString(), shown.indexOf("Chalk Lines") < shown.indexOf("Northbound Static"));
		assertTrue(shown.toString(), shown.indexOf("Northbound Static") < shown.indexOf("Lanterns on the Quay"));
		View row = find(main.getWindow().getDecorView(), "Northbound Static");
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.btn_comment).performClick();
		idle();
		await(() -> texts().contains("@tobywren right? The second verse too"));
		// a user who has played nothing: once the server's answer is in, the empty message
		again(view("pelvazo://profile/playHistory?uuid=" + NOBODY));
		await(() -> texts().contains("No songs played yet."));
	}

	// ---------- helpers ----------

	private MPDStatus playing() {
		try {
			return main.getPlaybackHelper().getService() == null ? null : main.getPlaybackHelper().getService().getStatus();
		} catch (android.os.RemoteException e) {
			throw new AssertionError(e);
		}
	}

	private static Intent search(String query) {
		return new Intent(Intent.ACTION_SEARCH).putExtra("query", query);
	}

	private static Intent view(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	/** Logs in (email null: not) and starts the main screen with the intent. */
	private void start(String email, String password, Intent intent) {
		if (email != null) {
			StandInClient.logIn(app.getApiClient(), email, password);
		}
		controller = Robolectric.buildActivity(MainTabbedActivity.class, intent).setup().windowFocusChanged(true);
		main = controller.get();
		idle();
	}

	/** The intent handed to the running main screen (a new search, a link). */
	private void again(Intent intent) {
		controller.newIntent(intent);
		idle();
	}

	private Fragment top() {
		return main.getViewPagerManager().getTopFragment();
	}

	/** Taps the shown view with the text (a list row: the row). */
	private void click(String text) {
		View view = find(main.getWindow().getDecorView(), text);
		assertTrue(text + " in " + texts(), view != null);
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
		}
		view.performClick();
		idle();
	}

	private void click(int id) {
		top().getView().findViewById(id).performClick();
		idle();
	}

	private static View find(View v, Object what) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (what instanceof Class ? ((Class<?>) what).isInstance(v)
				: v instanceof TextView && what.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), what);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the shown views of the screen, in order. */
	private List<String> texts() {
		List<String> out = new ArrayList<String>();
		collect(main.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Waits for the app's requests, laying out and drawing the screen, until the condition holds. */
	private void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; screen: " + texts());
			}
			idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper and lays out and draws a frame of a tall screen, so lists make their rows. */
	private void idle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			View screen = main.getWindow().getDecorView();
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 1600);
			screen.draw(new Canvas(Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888)));
		}
	}

	/** A song's comments as the server sends them: each keeps its time as its date and the writer's picture as its avatar. */
	@Test
	public void commentsKeepTheirDateAndAvatar() throws Exception {
		String xml = "<response><active_items ts=\"1\"><active_item id=\"h2\"><comments count=\"1\">"
				+ "<comment id=\"c1\" timestamp=\"1760000000\"><handle uuid=\"u1\" profile_pic=\"http://pics/u1.png\">tobywren</handle>"
				+ "<comment_text>Hi</comment_text></comment></comments></active_item></active_items>"
				+ "<updates><update active_item_id=\"h2\"><comments count=\"1\"><comment id=\"c2\" timestamp=\"1760000100\">"
				+ "<handle uuid=\"u2\">mirabelle</handle><comment_text>Yo</comment_text></comment></comments></update></updates></response>";
		ActiveItemsParser parser = new ActiveItemsParser(null);
		parser.parse(new ByteArrayInputStream(xml.getBytes("utf-8")), false);
		Comment comment = ((SongboxPage) parser.getData()).getItems().get(0).getComments().get(0);
		assertEquals("1760000000", comment.getDate());
		assertEquals("http://pics/u1.png", comment.getImageUrl());
		Comment update = parser.getItems().get(0).getComments().get(0);
		assertEquals("1760000100", update.getDate());
		assertEquals(null, update.getImageUrl());
	}
}
