package com.pelvazo.partner.sevendigital;

import com.pelvazo.common.Pair;
import com.pelvazo.common.PairComparator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

/**
 * Base for the 7Digital API helpers; subclasses build request URLs through buildQueryUrl.
 */
public abstract class AbsApiHandler {

	/**
	 * Adds some basic query parameters, and builds URL.
	 * @return the URL, or null if a parameter could not be encoded
	 */
	protected static String buildQueryUrl(final String urlBase, final List<Pair<String, String>> paramsCollection) {
	
		// Mutates the caller's list, so reusing one list across calls adds pageSize again each
		// time.
		paramsCollection.add(new Pair<String, String>("pageSize", Integer.toString(500)));
			
		// params need to be sorted, URL encoded
		Collections.sort(paramsCollection, new PairComparator());
		
		// now everything is ready to be encoded into the api string
		StringBuilder builder = new StringBuilder(urlBase).append("?");
		
		for (int i=0; i<paramsCollection.size(); ++i) {
			if (i > 0) {
				builder.append("&");
			}
			
			Pair<String,String> param = paramsCollection.get(i);
			try {
				// URLEncoder turns spaces into '+'; a null key or value throws
				// NullPointerException, which is not caught here.
				String key = URLEncoder.encode(param.getKey(), "UTF-8");
				String val = URLEncoder.encode(param.getValue(), "UTF-8");
				
				// Example: [(a,"x y"),(b,"1")] gives urlBase?a=x+y&b=1&pageSize=500, assuming sort
				// keeps that order.
				builder.append(key).append("=").append(val);
			} catch (UnsupportedEncodingException e) {
				new StringBuilder("AbsApiHandler.getNonSignedURL(): ").append(e.getMessage());
				return null;
			}
		}
				
		return builder.toString();
	}
	
}
