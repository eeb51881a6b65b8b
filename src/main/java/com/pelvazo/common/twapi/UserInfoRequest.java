/*
 * Async task that looks up a user and then fetches an access token for them. On the background
 * thread, fetchUser sends a signed GET request keyed by either idList or the email. It parses the
 * XML reply through android.sax listeners, which write into this object's package-private fields.
 * If a handle and a user id come back, it requests a token from a new HTTP session and records a
 * resultCode. onPostExecute then reads those fields: it either stores the credentials on the
 * account or sets the failure status, and in both cases it runs the callback.
 */
package com.pelvazo.common.twapi;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.oauth.OAuthTokenFetcher;
import com.pelvazo.common.oauth.ProfileAuthResult;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/** Retrieves user info */
public final class UserInfoRequest extends ApiAsyncTask
{
    /**
     * These fields are filled by the element listeners that fetchUser registers, while the
     * background thread parses. onPostExecute reads them afterwards. They are package-private so
     * those listener classes can write to them.
     */
    String              fullName;
    String              birthDate;
    String              gender;
    String              handle;
    String              userId;
    String              authLevel;
    
    private UserAccount             account;
    private OAuthTokenFetcher             authSession;
    private Runnable                callback;
    /**
     * fetchUser sets this to 1 or 6 on success (6 when the profile result needs info). It sets 3
     * when the handle or user id is missing or when the token fetch returns 7. It sets 5 for any
     * other token failure and for any I/O or SAX error.
     */
    private int                     resultCode;
    private String                  message;
    /**
     * When this is non-null it is the lookup id and is sent as idList. When it is null, the
     * account's temp id and the email are used instead.
     */
    private String                  idList;
    private String                  email;
    private String                  authCode;
    private boolean                 verified;
    /**
     * This is created in onPreExecute only when the protocol has a session, so every profiling
     * call checks it for null.
     */
    private ApiRequestProfiler       progress;
    
    @Override
    protected final String getAnalyticsName() {
        return ApiUrls.getUserDataUrl;
    }

    public UserInfoRequest(PelvaZoProtocol protocol, UserAccount account, String idList, String email,
            String authCode, boolean isVerified, Runnable runAfter)
    {
        super(protocol);
        this.account = account;
        this.idList = idList;
        this.email = email;
        this.authCode = authCode;
        this.callback = runAfter;
        this.verified = isVerified;
    }

    @Override
    protected final void onPreExecute()
    {
        // The account gets status 4 before the request runs. On failure, onPostExecute replaces it
        // with resultCode.
        account.setVerificationStatus(4);
        PelvaZoProtocol protocol = getSession();
        protocol.notifyFailed();
        if (protocol.hasSession())
            progress = new ApiRequestProfiler(protocol.getSession());
    }


    @SuppressWarnings("boxing")
    @Override
    protected final void onPostExecute(Object result)
    {
        PelvaZoProtocol protocol = getSession();
        // 1 and 6 are the verified result codes
        if ((resultCode == 1) || (resultCode == 6)) {
            // Holding the protocol lock serializes this update with any other code that
            // synchronizes on the same lock.
            synchronized (protocol.getLock()) {
                account.setCredentials(email, gender, birthDate, authLevel,
                        fullName, handle, userId, message, verified, resultCode);
            }
            getSession().notifyVerified();
        } else {
            // The failure code from fetchUser (3 or 5) becomes the account's status before the
            // protocol is notified of the failure.
            account.setVerificationStatus(resultCode);
            protocol.notifyFailed();
        }
        // The callback runs on both the success path and the failure path, after notification.
        if (callback != null)
            callback.run();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // This always returns null, so the outcome reaches onPostExecute through fields rather
        // than through the result argument.
        return fetchUser();
    }

    private Void fetchUser()
    {
        try {
            // With no idList, the account's temporary id goes to removeParam, and the email
            // becomes the lookup parameter.
            String userIdLookup = (idList != null) ? idList : account.getTempId();
            SignedRequest params = removeParam(userIdLookup);
            if (idList == null)
                params.addParam("email", email);
            else
                params.addParam("idList", idList);
            params.addParam("getUserInfo", "true");

            InputStream is;
            HttpResponse response;

            String query = params.buildSignedUrl();

            // Each profiler mark is guarded because progress is null when the protocol had no
            // session.
            if (progress != null) {
                progress.beginRequest(query);
                progress.markRequestStart();
                progress.markDownloadStart();
            }

            new StringBuilder("GETTING USER DATA! \nQUERY ").append(query).append("\n");

            HttpGet post = HttpUtils.getRequest(params.buildSignedUrl(), getSession().getUserAgent());
            HttpClient client = HttpUtils.createClient();
            response = client.execute(post);
            if (progress != null) {
                progress.logResponse(null);
                progress.markParseStart();
            }
            is = response.getEntity().getContent();

            // XMLReaderFactory.createXMLReader reads this system property to pick the reader
            // class, and the setting applies to the whole process.
            System.setProperty("org.xml.sax.driver","org.xmlpull.v1.sax2.Driver");

            final StringBuffer errorText = new StringBuffer();
            final StringBuffer attributeText = new StringBuffer();
            // Field listeners only fire at the exact path response/users/user/user/<field>. Fields
            // at any other depth are not dispatched.
            final RootElement root = new RootElement("response");
            final Element respElem = root.getChild("", "users");

            Element userElem = respElem.getChild("", "user");
            Element userParent = userElem.getChild("", "user");

            Element nameElement = userParent.getChild("", "name_full");
            Element authElem = userParent.getChild("", "auth_level");
            Element genderElem = userParent.getChild("", "gender");
            Element birthDateElem = userParent.getChild("", "birth_date");
            Element handleElem = userParent.getChild("", "handle");
            Element idElem = userParent.getChild("", "id");

            // The error listener gets both buffers. After parsing, a non-empty attributeText is
            // treated as an API error.
            root.getChild("", "error").setTextElementListener(new UserInfoErrorListener(this, errorText, attributeText));
            idElem.setEndTextElementListener(new UserIdListener(this));
            nameElement.setEndTextElementListener(new FullNameListener(this));
            authElem.setEndTextElementListener(new AuthLevelListener(this));
            genderElem.setEndTextElementListener(new GenderListener(this));
            birthDateElem.setEndTextElementListener(new BirthDateListener(this));
            handleElem.setEndTextElementListener(new TextEndListener(this));

            try {
                XMLReader reader = XMLReaderFactory.createXMLReader();
                reader.setContentHandler(root.getContentHandler());
                reader.parse(new InputSource(is));

                String error = errorText.toString();
                // an error element was present
                String attrs = attributeText.toString();
                // Only a non-empty attribute buffer fails the lookup; error text on its own is
                // ignored. The IOException thrown here is caught below and becomes resultCode 5.
                if (StringUtils.isNotEmpty(attrs))
                    throw new IOException("Error from API while fetching user data: " + attrs + ":" + error);
            } finally {
                // The stream is closed and the connection manager is shut down whether the parse
                // succeeds or throws. A failure to close is swallowed so it cannot replace the
                // parse outcome.
                try {
                    is.close();
                } catch (IOException ignored) {
                    // ignored
                }
                client.getConnectionManager().shutdown();
            }

            // at this point there were no errors reported.
            if (progress != null) {
                // The parse-end marks are reached only when no exception was thrown.
                progress.markParseEnd();
                progress.endRequest();
            }

            // Check to make sure everything was filled out correctly!
            if (StringUtils.isNotEmpty(handle) && StringUtils.isNotEmpty(userId)) {

                // A fresh HTTP session fetches the token using the same idList, email and auth
                // code. After the call, pRes is read for the profile URL and the needs-info flag.
                ProfileAuthResult pRes = new ProfileAuthResult();
                // create a NEW SESSION
                authSession = getSession().newHttpSession();

                // The token result maps as follows: 0 gives 1, or 6 when pRes needs info; 7 gives
                // 3; any other value gives 5. For example, authRet 7 sends onPostExecute down the
                // failure path with status 3.
                final int authRet = authSession.fetchAccessToken(idList, email, authCode, pRes);

                if (authRet == 0) {
                    message = pRes.getProfileUrl();

                    if (pRes.isNeedsInfo())
                        resultCode = 6;
                    else
                        resultCode = 1;
                } else if (authRet == 7) {
                    resultCode = 3;
                } else {
                    resultCode = 5;
                }
            } else {
                // A clean parse that lacks a handle or user id gets the same code, 3, as a token
                // result of 7.
                resultCode = 3;
            }
        } catch (IOException e) {
            // I/O and XML failures both become code 5. Exception types other than these two are
            // not caught here.
            resultCode = 5;
        } catch (SAXException e) {
            resultCode = 5;
        }

        return null;
    }
}
