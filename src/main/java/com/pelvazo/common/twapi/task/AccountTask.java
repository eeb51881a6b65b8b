package com.pelvazo.common.twapi.task;

import com.pelvazo.common.exception.ParseException;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.TextHolder;
import com.pelvazo.common.twapi.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;

/**
 * Log in to a user account or edit an existing one. An asynchronous call will be made to the server
 * when the task is executed. Once it has received a response from there, any specified result callbacks
 * will be notified with the results of the operation.
 */
public final class AccountTask extends XmlNetworkTask
{
    /**
     * These fields persist between calls on the same instance. Each public method resets only some
     * of them before calling start().
     */
    private boolean gigyaLogin;
    private String handle;
    private String email;
    private String password;

    private boolean editMode;

    private String location;

    public AccountTask(ResultCallback resultTo, PelvaZoProtocol protocol)
    {
        super(resultTo, protocol);
    }

    /**
     * Parsing is done here directly, which is why createParser returns null. SAXException is
     * wrapped in the project's ParseException.
     */
    @Override
    protected final ApiResult<TextHolder> inflateData(InputStream is) throws IOException, com.pelvazo.common.exception.ParseException
    {
        try {
            ResponseParser parser = new ResponseParser();
            return parser.parse(is);
        } catch (SAXException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Sends the access token as the "handle" parameter. editMode is left as it was, but gigyaLogin
     * is checked first in configureParams.
     */
    public final void loginGigya(String accessToken)
    {
        this.gigyaLogin = true;
        this.handle = accessToken;
        start();
    }

    public final void loginEmail(String email, String password)
    {
        this.editMode = false;
        this.gigyaLogin = false;
        this.email = email;
        this.password = password;
        start();
    }

    /**
     * Clears email so the edit request sends only the new handle, plus any location set earlier.
     */
    public final void editHandle(String newHandle)
    {
        this.editMode = true;
        this.gigyaLogin = false;
        this.handle = newHandle;
        this.email = null;
        start();
    }

    /**
     * Does not clear handle or email. Values from an earlier call go out again, but a prior Gigya
     * login no longer takes precedence.
     */
    public final void editLocation(String location)
    {
        this.editMode = true;
        this.gigyaLogin = false;
        this.location = location;
        start();
    }

    @Override
    protected final ResultParser<TextHolder> createParser()
    {
        // created manually
        return null;
    }

    @Override
    protected final void configureParams(SignedRequest req)
    {
        // The order decides the request: a Gigya login first, then an edit, then an email login.
        if (this.gigyaLogin) {
            req.addParam("gigya", "true");
            req.addParam("handle", this.handle);
        } else if (this.editMode) {
            req.addParam("edit", "true");
            // Edits need the session uuid to identify the account.
            req.addParam("uuid", getSession().getUuid());
            if (this.handle != null) {
                req.addParam("handle", this.handle);
            }
            if (this.email != null) {
                req.addParam("email", this.email);
            }
            if (this.location != null) {
                req.addParam("location", this.location);
            }
        } else {
            // force the email to lowercase; the credentials go in the POST body, not the URL
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("email", email.toLowerCase(Locale.ROOT)));
            params.add(new BasicNameValuePair("pass", password));
            req.setParams(params);
        }
    }

    @Override
    protected final String getMethodName()
    {
        return ApiUrls.addEditUserUrl;
    }

    @Override
    protected final AbstractNetworkTaskTW.REQUEST_TYPE getRequestType()
    {
        // An email login carries the password, so it is posted; the other requests stay GETs.
        return this.gigyaLogin || this.editMode ? AbstractNetworkTaskTW.REQUEST_TYPE.GET : AbstractNetworkTaskTW.REQUEST_TYPE.POST;
    }
}
