package com.pelvazo.lyricplayer.android.actionbar;

import android.view.View;

import com.actionbarsherlock.a.f;
import com.actionbarsherlock.a.j;

final class SearchFocusListener implements android.view.View.OnFocusChangeListener {
	
	final ActionBarHelper owner;
	
	final j item;
	
	SearchFocusListener(ActionBarHelper owner, j item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
    	// Nothing happens on gaining focus; on losing it the saved states are restored.
    	if (!hasFocus) {
    		this.item.j();
    		
    		//restore menu items state (not available when focused in search)
    		ActionBarHelper h = this.owner;
    		if (h.menuItemStates != null) {
    			f menu = h.menu; 
    			if (menu != null) {
    				int len = h.menuItemStates.length;

		        	// Clipped to the shorter of the saved array and menu.d(), so a menu that
		        	// shrank meanwhile is never over-indexed.
		        	len = Math.min(len, menu.d());
		        	for (int i = 0; i < len; i++) {
		        		if (h.menuItemStates[i]) {
		        			menu.c(i).d(true);
		        		}
		        	}
    			}
	        	// Cleared even with no menu, so stale states are never applied later.
	        	h.menuItemStates = null;
    		}
    	}
	}
	
}
