package com.pelvazo.lyricplayer.android.actionbar;

import com.actionbarsherlock.a.f;
import com.actionbarsherlock.a.j;
import com.actionbarsherlock.a.k;

final class MenuCallback implements k {
	
	final ActionBarHelper owner;
	
	MenuCallback(ActionBarHelper owner) {
		this.owner = owner;
	}
	
    @Override
    public final boolean b() {
        //restore menu items state
    	ActionBarHelper h = this.owner;
		// Does nothing unless a() saved states first; clearing afterwards makes a repeat call a
		// no-op.
		if (h.menuItemStates != null) {
			f menu = h.menu; 
			if (menu != null) {
				int len = h.menuItemStates.length;

	        	len = Math.min(len, menu.d());
	        	for (int i = 0; i < len; i++) {
	        		if (h.menuItemStates[i]) {
	        			menu.c(i).d(true);
	        		}
	        	}
			}
        	h.menuItemStates = null;
		}
        
        return true;
    }

    /**
     * Records which items report f() true and calls d(false) on them; b() calls d(true) on exactly
     * those.
     */
    @Override
    public final boolean a() {
        //save menu items state
    	ActionBarHelper h = this.owner;
		f menu = h.menu;
    	if (menu != null) {
    		int len = menu.d();
    		h.menuItemStates = new boolean[len];
    		for (int i = 0; i < len; i++) {
    			j item = menu.c(i);
    			if (item.f()) {
    				h.menuItemStates[i] = true;
    				item.d(false);
    			}
    		}
    	}
    	return true;
    }
}
