package com.pelvazo.common.http;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A simple url builder class. User addParams, then build
 */
public class UrlBuilder 
{
	private String baseUrl;
	/**
	 * A HashMap, so build() emits parameters in no defined order, and a repeated key keeps only
	 * its last value.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	
	/**
	 * Constructor that will split a url into the base url portion and a list of parameters.
	 * If a parameter value contains an "=", any subsequent parts wil be lost!
	 * Parameters with an empty value are skipped.
	 * 
	 * @param url The url to split
	 */
	public UrlBuilder(String url)
	{
		int numArgsPos = url.indexOf('?');
		// A '?' at index 0 or as the last character counts as no query and the whole string
		// becomes the base URL; build() then adds no second '?' because the base already ends with
		// one.
		boolean foundArgs = (numArgsPos > 0) & (numArgsPos != url.length()-1);
		
		if (foundArgs) 
		{
			try {
				baseUrl = url.substring(0, numArgsPos);
				
				String urlArgs[] = url.substring(numArgsPos+1).split("&");
				for (String s : urlArgs) 
				{
					// split("=") keeps only the text between the first and second '='; for "a=b=c"
					// the value is "b".
					String[] param = s.split("=");
	                String paramValue = null;
	                
	                try	{
	                    if (param.length < 2 || TextUtils.isEmpty(param[1]))
	                        continue;
	                    paramValue =  URLDecoder.decode(param[1], "UTF-8");
	                } catch (UnsupportedEncodingException e) {
	                }

					params.put(param[0], paramValue);
				}
			} catch (Exception e) {
				// a malformed parameter stops the parsing, the remaining ones are dropped
			}
		}
		else 
		{
			baseUrl = url;
		}
	}
	
	/**
	 * add a param to the request. If vlue is null or empty, the header is omitted
	 * 
	 * @param header the header tag
	 * @param value the header value
	 * @return returns self
	 */
	public final UrlBuilder addParam(String header, String value) 
	{
		// A null or empty value is ignored, so an existing value for that key stays rather than
		// being cleared.
		if (!TextUtils.isEmpty(value)) 
			params.put(header, value);
		
		return this;
	}
	
	/**
	 * removes a param from the request
	 * 
	 * @param header the header tag
	 * @return returns self
	 */
	public final UrlBuilder removeParam(String header) 
	{
		params.remove(header);
		return this;
	}
	
	
	/**
	 * Returns true if the param has been added.
	 * 
	 * @param header the header tag
	 * @return true if param exists
	 */
	public final boolean hasParam(String header)
	{
		return params.containsKey(header);
	}
	
	/**
	 * Add a param to the request
	 * @param key the header tag
	 * @param value the header value
	 * @return returns self
	 */
	public final UrlBuilder addParam(String key, int value)
	{
		return addParam(key, Integer.toString(value));
	}
	
	public final UrlBuilder addParam(String key, double value)
	{
		return addParam(key, Double.toString(value));
	}
	public final UrlBuilder addParam(String key, Object value)
	{
		// A null object becomes the string "null" and is added like any other value.
		return addParam(key, String.valueOf(value));
	}
	
	/**
	 * Constructs the url
	 * @return the assembled URL.
	 */
	public final String build()
	{
		if (params.size() == 0) return baseUrl;
		
		StringBuilder sb=new StringBuilder(baseUrl);
		if (!baseUrl.endsWith("?"))
			sb.append('?');
		
		Iterator<String> iter = params.keySet().iterator();
		while (iter.hasNext()) 
		{
			String key = iter.next();
			try {
				// Only values are URL-encoded (a space becomes '+'); keys are appended exactly as
				// given.
				sb.append(key + "=" + URLEncoder.encode(params.get(key), "UTF-8") + "&");
			} catch (UnsupportedEncodingException e) {} // shouldn't happen
		}
		
		String s = sb.toString();
		// Every parameter was followed by '&', so dropping the last character removes exactly one,
		// e.g. "a=1&b=2&" gives "a=1&b=2".
		return sb.toString().substring(0, s.length()-1); //remove the trailing ampersand
	}
	
	@Override
	public String toString()
	{
		return build();
	}
	
	protected final Map<String, String> getParams()
	{
		// Returns the live map, so changes made through it show up in later build() calls.
		return params;
	}
}
