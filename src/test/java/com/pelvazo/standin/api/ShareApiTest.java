package com.pelvazo.standin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.parser.LoginResponseParser;
import com.pelvazo.common.twapi.task.UploadImageResult;
import com.pelvazo.common.twapi.task.UploadImageTask;
import com.pelvazo.common.twapi.task.UserProfileTask;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The share endpoint of the API stand-in (gigyaSocialize), sent the way PostShareTask sends a
 * share with a picture uploaded before (signed URL, the song's a[0]/t[0]/... and the comment c[0]
 * in an OAuth-signed form body) and read by its LoginResponseParser: the share is on the user's
 * page with its picture, and the networks asked for come back not linked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareApiTest {

	private Application app;
	private PelvaZoProtocol api;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		api = StandInClient.logIn(StandInClient.start(), "mira.holt@example.com", "moonlit42");
	}

	@Test
	public void aShareWithItsPictureShowsOnTheProfile() throws Exception {
		File picture = new File(app.getCacheDir(), "art.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(java.nio.file.Files.readAllBytes(new File(dataDir(), "lyricart/tide_thumb.png").toPath()));
		}
		final UploadImageResult[] uploaded = new UploadImageResult[1];
		new UploadImageTask(api, picture.getAbsolutePath(), UploadImageTask.UploadImageFeature.LYRICART, r -> uploaded[0] = r).execute();
		StandInTestSupport.await(() -> uploaded[0] != null);
		assertTrue(uploaded[0].isSuccess());

		SignedRequest request = api.newSignedRequest(ApiUrls.gigyaSocializeUrl);
		request.addParam("uuid", api.getUuid());
		request.addParam("pelvazo", "true");
		request.addParam("facebook", "true");
		request.addParam("locale", "en_US");
		request.addParam("image", uploaded[0].getIdentifier());
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("feature", "lyric_art"));
		form.add(new BasicNameValuePair("a[0]", "The Velvet Ferns"));
		form.add(new BasicNameValuePair("t[0]", "Paper Kites"));
		form.add(new BasicNameValuePair("l[0]", "187"));
		form.add(new BasicNameValuePair("c[0]", "Made this one on the train"));
		request.setParams(form);
		String url = request.buildSignedUrl();
		HttpPost post = HttpUtils.createPost(url, api.newHttpSession(), form);
		InputStream response = HttpUtils.postStream(url, form, post, api.getUserAgent());
		LoginResponseParser parser = new LoginResponseParser();
		assertTrue(parser.parse(response));
		assertNull(parser.getErrorCode());
		assertEquals(Arrays.asList("facebook"), parser.getUnauthorizedProviders());
		String shareId = parser.getTwobbleId();
		assertNotNull(shareId);

		Social.Play share = ApiStandIn.store().social().play(shareId);
		assertEquals(StandInClient.MIRA, share.uuid);
		assertTrue(share.shared);
		assertEquals("Made this one on the train", share.comments.get(0).text);
		assertEquals(ApiStandIn.store().shares().upload(uploaded[0].getIdentifier()).picture.data.length,
				ApiStandIn.store().feeds().photo(shareId).data.length);

		StandInTestSupport.Result<ListenerProfileInfo> profile = new StandInTestSupport.Result<ListenerProfileInfo>();
		UserProfileTask task = new UserProfileTask(profile, api, new UserId(StandInClient.MIRA, null));
		task.useExtendedLimit();
		task.start();
		profile.await();
		assertEquals("Paper Kites", profile.data.getSongboxItems().get(0).getTitle());
		assertEquals(shareId, profile.data.getSongboxItems().get(0).getHistoryId());
	}

	@Test
	public void aShareNeedsALoggedInUser() throws Exception {
		PelvaZoProtocol anonymous = StandInClient.start();
		SignedRequest request = anonymous.newSignedRequest(ApiUrls.gigyaSocializeUrl);
		request.addParam("pelvazo", "true");
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("a[0]", "The Velvet Ferns"));
		form.add(new BasicNameValuePair("t[0]", "Paper Kites"));
		request.setParams(form);
		String url = request.buildSignedUrl();
		LoginResponseParser parser = new LoginResponseParser();
		assertTrue(parser.parse(HttpUtils.postStream(url, form, HttpUtils.createPost(url, anonymous.newHttpSession(), form),
				anonymous.getUserAgent())));
		assertEquals(String.valueOf(AccountEndpoints.OAUTH_REQUIRED), parser.getErrorCode());
	}

	private static File dataDir() {
		for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File candidate = new File(d, "stubs/apistandin-data");
			if (candidate.isDirectory()) {
				return candidate;
			}
		}
		throw new IllegalStateException("no data folder");
	}
}
