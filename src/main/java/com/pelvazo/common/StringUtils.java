/*
 * Static string helpers for reading streams, emptiness and e-mail checks, joining, MD5 hex
 * digests, duration text, sort letters, null-safe comparison and URL encoding. The methods work
 * independently. compareNullable is also what the Pair comparators rely on. firstSortLetter keeps
 * prefix state between calls, which is why it is synchronized.
 */
package com.pelvazo.common;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

	/**
	 * Filled from the ignorePrefix argument of the first firstSortLetter call and reused by every
	 * later call.
	 */
	private static List<String> ignorePrefixes = null;
	private static NumberFormat numberFormat = new DecimalFormat("#.##");
	
	public static String readStream( InputStream is ) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int numRead = 0;
		while( (numRead = is.read(buf)) != -1 ) {
			// All bytes are decoded together with the platform default charset. The stream is read
			// to its end but not closed; the caller closes it.
			bytes.write( buf, 0, numRead );
		}
		return new String( bytes.toByteArray() );
	}
	
	public static boolean isNotEmpty( String s )
	{
		return s != null && s.length() > 0;
	}

	/**
	 * True only if some character is not whitespace; null, "" and "  \t" all give false.
	 */
	public static boolean containsNonWhitespace(String s)
	{
		boolean result = false;
		if( isNotEmpty(s))
		{
            Pattern p = Pattern.compile("[\\S]+");
            Matcher m = p.matcher(s);
            boolean b = m.find();
            result = b;
		}
		return result;
	}

	public static boolean isValidEmail(String s)
	{
		boolean result = false;
		if( s != null && s.length() > 0 )
		{
			String regex =
				"[\\p{Alnum}!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\p{Alnum}!#$%&'*+/=?^_`{|}~-]+)*"
				+ "@"
				+ "(?:\\p{Alnum}(?:[\\p{Alnum}-]*\\p{Alnum})?\\.)+\\p{Alnum}(?:[\\p{Alnum}-]*\\p{Alnum})?";
			
			Pattern p = Pattern.compile(regex);
			result = p.matcher(s).matches();
		}
		return result;
	}

	/**
	 * The delimiter goes only between items, so ["a","b","c"] with "," gives "a,b,c". A null or
	 * empty collection gives null, while joinArray gives "" in that case.
	 */
	public static String join(Collection<String> s, String delimiter)
	{
		String result;
		if( s == null || s.isEmpty()) {
			result = null;
		} else {
	        StringBuffer buffer = new StringBuffer();
	        Iterator<String> iter = s.iterator();
	        while (iter.hasNext()) {
	            buffer.append(iter.next());
	            if (iter.hasNext()) {
	                buffer.append( delimiter );
	            }
	        }
	        result = buffer.toString();
		}
		return result;
	}

	/**
	 * A null or empty array gives "". StringBuffer appends a null element as the text "null".
	 */
	public static String joinArray(String[] s, String delimiter)
	{
		int count = (s == null) ? 0 : s.length;
		String result;
		if(s == null || s.length == 0 || count <= 0  ) {
			result = "";
		} else {
	        StringBuffer buffer = new StringBuffer();
	        int i = 0;
	        int sLength = s.length;
	        while( i < sLength && i < count )
	        {
	            buffer.append(s[i]);
	            if( i < s.length-1 && i < count-1 ) {
	                buffer.append( delimiter );
	            }
	            i++;
	        }
	        result = buffer.toString();
		}
		return result;
	}

	/**
	 * Returns 32 lowercase hex characters, or "" if MD5 or UTF-8 is unavailable.
	 */
	public static String md5Hex(String message) {
	    String digest = "";
	    try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        StringBuffer sb = new StringBuffer();
	        for(byte b : md.digest(message.getBytes("UTF-8"))){
	            // Each byte is split into two nibbles so leading zeros survive: byte 0x05 gives
	            // "05" rather than "5". Masking also avoids sign extension on negative bytes.
	            sb.append(Integer.toHexString((b & 0xF0) >>> 4));
	            sb.append(Integer.toHexString(b & 0x0F));
	        }
	        digest = sb.toString();
	    } catch (NoSuchAlgorithmException ex) {
	    } catch (UnsupportedEncodingException ex) {
	        System.err.println("UTF8 encoding does not appear to be supported" + ex);
	    }
	    
	    return digest;
	}

	
	/*
	 * Utility Methods
	 */

	public final static String formatDuration( long milliseconds )
	{

		// Hours are not wrapped, so for long durations the first field just keeps growing.
		int secI = (int)((milliseconds / 1000) % 60 );
		int minI = (int)((milliseconds / 60000) % 60 );
		int hrI = (int)((milliseconds / 3600000) );

		String sec = String.valueOf(secI);
		String min = String.valueOf(minI);
		String hr = String.valueOf(hrI);
		
		while( sec.length()< 2 )
			sec = "0" + sec;

		// Minutes are padded only when an hour field comes before them: 3725000 ms gives
		// "1:02:05", while 65000 ms gives "1:05".
		if( hrI > 0 )
		{	
			while( min.length()< 2 )
				min = "0" + min;
		}

		String result;
		if( hrI > 0 ) {
			result = hr + ":" + min + ":" + sec;
		} else {
			result = min + ":" + sec;
		}
		
		return result;
		
	}

	public final static String formatTime( long milliseconds )
	{
		return formatDuration( milliseconds );
	}
	
	/**
	 * Synchronized because it sets the shared ignorePrefixes list the first time it is needed.
	 */
	public synchronized static char firstSortLetter(String s, String ignorePrefix)
    {
    	// quick exit of invalid conditions
    	if( s == null || s.length() < 1 )
    		return 'A';
    	
    	// load ignored prefixes (only the first time)
    	if( ignorePrefixes == null )
    	{
    		// The prefixes are split on ";" only once; the ignorePrefix passed to later calls is
    		// never read.
    		String[] prefixes = ignorePrefix.split(";");
    		ignorePrefixes = Arrays.asList(prefixes);
    	}
    	
    	// quick exit of invalid conditions
    	if( ignorePrefixes == null || ignorePrefixes.size() < 1 )
    		return 'A';

    	// convert to string & upper case
    	String us = s.toUpperCase(Locale.getDefault());

    	// drop any ignore-prefixes
    	for( int i = 0; i < ignorePrefixes.size(); i++ )
    	{
    		String test = ignorePrefixes.get(i);
    		// The text was upper-cased, so only upper-case prefixes can match; with prefixes "THE
    		// ;A ", "The Doors" becomes "DOORS". Prefixes are tried in list order on the already
    		// shortened text, so more than one can be stripped.
    		if( us.startsWith(test) )
    		{
    			us = us.substring( test.length() );
    		}
    	}
    	
		// return first letter or digit
    	if( s == null  || s.length() < 1 )
    		return 'A';
    		
    	// Skips spaces and punctuation, so "'80s" gives '8'. If there is no letter or digit, the
    	// result is 'A'.
    	for( int i = 0; i < us.length(); i++ )
    	{
    		char firstLetter = us.charAt(i);
    		if( Character.isLetterOrDigit(firstLetter) )
    			return firstLetter;
    	}

    	
		// not found, just return an 'A'
    	return 'A';

    }

	/**
	 * Null and the literal text "null" count as empty. The separator is added only when both parts
	 * remain: ("Paris", null, ", ") gives "Paris" and ("a", "b", "-") gives "a-b".
	 */
	public static String joinNonEmpty(String part1, String part2, String separator)
	{
		
		if( part1 == null )	part1 = "";
		if( part2 == null )	part2 = "";
	
		// look for "null" strings and if found, replace with ""
		if( "null".equals( part1 ))
		{
			part1 = "";
		}
		if( "null".equals( part2 ))
		{
			part2 = "";
		}

		String result;
		if( part1.length() == 0 && part2.length() == 0 )
		{
			result = "";
		}
		else if( part1.length() == 0 )
		{
			result = part2;
		}
		else if( part2.length() == 0 )
		{
			result = part1;
		}
		else
		{
			result = part1 + separator + part2;
		}
		
		return result;
		
	}
	
    /**
     * Null sorts before any string and two nulls are equal; otherwise String.compareTo decides.
     */
    public final static int compareNullable( String left, String right )
    {
    	
        if( left == null && right == null )
        	return 0;
        
        if( left == null  )
        	return -1;
        
        if( right == null )
        	return 1;

        return left.compareTo(right);
        
    }

    public final static String urlEncode( String str )
    {
    	
    	// The replacements below run after encoding, so the "%" they insert is not encoded again.
    	String result = Uri.encode(str);
    	
    	// escape characters that Uri.encode leaves as they are
    	result = result.replace("*", "%2A");
    	result = result.replace("!", "%21");
    	result = result.replace("\'", "%27");
    	result = result.replace("(", "%28");
    	result = result.replace(")", "%29");
    	
    	return result;
    	
    }

}
