package com.pelvazo.lyricplayer.android.actionbar;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

final class MenuCallback implements MenuItem.OnActionExpandListener {
	
	final ActionBarHelper owner;
	
	MenuCallback(ActionBarHelper owner) {
		this.owner = owner;
	}
	
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem collapsed) {
        //restore menu items state
    	ActionBarHelper h = this.owner;
		// Does nothing unless onMenuItemActionExpand saved states first; clearing afterwards makes a repeat call a
		// no-op.
		if (h.menuItemStates != null) {
			Menu menu = h.menu; 
			if (menu != null) {
				int len = h.menuItemStates.length;

	        	len = Math.min(len, menu.size());
	        	for (int i = 0; i < len; i++) {
	        		if (h.menuItemStates[i]) {
	        			menu.getItem(i).setVisible(true);
	        		}
	        	}
			}
        	h.menuItemStates = null;
		}
        
        return true;
    }

    /**
     * Records which items other than the expanded one report isVisible() true and calls setVisible(false) on them;
     * onMenuItemActionCollapse calls setVisible(true) on exactly those.
     */
    @Override
    public final boolean onMenuItemActionExpand(MenuItem expanded) {
        //save menu items state
    	ActionBarHelper h = this.owner;
		Menu menu = h.menu;
    	if (menu != null) {
    		int len = menu.size();
    		h.menuItemStates = new boolean[len];
    		for (int i = 0; i < len; i++) {
    			MenuItem item = menu.getItem(i);
    			if (item != expanded && item.isVisible()) {
    				h.menuItemStates[i] = true;
    				item.setVisible(false);
    			}
    		}
    	}
    	return true;
    }
}
