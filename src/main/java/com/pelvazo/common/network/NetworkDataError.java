package com.pelvazo.common.network;

/**
 * Why a network data request failed.
 */
public enum NetworkDataError {
	/** The response could not be parsed. */
	PARSE_ERROR,
	/** The connection failed or the server answered with an HTTP error. */
	IO_ERROR,
	/** The API answered with an error code. */
	API_ERROR,
	/** The API refused the session or credentials. */
	AUTH_ERROR,
	/** The task could not be queued. */
	REJECTED,
	UNKNOWN
}
