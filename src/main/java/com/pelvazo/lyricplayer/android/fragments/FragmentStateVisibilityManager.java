/*
 * Tracks whether a VisibilityAware fragment is shown or hidden, so that onShown and onHidden fire
 * only on a change of state. The state starts as NOT_INITIALIZED. A handled flag, kept across
 * recreation through saveState and restoreState, blocks show() and limits hideForced. show sets
 * the state before calling onShown, while the hide methods call onHidden before marking the state
 * HIDDEN.
 */
package com.pelvazo.lyricplayer.android.fragments;

import android.os.Bundle;

import com.pelvazo.lyricplayer.android.viewpager.VisibilityAware;

public final class FragmentStateVisibilityManager {
	enum VisibleState {
		NOT_INITIALIZED, SHOWN, HIDDEN
	}

	/**
	 * While true, show() does nothing, and hideForced fires only if the fragment is currently
	 * shown.
	 */
	private boolean handled = false;
	
	private VisibleState visibleState = VisibleState.NOT_INITIALIZED;
	
	public final void setHandled(boolean handled) {
		this.handled = handled;
	}
	
	private void showFragment(VisibilityAware fragment, boolean setHandled) {
		// Only show() calls this, always with setHandled true. The test therefore reduces to "not
		// shown and not handled". Example: NOT_INITIALIZED with handled false fires onShown; the
		// same with handled true does nothing.
		if ( !isShown() && ( ( setHandled && !handled ) || !setHandled ) ) {
			visibleState = VisibleState.SHOWN;
			fragment.onShown();
		}		
	}
	
	public final void show(VisibilityAware fragment) {
		showFragment(fragment, true);
	}
	
	public final void hide(VisibilityAware fragment) {
		hideFragment(fragment, false);
	}
	
	public final boolean isShown() {
		return VisibleState.SHOWN == visibleState;
	}
	
	private void hideFragment(VisibilityAware fragment, boolean forced) {
		// With forced false (hide and hideIfShown) this fires from SHOWN or NOT_INITIALIZED. With
		// forced true it fires only if handled is false or the fragment is shown. So
		// NOT_INITIALIZED with handled true is skipped.
		if ( VisibleState.HIDDEN != visibleState && 
				( !forced || ( forced && !handled ) || isShown() ) ) {
			fragment.onHidden();
			visibleState = VisibleState.HIDDEN; 
		}
	}

	public final void hideIfShown(VisibilityAware fragment) {
		hideFragment(fragment, false);
	}

	public final void hideForced(VisibilityAware fragment) {
		hideFragment(fragment, true);
	}
	
	/**
	 * Bundle key under which the handled flag is saved.
	 */
	private final static String KEY_FRAGMENT_VISIBILITY_MANAGER = "fragment_state_visibility_manager_handled";
	
	public final void saveState(Bundle outState) {
		if ( null != outState ) 
			outState.putBoolean(KEY_FRAGMENT_VISIBILITY_MANAGER, handled);
	}
	
	/**
	 * A missing bundle or key leaves the current handled value unchanged.
	 */
	public final void restoreState(Bundle savedInstanceState) {
		if ( null != savedInstanceState && 
				savedInstanceState.containsKey(KEY_FRAGMENT_VISIBILITY_MANAGER) )
			handled = savedInstanceState.getBoolean(KEY_FRAGMENT_VISIBILITY_MANAGER);		
	}
}
