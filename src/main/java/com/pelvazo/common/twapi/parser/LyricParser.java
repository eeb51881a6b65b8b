/*
 * Parses a lyrics response: listeners registered in configureRoot fill this parser's fields as
 * elements arrive, LyricTimingListener setting timing at each line's start so LyricLineListener
 * can stamp that line at its end. notifyCallback then builds a Lyric from the fields and sets it
 * as the result data before the base notification runs.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.twapi.model.LyricLine;

import java.util.ArrayList;

public final class LyricParser extends ResultParser {

	/**
	 * Global switch read by LyricTimingListener: true passes each timing attribute through
	 * decodeTiming, false stores it unchanged.
	 */
	public static boolean reverseTiming = true;
	
	int version, groupId, locked, blocked;
	long timing = -1;
	ArrayList<LyricLine> lines = new ArrayList<LyricLine>();
	
	@Override
	protected final Object createResult() {
		return new ApiResult<Lyric>(new Lyric());
	}
	
	@Override
	public final void configureRoot(RootElement root) {
		Element version = root.getChild("version");
		Element line = root.getChild("lyric").getChild("line");
		Element locked = root.getChild("lyrics_locked");
		Element blocked = root.getChild("lyrics_blocked");
		Element groupId = root.getChild("group_id");
		
		version.setEndTextElementListener(new LyricVersionListener(this));
		
		line.setEndTextElementListener(new LyricLineListener(this));
		line.setStartElementListener(new LyricTimingListener(this));
		
		blocked.setEndTextElementListener(new LyricBlockedListener(this));
		locked.setEndTextElementListener(new LyricLockedListener(this));
		groupId.setEndTextElementListener(new LyricGroupIdListener(this));
	}
	
	@Override
	public final void notifyCallback() {
		
		// Construct response-object
		Lyric l = new Lyric(version, groupId, locked, lines);
		l.setPosition(blocked);
		((ApiResult)getResult()).setData(l);
		
		super.notifyCallback();
	}
	
	/**
	 * Decodes the scrambled line timing; returns 0 for non-positive or malformed values.
	 */
	static int decodeTiming(long timing) {
		int result = 0;
		if (timing > 0) {
			// A leading digit of 0 makes the division throw ArithmeticException and a too-short
			// body makes substring throw; the catch turns both into 0.
			try {
				String vm = reverse(String.valueOf(timing));
				String nd = vm.substring(vm.length()-1);
				String body = vm.substring(0,vm.length()-1);
				// Example: 2987654 reversed is 4567892, so nd is 2 and body is 456789; the first 2
				// digits 45 are kept, the next 2 are dropped, the rest 89 is reversed to 98,
				// giving 4598, and 4598 / 2 = 2299.
				long msL = Long.parseLong(
						(body.substring(0, Integer.valueOf(nd))
							+reverse(body.substring(Integer.valueOf(nd)*2))).toString()
						);
				result = (int)(msL / Integer.valueOf(nd));
			} catch (Exception ex) {}
		}
		return result;	
	}
	
	private static String reverse(String s) {
		final StringBuffer sb = new StringBuffer(s.length());
		for (int i=s.length()-1; i >= 0; i--) {
			sb.append(s.charAt(i));
		}
		return sb.toString();
	}
		
}
