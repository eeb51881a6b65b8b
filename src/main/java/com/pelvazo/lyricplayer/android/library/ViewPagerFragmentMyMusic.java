/*
 * Builds the library tab's page list from the cached library stats, the play queue size, the app
 * config and the carrier. While the fragment is resumed, a stats listener asks
 * isDefaultSelectionEnabled whether a shown page contradicts the current stats or queue. Only then
 * does the listener apply a fresh createPageState to the pager. The host must be a
 * MainTabbedActivity and its application a LyricPlayerLib, since both are cast without checks.
 */
package com.pelvazo.lyricplayer.android.library;

import android.content.Context;
import android.os.RemoteException;

import com.pelvazo.common.media.StatsData;
import com.pelvazo.common.media.StatsListener;
import com.pelvazo.common.model.SongsPlayQueueInfo;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.AppConfig;
import com.pelvazo.lyricplayer.android.player.module.NoMusicFragment;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.android.streaming.StreamingFragment;
import com.pelvazo.lyricplayer.android.telstra.BigPondRssActivity;
import com.pelvazo.lyricplayer.android.telstra.CarrierUtils;
import com.pelvazo.lyricplayer.android.viewpager.KeyListenerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.StringResources;

public class ViewPagerFragmentMyMusic extends ViewPagerFragment implements KeyListenerFragment
{
	/**
	 * The listener is created once so that onPause removes the same object onResume added. Stats
	 * changes reach this fragment only between those two calls.
	 */
	private StatsListener playbackListener;
	
	public ViewPagerFragmentMyMusic()
	{
		playbackListener = new PlaybackChangeListener(this);
	}

	@Override public void onResume()
	{
		super.onResume();
		((MainTabbedActivity) getActivity()).getCacheManager().getStatsManager().addListener(playbackListener);
	}
	
	@Override public void onPause()
	{
		super.onPause();
		((MainTabbedActivity) getActivity()).getCacheManager().getStatsManager().removeListener(playbackListener);
	}

	@Override public final String getTitle(boolean shortTitle)
	{
		// shortTitle is ignored; both forms use the library string.
		return getActivity().getString(StringResources.library);
	}

	@Override protected final ViewPagerState createPageState()
	{
		ViewPagerState state = new ViewPagerState();
		Context app = getActivity().getApplicationContext();
		AppConfig appConfig = (LyricPlayerLib) ((MainTabbedActivity) getActivity()).getApplication();
		
		// The streaming page appears only when the config reports both debug and premium.
		if (appConfig.isDebug())
		{
			if (appConfig.isPremium())
			{
				state.addPage(StreamingFragment.class.getCanonicalName());
			}
		}

		StatsData stats = ((MainTabbedActivity) getActivity()).getCacheManager().getStatsManager().getStats();
		// Null stats count as no content, which gives the no-music page instead of the library
		// lists.
		boolean hasContent = (stats != null) && (stats.getSongCount() > 0);
		
		if (hasContent) 
		{
			// The playlist page is chosen by album count; isDefaultSelectionEnabled uses the same
			// getAlbumCount test, so both must change together.
			if (stats.getAlbumCount() > 0)
			{
			  state.addPage(PlaylistListActivity.class.getCanonicalName());
			}
			else
			{
			  state.addPage(NoPlaylistFragment.class.getCanonicalName());
			}
		}

		if (CarrierUtils.isSupportedCarrier(app, appConfig))
		{
			state.addPage(BigPondRssActivity.class.getCanonicalName());
		}
		
		// Example: 12 songs, 0 albums, an unsupported carrier, an empty queue and no debug config
		// give NoPlaylistFragment, then artists, albums, songs and EmptyQueueFragment.
		if (hasContent)
		{
			state.addPage(ArtistsListActivity.class.getCanonicalName());
			state.addPage(AlbumsListActivity.class.getCanonicalName());
			state.addPage(SongsListActivity.class.getCanonicalName());
			state.addPage(hasPlayQueue() ? PlayQueueListActivity.class.getCanonicalName() : EmptyQueueFragment.class.getCanonicalName());
		}
		else 
		{
			// there's no content
			state.addPageWithArgs(NoMusicFragment.class.getCanonicalName(), NoMusicFragment.createArguments(2));
		}
		
		return state;
	}
	
	private boolean hasPlayQueue()
	{
		// Any failure to read the queue gives size 0, so the empty-queue page is shown.
		return getPlayQueueSize() != 0;
	}

	private int getPlayQueueSize()
	{
		// Stays 0 when getMusicService returns null, when the queue info is null, or when the
		// remote call throws.
		int size = 0;
		
		IPlayerService service = getMusicService();
		
		if (service != null)
		{
			try
			{
				SongsPlayQueueInfo info = service.getQueueInfo();
				if (info != null)
				{
					size = info.getSongIds().length;
				}
			}
			catch (RemoteException e)
			{
			}
		}
		
		return size;
	}

	// returns true when a shown page no longer matches the current library state
	@Override protected final boolean isDefaultSelectionEnabled()
	{
		// Three checks run in order: songs, then queue, then playlists. Later ones are skipped
		// once a mismatch is found, so the queue's service call happens only if the songs check
		// passed.
		boolean fragmentChanged = false;
		StatsData stats = ((MainTabbedActivity) getActivity()).getCacheManager().getStatsManager().getStats();
		{
		  // songs fragment
		  boolean musicPage = findFragmentByTag(SongsListActivity.class.getCanonicalName()) != null;
		  // A check applies only if the page or its placeholder is present. For example, a shown
		  // songs page with the song count now 0 gives a mismatch.
		  boolean rightPage = musicPage || findFragmentByTag(NoMusicFragment.class.getCanonicalName()) != null;
	
		  if(rightPage)
		  {
		  	// we have a page that might need changing. do we have music now?
		  	boolean hasContent = (stats != null) && stats.getSongCount() > 0;
		  	
			  if(hasContent != musicPage)
			  {
			  	// mismatch
			  	fragmentChanged = true;
			  }
		  }
		}
		
		if(!fragmentChanged)
		{
		  // play queue fragment
		  boolean queuePage = findFragmentByTag(PlayQueueListActivity.class.getCanonicalName()) != null;
		  boolean rightPage = queuePage || findFragmentByTag(EmptyQueueFragment.class.getCanonicalName()) != null; 
	
		  if(rightPage)
		  {
		  	boolean hasQueue = hasPlayQueue();
	
			  if(hasQueue != queuePage)
			  {
			  	// mismatch
			  	fragmentChanged = true;
			  }
		  }
		}

		if(!fragmentChanged)
		{
		  // playlist list fragment
		  boolean playlistPage = findFragmentByTag(PlaylistListActivity.class.getCanonicalName()) != null;
		  boolean rightPage = playlistPage || findFragmentByTag(NoPlaylistFragment.class.getCanonicalName()) != null;
	
		  if(rightPage)
		  {
		  	boolean hasPlaylists = (stats != null) && stats.getAlbumCount() > 0 ;
	
			  if(hasPlaylists != playlistPage)
			  {
			  	// mismatch
			  	fragmentChanged = true;
			  }
		  }
		}
		
		// Also false when none of the checked pages are present.
		return fragmentChanged;
	}

	@Override public final void prepareMenu(com.actionbarsherlock.view.Menu menu)
	{
		super.prepareMenu(menu);
		
		// The menu must hold the now-playing item; it is shown and placed in the action bar when
		// there is room.
		com.actionbarsherlock.view.MenuItem nowPlaying = menu.findItem(IdRes.menu_now_playing);
		nowPlaying.setVisible(true);
		nowPlaying.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);	
	}

	@Override protected final boolean isPagingEnabled()
	{
		return true;
	}
}
