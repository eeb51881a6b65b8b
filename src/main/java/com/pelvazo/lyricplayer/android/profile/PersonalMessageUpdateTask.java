/*
 * Sends a user's personal message to the API in the background and updates the edit-profile screen
 * with the result. sendUpdate builds a signed GET request, sends it signed by the verified session
 * when the account is verified or as a plain user-agent request otherwise, and parses the XML
 * reply through the success and error listeners, which write success and errorCode back into this
 * task. onPostExecute then stores the message as the profile's hometown and refreshes the view,
 * retries once with a refreshed access token for error codes 1008 or 1028, or shows a
 * communications error toast.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.sax.RootElement;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.oauth.OAuthRequestFactory;
import com.pelvazo.common.oauth.OAuthTokenFetcher;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Task for updating user's personal message
 */
final class PersonalMessageUpdateTask extends ApiAsyncTask {

  /**
   * Filled by PersonalMessageErrorListener while parsing; onPostExecute checks it for the retry
   * codes.
   */
  String errorCode;
  /**
   * Written by PersonalMessageSuccessListener and returned by parseResponse; stays false when no
   * response root is seen or parsing fails.
   */
  boolean success = false;
  /**
   * The text sent, set by sendUpdate; a blank message becomes "" so onPostExecute stores an empty
   * string rather than null.
   */
  private String message;
  /**
   * True when the second execute argument is non-empty; a retry happens only while it is false.
   */
  private boolean hasSecondText;
  /**
   * Set only on the retry task; it makes doInBackground fetch a new access token first and blocks
   * any further retry.
   */
  private boolean refreshToken;
  private LocalUserAccount account;
  final EditProfileFragment fragment;
  
  public PersonalMessageUpdateTask(EditProfileFragment fragment, PelvaZoProtocol protocol) {
    super(protocol);
    this.fragment = fragment;
    // Read once at construction; its verified state later picks how the request is signed.
    account = fragment.getCommonState();
  }
  
  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // Shown before the background work; onPostExecute dismisses it on every path that is not
    // cancelled.
    fragment.showProgressDialog(StringResources.updating_personal_message);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    // On a retry the token is fetched for the account's effective uuid before sending; with no
    // verified session the update goes out without it.
    if (refreshToken) {
      OAuthTokenFetcher base = getSession().getVerifiedSession();
      if (base != null) {
        base.fetchAccessToken(account.getEffectiveUuid(), null, null, null);
      }
    }
    // The cast holds only because callers pass a String[] to execute, and sendUpdate reads
    // params[1], so at least two strings are needed.
    return sendUpdate((String[]) params);
  }

  @Override
  protected final void onPostExecute(Object o) {

    // Unboxing is safe from null because sendUpdate always returns Boolean.valueOf.
    final Boolean success = (Boolean) o;

    // A cancelled task leaves the fragment's saveTask and progress dialog untouched.
    if (!isCancelled()) {
      // Cleared before any branch so no save looks in progress; the retry branch sets it again to
      // the new task.
      fragment.saveTask = null;

      int toastId;
      if (success) {
        // The profile is updated before refreshProfileView so the view shows the new message, then
        // publishProfileResult is called.
        fragment.listenerProfile.setHometown(message);
        EditProfileFragment.refreshProfileView(fragment);
        fragment.publishProfileResult();
      } else if ("1008".equals(errorCode) || "1028".equals(errorCode)) {
        // For these error codes refresh the access token and send the
        // update once more.
        OAuthTokenFetcher base = getSession().getVerifiedSession();
        // The retry runs only when a verified session exists, the first call had no second
        // value and this task is not itself a retry.
        if (base != null && !hasSecondText && !refreshToken) {
          // Dismissed here because the retry's onPreExecute shows a fresh dialog; the early return
          // skips the shared dismiss below.
          fragment.dismissProgressDialog();
          PersonalMessageUpdateTask retry = new PersonalMessageUpdateTask(fragment, getSession());
          retry.refreshToken = true;
          fragment.saveTask = retry;
          // Example: a first reply with code 1008 starts this retry with refreshToken true; if the
          // retry also gets 1008, refreshToken blocks a third try and a toast is shown.
          retry.execute((Object[]) new String[] { this.message, "" });
          return;
        } else {
          toastId = StringResources.communications_error;
          Toast.makeText(fragment.getActivity(), toastId, Toast.LENGTH_LONG).show();
        }
      } else {
        toastId = StringResources.communications_error;
        Toast.makeText(fragment.getActivity(), toastId, Toast.LENGTH_LONG).show();
      }
      
      fragment.dismissProgressDialog();
    }
  }

  private Boolean sendUpdate(String... params) {
    // Example: {"hi", ""} gives hasSecondText false and message "hi".
    this.hasSecondText = (!TextUtils.isEmpty(params[1]));
    this.message = params[0];
    boolean res = false;

    SignedRequest request = createRequest();
    request.addParam("type", "user");

    if (StringUtils.isNotEmpty(this.message)) {
      try {
        // URLEncoder leaves * as is, so it is replaced by %2A; for example "a b*" is sent as
        // "a+b%2A".
        request.addParam("text", URLEncoder.encode(this.message, "UTF-8").replace("*", "%2A"));
      } catch (UnsupportedEncodingException e) {
        // Should not happen
      }
    } else {
      // When isNotEmpty is false the literal text NULL is sent, and message becomes "" for storing
      // in the profile.
      request.addParam("text", "NULL");
      this.message = "";
    }

    OAuthRequestFactory authData = null;
    
    // Use the verified session only if the account has one.
    if (account.isVerified()) {
      authData = getSession().getVerifiedSession();
    }

    // Signed once here and used by either request type.
    String url = request.buildSignedUrl();
    
    // Any failure in sending or parsing is swallowed and leaves res false; errorCode stays null,
    // so onPostExecute shows the error toast.
    try {
      if (authData != null) {
        // Verified user
        res = parseResponse(executeRequest(authData.createGetRequest(url)));
      } else {
        // Unverified user
        res = parseResponse(executeRequest(HttpUtils.getRequest(url, getSession().getUserAgent())));
      }
    } catch (Exception e) {
    }

    return Boolean.valueOf(res);
  }

  /**
   * Returns the body fully buffered in memory; any status other than 200 becomes an IOException.
   */
  private InputStream executeRequest(HttpGet getMethod) throws IOException, Exception {
    HttpClient httpMan = new DefaultHttpClient();
    try {
      HttpResponse resp = httpMan.execute(getMethod);
      int responseCode = resp.getStatusLine().getStatusCode();

      if (responseCode == 200) {
        return new ByteArrayInputStream(EntityUtils.toByteArray(resp.getEntity()));
      } else {
        throw new IOException("Server respond code:" + responseCode);
      }
    } finally {
      // Runs after the body has been copied into the byte array, so the returned stream stays
      // readable once the client is shut down.
      httpMan.getConnectionManager().shutdown();
    }
  }

  private boolean parseResponse(InputStream inStream) {
    // Sets a JVM-wide system property naming the SAX driver that XMLReaderFactory creates below.
    System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");

    // Matches a root element named response with an empty namespace; a reply with another root
    // triggers no listener, so success stays false.
    RootElement root = new RootElement("", "response");

    // Add listener on node success attribute
    root.setStartElementListener(new PersonalMessageSuccessListener(this));
    // Listeners sit on the direct child error element, so an error element nested deeper is not
    // seen.
    root.getChild("error").setStartElementListener(new PersonalMessageErrorListener(this));
    root.getChild("error").setEndTextElementListener(new PersonalMessageEndTextListener(this));

    try {
      XMLReader xmlReader = XMLReaderFactory.createXMLReader();
      xmlReader.setContentHandler(root.getContentHandler());
      xmlReader.parse(new InputSource(inStream));
    } catch (Exception e) {
      // A parse failure forces false even if the success attribute was already read.
      success = false;
    } finally {
      if (inStream != null) {
        try {
          inStream.close();
        } catch (Exception e) {
        }
      }
    }
    // Returns the field the listeners wrote rather than a local value.
    return success;
  }

  @Override
  protected final String getAnalyticsName() {
    // Reports the edit-profile URL constant as this task's name for analytics.
    return ApiUrls.addEditProfileUrl;
  }
}
