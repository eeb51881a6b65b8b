/*
 * Holds free text as a lookup result, usable as input and target.
 */
package com.pelvazo.common.lookup;

public final class TextLookupResult extends LookupResult implements LookupTarget, LookupSource {
	public String text;
}
