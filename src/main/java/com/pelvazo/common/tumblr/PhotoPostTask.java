/*
 * Builds a form-encoded photo post for the blog named at construction, signs it with OAuth 1.0
 * using the consumer and the user's token, and sends it on the task's background thread. Caption,
 * link and tags are optional and must be set before the task runs, because doInBackground reads
 * them there.
 */
package com.pelvazo.common.tumblr;

import android.text.TextUtils;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.oauth.OAuthPostRequest;
import com.pelvazo.common.oauth.OAuthToken;
import com.pelvazo.common.oauth.credentials.OAuthCredentials;
import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.twapi.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Posts a photo, given by its URL, to one of the user's Tumblr blogs, with a caption, a click-through
 * link and tags. The result is the HTTP status Tumblr answered (201 when the post was created), or
 * 0 when it could not be reached.
 */
public class PhotoPostTask extends AsyncTaskBase<Void, Void, Integer> {

	private final OAuthCredentials credentials;
	private final String blogName;
	private final String source;
	private String caption;
	private String link;
	private List<String> tags;

	public PhotoPostTask(OAuthCredentials credentials, String blogName, String source) {
		this.credentials = credentials;
		this.blogName = blogName;
		this.source = source;
	}

	public final void setCaption(String caption) {
		this.caption = caption;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final void setTags(List<String> tags) {
		this.tags = tags;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			form.add(new BasicNameValuePair("type", "photo"));
			form.add(new BasicNameValuePair("source", source));
			// A null caption or link is left out of the form rather than sent empty.
			if (caption != null) {
				form.add(new BasicNameValuePair("caption", caption));
			}
			if (link != null) {
				form.add(new BasicNameValuePair("link", link));
			}
			if (tags != null && !tags.isEmpty()) {
				// Tags go as one comma-separated value, so ["a", "b"] becomes "a,b"; an empty list
				// sends no tags field.
				form.add(new BasicNameValuePair("tags", TextUtils.join(",", tags)));
			}
			// For blogName "example" the endpoint ends in "blog/example.tumblr.com/post".
			OAuthPostRequest post = new OAuthPostRequest(ApiUrls.tumblrApiBaseUrl + "blog/" + blogName + ".tumblr.com/post",
					HttpUtils.buildUserAgent("PelvaZo"));
			// The same form list is handed to the request before signing and then sent as the
			// body, because OAuth 1.0 signatures cover form-encoded body parameters; changing one
			// without the other would break the signature.
			post.setFormParams(form);
			OAuthToken consumer = credentials.getConsumer();
			post.sign(consumer.getKey(), consumer.getSecret(), credentials.getToken(), credentials.getSecret());
			post.setFormContentType();
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			HttpResponse response = HttpUtils.createClient().execute(post);
			if (response.getEntity() != null) {
				// Consuming the entity releases the connection; the body itself is not read for
				// anything.
				EntityUtils.consume(response.getEntity());
			}
			return response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			// Any failure, from signing to the network, yields 0 instead of a status code.
			return 0;
		}
	}
}
