package com.pelvazo.common.http;

/**
 * Model object to hold a single step in asynchronous following of a chain of redirects
 *
 */
public final class RedirectStep {
	
	public String  nextUrl;
	public int     statusCode;
	public boolean inLoop 		= false;
	public Exception exception;
		
	/** 
	 * 
	 * Decide if this step was successful.
	 * 
	 * @return
	 */
	public final boolean isSuccessful() {
		// Any 2xx or 3xx counts, unless a loop was found or an exception recorded. A fresh step
		// with status 0 is unsuccessful.
		return (statusCode >= 200 && 
		        statusCode <  400 && 
		        !inLoop       && 
		        exception == null);
	}
	
	@Override
	public final String toString() {
		
		StringBuilder rBuffer = new StringBuilder();
		
		rBuffer.append("[")
		       .append("[nextUrl : ").append(nextUrl).append("]")
		       .append("[status : ").append(statusCode).append("]")
		       .append("[in loop : ").append(inLoop).append("]")
		       .append("[exception ").append(exception).append("]")
		       .append("[isSuccessful : ").append(this.isSuccessful()).append("]")
		       .append("]");
		
		return rBuffer.toString();
	}
	
}
