/*
 * Shows a context menu for a view and routes its entries and the chosen entry through an
 * ItemListCallback. showContextMenu records the source and anchor view and then opens the menu,
 * populateMenu turns each ItemInfo into an entry, handleItemSelected forwards the chosen id, and
 * release unregisters the anchor and clears both fields.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;

public final class ContextMenuHelper{

	private Activity activity;
	
    private ItemListCallback menuSource;
    private View anchorView;
	
	public ContextMenuHelper(Activity activity) {
		this.menuSource = null;
        this.anchorView = null;
        this.activity = activity;
	}
	
	public final void showContextMenu(ItemListCallback source, View contextView) {
		// Closing first drops any menu still open for an earlier anchor before the new view is
		// registered.
		activity.closeContextMenu();
		activity.registerForContextMenu(contextView);
		
        // Set before opening so that populateMenu, when called for this menu, reads the new
        // source.
        menuSource = source;
        anchorView = contextView;

        activity.openContextMenu(contextView);
        
	}
	
	public final void populateMenu(ContextMenu menu) {
		if(menuSource != null) {
			for (ItemInfo item : menuSource.getItems()) {
				// The item id is the major value; the minor value serves as the title only when no
				// label is set.
				if(item.getLabel() == null) {
					menu.add(Menu.NONE, item.getMajor(), Menu.NONE, item.getMinor());
            	} else {
            		menu.add(Menu.NONE, item.getMajor(), Menu.NONE, item.getLabel());
            	}
            }
		}
	}
	
	public final void handleItemSelected(MenuItem mi) {
		new StringBuilder("MainFragmentActivity::onContextItemSelected: id=").append(mi.getItemId());
		// After release() clears the source, late selections are ignored.
		if(menuSource != null) {
			menuSource.onProgress(mi.getItemId());
        }
	}
	
	public final void release() {
		if(anchorView != null) {
			activity.unregisterForContextMenu(anchorView);
        }
        menuSource = null;
        anchorView = null;
	}
}
