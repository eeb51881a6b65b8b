package com.pelvazo.lyricplayer.android.actionbar;

import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

final class SearchFocusListener implements android.view.View.OnFocusChangeListener {
	
	final ActionBarHelper owner;
	
	final MenuItem item;
	
	SearchFocusListener(ActionBarHelper owner, MenuItem item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
    	// Nothing happens on gaining focus; on losing it the saved states are restored.
    	if (!hasFocus) {
    		this.item.collapseActionView();
    		
    		//restore menu items state (not available when focused in search)
    		ActionBarHelper h = this.owner;
    		if (h.menuItemStates != null) {
    			Menu menu = h.menu; 
    			if (menu != null) {
    				int len = h.menuItemStates.length;

		        	// Clipped to the shorter of the saved array and menu.size(), so a menu that
		        	// shrank meanwhile is never over-indexed.
		        	len = Math.min(len, menu.size());
		        	for (int i = 0; i < len; i++) {
		        		if (h.menuItemStates[i]) {
		        			menu.getItem(i).setVisible(true);
		        		}
		        	}
    			}
	        	// Cleared even with no menu, so stale states are never applied later.
	        	h.menuItemStates = null;
    		}
    	}
	}
	
}
