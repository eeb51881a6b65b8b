package com.pelvazo.lyricplayer.android.gcm;

public enum GcmStatus {

	/**
	 * No attempt was made to start/continue GCM registration yet.
	 */
	NOT_INIT,

	/**
	 * Loading TW Service Address from server.
	 */
	GETTING_TW_SERVICE_INFO,

	/**
	 * Registering Local Android Push Service.
	 */
	REGISTERING_LOCAL_PUSH,
	
	/**
	 * Waiting for the alarm after the push service was unavailable.
	 */
	WAITING_TO_RETRY_REGISTRATION_LOCAL_PUSH,

	/**
	 * Registering at TW Service.
	 */
	TUNING_TW_SERVICE,

	/**
	 * Registration complete.
	 */
	OK,

	/**
	 * onCreate maps a stored REGISTERING to NOT_INIT.
	 */
	@Deprecated
	REGISTERING,
	
	/**
	 * User is not logged on.
	 */
	UNREGISTERED,

	/**
	 * Registration is definitely not possible.
	 */
	DEVICE_NOT_SUPPORTED,

	/**
	 * Registration could be retried at a later time.
	 */
	RETRYABLE_ERROR
}
