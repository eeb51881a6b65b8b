/*
 * Handler that runs the base handling first, then calls hideWithAnimation on the AbsLyricView for
 * what 1 and ignores every other code.
 */
package com.pelvazo.common.view;

import android.os.Handler;
import android.os.Message;

final class LyricViewHandler extends Handler
{
	final AbsLyricView lyricView;
	
	LyricViewHandler( AbsLyricView view )
	{
		this.lyricView = view;
	}
	
	@Override
	public final void handleMessage( Message msg )
	{
		super.handleMessage(msg);
		
		switch( msg.what )
		{
		case 1:
			lyricView.hideWithAnimation();
			break;
		}
	}
}
