package com.pelvazo.lyricplayer.android.viewpager;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The pages of a pager, in their order on screen, and the page that is selected. Each page is
 * named by the class name of its fragment and may carry arguments. A page keeps the index it was
 * added under (its tag); reorderPages moves pages on screen without changing those indexes.
 */
public final class ViewPagerState {

	/**
	 * One page: the fragment class and the arguments it is created with.
	 */
	public static final class PageInfo {
		public final String className;
		public final Bundle args;

		PageInfo(String className, Bundle args) {
			this.className = className;
			this.args = args;
		}
	}

	private final ArrayList<PageInfo> pages = new ArrayList<PageInfo>();
	/** pageIndexes[position] is the index the page at that position was added under. */
	private int[] pageIndexes = new int[0];
	private int currentIndex;

	public final void addPage(String className) {
		addPage(className, null);
	}

	public final void addPage(String className, Bundle args) {
		pages.add(new PageInfo(className, args));
		int count = pages.size();
		int[] indexes = new int[count];
		System.arraycopy(pageIndexes, 0, indexes, 0, count - 1);
		indexes[count - 1] = count - 1;
		pageIndexes = indexes;
	}

	public final void addPageWithArgs(String className, Bundle args) {
		addPage(className, args);
	}

	public final int getPageCount() {
		return pages.size();
	}

	/**
	 * The number of pages, as the pager adapter counts them.
	 */
	public final int getCount() {
		return pages.size();
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final void setCurrentIndex(int index) {
		currentIndex = index;
	}

	/**
	 * The index the page at this position was added under.
	 */
	public final int getPageIndex(int position) {
		return position >= 0 && position < pageIndexes.length ? pageIndexes[position] : position;
	}

	/**
	 * The arguments of the page at this position.
	 */
	public final Bundle getPageArgs(int position) {
		return pages.get(position).args;
	}

	/**
	 * The page added under this index.
	 */
	public final PageInfo getPageInfo(int index) {
		return pages.get(positionOf(index));
	}

	/**
	 * The arguments the page added under this index is created with.
	 */
	public final Bundle getPageState(int index) {
		return getPageInfo(index).args;
	}

	/**
	 * order[position] gives the index the page at that position is shown under, so existing page
	 * fragments keep their tags while the pages change places.
	 */
	public final void reorderPages(Integer[] order) {
		int[] indexes = new int[pages.size()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = order[i] != null ? order[i] : i;
		}
		ArrayList<PageInfo> reordered = new ArrayList<PageInfo>(indexes.length);
		for (int i = 0; i < indexes.length; i++) {
			reordered.add(pages.get(positionOf(indexes[i])));
		}
		pages.clear();
		pages.addAll(reordered);
		pageIndexes = indexes;
	}

	/**
	 * The position of the page with this class name, or -1.
	 */
	final int indexOf(String className) {
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i).className.equals(className)) {
				return i;
			}
		}
		return -1;
	}

	private int positionOf(int index) {
		for (int i = 0; i < pageIndexes.length; i++) {
			if (pageIndexes[i] == index) {
				return i;
			}
		}
		return index;
	}
}
