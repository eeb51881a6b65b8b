/*
 * ResultParser whose result object is a new ApiStdResult.
 */
package com.pelvazo.common.twapi;

public final class ApiStdResultParser extends ResultParser {

	@Override
	protected final ApiStdResult createResult() {
		return new ApiStdResult();
	}
}
