/*
 * Pairs a CompletionCode with optional data, where a failure has a non-OK code and an empty result
 * has OK with null data; the static helpers accept null and treat it as both failed and empty.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

final class ItemResult<T> {
	
	public final CompletionCode code;
	public final T data;
	
	private ItemResult(final CompletionCode code, final T data) {
		this.code = code;
		this.data = data;
	}
	
	/**
	 * failure(OK) builds a result that isFailure reports as success; getItem relies on this to
	 * wrap a wait code.
	 */
	public static <T> ItemResult<T> failure(final CompletionCode errorCode) {
		return new ItemResult<T>(errorCode, null); 
	}
	
	public static <T> ItemResult<T> propagateFailure(final ItemResult<?> error) {
		// errorCode turns an OK or null source into GENERIC_FAILURE, so a propagated failure never
		// reads as success.
		return new ItemResult<T>(errorCode(error), null); 
	}

	public static <T> ItemResult<T> normalizedFailure(final CompletionCode errorCode) {
		return new ItemResult<T>(CompletionCode.orGenericFailure(errorCode), null); 
	}

	public static <T> ItemResult<T> success(final T data) {
		return new ItemResult<T>(CompletionCode.OK, data);
	}
		
	public static boolean isFailure(final ItemResult<?> result) {
		return result == null || result.code != CompletionCode.OK;
	}
	
	public static boolean isEmpty(final ItemResult<?> result) {
		return result == null || result.data == null;
	}

	public static CompletionCode errorCode(final ItemResult<?> result) {
		return result == null || result.code == CompletionCode.OK ? CompletionCode.GENERIC_FAILURE : result.code;
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("{code:").append(code);
		
		if (data != null) {
			sb.append(", data:[" + data + "]");
		}

		sb.append("}");
		return sb.toString();
	}
}
