package com.pelvazo.common.twapi;

/**
 * Callback for play history uploads.
 */
public interface HistoryListener {

	/**
	 * In the uploader, name is the endpoint URL and ts is System.currentTimeMillis().
	 */
	void onRequestStarted(String name, long ts);
	void onRequestFinished(String name, long ts);

	/**
	 * Method which is called if the plays have been accepted.
	 * 
	 * @param num
	 *            The number of plays accepted.
	 */
	void onEventsAccepted(long num);

}
