/*
 * Runnable that sets the given AbsControlledLyricView to GONE, but only while it is currently
 * VISIBLE.
 */
package com.pelvazo.common.view;

import android.view.View;

final class HideViewRunnable implements Runnable
{
	final AbsControlledLyricView view;
	
    HideViewRunnable( AbsControlledLyricView view )
    {
    	this.view = view;
    }
    
    @Override
    public final void run()
    {
		if( view.getVisibility() == View.VISIBLE )
			view.setVisibility(View.GONE);
    }
}
