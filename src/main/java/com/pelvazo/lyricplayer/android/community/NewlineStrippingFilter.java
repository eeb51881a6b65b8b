package com.pelvazo.lyricplayer.android.community;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Implementation filtering out newline, carriage return and tab characters from any input
 * source before it is applied to the target.
 */
public final class NewlineStrippingFilter implements InputFilter {

	/**
	 * Holds no state, so one instance can serve several fields.
	 */
	public NewlineStrippingFilter() {
	}

	/* (non-Javadoc)
	 * @see android.text.InputFilter#filter(java.lang.CharSequence, int, int, android.text.Spanned, int, int)
	 */
	@Override
	public final CharSequence filter(
			final CharSequence source,
			final int start,
			final int end,
			final Spanned dest,
			final int dstart,
			final int dend) {

		final CharSequence retval;
		// For Spanned sources the spans are copied, so styled input keeps its styling; plain
		// sources get a String.
		if (source instanceof Spanned) {
			final SpannableStringBuilder sp = new SpannableStringBuilder(source, start, end);
			for (int i = sp.length() - 1; i >= 0; i--) {
				final char c = sp.charAt(i);
				if (c == '\n' || c == '\r' || c == '\t') {
					sp.delete(i, i + 1);
				}
			}
			retval = sp;
			
		} else {
			retval = source.subSequence(start, end).toString().
					replace("\n", "").
					replace("\r", "").
					replace("\t", "");
		}
		
		// Always returns a new sequence, even when nothing was removed. InputFilter uses any
		// non-null return as the replacement text.
		return retval;
	}
}
