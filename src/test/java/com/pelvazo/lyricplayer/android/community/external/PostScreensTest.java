package com.pelvazo.lyricplayer.android.community.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import com.pelvazo.lyricplayer.android.photo_crop.CropImageGallery3D;
import java.io.File;
import java.io.FileOutputStream;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.task.UserProfileTask;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.dialog.TumblrLoginActivity;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.lyricplayer.android.lyricart.ArtText;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.Shares;
import com.pelvazo.standin.api.Social;
import com.pelvazo.standin.api.StandInTestSupport;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job 4 of Lyric Art on the share screen the composer opens with its picture, logged in on the
 * stand-in: the share goes to the user's page (the picture uploaded, the share with it on the
 * profile); with Tumblr ticked the Tumblr log-in comes first and the stand-in records the photo
 * post; with the server out of reach the retry prompt shows, and its yes sends the share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostScreensTest {

	/**
	 * All three fields are set anew in setUp for each test and read by the send, await and idle
	 * helpers.
	 */
	private LyricPlayerLib app;
	private MainTabbedActivity main;
	private PostFragment post;

	@Before
	public void setUp() {
		// start comes before reset so reset acts on a running server; the exact counts asserted
		// below (one upload, one Tumblr post) depend on starting each test from a reset store.
		ApiStandIn.start();
		ApiStandIn.reset();
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		app.getPreferences().markOnboardingShown();
		// Logged in before the activity is built, so the main screen starts already signed in.
		StandInClient.logIn(app.getApiClient(), "mira.holt@example.com", "moonlit42");
		// setup() takes the activity through create, start and resume. idle(500) then runs 32
		// steps of 16 ms (t = 0 to 496), so start-up work posted to the looper can finish.
		main = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
		idle(500);

		// the composer's result: the art of the song with its picture saved, handed to the share screen
		Song song = new Song();
		song.artist = "The Velvet Ferns";
		song.title = "Lanterns on the Quay";
		LyricArt art = new LyricArt();
		art.setSong(song.toContextSong());
		ArtText line = new ArtText();
		line.setText("Hold the rope a little longer");
		line.setPosition(new Point(240, 200));
		art.getArtTexts().add(line);
		RenderEngine engine = new RenderEngine(app, art);
		// The source is 480 pixels wide; shareToYourPage expects the uploaded picture to be 480
		// wide as well.
		Bitmap picture = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
		new Canvas(picture).drawColor(0xff2a6db0);
		engine.setSource(picture);
		// renderImage must run before getRenderedImage is saved; the path saveImage returns
		// becomes the art's temp path, which the fragment is given as its picture.
		engine.renderImage();
		art.setTempPath(engine.saveImage(engine.getRenderedImage()));
		post = new PostFragment();
		post.setLyricArtArgs(art);
		main.getViewPagerManager().replaceFragment(post);
		// Views are clicked only after the fragment is resumed and its picture area is visible;
		// before that, the find and click calls below could act on a view that is not laid out
		// yet.
		await(() -> post.isResumed() && post.getView().findViewById(R.id.post_lyricart_area).getVisibility() == View.VISIBLE);
		// Facebook is ticked by default (the stand-in links no network): untick it
		post.getView().findViewById(R.id.facebook_icon).performClick();
		// Asserting the unticked state ensures the send below targets only the user's page, and
		// Tumblr where a test ticks it.
		assertFalse(post.facebookCheck.isChecked());
	}

	@After
	public void tearDown() {
		// a test may have stopped it
		ApiStandIn.start();
	}

	@Test
	public void shareToYourPage() {
		send();
		// The result fragment replacing the share screen marks the end of the send; the store is
		// only read after that.
		await(() -> main.getViewPagerManager().getCurrentFragment() instanceof PostResultFragment);

		List<Shares.Upload> uploads = ApiStandIn.store().shares().uploads();
		// Exactly one upload, tagged with the lyric_art feature and as wide as the rendered
		// source.
		assertEquals(1, uploads.size());
		assertEquals("lyric_art", uploads.get(0).feature);
		assertEquals(480, uploads.get(0).picture.width);
		// The user's first play in the store is the share; its photo, looked up by historyId, must
		// have as many bytes as the uploaded picture.
		Social.Play share = ApiStandIn.store().social().plays(StandInClient.MIRA).get(0);
		assertTrue(share.shared);
		assertEquals(uploads.get(0).picture.data.length, ApiStandIn.store().feeds().photo(share.historyId).data.length);

		// the profile, as the profile screen loads it
		StandInTestSupport.Result<ListenerProfileInfo> profile = new StandInTestSupport.Result<ListenerProfileInfo>();
		// The UserId is given no handle, only the account id, and is loaded by the same task the
		// profile screen uses; its first songbox item must be this share.
		new UserProfileTask(profile, app.getApiClient(), new UserId(StandInClient.MIRA, null)).start();
		profile.await();
		assertEquals("Lanterns on the Quay", profile.data.getSongboxItems().get(0).getTitle());
		assertEquals(share.historyId, profile.data.getSongboxItems().get(0).getHistoryId());
	}

	@Test
	public void shareToTumblrAfterTheTumblrLogIn() {
		// Ticks Tumblr, so send opens the Tumblr log-in dialog before anything is posted.
		post.getView().findViewById(R.id.tumblr_icon).performClick();
		send();
		await(() -> main.getViewPagerManager().getDialogFragment() instanceof TumblrLoginActivity);
		Fragment login = main.getViewPagerManager().getDialogFragment();
		View form = login.getView();
		((EditText) form.findViewById(R.id.user_email)).setText("mira.holt@example.com");
		((EditText) form.findViewById(R.id.user_password)).setText("tumblemoon");
		// The blog name saved in preferences and the recorded post are only checked once the
		// result fragment is showing.
		form.findViewById(R.id.user_login).performClick();

		await(() -> main.getViewPagerManager().getCurrentFragment() instanceof PostResultFragment);
		assertEquals("mirasnotes", app.getPreferences().getTumblrBlogName());
		List<Shares.TumblrPost> posts = ApiStandIn.store().shares().tumblrPosts();
		assertEquals(1, posts.size());
		assertEquals("mirasnotes", posts.get(0).blog);
		assertEquals("photo", posts.get(0).type);
		// The upload id carries a "shares:" prefix that the Tumblr source URL does not have.
		// Stripping it checks that the post's photo is the uploaded picture's large version; the
		// source is passed as the failure message.
		String upload = ApiStandIn.store().shares().uploads().get(0).id.replace("shares:", "");
		assertTrue(posts.get(0).source, posts.get(0).source.endsWith("/large/" + upload));
		assertTrue(posts.get(0).caption, posts.get(0).caption.contains("Lanterns on the Quay"));
		assertTrue(posts.get(0).tags.contains("lyricart"));
	}

	@Test
	public void withNoNetworkTheRetryPromptShows() {
		// With the server stopped, the send fails and the retry prompt comes up instead of the
		// result screen.
		ApiStandIn.stop();
		send();
		final String retry = app.getString(R.string.blip_retry);
		// The wait ends only when the latest dialog is showing and its message equals blip_retry;
		// String.valueOf turns the message CharSequence into a comparable string.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& retry.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();

		// back on the network, yes sends the share
		ApiStandIn.start();
		// Reset after the restart, so the one upload and the play counted below come from the
		// retried send alone.
		ApiStandIn.reset();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> main.getViewPagerManager().getCurrentFragment() instanceof PostResultFragment);
		assertNotNull(ApiStandIn.store().social().plays(StandInClient.MIRA).get(0));
		assertEquals(1, ApiStandIn.store().shares().uploads().size());
	}

	@Test
	public void attachOwnPhotoCroppedInTheCropScreen() throws Exception {
		// the photo in the gallery: 300x200, left half red, right half blue
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(photo).drawRect(150, 0, 300, 200, blue);
		File file = new File(app.getCacheDir(), "gallery-photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// the picker and the crop screen work on the memory card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With no camera, this click starts the gallery pick for a result; awaitStarted takes it
		// off the shadow's queue.
		post.getView().findViewById(R.id.post_lyricart_photo).performClick();
		// no camera here: the gallery opens
		Intent pick = awaitStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Hands back the saved PNG's file Uri as the gallery's answer; the app then starts the
		// crop screen for a result.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// then the crop screen, which crops the photo square into the file it is given
		Intent crop = awaitStarted();
		assertEquals(CropImageGallery3D.class.getName(), crop.getComponent().getClassName());
		// The crop screen is built with the app's own intent, so it reads the input and output
		// from it; save writes the square crop and sets its result, which is passed back to the
		// main activity.
		CropImageGallery3D cropScreen = Robolectric.buildActivity(CropImageGallery3D.class, crop).setup().get();
		cropScreen.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(R.id.save)));
		shadowOf(main).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

		// the cropped photo is the post's picture
		await(() -> ((ImageView) post.getView().findViewById(R.id.post_lyricart_preview)).getDrawable() != null
				&& post.getView().findViewById(R.id.post_lyricart_area).getVisibility() == View.VISIBLE);
		Bitmap shown = ((BitmapDrawable) ((ImageView) post.getView().findViewById(R.id.post_lyricart_preview)).getDrawable()).getBitmap();
		// The 300x200 photo cropped square must still show red 5 px from the left edge and blue 5
		// px from the right, so the crop spans both sides of the x = 150 boundary.
		assertEquals(shown.getWidth(), shown.getHeight());
		assertTrue(Color.red(shown.getPixel(5, shown.getHeight() / 2)) > 200);
		assertTrue(Color.blue(shown.getPixel(shown.getWidth() - 5, shown.getHeight() / 2)) > 200);
		// After a photo is attached, the header offers change_photo.
		assertEquals(app.getString(R.string.change_photo),
				String.valueOf(((TextView) post.getView().findViewById(R.id.post_lyricart_header_text)).getText()));
	}

	/** The next activity the app starts for a result. */
	private Intent awaitStarted() {
		// A one-slot array lets the lambda store the intent it found; the assignment inside the
		// condition keeps polling until the shadow reports a started activity, and each call
		// consumes one.
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		await(() -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
		return started[0].intent;
	}

	private void send() {
		// Wraps a RoboMenuItem with the send id so the fragment handles it as the action-bar tap.
		post.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(R.id.menu_send)));
	}

	private void await(BooleanSupplier condition) {
		// idle(16) runs before each check, so every poll lets the app advance one frame.
		StandInTestSupport.await(() -> {
			idle(16);
			return condition.getAsBoolean();
		});
	}

	/** Lets ms of the app's clock pass, drawing the screen each frame. */
	private void idle(long ms) {
		// For each 16 ms step the window's decor view is drawn into a fresh bitmap. Math.max(1, …)
		// is used because Bitmap.createBitmap rejects a zero size, which the decor view has before
		// its first layout.
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			View screen = main.getWindow().getDecorView();
			Bitmap frame = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(frame));
		}
	}
}
