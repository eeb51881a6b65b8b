/*
 * Status codes for storage cache operations, OK meaning success; orGenericFailure turns null or OK
 * into GENERIC_FAILURE so a failure path never reports OK.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

enum CompletionCode {
	OK,
	GENERIC_FAILURE,
	INVALID_ARGUMENT,
	DB_COULD_NOT_OPEN,
	DB_INVALID_ID,
	DB_READ_FAILED,
	DB_WRITE_FAILED,
	STORAGE_DISABLED,
	STORAGE_NOT_AVAILABLE,
	ITEM_NOT_FOUND,
	THREAD_INTERRUPTED,
	THREAD_MAIN,
	;
	
	public static CompletionCode orGenericFailure(final CompletionCode code) {
		return code == null || code == CompletionCode.OK ? CompletionCode.GENERIC_FAILURE : code;
	}
}
