/*
 * Checks OAuthSigner.computeSignature against one fixed request: two secrets, GET, a URL with two
 * query parameters and six oauth_ parameters, whose expected signature string is written out in
 * the assertion.
 */
package com.pelvazo.common.oauth;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelvazo.common.Pair;

/** The OAuth 1.0 HMAC-SHA1 signature, Base64-encoded, of the spec's photos example. */
@RunWith(RobolectricTestRunner.class)
public class OAuthSignerTest {

	@Test
	public void signsTheSpecExample() throws Exception {
		// The URL's own query parameters are not in this list; computeSignature receives them only
		// inside the URI.
		List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
		params.add(new Pair<String, String>("oauth_consumer_key", "dpf43f3p2l4k3l03"));
		params.add(new Pair<String, String>("oauth_token", "nnpp935s01sl7vtp"));
		params.add(new Pair<String, String>("oauth_signature_method", "HMAC-SHA1"));
		params.add(new Pair<String, String>("oauth_timestamp", "1191242096"));
		params.add(new Pair<String, String>("oauth_nonce", "kllo9940pd9333jh"));
		params.add(new Pair<String, String>("oauth_version", "1.0"));

		String signature = OAuthSigner.computeSignature("kd94hf93k423kf44", "pfsferu6ol9j7j98", "GET",
				new URI("http://photos.example.net/photos?file=vacation.jpg&size=original"), params);

		// Every input is fixed, the timestamp and nonce included, so the expected string is the
		// same on each run and any change in how computeSignature combines these inputs breaks the
		// assertion.
		assertEquals("tR3+Ty81lMeYAr/Fid0kMTYa/WM=", signature);
	}
}
