/*
 * Fills an IntPair wrapped in an ApiResult from two root children: version goes to the first value
 * through VersionEndListener and group_id to the second through GroupIdEndListener, each ignoring
 * non-numeric text.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.IntPair;

/**
 * Only parses version and groupId
 */
public final class VersionParser extends ResultParser {

	@Override
	protected final Object createResult() {
		return new ApiResult<IntPair>(new IntPair());
	}
	
	@Override
	public final void configureRoot(RootElement root) {
		root.getChild("", "version").setEndTextElementListener(
				new VersionEndListener(this));
		root.getChild("", "group_id").setEndTextElementListener(
				new GroupIdEndListener(this));
	}
	
	
}
