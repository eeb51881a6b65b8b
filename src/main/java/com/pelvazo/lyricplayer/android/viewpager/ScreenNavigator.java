/*
 * Drives screen navigation on a FragmentManager through a queue of transactions that run one at a
 * time. Public show, back, up and home calls only enqueue work; checkPreCreateTransaction takes
 * the next item only while no transaction is pending and the listener reports it can go back.
 * Items are applied to this navigator, whose methods such as performTransaction, goBackFromQueue,
 * goUp and goHome commit the fragment transactions. Back stack entry names (add_single_fragment,
 * add_view_pager, add_pager_fragment and the remove_ ones) and the tags fragment, dialog,
 * additional_fragment and view_page_N are the state every lookup reads. A posted runnable later
 * clears transactionPending, switches the listener and checks the queue again, chaining one step
 * into the next.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelvazo.lyricplayer.android.common.activity.BooleanStateHolder;
import com.pelvazo.lyricplayer.resources.AnimResources;
import com.pelvazo.lyricplayer.resources.IdRes;

import java.lang.reflect.Modifier;

public final class ScreenNavigator {
	/**
	 * True from a committed navigation until its posted runnable runs; while set,
	 * checkPreCreateTransaction takes nothing from the queue and onVisibilityChanged does not
	 * attach the pager.
	 */
	boolean transactionPending;
	
	ScreenNavigatorListener listener;
	FragmentManager fragmentManager;

	private final int fadeIn = AnimResources.fade_in;
	private final int fadeOut = AnimResources.fade_out;

	/**
	 * Holds runnables given to postDelayed; the show and back runnables call runPending after
	 * switching fragments, as does flushQueue.
	 */
	final RunnableQueue handler;

	public ScreenNavigator(FragmentManager fragmentManager, ScreenNavigatorListener callback) {
		this.fragmentManager = fragmentManager;
		this.listener = callback;
		// queueCallback and backStackListener are field initializers, which run before this
		// constructor body, so both are already set here.
		queue = new TransactionQueue(queueCallback);
		handler = new RunnableQueue(this);

		fragmentManager.addOnBackStackChangedListener(backStackListener);

		Fragment f = getTopFragment();
		if (f != null) {
			setTitle(f);
		}
	}

	final boolean canNavigate() {
		return listener.isShowingHome();
	}

	public final void flushQueue() {
		handler.runPending();
	}

	/**
	 * The pager is attached only when the screen is visible and no transaction is pending.
	 */
	public final void onVisibilityChanged(boolean isVisibleAndNotMinimized) {
		if (isVisibleAndNotMinimized) {
			if (!transactionPending) {
				ViewPagerFragment pagerFragment = getViewPagerFragment();
				if (pagerFragment != null) {
					pagerFragment.attachPager();
				}
			}
		}

	}

	/**
	 * Commits at once, bypassing the queue and without a back stack entry, so back does not undo
	 * it.
	 */
	public final void addFragment(int id, Fragment f) {
		new StringBuilder("ScreenNavigator::addFragment ").append(id)
				.append(" ").append(f);
		FragmentTransaction t = fragmentManager.beginTransaction();
		t.add(id, f);
		t.commit();
	}

	/**
	 * Also without a back stack entry; the listener is then asked to pop to its root.
	 */
	public final void removeFragment(Fragment f) {
		new StringBuilder("ScreenNavigator::removeFragment ").append(f);
		FragmentTransaction t = fragmentManager.beginTransaction();
		t.remove(f);
		t.commit();

		listener.popToRoot();
	}

	// marks a transaction as pending and lets the listener run the follow-up later
	private void scheduleShowFragment(Fragment from) {
		transactionPending = true;
		listener.postRunnable(new ShowFragmentRunnable(this, from));
	}

	// hands a pending result of the given fragment to its target fragment
	static void notifyFragmentResult(Fragment fragment) {
		// A null target, or one that is not a FragmentResultHolder, makes this a no-op.
		Fragment target = fragment.getTargetFragment();
		if (target instanceof FragmentResultHolder) {
			new StringBuilder("ScreenNavigator::notifyFragmentResult ").append(target);
			FragmentResultHolder holder = (FragmentResultHolder) target;
			FragmentResult result = holder.getResult();
			// Both fields are cleared before delivery, even when the target is not a
			// ResultCallback, so one result is handed over at most once.
			holder.attachFragment(null);
			holder.setResult(null);
			if (result != null && target instanceof ResultCallback) {
				((ResultCallback) target).onResult(result.getRequestCode(),
						result.getResultCode(), result.getData());
			}
		}
	}

	/**
	 * False only when the back stack is empty, nothing is pending and the queue is empty.
	 */
	public final boolean hasPendingTransactions() {
		return fragmentManager.getBackStackEntryCount() > 0 || transactionPending || !queue.isEmpty();
	}

	/**
	 * Unlike hasPendingTransactions, entries on the back stack do not count here.
	 */
	public final boolean isIdle() {
		return !transactionPending && queue.isEmpty();
	}

	/**
	 * Rejects null and non-static member or local classes, e.g. an inner class declared inside
	 * another class; top-level and static nested classes pass, and anonymous classes, being
	 * neither member nor local, pass too.
	 */
	private void validateFragment(Fragment f) {
		if (f == null) {
			throw new IllegalArgumentException("ScreenNavigator::validateFragmentToShow: requires fragment");
		}
		final Class<?> fClass = f.getClass();
		if (!Modifier.isStatic(fClass.getModifiers()) && (fClass.isMemberClass() || fClass.isLocalClass())) {
			throw new IllegalArgumentException("ScreenNavigator::validateFragmentToShow: requires static class fragment["  + fClass + "] mode="+Integer.toHexString(fClass.getModifiers()));
		}
	}

	// add transaction
	public final void showFragment(Fragment f) {
		validateFragment(f);
		queue.addTransaction(new ReplaceFragmentTransaction(f, null, false, 0));
	}

	// add transaction
	public final void showFragmentWithTarget(Fragment f, Fragment from, int requestCode) {
		validateFragment(f);
		queue.addTransaction(new ReplaceFragmentTransaction(f, from, false, requestCode));
	}

	// add transaction removing current
	public final void replaceFragment(Fragment f) {
		// Queued with isReplace true, so performTransaction pops back to the last remove marker
		// instead of removing the current fragment.
		queue.addTransaction(new ReplaceFragmentTransaction(f, null, true, 0));
	}

	// The screens name showing a fragment over the current one in several ways; all of them are
	// showFragment.
	public final void pushFragment(Fragment f) {
		showFragment(f);
	}

	public final void push(Fragment f) {
		showFragment(f);
	}

	public final void attachFragment(Fragment f) {
		showFragment(f);
	}

	public final void addPage(Fragment f) {
		showFragment(f);
	}

	public final void openPage(Fragment f) {
		showFragment(f);
	}

	public final void open(Fragment f) {
		showFragment(f);
	}

	public final void showScreen(Fragment f) {
		showFragment(f);
	}

	public final void startFragment(Fragment f) {
		showFragment(f);
	}

	// a dialog fragment is shown as a dialog by performTransaction
	public final void showDialog(DialogFragment f) {
		showFragment(f);
	}

	// Likewise, showing a fragment whose result goes back to from is showFragmentWithTarget.
	public final void showFragmentForResult(Fragment f, Fragment from, int requestCode) {
		showFragmentWithTarget(f, from, requestCode);
	}

	public final void startForResult(Fragment f, Fragment from, int requestCode) {
		showFragmentWithTarget(f, from, requestCode);
	}

	public final void startFragmentForResult(Fragment f, Fragment from, int requestCode) {
		showFragmentWithTarget(f, from, requestCode);
	}

	public final void startScreenForResult(Fragment f, Fragment from, int requestCode) {
		showFragmentWithTarget(f, from, requestCode);
	}

	public final void showForResult(Fragment f, Fragment from, int requestCode) {
		showFragmentWithTarget(f, from, requestCode);
	}

	public final void showDialogForResult(Fragment f, Fragment from, int requestCode) {
		showFragmentWithTarget(f, from, requestCode);
	}

	public final void pushFragmentForResult(Fragment f, Fragment from, int requestCode) {
		showFragmentWithTarget(f, from, requestCode);
	}

	public final void addFragmentForResult(Fragment f, Fragment from, int requestCode) {
		showFragmentWithTarget(f, from, requestCode);
	}

	public final void attachFragmentForResult(Fragment f, Fragment from, int requestCode) {
		showFragmentWithTarget(f, from, requestCode);
	}

	public final void openPageForResult(Fragment f, Fragment from, int requestCode) {
		showFragmentWithTarget(f, from, requestCode);
	}

	public final void openForResult(Fragment f, Fragment from, int requestCode) {
		showFragmentWithTarget(f, from, requestCode);
	}

	// going up is queued like going back
	public final void navigateUp() {
		queueReset();
	}

	// back key on a dialog: it closes when its state allows (see goBackFromQueue)
	public final void removeFragment(Fragment f, boolean checkBooleanStateOnly) {
		queueGoBack(f, checkBooleanStateOnly);
	}

	// the pager that shows the calling page
	public final ViewPagerFragment getOwner() {
		return getViewPagerFragment();
	}

	// a pager asks for new pages; the first pendingPageCount stay
	public final void applyState(ViewPagerFragment f, ViewPagerState state, int pendingPageCount) {
		setPagerState(f, state, pendingPageCount);
	}

	public final Fragment getFragment(Bundle bundle, String key) {
		return getFragmentFromState(bundle, key);
	}

	/**
	 * Applies one queued show. If from is a result holder still attached to another fragment, that
	 * fragment is queued to go back and this show is queued again behind it, so from waits for one
	 * result at a time; otherwise from records f and f targets from with requestCode. Dialogs are
	 * shown with tag dialog, other fragments replace the current one through back stack entries,
	 * and a show is skipped when checkWithTopFragment refuses it.
	 */
	final void performTransaction(Fragment f, Fragment from, boolean isReplace, int requestCode) {
		if (from instanceof FragmentResultHolder) {
			final FragmentResultHolder holder = (FragmentResultHolder) from;
			Fragment fragmentResultTarget = holder.getFragment();

			if (fragmentResultTarget != null) {
				// the caller still waits for another fragment: close that one first, then show again
				queueGoBack(fragmentResultTarget, false);
				showFragmentWithTarget(f, from, requestCode);
				return;
			} else {
				holder.attachFragment(f);
				f.setTargetFragment(from, requestCode);

			}
		}

		if (f instanceof DialogFragment) {
			if (checkWithTopFragment(f, true)) {
				DialogFragment dialog = (DialogFragment) f;
				// DialogFragment.show commits its own transaction under tag dialog; the pending
				// flag holds the queue until ShowDialogRunnable runs.
				transactionPending = true;
				dialog.show(fragmentManager, "dialog");
				listener.postRunnable(new ShowDialogRunnable(this, dialog));
			} else {
				new StringBuilder("ScreenNavigator::showFromQueue blocked to show ").append(f);
			}
		} else {
			new StringBuilder(">>NAV makeFragmentTransaction ").append(f.getClass().getName());
			// check that fragment not already top fragment
			if (checkWithTopFragment(f, false)) {
				// REMOVE
				if (isReplace) {
					// Pops the entries above the newest remove marker, dropping the screens added
					// after it.
					popToRemoveMarker();
				} else {
					// A plain show first removes the pager pages, then the fragment tagged
					// fragment, each removal recorded on the back stack so popping brings them
					// back.
					removePagerFragments();
					// remove fragment if showing
					Fragment old = fragmentManager.findFragmentByTag("fragment");
					if (old != null) {
						FragmentTransaction t = fragmentManager.beginTransaction();
						// A FragmentProvider's control fragment was added with it, so it leaves in
						// the same transaction.
						if (old instanceof com.pelvazo.lyricplayer.android.fragments.FragmentProvider) {
							Fragment f2 = fragmentManager.findFragmentByTag("additional_fragment");
							if (f2 != null) {
								t.remove(f2);
							}
						}
						// remove only
						if (old instanceof ViewPagerFragment == false) {

							// The remove entry's name records whether a pager went;
							// popToRemoveMarker stops at either name.
							t.addToBackStack("remove_single_fragment");
						} else {

							t.addToBackStack("remove_view_pager");
						}
						t.remove(old);
						t.commit();
					}
				}

				// SWITCH THE FRAGMENT
				addFragmentTransaction(f);
				if (f instanceof ViewPagerFragment == true) {
					// the pager adds its pages later and schedules the follow-up then
					transactionPending = true;
				} else {
					scheduleShowFragment(null);
				}
			} else {
				new StringBuilder("ScreenNavigator::showFromQueue blocked to show ").append(f);
			}
		}
	}

	public final boolean postDelayed(Runnable r, int wait) {
		return handler.enqueue(r, wait);
	}

	/**
	 * Searches downward from the top for the newest remove_single_fragment or remove_view_pager
	 * entry. Found below the top, the entries above it are popped and the marker stays (flags 0);
	 * not found, the whole stack is popped including entry 0 (flag 1, inclusive). Example:
	 * [add_single, remove_single, add_single] stops at 1 and pops only entry 2. A marker on top,
	 * or an empty stack, pops nothing.
	 */
	private void popToRemoveMarker() {
		int count = fragmentManager.getBackStackEntryCount();
		int pos = count - 1;
		String action = null;
		int ourPos = pos;
		for (; pos >= 0; pos--) {
			action = fragmentManager.getBackStackEntryAt(pos).getName();
			if (action.equals("remove_single_fragment")) {
				break;
			} else if (action.equals("remove_view_pager")) {
				break;
			}
		}
		if (pos < ourPos) {
			if (pos >= 0) {
				// found it, pop back to it
				int id = fragmentManager.getBackStackEntryAt(pos).getId();
				fragmentManager.popBackStack(id, 0x00000000);
			} else {
				// pop back all the way, including the first entry
				int id = fragmentManager.getBackStackEntryAt(0).getId();
				fragmentManager.popBackStack(id, 0x00000001);
			}
		}
	}

	/**
	 * Removes each page tagged view_page_0 up to the pager's page count; the transaction is
	 * committed once, after the loop.
	 */
	private void removePagerFragments() {
		// check if pager
		ViewPagerFragment pager = getViewPagerFragment();
		if (pager != null) {
			FragmentTransaction t = fragmentManager.beginTransaction();
			final int count = pager.getPageCount();
			for (int i = 0; i < count; i++) {
				Fragment frag = fragmentManager.findFragmentByTag("view_page_" + i);
				t.remove(frag);
				t.addToBackStack("remove_pager_fragment");
			}
			t.commit();
		}
	}

	/**
	 * Adds pages from startingIndex to the state's page count minus one, each in its own
	 * transaction with tag view_page_i and one add_pager_fragment entry, which
	 * BackStackChangeListener counts. Example: 4 pages, start 1 and current index 2 add
	 * view_page_1 to view_page_3, with page 2 taking currentPageState. Pages other than the
	 * current one are marked handled in their visibility manager.
	 */
	final void addPagerFragments(ViewPagerFragment pager, ViewPagerState pagerState,
			Bundle currentPageState, int startingIndex) {

		final int currentPageIndex = pagerState.getCurrentIndex();

		final int count = pagerState.getPageCount();
		Bundle state;
		for (int i = startingIndex; i < count; i++) {
			FragmentTransaction t = fragmentManager.beginTransaction();
			// create pages in order, but the onscreen page might be
			// somewhere else
			final boolean itsTheCurrentPage = currentPageIndex == i;
			final boolean useCurrentPageState = itsTheCurrentPage;
			state = null;

			if (useCurrentPageState) {
				state = currentPageState;
			}

			// A null currentPageState makes the current page fall back to its stored state too.
			if (state == null) {
				state = pagerState.getPageState(i);
			}

			final Fragment subpage = pager.instantiateFragment(
					pagerState.getPageInfo(i), state);
			if (!itsTheCurrentPage) {
				if (subpage instanceof VisibilityAware) {
					VisibilityAware va = (VisibilityAware)subpage;
					va.getVisibilityManager().setHandled(true);
				}
			}

			t.add(IdRes.pager, subpage, "view_page_" + i);
			t.addToBackStack("add_pager_fragment");
			t.commit();
		}
		// The follow-up that performTransaction holds back for a pager is scheduled here, once
		// every page is committed.
		scheduleShowFragment(null);
	}

	/**
	 * Adds f to the content view as tag fragment with one back stack entry named for its kind;
	 * only non-pager fragments fade. The breadcrumb title keeps the canonical class name, which
	 * the root handling in goBackFromQueue, goUp and goHome passes to the listener, and the short
	 * title 1 is what goUp looks for.
	 */
	private void addFragmentTransaction(Fragment f) {
		FragmentTransaction t = fragmentManager.beginTransaction();
		if (f instanceof ViewPagerFragment == false) {
			t.setCustomAnimations(fadeIn, fadeOut);
		}
		t.add(android.R.id.content, f, "fragment");

		if (f instanceof com.pelvazo.lyricplayer.android.fragments.FragmentProvider) {
			Fragment f2 = ((com.pelvazo.lyricplayer.android.fragments.FragmentProvider)f).getControlFragment();
			t.add(IdRes.additional_bottom_fragment_container, f2, "additional_fragment");
		}

		if (f instanceof ViewPagerFragment == false) {
			t.addToBackStack("add_single_fragment");
		} else {
			t.addToBackStack("add_view_pager");
		}

		t.setBreadCrumbTitle(f.getClass().getCanonicalName());

		// entries of key listener fragments are marked with "1"
		if (f instanceof KeyListenerFragment) {
			t.setBreadCrumbShortTitle((CharSequence) "1");
		}

		t.commit();
	}

	public final Fragment getAdditionalFragment() {
		return fragmentManager.findFragmentByTag("additional_fragment");
	}

	public final void setPagerState(ViewPagerFragment f,
			ViewPagerState state, int scheduledPagesReadyCount) {
		queue.addUnique(new PagerStateRequest(f, state,
				scheduledPagesReadyCount));
	}

	/**
	 * Acts only while caller is still the shown pager. The new state is set, page entries beyond
	 * the first pendingPageQueueNegativeOffset pages are popped, and pages are added again from
	 * that offset.
	 */
	final void updatePagerState(ViewPagerFragment caller,
			ViewPagerState state, int pendingPageQueueNegativeOffset) {
		final ViewPagerFragment current = getViewPagerFragment();
		if (current == caller) {
			// the pages shown go, however many the new state has
			int count = current
					.getPageCount() - pendingPageQueueNegativeOffset;
			caller.setPagerState(state);

			if (count != 0) {
				// walk down over the surplus pager pages
				int index;
				// Starts one below the top and steps down over page entries while --count stays
				// nonzero, stopping at the entry that must stay. Example: [add_view_pager, page0,
				// page1, page2] with offset 1 gives count 2; index 2 makes count 1, index 1 makes
				// it 0 and stops, so the non-inclusive pop removes page1 and page2 and keeps
				// page0.
				for (index = fragmentManager.getBackStackEntryCount() - 2; index >= 0
						&& fragmentManager.getBackStackEntryAt(index).getName().equals("add_pager_fragment")
						&& --count != 0; index--) {
				}
				int id = fragmentManager.getBackStackEntryAt(index).getId();
				// Pop back, not inclusive
				fragmentManager.popBackStack(id, 0);
			}
			addPagerFragments(current, state, null, pendingPageQueueNegativeOffset);
		}

	}

	// CURRENT FRAGMENT. maybe a pager page, maybe showing atop a pager
	public final Fragment getTopFragment() {
		Fragment f = null;
		int count = fragmentManager.getBackStackEntryCount();
		if (count != 0) {
			String action = fragmentManager.getBackStackEntryAt(count - 1).getName();
			if (action == null) {
				throw new IllegalStateException(
						"Unknown OnBackStackChangedListener transaction");
			} else if (action.equals("add_single_fragment")) {
				f = fragmentManager.findFragmentByTag("fragment");
			} else if (action.equals("add_pager_fragment")) {
				f = getTopPagerFragment();
			}
		}
		return f;
	}

	public final Fragment getDialogFragment() {
		return fragmentManager.findFragmentByTag("dialog");
	}

	// CURRENT PAGER
	public final ViewPagerFragment getViewPagerFragment() {
		Fragment f = fragmentManager.findFragmentByTag("fragment");
		if (f instanceof ViewPagerFragment == true) {
			return (ViewPagerFragment) f;
		}
		return null;
	}

	/**
	 * A shown pager comes first, so this returns the pager itself rather than its current page.
	 */
	public final Fragment getCurrentFragment() {
		Fragment p = getViewPagerFragment();
		if (p != null) {
			return p;
		} else {
			return getTopFragment();
		}
	}

	/**
	 * The current position goes through the page state's getPageIndex, whose result is the number
	 * used in the view_page_ tag.
	 */
	final Fragment getTopPagerFragment() {
		Fragment f = fragmentManager.findFragmentByTag("fragment");
		if (f instanceof ViewPagerFragment == true) {
			ViewPagerFragment pager = (ViewPagerFragment) f;
			final int position = pager.getCurrentPageIndex();
			return getPagerFragment(pager.getPageState().getPageIndex(position));
		} else {
			return null;
		}
	}

	final Fragment getPageFragment(ViewPagerFragment pager, int staticIndex) {
		return getPagerFragment(pager.getPageState().getPageIndex(staticIndex));
	}

	final Fragment getPagerFragment(int index) {
		return fragmentManager.findFragmentByTag("view_page_" + index);
	}

	/**
	 * A null action only refreshes the title; otherwise the listener also switches to frag.
	 */
	final void restoreFragment(Fragment frag, String action) {
		if (action != null) {
			listener.switchFragment(frag, true, true);
		}
		setTitle(frag);
	}

	public final String getTopFragmentClassName() {
		Fragment f = getTopFragment();
		return f == null ? null : f.getClass().getCanonicalName();
	}

	public final void goBack(Fragment f) {
		queueGoBack(f, false);
	}

	public final void queueGoBack(Fragment f, boolean checkBooleanStateOnly) {
		new StringBuilder("ScreenNavigator::goBack ").append(checkBooleanStateOnly)
				.append(" ").append(f);
		queue.addTransaction(new GoBackTransaction(f, checkBooleanStateOnly));
	}

	/**
	 * Applies a queued back step. A result holder still attached to a fragment is detached and
	 * both are queued again, the attached fragment first. A DialogFragment holding boolean state
	 * closes through GoBackDialogRunnable when that state allows. Anything else pops the back
	 * stack, and only for the top fragment, the shown pager or one of its pages.
	 */
	final void goBackFromQueue(Fragment f, boolean checkBooleanStateOnly) {
		new StringBuilder("ScreenNavigator::goBackFromQueue ").append(f);

		// a fragment still waiting for a result goes back together with the fragment it waits for
		if (f instanceof FragmentResultHolder) {
			FragmentResultHolder holder = (FragmentResultHolder) f;
			Fragment target = holder.getFragment();
			holder.attachFragment(null);
			holder.setResult(null);
			if (target != null) {
				// detach current from target
				target.setTargetFragment(null, 0);
				queueGoBack(target, false);

				// this fragment
				queueGoBack(f, false);

				return;
			}

		}

		// With checkBooleanStateOnly the dialog needs isEnabled, and a ProcessingAware one also
		// must not be processing; otherwise isChecked decides. A false state leaves the dialog in
		// place.
		if (f instanceof DialogFragment == true && f instanceof BooleanStateHolder) {
			boolean state;
			BooleanStateHolder store = (BooleanStateHolder) f;
			if (checkBooleanStateOnly) {
				if (f instanceof com.pelvazo.lyricplayer.android.fragments.ProcessingAware) {
					com.pelvazo.lyricplayer.android.fragments.ProcessingAware processingFragment = (com.pelvazo.lyricplayer.android.fragments.ProcessingAware) f;

					state = !processingFragment.isProcessing() && store.isEnabled();

				} else {
					state = store.isEnabled();

				}
			} else {
				state = store.isChecked();
			}

			if (state == true) {
				transactionPending = true;
				listener.postRunnable(new GoBackDialogRunnable(this, f));
			}
		} else {
			int count = fragmentManager.getBackStackEntryCount();
			boolean ignore = false;
			// With nothing on the back stack the listener handles the back itself.
			if (count == 0) {
				listener.popBackStack();
			} else {

				ViewPagerFragment pager = getViewPagerFragment();
				if (pager != null) {
					// Pages are compared through getPageFragment for each index below the page
					// count; a match lets the pager react via onPageGoBack before the pop.
					if (pager != f) {
						// is it for page?
						boolean pageFound = false;
						int len = pager.getPageCount();
						for (int n = 0; n < len; n++) {
							if (getPageFragment(pager, n) == f) {
								pageFound = true;
								break;
							}
						}
						if (pageFound == false) {
							new StringBuilder("Some not top fragment called goBack ").append(f).append(" - ").append(pager);
							ignore = true;
						} else {
							pager.onPageGoBack();
						}
					}
				} else {

					Fragment top = getTopFragment();
					if (top != f) {

						new StringBuilder("Some not top fragment called goBack ").append(f).append(" - ").append(top);
						ignore = true;
					}
				}
				if (!ignore) {
					// pager pages directly on top are skipped together
					boolean topIsPagerFragment = fragmentManager.getBackStackEntryAt(count - 1).getName()
							.equals("add_pager_fragment");
					int pos = count - 2;
					String action;
					for (; pos >= 0; pos--) {
						action = fragmentManager.getBackStackEntryAt(pos).getName();
						if (action.equals("add_pager_fragment") == true) {
							if (!topIsPagerFragment) {
								break;
							}
						} else {
							if (action.equals("add_single_fragment") == true) {
								break;
							}
							topIsPagerFragment = false;
						}
					}

					if (pos >= 0) {
						// While the listener transitions, the step returns without popping or
						// scheduling a follow-up.
						if (listener.isTransitioning()) {
							return;
						}
						int id = fragmentManager.getBackStackEntryAt(pos).getId();
						new StringBuilder("NAV Go back to ").append(pos).append(" ").append(id);
						fragmentManager.popBackStack( id, 0);
					} else {
						// back stack is at its root
						FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(0);
						String className = entry.getBreadCrumbTitle().toString();
						ScreenNavigatorListener.BackStackProcessKeyResult checkAction = listener.processBackStackKey(className);
						if (checkAction == ScreenNavigatorListener.BackStackProcessKeyResult.NOTHING_TO_DO) {
							return;
						}
						int id = entry.getId();
						// pop back inclusive
						fragmentManager.popBackStack( id, 1);
						if (checkAction == ScreenNavigatorListener.BackStackProcessKeyResult.SHOW_HOME) {
							// need home!
							addFragmentTransaction(listener.getCurrentFragment());
						}
					}

					// Passing f lets ShowFragmentRunnable deliver f's result to its target after
					// the switch.
					scheduleShowFragment(f);
				} else {
					if (listener.isTransitioning()) {
						return;
					}
				}
			}
		}
	}

	public final void queueReset() {
		queue.addTransaction(new GoUpTransaction());
	}

	private boolean containsText(CharSequence title, String search) {
		boolean ourView = false;
		if (title != null) {
			String txt = title.toString();
			if (txt.contains(search)) {
				ourView = true;
			}
		}
		return ourView;
	}

	/**
	 * Needs a non-empty stack, since it reads the top entry. Walking down from below the top, a
	 * marked add_single_fragment wins, a marked pager entry ends the walk, the lowest unmarked
	 * single fragment is remembered, and the pager owning a top page is skipped. Example: [A
	 * marked, B, C] with C on top remembers B at 1, then A at 0 wins, so B and C are popped. With
	 * no target, processHomeKey decides at the root as in goBackFromQueue.
	 */
	final void goUp() {
		int count = fragmentManager.getBackStackEntryCount();
		String checkLast = fragmentManager.getBackStackEntryAt(count - 1)
				.getName();
		boolean homeIsPagerFragment = checkLast.equals("add_pager_fragment");
		int pos = count - 2;
		// action describing item pos
		String action;
		int singlePosition1 = -1;
		int pagerPosition1 = -1;
		for (; pos >= 0; pos--) {
			FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(pos);
			action = entry.getName();
			CharSequence title = entry.getBreadCrumbShortTitle();
			String checkTitle = null;
			if (title != null) {
				checkTitle = title.toString();
			}

			if (action.equals("add_view_pager") == true) {
				if (homeIsPagerFragment) {
					homeIsPagerFragment = false;
					continue;
				}
				boolean ourView = containsText(checkTitle, "1");
				if (ourView) {
					break;
				}

				pagerPosition1 = -1;
			} else if (action.equals("add_single_fragment") == true) {
				// marked entry found
				boolean ourView = containsText(checkTitle, "1");
				if (ourView) {
					pagerPosition1 = pos;
					break;
				}
				singlePosition1 = pos;
			} else if (action.equals("add_pager_fragment") == true && !homeIsPagerFragment
					&& pagerPosition1 == -1) {
				singlePosition1 = pos;
				pagerPosition1 = pos;
			}
		}

		// Without a marked or page target the lowest unmarked single fragment found is used.
		if (pagerPosition1 == -1 && singlePosition1 != -1) {
			pagerPosition1 = singlePosition1;
		}

		pos = pagerPosition1;

		final int addAction = 0;
		int id = -1;
		if (pos != -1) {
			id = fragmentManager.getBackStackEntryAt(pos).getId();
			new StringBuilder("NAV Go up to ").append(pos).append(" ").append(id);
			// POP BACK EXCLUSIVE
			fragmentManager.popBackStack(id, addAction);
		} else {

			FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(0);
			String className = entry.getBreadCrumbTitle().toString();
			ScreenNavigatorListener.BackStackProcessKeyResult checkAction = listener.processHomeKey(className);
			if (checkAction == ScreenNavigatorListener.BackStackProcessKeyResult.NOTHING_TO_DO) {
				return;
			}
			id = entry.getId();
			fragmentManager.popBackStack(id, 1);
			if (checkAction == ScreenNavigatorListener.BackStackProcessKeyResult.SHOW_HOME) {
				// need home!
				addFragmentTransaction(listener.getCurrentFragment());
			}
		}

		Fragment f = getTopFragment();
		scheduleShowFragment(f);
	}

	public final void queueHome() {
		queue.addTransaction(new GoHomeTransaction());
	}

	/**
	 * Needs a non-empty stack. When the listener knows the root's class, entries above the root,
	 * or above the last page directly following a pager root, are popped; nothing happens when
	 * that entry is already on top or a pager root has no pages. An unknown root is popped
	 * inclusive and replaced by the listener's current fragment. Example: [add_view_pager, page0,
	 * page1, X] pops only X.
	 */
	final void goHome() {
		FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(0);
		String className = entry.getBreadCrumbTitle().toString();
		boolean yes = listener.hasScreen(className);
		if (yes == true) {
			int count = fragmentManager.getBackStackEntryCount();
			final int addAction = 0; // always pop back
			String lookFor = entry.getName();
			int pos = -1;
			if (lookFor.equals("add_single_fragment")) {
				pos = 0;

			} else if (lookFor.equals("add_view_pager")) {
				// last of the pager pages that directly follow the home entry
				for (int l = 1; l < count
						&& fragmentManager.getBackStackEntryAt(l).getName().equals("add_pager_fragment"); l++) {
					pos = l;
				}
			} else {
				throw new IllegalStateException("unknown home transaction");
			}

			if (pos >= 0 && pos < count - 1) {

				int id = fragmentManager.getBackStackEntryAt(pos).getId();
				new StringBuilder("NAV Go home to ").append(pos).append(" ").append(id);
				fragmentManager.popBackStack(id, addAction);
				Fragment f = getTopFragment();
				scheduleShowFragment(f);
			}

		} else {

			int id = entry.getId();
			// inclusive delete
			fragmentManager.popBackStack(id, 1);
			// need home!
			Fragment f = listener.getCurrentFragment();
			addFragmentTransaction(f);
			f = getTopFragment();
			scheduleShowFragment(f);
		}

	}

	public final void refreshIfTop(Fragment f) {
		if (f == getTopFragment()) {
			setTitle(f);
		}
	}

	/**
	 * A shown pager's title wins; f's own title is used only when the pager gives none or no pager
	 * is shown, with true passed exactly when no pager is shown. A null title leaves the screen
	 * unchanged.
	 */
	final void setTitle(Fragment f) {
		ViewPagerFragment pager = getViewPagerFragment();
		String title = null;
		if (pager != null) {
			title = pager.getTitle(true);
		}

		if (title == null && f instanceof com.pelvazo.lyricplayer.android.fragments.TitleProvider) {
			title = ((com.pelvazo.lyricplayer.android.fragments.TitleProvider) f)
					.getTitle(pager == null);
		}

		if (title != null) {
			listener.goToScreen(title);
		}
	}

	/**
	 * Returns true to show f. It is false only when the top fragment, or the shown dialog if
	 * checkDialog is set, has the same class, is a FragmentResultHolder and refuses through
	 * acceptsFragment.
	 */
	private boolean checkWithTopFragment(Fragment f, boolean checkDialog) {
		String fClassName = f.getClass().getName();
		Fragment top = null;
		boolean ignore = true;
		if (checkDialog) {
			top = getDialogFragment();
		}
		if (top == null) {
			top = getCurrentFragment();
		}
		String topClassName = null;
		if (top != null) {
			topClassName = top.getClass().getName();
		}
		if (fClassName.equals(topClassName) == true) {
			// same class on top: it decides whether the new one is shown
			if (top instanceof FragmentResultHolder) {
				FragmentResultHolder result = (FragmentResultHolder) top;
				ignore = result.acceptsFragment(f);
			}
		}
		new StringBuilder("ScreenNavigator::checkWithTopFragment ").append(fClassName)
				.append("-").append(topClassName).append(ignore);
		return ignore;
	}

	/**
	 * One line per entry, top first: position, id, name, breadcrumb title and short title.
	 */
	public final String dumpBackStack() {
		final int c = fragmentManager.getBackStackEntryCount();
		StringBuffer str = new StringBuffer();
		for (int i = c - 1; i >= 0; i--) {
			FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);

			String action = entry.getName();
			int id = entry.getId();
			CharSequence s = entry.getBreadCrumbTitle();
			CharSequence subtitle = entry.getBreadCrumbShortTitle();
			str.append(i).append(" ").append(id).append(" ").append(action)
					.append(" ").append(s).append(" ").append(subtitle).append("\n");

		}

		return str.toString();
	}


	private TransactionQueueListener queueCallback = new PendingCheckCallback(this);

	private TransactionQueue queue;


	/**
	 * Gate for the queue. An empty queue with an empty back stack lets the listener pop its own
	 * stack; otherwise the next item is taken and applied only when nothing is pending and
	 * canGoBack is true, and a blocked item stays queued. The posted runnables call this after
	 * clearing the flag, and queueing calls it through PendingCheckCallback.
	 */
	public final void checkPreCreateTransaction() {
		boolean b;
		if (queue.isEmpty()) {
			if (fragmentManager.getBackStackEntryCount() == 0) {
				listener.popBackStack();
			}
			return;
		}
		boolean resumed;

		resumed = listener.canGoBack();
		if (transactionPending || !resumed) {
			b = true;
			new StringBuilder("checkPreCreateTransaction ").append(transactionPending)
					.append(", isResumed() ").append(resumed);
			dumpBackStack();
		} else {
			b = false;
		}
		if (!b) {
			// perform next transaction
			Transaction transaction = queue.takeNext();
			if (transaction != null) {
				transaction.apply(this);
			}
		}
	}

	private FragmentManager.OnBackStackChangedListener backStackListener = new BackStackChangeListener(this);
	

	public final Fragment getFragmentFromState(Bundle savedInstanceState, String key) {
		return fragmentManager.getFragment(savedInstanceState, key);
	}

	public final void putFragment(Bundle bundle, String key, Fragment f) {
		fragmentManager.putFragment(bundle, key, f);
	}


}
