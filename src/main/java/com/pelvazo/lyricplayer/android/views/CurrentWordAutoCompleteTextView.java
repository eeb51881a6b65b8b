/*
 * Auto-complete text field that filters on the word around the last edit instead of on the whole
 * text. onTextChanged finds that word, using whitespace plus optional delimiter characters as
 * boundaries, and stores it with its start offset. enoughToFilter and performFiltering then work
 * from that stored word, and replaceText swaps only that word for the chosen suggestion.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.pelvazo.lyricplayer.resources.Styleable;

/**
 * Extends the auto complete text view such that we lookup not the current search term but the currently selected word.
 */
public class CurrentWordAutoCompleteTextView extends AutoCompleteTextView {
	/** Optional list of delimeter characters. */
	private char[] optionalDelimiters;
	
    /**
     * Optional; when set, it is told the current word each time filtering runs.
     */
    private LyricLineListener helper;
	
	private String currentWord;
	
	/**
	 * Offset in the text where currentWord begins; replaceText needs it to splice in the
	 * suggestion.
	 */
	private int wordStart;

	public CurrentWordAutoCompleteTextView(Context context) {
		super(context);
	}

	public CurrentWordAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public CurrentWordAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.CurrentWordAutoCompleteTextView);
		String delimeters = a.getString(0);
		if(delimeters != null) {
			optionalDelimiters = delimeters.toCharArray();
		}
		a.recycle();
	}
	
	public final CharSequence getCurrentWord() {
		return currentWord;
	}
	
	public void setOptionalDelimiters(char[] optionalDelimiters) {
		this.optionalDelimiters = optionalDelimiters;
	}
	
	/**
	 * The optional delimiters are checked first; whitespace always counts as a delimiter.
	 */
	private boolean isDelimiter(char c) {
		if(optionalDelimiters != null) {
			for(char d : optionalDelimiters) {
				if(c == d) {
					return true;
				}
			}
		}
		return Character.isWhitespace(c);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// Index of the last inserted character; a deletion gives start - 1, which the clamp below
		// raises to 0 if needed.
		int end = start + lengthAfter - 1;
		
		String word = null;
		int wordStart = 0;

		if (!TextUtils.isEmpty(text)) {

			final int length = text.length();

			// Clamps the last edited character into the text. Example: adding 'd' at 10 in
			// "hello world" gives end 10.
			end = Math.min(Math.max(0, end), length - 1);

			// expand to word boundaries
			if(isDelimiter(text.charAt(end))) {
				word = null;
				wordStart = 0;
			} else {

				// Walks back to the delimiter before the word, or to -1. For example, after typing
				// 'r' at index 8 of "hello wor" it stops on the space at 5.
				for (wordStart = end + 1; --wordStart >= 0;) {
					if (isDelimiter(text.charAt(wordStart))) {
						break;
					}
				}
				for (end = end + 1; end < length; ++end) {
					if (isDelimiter(text.charAt(end))) {
						break;
					}
				}
				// Moves past that delimiter: 6 in the example, while the forward scan stops at 9,
				// the text length.
				++wordStart;

				// only use the word if it reaches the threshold
				if (end - wordStart >= getThreshold()) {
					word = text.subSequence(wordStart, end).toString();
				} else {
					word = null;
					wordStart = 0;
				}
			}
		}
		
		if(!TextUtils.isEmpty(word)) {
			currentWord = word;
			this.wordStart = wordStart;
		} else {
			clearCurrentWord();
		}
		
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	private void clearCurrentWord() {
		currentWord = null;
		wordStart = 0;
	}

	@Override
	public boolean enoughToFilter() {
	    // Filtering depends only on whether onTextChanged found a long enough word, not on the
	    // whole text length.
	    return currentWord != null;
	}
	
	@Override
	protected void replaceText(CharSequence text) {
		if(currentWord != null) {
			final String word = currentWord;
			final int start = wordStart;
			clearCurrentWord();
			clearComposingText();
			// Replaces just the stored word's span and puts the cursor right after the inserted
			// text.
			getText().replace(start, start+word.length(), text);
			Selection.setSelection(getText(), start + (text != null ? text.length() : 0));
		}
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		
		String currentWord = this.currentWord;
		final LyricLineListener helper = this.helper;
		if (helper != null) {
		    helper.onLyricLine(currentWord);
		}
		
		// Filters on the current word, not on the text passed in.
		super.performFiltering(currentWord, keyCode);
	}

    public void setHelper(LyricLineListener helper) {
        this.helper = helper;
    }
}
