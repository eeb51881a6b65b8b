package com.pelvazo.standin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.oauth.OAuthTokenFetcher;
import com.pelvazo.common.oauth.ProfileAuthResult;
import com.pelvazo.common.oauth.TokenStorage;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.model.TextHolder;
import com.pelvazo.common.twapi.parser.ResponseParser;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stand-in against the app's own signing and parsing classes (SignedRequest, OAuthTokenFetcher,
 * OAuthHttpGet, OAuthPostRequest, ResponseParser), with the key pairs the app's code names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiStandInTest {

	private static final String API_KEY = "PHONE_CONSUMER_KEY_PLACEHOLDER";
	private static final String API_SECRET = "PHONE_CONSUMER_SECRET_PLACEHOLDER";
	private static final OAuthToken CONSUMER = new OAuthToken("CLIENT_API_KEY_PLACEHOLDER", "CLIENT_API_SECRET_PLACEHOLDER");
	private static final String MIRA = "7d1c2a4e-5b1f-4c3a-9e2d-0a1b2c3d4e01";

	private String base;

	@Before
	public void setUp() {
		base = ApiStandIn.start();
		ApiStandIn.reset();
	}

	@Test
	public void settingPointsEveryUrlAtTheStandIn() throws Exception {
		assertTrue(base, base.startsWith("http://127.0.0.1:"));
		assertEquals(base, System.getProperty(ApiStandIn.URL_PROPERTY));
		for (Field field : ApiUrls.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				String url = (String) field.get(null);
				assertFalse(field.getName() + " = " + url, url.matches("^https?://.*") && !url.startsWith(base + "/"));
			}
		}
		// a second start keeps the server and the URLs
		assertEquals(base, ApiStandIn.start());
		assertEquals(ApiStandIn.rewrite(ApiUrls.getUserDataUrl, base), ApiUrls.getUserDataUrl);
	}

	@Test
	public void accessToken() {
		ProfileAuthResult result = new ProfileAuthResult();
		OAuthTokenFetcher session = session();
		assertEquals(0, session.fetchAccessToken(null, "mira.holt@example.com", "moonlit42", result));
		assertEquals(MIRA, ApiStandIn.store().token(session.getToken()).uuid);
		assertFalse(result.isNeedsInfo());
		assertEquals(7, session().fetchAccessToken(null, "mira.holt@example.com", "moonlit43", null));
		assertEquals(7, session().fetchAccessToken(null, "nobody@example.com", "moonlit42", null));
		assertEquals(7, new OAuthTokenFetcher(new MemoryTokens(), new OAuthToken(CONSUMER.getKey(), "other"), "test")
				.fetchAccessToken(null, "mira.holt@example.com", "moonlit42", null));
		assertEquals(0, session().fetchAccessToken(MIRA, null, null, null));
	}

	@Test
	public void createAccount() throws Exception {
		ApiResult<TextHolder> created = parse(get(new HttpGet(signed(null, ApiUrls.addEditUserUrl, "email", "new.one+x@example.com", "pass", "s3cret pw&=").buildSignedUrl())));
		assertTrue(created.success);
		Store.User user = ApiStandIn.store().userByEmail("new.one+x@example.com");
		assertEquals(user.uuid, created.getData().getText());
		assertTrue(user.needsInfo);

		ProfileAuthResult result = new ProfileAuthResult();
		assertEquals(0, session().fetchAccessToken(null, "new.one+x@example.com", "s3cret pw&=", result));
		assertTrue(result.isNeedsInfo());

		ApiResult<TextHolder> existing = parse(get(new HttpGet(signed(null, ApiUrls.addEditUserUrl, "email", "mira.holt@example.com", "pass", "other1").buildSignedUrl())));
		assertFalse(existing.success);
		assertEquals(1506, existing.errorCode);

		ApiResult<TextHolder> empty = parse(get(new HttpGet(signed(null, ApiUrls.addEditUserUrl, "email", "new.two@example.com").buildSignedUrl())));
		assertFalse(empty.success);
	}

	@Test
	public void wrongApiPassIsRefused() throws Exception {
		SignedRequest request = new SignedRequest((String) null, API_KEY, "not-the-secret", ApiUrls.checkHandleUrl);
		request.addParam("handle", "mirabelle");
		assertEquals("403", status(new HttpGet(request.buildSignedUrl())));
	}

	@Test
	public void editNeedsTheUsersAccessToken() throws Exception {
		OAuthTokenFetcher mira = session();
		assertEquals(0, mira.fetchAccessToken(null, "mira.holt@example.com", "moonlit42", null));

		assertEquals(1507, parse(get(mira.createGetRequest(signed(MIRA, ApiUrls.addEditUserUrl, "edit", "true", "uuid", MIRA, "handle", "tobywren").buildSignedUrl()))).errorCode);
		assertTrue(parse(get(mira.createGetRequest(signed(MIRA, ApiUrls.addEditUserUrl, "edit", "true", "uuid", MIRA, "handle", "Mira B+").buildSignedUrl()))).success);
		assertEquals("Mira B+", ApiStandIn.store().user(MIRA).handle);

		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("edit", "true"));
		form.add(new BasicNameValuePair("location", "Porto, Portugal & more"));
		assertTrue(parse(get(mira.createPostRequest(signed(MIRA, ApiUrls.addEditUserUrl, "edit", "true", "location", "Porto, Portugal & more").buildSignedUrl(), form))).success);
		assertEquals("Porto, Portugal & more", ApiStandIn.store().user(MIRA).location);

		assertEquals(1008, parse(get(new HttpGet(signed(MIRA, ApiUrls.addEditUserUrl, "edit", "true", "handle", "x1").buildSignedUrl()))).errorCode);
		MemoryTokens stale = new MemoryTokens();
		stale.save(new OAuthToken("0123", "4567"));
		assertEquals(1028, parse(get(new OAuthTokenFetcher(stale, CONSUMER, "test").createGetRequest(signed(MIRA, ApiUrls.addEditUserUrl, "edit", "true", "handle", "x1").buildSignedUrl()))).errorCode);
	}

	@Test
	public void otherAccountReplies() throws Exception {
		assertTrue(get(new HttpGet(signed(null, ApiUrls.checkHandleUrl, "handle", "MiraBelle").buildSignedUrl())).contains("<available>false</available>"));
		assertTrue(get(new HttpGet(signed(null, ApiUrls.checkHandleUrl, "handle", "free_one").buildSignedUrl())).contains("<available>true</available>"));
		assertTrue(get(new HttpGet(signed(MIRA, ApiUrls.checkHandleUrl, "handle", "mirabelle").buildSignedUrl())).contains("<available>true</available>"));
		assertTrue(get(new HttpGet(signed(null, ApiUrls.adServiceUrl, "uuid", "7d1c2a4e-5b1f-4c3a-9e2d-0a1b2c3d4e02", "ver", "2100").buildSignedUrl())).contains("<paid_user>true</paid_user>"));
		assertTrue(get(new HttpGet(signed(null, ApiUrls.getNewUniqueUserIdUrl).buildSignedUrl())).contains(">twtemp~"));
		String user = get(new HttpGet(signed(null, ApiUrls.getUserDataUrl, "email", "Mira.Holt@example.com", "getUserInfo", "true").buildSignedUrl()));
		assertTrue(user, user.contains("<users><user><user><id>" + MIRA + "</id><handle>mirabelle</handle><name_full>Mira Holt</name_full>"));
		assertTrue(get(new HttpGet(signed(null, ApiUrls.getUserDataUrl, "email", "nobody@example.com").buildSignedUrl())).contains("<users/>"));
	}

	private static OAuthTokenFetcher session() {
		return new OAuthTokenFetcher(new MemoryTokens(), CONSUMER, "test");
	}

	private static SignedRequest signed(String uuid, String url, String... params) {
		SignedRequest request = new SignedRequest(uuid, API_KEY, API_SECRET, url);
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addParam(params[i], params[i + 1]);
		}
		return request;
	}

	private static String get(HttpUriRequest request) throws Exception {
		HttpResponse response = HttpUtils.createClient().execute(request);
		assertEquals(200, response.getStatusLine().getStatusCode());
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	private static String status(HttpUriRequest request) throws Exception {
		return String.valueOf(HttpUtils.createClient().execute(request).getStatusLine().getStatusCode());
	}

	private static ApiResult<TextHolder> parse(String xml) throws Exception {
		return new ResponseParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	static final class MemoryTokens implements TokenStorage {
		private OAuthToken token = new OAuthToken();

		@Override
		public void save(OAuthToken token) {
			this.token = token;
		}

		@Override
		public OAuthToken load() {
			return token;
		}
	}
}
