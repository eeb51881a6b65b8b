package com.pelvazo.common.oauth;

import android.text.TextUtils;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.twapi.ApiUrls;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;

/**
 * Class whose purpose is to fetch and save a new API token
 */
public final class OAuthTokenFetcher extends SignedRequestFactory
{
	
	/**
     * Constructor
     * 
     * @param storage Class that implements the TokenStorage interface, used for saving new access tokens
     * @param consumerToken Consumer Token to use
     * @param useragent User agent string for HTTP request
     */
    public OAuthTokenFetcher(TokenStorage storage, OAuthToken consumerToken, String useragent) 
    {
        super(storage, consumerToken, useragent);
    }
    

    /**
     * Contacts the server to fetch an access token.
     * @param url Parameter sent instead of id and strprofile, if not null
     * @param id Id parameter, used when url is null
     * @param strprofile Optional profile parameter, used when url is null
     * @param oauthresult Receives the additional information from the response
     * @return 0 on success, else a code for the kind of failure. These values do not correspond to any HTTP error codes
     */
    public final int fetchAccessToken(String url, String id, String strprofile, AuthResult oauthresult)
    {
        // Failure codes: 2 other client error, 3 no response or no token in it, 4 anything else,
        // 6 server error, 7 access denied.
        int retval = 4;

        
        // The result must be a ProfileAuthResult or null; any other AuthResult subclass throws
        // ClassCastException.
        int statusCode = executeRequest(url, id, strprofile, (ProfileAuthResult)oauthresult);

        if (statusCode >= 200 && statusCode < 300)
        {
        	// Persists the in-memory token, which parseResponse() replaces only when the body
        	// holds both a token and a secret.
        	saveToken();
        	retval = 0;
		} else {
			// Non-error codes outside 2xx fall through to 4.
			if (statusCode == 401) retval = 7; //access denied
	    	else if (statusCode < 0) retval = 3;   //connection failure
	    	else if (statusCode >= 400 && statusCode < 500) retval = 2; //other client error
	    	else if (statusCode >= 500 && statusCode < 600) retval = 6; //server error
	    	else retval = 4;   //anything else
		}


        return retval;
    } //fetchAccessToken


	private int executeRequest(String url, String id, String strprofile, ProfileAuthResult oauthresult)
    {
    	HttpResponse response=null;
    	ApiRequest req=new ApiRequest(ApiUrls.oauthAccessTokenUrl, userAgent);
    	if (url!=null)
    		req.addUrlParam(url);
    	else {
	    	req.addIdParam(id);
			if (!TextUtils.isEmpty(strprofile))
				req.addProfileParam(strprofile);
    	}
    	req.addLeadingParams();
    	// Each step appends to the oauth parameters; the signature added last covers everything
    	// added before it.
    	req.addTimestamp();
    	req.addConsumerKey(consumerToken.getKey());

    	req.setFormContentType();
    	
    	req.addNonce();
    	req.addSignatureMethod();
    	req.addVersion();
    	req.addOutOfBandCallback();
		req.addTrailingParams();
        req.addSignature(consumerToken.getSecret(), null); //sign without a token secret
        
		HttpClient client=HttpUtils.createClient();
		HttpUtils.applyLongTimeouts(client);
		
    	try
    	{
    		// Protocol and I/O errors leave response null, which is reported as -1 and mapped to
    		// 3.
    		response=client.execute(req);
    	} catch (ClientProtocolException e) {
        } catch (IOException e) {
        } 
        
        
        int x=-1;
		if (response==null) return x;
		else {
		    new StringBuilder("Status Line is ").append(response.getStatusLine().getStatusCode()).append(" ").append(response.getStatusLine().getReasonPhrase());
        		try
				{
					// A 2xx is returned only when a token was parsed; a 2xx whose body held no
					// token leaves -1, so it is not taken for success.
					if (parseResponse(response, oauthresult)) {
				    	x=response.getStatusLine().getStatusCode();
				    } else if (response.getStatusLine().getStatusCode() / 100 != 2)
				    	x=response.getStatusLine().getStatusCode();
				} catch (IllegalStateException e)
				{
				}
		}
		return x;
    }

	
	private boolean parseResponse(HttpResponse response, ProfileAuthResult pauth) {
        boolean retval = false;
        String token=null;
        String tokenSecret=null;
        
        if (response == null) return retval;
        
        
		OAuthAccount oauthUser=getAccount();
		try {
			InputStream instream = response.getEntity().getContent();
			
			// The body is read as '&'-separated key=value pairs; values are used as they appear,
			// without URL decoding.
			String contents=StringUtils.readStream(instream);
			if (contents!=null) {
				String[] tokens=contents.split("&");
				for (String part : tokens) {
					if (part.contains("=")){
						String[] pair=part.split("=", 2);
						if (pair[0].equals("oauth_token")) { 
							token=pair[1];
						} else if (pair[0].equals("oauth_token_secret")) {
							tokenSecret=pair[1];
						} else if (pair[0].equals("tw_needsinfo")) {
							if (pauth!=null) {
								// Any value other than exactly "true" sets needsInfo to false.
								if (pair[1].equals("true")) {
									pauth.needsInfo=true;
								} else {
									pauth.needsInfo=false;
								}
							}
						} else if ("tw_profile_url".equals(pair[0])) {
			            	if (pauth!=null) {
			            		// A tw_profile_url with nothing after '=' is stored as "" rather
			            		// than left null.
			            		pauth.profileUrl = pair.length > 1 ? pair[1] : "";
			            	}
			            }
					}
				}
			}
        	
			// Both parts are required; otherwise the in-memory token stays as it was and false is
			// returned.
			if (StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(tokenSecret)) {
				setToken(token, tokenSecret); //hold on to it in memory; saveToken() persists it
				retval = true;
        	}
        	
        	
        } catch (IllegalStateException e) {
        	if (oauthUser!=null) {
        		getAccount();
        	}
        } catch (IOException e) {
        	if (oauthUser!=null) {
        		getAccount();
        	}
        }

        return retval;
}
}
