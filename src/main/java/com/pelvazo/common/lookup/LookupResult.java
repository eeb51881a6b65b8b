/*
 * Base type for lookup results; the only constructor sets the final state field to 0, so it always
 * stays 0.
 */
package com.pelvazo.common.lookup;

@SuppressWarnings("PublicField")
public abstract class LookupResult {
	public final int state;

	protected LookupResult() {
		state = 0;
	}
}
