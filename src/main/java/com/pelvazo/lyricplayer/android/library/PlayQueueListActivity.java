/*
 * Shows the player service's queue as a drag-and-drop list whose adapter holds the queue's song
 * ids and the selected index. While the page is resumed, it listens for player status and media
 * scanner events, and each resume or show reads the queue again through refreshQueue. Row clicks
 * and the Play and Remove popup items reach the service by queue position. A RemoteException is
 * swallowed and leaves the list as it was. The popup items act on dropPosition and do nothing
 * while it is negative.
 */
package com.pelvazo.lyricplayer.android.library;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.common.events.MediaScannerReceiver;
import com.pelvazo.common.model.SongsPlayQueueInfo;
import com.pelvazo.common.view.AbsDragAndDropListView;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.activity.PlayerListener;
import com.pelvazo.lyricplayer.android.adapters.PlayQueueAdapter;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

/**
 * The play queue page: the player's queue in order, the current song marked. A row plays its
 * song; dragging a row moves it; a row's menu plays or removes it.
 */
public class PlayQueueListActivity extends AbsListFragment implements ItemListCallback {

	/** Queue position of the row whose menu was opened last. */
	int dropPosition = -1;
	/**
	 * These listeners are created once per fragment; the status and scan listeners are registered
	 * in onResume and removed in onPause.
	 */
	private final DragDropListener adapterListener = new PlayQueueItemDropListener(this);
	private final PlayerListener statusListener = new PlayQueueStatusListener(this);
	private final MediaScannerReceiver scanReceiver = new PlayQueueStateListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_music_play_queue, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast needs the layout's list to be an AbsDragAndDropListView.
		AbsDragAndDropListView list = (AbsDragAndDropListView) getListView();
		list.setDragDropListener(new PlayQueueDragListener(this, list));
		// refreshQueue, called from onResume, supplies the queue ids and the selection.
		setListAdapter(new PlayQueueAdapter(getActivity(), null, adapterListener, getLayoutInflater(null)));
	}

	@Override
	public void onResume() {
		super.onResume();
		getMainActivity().getPlaybackHelper().addStatusListener(statusListener);
		scanReceiver.registerFilters(getActivity());
		refreshQueue();
	}

	/** The queue may have changed while another page was on screen. */
	@Override
	public void onShown() {
		super.onShown();
		refreshQueue();
	}

	@Override
	public void onPause() {
		// Undoes onResume's registrations in reverse order.
		scanReceiver.unregister(getActivity());
		getMainActivity().getPlaybackHelper().removeStatusListener(statusListener);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		getAdapter().clear();
		super.onDestroyView();
	}

	final MainTabbedActivity getMainActivity() {
		return (MainTabbedActivity) getActivity();
	}

	final IPlayerService getPlayerService() {
		return getMusicService();
	}

	private PlayQueueAdapter getAdapter() {
		return (PlayQueueAdapter) getListAdapter();
	}

	/** Reads the queue and the current position from the player again. */
	final void refreshQueue() {
		// With no service, a null queue info or a RemoteException, the adapter gets null ids and a
		// selection of -1.
		int[] ids = null;
		int current = -1;
		IPlayerService service = getPlayerService();
		if (service != null) {
			try {
				SongsPlayQueueInfo info = service.getQueueInfo();
				if (info != null) {
					ids = info.getSongIds();
					current = info.getCurrentIndex();
				}
			} catch (RemoteException e) {
			}
		}
		getAdapter().setPositions(ids);
		// The selection is set after the ids, so it indexes the list just given.
		getAdapter().setSelectedPosition(current);
	}

	final void updateCurrentSong() {
		IPlayerService service = getPlayerService();
		if (service != null) {
			try {
				SongsPlayQueueInfo info = service.getQueueInfo();
				// A null queue info clears the selection with -1; a RemoteException keeps the old
				// selection.
				getAdapter().setSelectedPosition(info != null ? info.getCurrentIndex() : -1);
			} catch (RemoteException e) {
			}
		}
	}

	/** The player's status changed: the playing song is marked, and the menu, which shows its state, is built again. */
	final void updateLoveIt() {
		updateCurrentSong();
		getMainActivity().getMenuManager().invalidate();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		IPlayerService service = getPlayerService();
		if (service != null) {
			try {
				// Header rows come before the queue in list positions, so they are subtracted:
				// with one header, list row 3 plays queue index 2.
				service.playAt(position - l.getHeaderViewsCount());
			} catch (RemoteException e) {
			}
		}
	}

	/** A row's menu button: the row's song id and queue position. */
	final void onItemDrop(View view, int songId, int position) {
		showPopupMenu(this, view);
	}

	@Override
	public ArrayList<ItemInfo> getItems() {
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		// The item types 2 and 4 are the values onProgress switches on.
		items.add(new ItemInfo(2, StringResources.play));
		items.add(new ItemInfo(4, StringResources.remove));
		return items;
	}

	@Override
	public void onProgress(int itemType) {
		IPlayerService service = getPlayerService();
		// A negative dropPosition means no row has been chosen.
		if (service == null || dropPosition < 0) {
			return;
		}
		try {
			switch (itemType) {
				case 2:
					service.playAt(dropPosition);
					break;
				case 4:
					service.removeAt(dropPosition);
					// Only removal reads the queue again here, because it changes the list's rows.
					refreshQueue();
					break;
			}
		} catch (RemoteException e) {
		}
	}

	@Override
	public final String getTitle(boolean shortTitle) {
		return getString(StringResources.playqueue);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.PLAY_QUEUE;
	}
}
