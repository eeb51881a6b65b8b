/*
 * Builds a POST request signed with OAuth 1.0 HMAC-SHA1, step by step. Protocol pairs are kept in
 * one insertion-ordered list, and most add methods append a pair and then rebuild the
 * Authorization header from the whole list. addSignature must come after every other step, because
 * the signature covers only pairs already in the list; sign runs the full sequence in that order.
 * Form pairs from setFormParams and the URL query are signed but never sent in the header.
 */
package com.pelvazo.common.oauth;

import com.pelvazo.common.Base64;
import com.pelvazo.common.Pair;
import com.pelvazo.common.PairKeyComparator;
import com.pelvazo.common.StringUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;

public class OAuthPostRequest extends OAuthHttpPost
{
    // all the oauth parameters collected so far
    private List<Pair<String, String>> oauthParams = null;

    /**
     * Form pairs that are also sent as the body; while null, only the protocol pairs and the query
     * pairs are signed.
     */
    private List<NameValuePair> formParams = null;

    public OAuthPostRequest(String url, String useragent) {
        super(url);
        this.addHeader("User-Agent", useragent);
        oauthParams = new ArrayList<Pair<String, String>>();
    }

    /**
     * Adds oauth_callback "oob", which is then both signed and sent in the header.
     */
    public final OAuthHttpPost addOutOfBandCallback() {
        oauthParams.add(new Pair<String, String>("oauth_callback", "oob"));
        updateHeader();
        return this;
    }

    /**
     * The list is stored by reference and must be set before addSignature to be covered by the
     * signature.
     */
    public final void setFormParams(List<NameValuePair> params) {
        formParams = params;
    }

    @Override
    public OAuthHttpPost addToken(String token) {
        // Delegates to addTokenParam, so unlike the other steps the header is not rebuilt here;
        // the next step that calls updateHeader picks the token up.
        return addTokenParam(token);
    }

    // adds the token without rebuilding the header
    public OAuthPostRequest addTokenParam(String token) {
        oauthParams.add(new Pair<String, String>("oauth_token", token));
        return this;
    }

    public final OAuthHttpPost addTimestamp() {
        oauthParams.add(new Pair<String, String>("oauth_timestamp", Long.valueOf(System.currentTimeMillis() / 1000).toString()));
        updateHeader();
        return this;
    }


    @Override
    public final OAuthHttpPost addNonce() {
        final SecureRandom random = new SecureRandom();
        // Hex output has no leading zeros, so the nonce can be shorter than 32 digits.
        oauthParams.add(new Pair<String, String>("oauth_nonce", new BigInteger(128, random).toString(16)));
        updateHeader();
        return this;
    }

    @Override
    public final OAuthHttpPost addVersion() {
        oauthParams.add(new Pair<String, String>("oauth_version", "1.0"));
        updateHeader();
        return this;
    }

    @Override
    public final OAuthHttpPost addSignatureMethod() {
        oauthParams.add(new Pair<String, String>("oauth_signature_method", "HMAC-SHA1"));
        updateHeader();
        return this;
    }

    @Override
    public final OAuthHttpPost addSignature(String consumerSecret, String tokenSecret) {
        // The Base64 value may contain '+', '/' or '=' and goes into the header unencoded.
        String baseString = computeSignature(consumerSecret, tokenSecret);
        oauthParams.add(new Pair<String, String>("oauth_signature", baseString));
        updateHeader();
        return this;
    }

    @Override
    public final OAuthHttpPost addConsumerKey(String consumerKey) {
        oauthParams.add(new Pair<String, String>("oauth_consumer_key", consumerKey));
        updateHeader();
        return this;
    }

    @Override
    public final OAuthHttpPost setFormContentType() {
        // Only the header is set here; the body entity is attached separately, as
        // SignedRequestFactory does.
        setHeader("Content-Type", "application/x-www-form-urlencoded");
        updateHeader();
        return this;
    }

    public OAuthHttpPost sign(String consumerToken, String consumerSecret,
                                 String token, String secret) {
        this.
                addTimestamp().
                addConsumerKey(consumerToken).
                addNonce().
                addSignatureMethod().
                addToken(token).
                addVersion().
                addSignature(consumerSecret, secret).
                buildHeader();
        return this;
    }

    //******************************************************************************************
    private String computeSignature(String consumerSecret, String tokenSecret) {

        String baseString;

        // The HMAC key is the consumer secret, then '&', then the token secret if it is non-empty,
        // e.g. "cs&" when the token secret is null.
        StringBuilder key = new StringBuilder();
        key.append(consumerSecret).append("&");
        if (StringUtils.isNotEmpty(tokenSecret)) key.append(tokenSecret);

        baseString = buildSignatureBaseString();

        // String.getBytes uses the platform default charset, for the key here and for the base
        // string below.
        final SecretKeySpec secret = new SecretKeySpec(key.toString().getBytes(), "HmacSHA1");
        // Stays null if HmacSHA1 is unavailable or the key is rejected.
        String signature=null;

        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secret);
            mac.update(baseString.getBytes());
            signature = new String(Base64.encode(mac.doFinal()));
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        }

        return signature;
    }

    //******************************************************************************************
    protected String buildSignatureBaseString()
    {
        // A copy, so the query pairs added below are not kept in oauthParams and never reach the
        // header.
        List<Pair<String, String>> signatureParams = new ArrayList<Pair<String, String>>(oauthParams);

        //add in the query parameters of the url
        final String query = getURI().getQuery();
        try
        {
            if (StringUtils.isNotEmpty(query))
            {
                //ensure that query params and their values are properly url-encoded
                String[] requestParams = query.split("&");
                for (String requestParam : requestParams)
                {
                    String[] key_value = requestParam.split("=");
                    // Only parts that split into exactly two pieces are signed; "a", "a=" and
                    // "a=b=c" are skipped.
                    if (key_value.length == 2)
                    {
                        // getQuery returns the decoded query, so each piece is encoded again here,
                        // e.g. "a%20b" arrives as "a b" and becomes "a+b".
                        String key = URLEncoder.encode(key_value[0], "UTF-8");
                        String val = URLEncoder.encode(key_value[1], "UTF-8");
                        signatureParams.add(new Pair<String, String>(key, val));
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            //assume UTF-8. should always exist
        }

        //sort list of parameters
        Collections.sort(signatureParams, new PairKeyComparator());

        //build string. Parameters must be sorted first!
        List<String> encodedParams = new ArrayList<String>();

        for (Pair<String, String> parameter : signatureParams)
        {
            // The signature pair is left out of its own base string.
            if (!parameter.getKey().equals("oauth_signature"))
                encodedParams.add(new StringBuilder(parameter.getKey()).append("=").append(parameter.getValue()).toString());
        }

        //now add in the form params
        try
        {
            // Form pairs are added after the first sort, so their place among the other pairs is
            // set only by the string sort below.
            if (formParams != null && !formParams.isEmpty())
            {
                for (NameValuePair pair : formParams)
                {
                    String name = URLEncoder.encode(pair.getName(), "UTF-8");
                    String value = URLEncoder.encode(pair.getValue(), "UTF-8");
                    encodedParams.add(new StringBuilder(name).append("=").append(value).toString());
                }
            }
        } catch (UnsupportedEncodingException e) {
            //assume UTF-8. should always exist
        }

        // This compares whole "key=value" strings, so '=' takes part, e.g. "a1=2" sorts before
        // "a=1" because '1' (49) is lower than '=' (61).
        Collections.sort(encodedParams);

	    String encodedUrl = null;
	    String encodedParamString = null;
        try
        {
	    	encodedUrl = URLEncoder.encode(getURI().getScheme() + "://" + getURI().getAuthority() + getURI().getPath(), "UTF-8");
		    // A space becomes '+' in the first encoding and "%2B" in this one, and the replace
		    // turns that into "%252B", e.g. "a b" ends as "a%252Bb".
		    encodedParamString = URLEncoder.encode(StringUtils.join(encodedParams, "&"), "UTF-8").replace("%2B", "%252B");
        } catch (UnsupportedEncodingException e) {
            encodedUrl = "if you can see this, you are on a device that does not support UTF-8 encoding and are encouraged to build a time machine and travel to the present.";
        }

        // The three parts are joined by '&'; the '&' separators between pairs are already encoded
        // as %26, so only these two remain literal.
        return "POST&" + encodedUrl + "&" + encodedParamString; //encodedParamString is already url-encoded
    }

    /**
     * Builds the header from oauthParams alone and replaces any earlier Authorization header, e.g.
     * two pairs give OAuth a="1",b="2". Values are not encoded.
     */
    public OAuthPostRequest updateHeader()
    {
        StringBuilder header = new StringBuilder();

        header.append("OAuth ");


        //JUST OAuth
        boolean newLine=false;
        for (Pair<String, String> param : oauthParams) {

            if (newLine) header.append(",");
            else newLine=true;
            header.append(param.getKey()).append("=\"").append(param.getValue()).append("\"");
        }

        setHeader("Authorization", header.toString());
        return this;
    }

    @Override
    public OAuthHttpPost buildHeader()
    {
        // The abstract step maps onto updateHeader.
        return updateHeader();
    }

    protected final List<Pair<String, String>> getOauthParams()
    {
        // Returns the live list, so a subclass's changes appear in later signatures and headers.
        return oauthParams;
    }
}
