package com.pelvazo.common.oauth;

import android.net.Uri;

import com.pelvazo.common.Base64;
import com.pelvazo.common.Pair;
import com.pelvazo.common.PairComparator;
import com.pelvazo.common.StringUtils;

import java.net.URI;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class for abstracting the details of creating an oauth signature based on a list of parameters.
 */
public final class OAuthSigner
{
	/**
	 * compute a signature
	 * @param consumerSecret The consumer secret
	 * @param tokenSecret The token secret (if any), or null
	 * @param httpMethod The HTTP method (GET or POST)
	 * @param uri The URI
	 * @param params The list of parameters to include as part of the signature. Should include Timestamp, nonce, version, etc
	 * @return The signed string, or null if a failure occurs
	 */
    public static String computeSignature(final String consumerSecret, final String tokenSecret, final String httpMethod, final URI uri,  final List<Pair<String, String>> params) 
    {
    	// The HMAC key is "consumerSecret&tokenSecret"; without a token secret it still ends in
    	// '&', e.g. "cs&".
    	StringBuilder key = new StringBuilder();        
    	key.append(consumerSecret).append("&");
    	if (StringUtils.isNotEmpty(tokenSecret)) key.append(tokenSecret);
    	
    	String baseString = buildSignatureBase(httpMethod, uri, params);
    	// getBytes() uses the platform default charset for both the key and the base string.
    	final SecretKeySpec secret = new SecretKeySpec(key.toString().getBytes(), "HmacSHA1");
        String signature=null;

        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secret);
            mac.update(baseString.getBytes());
            signature = new String(Base64.encode(mac.doFinal()));
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        }

        // Stays null when no HmacSHA1 Mac is available or the key is rejected.
        return signature;
    }

    private static String buildSignatureBase(final String method, final URI uri, final List<Pair<String, String>> params) 
    {
        List<Pair<String, String>> signatureParams = new ArrayList<Pair<String,String>>(params);

        //add in the query parameters of the url
        final String query = uri.getRawQuery();
        // getQueryParameter returns the decoded value of the first occurrence of a key, so
        // repeated keys all sign that first value.
        final Uri url=Uri.parse(uri.toString());    //re-parse the url to read decoded parameter values
        if (StringUtils.isNotEmpty(query))
        {
        	//ensure that query params and their values are properly percent-encoded
            String[] requestParams = query.split("&");
            for (String requestParam : requestParams) {
                // A limit of 2 keeps any further '=' inside the value; query parts without '=' are
                // not signed.
                String[] key_value = requestParam.split("=", 2);
                if (key_value.length == 2) {
                    String key = PercentEncoder.percentEncode(key_value[0]);
                    // Spaces become '+' before percent-encoding, e.g. "a%20b" is read as "a b",
                    // turned into "a+b" and signed as "a%2Bb". The value is looked up by the decoded
                    // key; a part whose key finds no value is not signed.
                    String first = url.getQueryParameter(Uri.decode(key_value[0]));
                    if (first == null) continue;
                    String val = PercentEncoder.percentEncode(first.replaceAll(" ", "+"));
                    signatureParams.add(new Pair<String, String>(key, val));
                }
            }
        }

        //sort list of parameters
        Collections.sort(signatureParams, new PairComparator());

        //build string. Parameters must be sorted first!
        List<String> encodedParams = new ArrayList<String>();
        
        for (Pair<String, String> parameter : signatureParams)
        {
            // An oauth_signature already in the list is left out so the signature base never
            // contains a signature.
            if (!parameter.getKey().equals("oauth_signature"))
                encodedParams.add(new StringBuilder(parameter.getKey()).append("=").append(parameter.getValue()).toString());
        }
        
        // This second sort over whole "key=value" strings decides the final order; since '.' sorts
        // before '=', "a.b=1" comes before "a=1".
        Collections.sort(encodedParams);

        // The query is left out of the base URL because its parameters are already in the signed
        // list; a port in the authority is kept.
        String encodedUrl = PercentEncoder.percentEncode(uri.getScheme() + "://" + uri.getAuthority() + uri.getPath());
        // The joined string is encoded once more, so '=' becomes %3D, '&' becomes %26 and an
        // existing "%2B" becomes "%252B".
        String encodedParamString = PercentEncoder.percentEncode(StringUtils.join(encodedParams, "&"));

        // The method is used exactly as passed in, without changing its case.
        return new StringBuilder(method).append("&").append(encodedUrl).append('&').append(encodedParamString).toString();
    }
}
