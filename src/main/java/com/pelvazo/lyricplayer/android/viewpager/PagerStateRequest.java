package com.pelvazo.lyricplayer.android.viewpager;

/**
 * Queued request to give a pager a new page state. Only the latest one waits in the queue; the
 * first pendingPageCount pages stay as they are.
 */
public final class PagerStateRequest extends Transaction {

	private final ViewPagerFragment pager;
	private final ViewPagerState state;
	private final int pendingPageCount;

	public PagerStateRequest(ViewPagerFragment pager, ViewPagerState state, int pendingPageCount) {
		this.pager = pager;
		this.state = state;
		this.pendingPageCount = pendingPageCount;
	}

	@Override
	public String describe() {
		return "PagerStateRequest " + pager.getClass().getName() + " " + pendingPageCount;
	}

	@Override
	public void apply(ScreenNavigator controller) {
		controller.updatePagerState(pager, state, pendingPageCount);
	}
}
