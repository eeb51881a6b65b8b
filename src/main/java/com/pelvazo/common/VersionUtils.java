/*
 * Decides whether one dotted version string is newer than another by its first three numeric
 * parts. normalizeVersion pads each string to three parts or cuts it there. isVersionNewer then
 * compares the parts left to right as integers and stops at the first difference.
 */
package com.pelvazo.common;

public final class VersionUtils {

    public static boolean isVersionNewer( String test, String baseline ) {

    	boolean isNewer = false;

    	String normalizedTest = normalizeVersion(test);
    	String normalizedBaseline = normalizeVersion(baseline); 

    	String [] testParts = normalizedTest.split("\\.");
    	String [] baselineParts = normalizedBaseline.split("\\.");
    	
    	// For example, "1.10" vs "1.9.5" becomes "1.10.0" vs "1.9.5": 1 ties, then 10 > 9, so the
    	// result is true. Compared as text, "10" would sort before "9". Equal versions give false,
    	// and a non-numeric part makes parseInt throw NumberFormatException.
    	for( int i = 0; i < 3; i++ ) {
    		
    		// test[i] part is newer
    		if( Integer.parseInt( testParts[i] ) > Integer.parseInt( baselineParts[i] )) {
    			isNewer = true;
    			break;
    		}
    		
    		// test[i] part is older
    		else if( Integer.parseInt( testParts[i] ) < Integer.parseInt( baselineParts[i] )) {
    			// falls through to return false
    			break;
    		}
    		
    		// continue evaluating -- parts are equal
    		
    	}
    	
    	return isNewer;
    	
    }

    private static String normalizeVersion( String version ) {

    	String normalized;
    	String [] parts = version.split("\\.");
    	if( parts.length == 1 ) {
    		normalized = parts[0] + ".0.0";
    	} else if( parts.length == 2 ) {
    		normalized = parts[0] + "." + parts[1] + ".0";
    	} else if( parts.length >= 3 ) {
    		normalized = parts[0] + "." + parts[1] + "." + parts[2];
    	} else {
    		normalized = "";
    	}
    	
    	return normalized;
    	
    }

}
