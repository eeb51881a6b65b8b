/*
 * Lyric list that switches between the ListView, a progress view and an empty view with a message,
 * depending on the controller's state status. initLyricView starts in the loading display. Each
 * refreshSync then installs a fresh adapter from the AdapterFactory for loaded lyrics, shows
 * loading again, or clears the list and says why there are no lyrics. onPositionChanged makes the
 * current adapter rebind its rows.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.Assertions;
import com.pelvazo.common.model.AbsLyricViewController;
import com.pelvazo.common.view.AbsLyricListView;
import com.pelvazo.common.view.AdapterFactory;
import com.pelvazo.common.view.LyricViewListener;
import com.pelvazo.common.view.ScrollPositionProvider;
import com.pelvazo.lyricplayer.R;

public class LyricListView extends AbsLyricListView {

	/***********************************************************/
	/**     Constructors******************************************/
	/***********************************************************/

	public LyricListView(Context context) {
		super(context);
	}

	public LyricListView(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
	}

	public LyricListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/***********************************************************/
	/**     Initialization ****************************************/
	/***********************************************************/

	@Override
	public final void initLyricView(int viewId, AbsLyricViewController c,
			AdapterFactory listener,
			ScrollPositionProvider positionLookup,
			LyricViewListener lyricViewListener) {
		super.initLyricView(viewId, c, listener, positionLookup, lyricViewListener);
		showLoading();
	}
	
	@Override
	protected final int getTopOffset() {
		return 1;
	}
	
	public final void updateTrackerFlags() {
		scrollToLine(-1, false, false);
	}

	@Override
	protected final void refreshSync() 
	{
		super.refreshSync();
		
		AbsLyricViewController c = getController();
		AbsLyricViewController.State lyricState = c.getState();
		
		switch (lyricState.getStatus()) {
		// lyrics loaded
		case 671088641:
		case 671088642:
		{
			lyricState.getStatus();
			
			//get song lyric
			AbsLyricViewController.SongLyric songLyric = lyricState.getSongLyric();

			ListView listView = getListView();
			View progressView = findViewById(android.R.id.progress);
			View emptyView = findViewById(android.R.id.empty);
			listView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);

			// An adapter needs all three; removeUpdateCallbacks is called once for the check and
			// again for the call, and any null goes to Assertions.fail.
			if (songLyric != null && getListener() != null && removeUpdateCallbacks() != null) {
				//have lyrics -- setup lists
				ListAdapter adapter = getListener().createAdapter(songLyric, removeUpdateCallbacks());

				// With no adapter or an empty one there is no position to keep, so the new adapter
				// is set directly.
				if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
					listView.setAdapter(adapter);
				} else {
					// With no rows attached yet, the list gets a minimal 1x1 layout and a full
					// layout is requested before its state is saved.
					if (listView.getChildCount() == 0) {
						listView.layout(0, 0, 1, 1);
						requestLayout();
					}
					// keep the list position across the adapter swap
					Parcelable listState = listView.onSaveInstanceState();
					listView.setAdapter(adapter);
					listView.onRestoreInstanceState(listState);
				}
			} else {
				Assertions.fail();
			}

			break;
		}
		// loading in progress
		case 1073741827:
			showLoading();
			break;
		default:
		{
			ListView listView = getListView();
            
			int statusId = lyricState.getStatus();
			
			View progressView = findViewById(android.R.id.progress);
			View emptyView = findViewById(android.R.id.empty);
			TextView text = (TextView) findViewById(android.R.id.message);

			// Clears any earlier lyrics. The list turns INVISIBLE, keeping its space, while the
			// empty view shows the message.
			listView.setAdapter(null);
			listView.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);

			// Statuses not matched below, and the three listed together, all show no_lyrics_found.
			int stringId = R.string.no_lyrics_found;
			switch (statusId) {
			// communications error
			case 268435462:
				stringId = R.string.user_communications_error2;
				break;
			case 268435463:
			case 268435464:
			case 536870916:
				stringId = R.string.no_lyrics_found;
				break;
			// lyrics blocked
			case 536870917:
				stringId = R.string.blocked_lyrics;
				break;
			default:
				break;
			}
			text.setText(stringId);

			break;
		}
		}
	}
	
	@Override
	protected final void onPositionChanged() {
		super.onPositionChanged();
		
    	// Only a BaseAdapter can be told to refresh; notifyDataSetChanged redraws the visible rows
    	// for the new position.
    	if (getListView().getAdapter() instanceof BaseAdapter) {
    		((BaseAdapter)getListView().getAdapter()).notifyDataSetChanged();
    	}
    	
	}
	
	private void showLoading() {
		ListView listView = getListView();
		
		View progressView = findViewById(android.R.id.progress);
		View emptyView = findViewById(android.R.id.empty);

		// The list stays VISIBLE but has no adapter, so the progress view is the only content
		// shown.
		listView.setAdapter(null);
		listView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.INVISIBLE);
	}
	

}
