/*
 * Forwards a station row's menu click to the adapter's ItemMenuListener with the clicked view and
 * the row index.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

final class ShoutCastMenuClickListener implements View.OnClickListener
{
	final ShoutCastAdapter adapter;
	final int position;
	ShoutCastMenuClickListener(ShoutCastAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view)
	{
		if (adapter.itemMenuListener != null) {
			adapter.itemMenuListener.onMenuClick(view, position);
		}
	}
}
