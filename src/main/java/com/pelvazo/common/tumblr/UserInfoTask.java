/*
 * Signs the user/info request with the consumer and the user's token, runs it in the background,
 * and turns only a 200 reply into blog names. Delivery goes through onPostExecute, so
 * AsyncTaskBase's end hook runs first and a subclass's onResult second.
 */
package com.pelvazo.common.tumblr;

import android.os.AsyncTask;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.oauth.OAuthHttpGet;
import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.oauth.credentials.OAuthCredentials;
import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.twapi.ApiUrls;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks Tumblr for the user of the credentials (the API's user/info, signed with the user's access
 * token) and collects the names of the user's blogs. onResult gets the result on the main thread.
 */
public class UserInfoTask extends AsyncTaskBase<Void, Void, UserInfoResult> {

	private final OAuthCredentials credentials;

	public UserInfoTask(OAuthCredentials credentials) {
		this.credentials = credentials;
	}

	/**
	 * Uses execute, so the task runs on AsyncTask's default executor rather than on one passed to
	 * executeOnExecutor.
	 */
	public final AsyncTask<Void, Void, UserInfoResult> start(Void... params) {
		return execute(params);
	}

	@Override
	protected UserInfoResult doInBackground(Void... params) {
		UserInfoResult result = new UserInfoResult();
		try {
			OAuthHttpGet get = new OAuthHttpGet(ApiUrls.tumblrApiBaseUrl + "user/info");
			OAuthToken consumer = credentials.getConsumer();
			get.signRequest(consumer.getKey(), consumer.getSecret(), credentials.getToken(), credentials.getSecret());
			HttpResponse response = HttpUtils.createClient().execute(get);
			// The body is read before the status check, so the entity is consumed whatever the
			// status.
			String body = (response.getEntity() != null) ? EntityUtils.toString(response.getEntity(), "UTF-8") : "";
			if (response.getStatusLine().getStatusCode() == 200) {
				// The names sit at response.user.blogs[i].name; a missing key throws and lands in
				// the catch with success false.
				JSONArray blogs = new JSONObject(body).getJSONObject("response").getJSONObject("user").getJSONArray("blogs");
				for (int i = 0; i < blogs.length(); i++) {
					result.blogNames.add(blogs.getJSONObject(i).getString("name"));
				}
				result.success = true;
			}
		} catch (Exception e) {
			// A failure after some names were added leaves those names in the result while success
			// is false.
			result.success = false;
		}
		return result;
	}

	@Override
	protected void onPostExecute(UserInfoResult result) {
		// super runs first, so onTaskEnd comes before onResult; a cancelled task ends in
		// onCancelled and never reaches onResult.
		super.onPostExecute(result);
		onResult(result);
	}

	protected void onResult(UserInfoResult result) {
	}
}
