package com.pelvazo.common.network;

/**
 * Interface for delivering results back to the caller of a
 * {@link com.pelvazo.common.network.task.AbstractNetworkDataTask} asynchronously
 * @param <T> intended 'result data' type
 */
public interface ResultCallback<T> {
	/**
	 * Called when the server reported the requested data as not modified (HTTP 304)
	 */
	void onStart();

	/**
	 * Called to indicate back the parsed result
	 * @param parsedData parsed data
	 * @param eTag eTag from http response, or null if the response had none
	 */
	void onSuccess(T parsedData, String eTag);

	/**
	 * Called to indicate that an error has been encountered
	 * @param errorType type of error
	 * @param statusCode http status code, or 0 if unavailable
	 */
	void onError(NetworkDataError errorType, int statusCode);

	/**
	 * Called to indicate that task execution is complete and the callback will no longer be used
	 */
	void onFinish();
}
