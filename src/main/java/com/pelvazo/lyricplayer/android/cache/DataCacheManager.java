/*
 * Central owner of the app's caches: it lazily builds each cache, loader and database wrapper on
 * first request and hands back the same instance afterward, so components that share a dependency,
 * such as the bitmap memory cache and storage cache, share one object. Background work goes
 * through a single-thread executor, so queued tasks run one at a time in submission order. A
 * handler bound to the constructing thread's looper delivers delayed messages and posted
 * runnables. Calling start schedules an automatic cleanup when the last one is over a week old and
 * initializes stats tracking.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.pelvazo.common.image.BitmapDecoder;
import com.pelvazo.common.image.BitmapProcessor;
import com.pelvazo.common.image.DrawableLoader;
import com.pelvazo.common.image.DrawableLoaderImpl;
import com.pelvazo.common.image.ImageComponents;
import com.pelvazo.common.media.StatsManager;
import com.pelvazo.common.media.album.AlbumArtCache;
import com.pelvazo.common.media.album.AlbumArtProvider;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.cache.TrendingCache.Feed;
import com.pelvazo.lyricplayer.android.cache.db.LanguageDbCache;
import com.pelvazo.lyricplayer.android.cache.db.LyricsCache;
import com.pelvazo.lyricplayer.android.cache.db.NewsCache;
import com.pelvazo.lyricplayer.android.cache.db.SongBoxCache;
import com.pelvazo.lyricplayer.android.cache.db.UserProfilesCache;
import com.pelvazo.lyricplayer.android.cache.lyrics.LyricCache;
import com.pelvazo.lyricplayer.android.cache.profiles.ProfileCache;
import com.pelvazo.lyricplayer.android.cache.storagecache.StorageCacheImpl;
import com.pelvazo.lyricplayer.android.lyricart.stockcache.StockImageCache;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manager of all cached data
 * 
 */
public final class DataCacheManager implements ImageComponents {
    /**
     * Bound to the looper of the thread that runs the constructor; both post and the delayed
     * cleanup message run there.
     */
    private Handler handler;
    // TODO: we should destroy handlers when canceling a lot of tasks in a row
    private ExecutorService executor;
    private Context context;
    private LanguageCache languageCache;
    private StockImageCache stockImageCache;
    private AlbumArtCache albumArtCache;
    private PelvaZoProtocol protocol;
    private UserProfilesCache userProfilesCache;
    private NewsCache newsCache;
    private SongBoxCache songBoxCache;
    private LyricsCache lyricsCache;
    private ProfileCache profileCache;
    /**
     * Null until the first getTrendingCache call; holds at most one cache per feed.
     */
    private HashMap<Feed, TrendingCache> trendingCaches;
    private StatsManager statsManager;
    private LyricCache lyricCache;
    /**
     * Package-private, unlike the other fields; passed into LyricCache and TrendingCache when they
     * are created.
     */
    PreferenceTools preferences;
    private BitmapMemoryCache bitmapMemoryCache;
    private RemoteImageLoader remoteImageLoader;
    private CacheManager cacheManager;
    private StorageCacheImpl storageCache;
    private LanguageDbCache languageDbCache;
    private DrawableLoader drawableLoader;
    private CacheImageLoader bitmapDecoder;
    private ImageScaler bitmapProcessor;

    public DataCacheManager(PelvaZoProtocol protocol, Context context, PreferenceTools preferences) {
        this.protocol = protocol;
        handler = new CacheMessageHandler(this);
        this.context = context;
        this.preferences = preferences;
        // One worker thread made by CacheThreadFactory; each task from execute waits behind any
        // task already running.
        executor = Executors.newSingleThreadExecutor(new CacheThreadFactory(this));
    }
    
    public BitmapMemoryCache getBitmapMemoryCache()
    {
    	if( bitmapMemoryCache == null )
    	{
    		bitmapMemoryCache = new BitmapMemoryCache(context);
    	}
    	return bitmapMemoryCache;
    }
    
    /**
     * Built on the shared memory and storage caches, creating either one if it doesn't exist yet.
     */
    public RemoteImageLoader getRemoteImageLoader()
    {
    	if( remoteImageLoader == null )
    	{
    		remoteImageLoader = new RemoteImageLoader(getBitmapMemoryCache(), getStorageCache());
    	}
    	return remoteImageLoader;
    }
    
    public CacheManager getCacheManager()
    {
        if( cacheManager == null )
        {
        	cacheManager = new CacheManager(this);
        }
        return cacheManager;
    }
    
    /**
     * Start background threads / kick off any timing based data
     */
    public final void start(){
        // start cleanup task after one minute if the last cleanup is over a week old
        if (preferences.getCacheLastCleanTime() + 604800000L < System.currentTimeMillis())
            handler.sendEmptyMessageDelayed(1,
                    60000L);
        
        // The check above works in milliseconds: a last clean eight days ago gives a sum one day
        // in the past, so message 1 fires a minute later; stats initialization runs either way.
        getStatsManager().initialize();
    }
    
    public ProfileCache getProfileCache()
    {
    	if( profileCache == null )
    	{
    		profileCache = new ProfileCache(this);
    	}
    	return profileCache;
    }
    
    public LyricCache getLyricCache()
    {
    	if( lyricCache == null )
    	{
    		lyricCache = new LyricCache(this, preferences);
    	}
    	return lyricCache;
    }
    
    public StatsManager getStatsManager()
    {
		if (statsManager == null)
		{
			statsManager = new StatsManager(context);
		}
		return statsManager;
    }
    
    public TrendingCache getTrendingCache( Feed feed )
    {
    	if( trendingCaches == null )
    	{
    		trendingCaches = new HashMap<Feed, TrendingCache>();
    	}
    	
    	// containsKey before put keeps one cache per feed, so a second request for the same feed
    	// returns the first instance.
    	if( !trendingCaches.containsKey(feed) ){
    		trendingCaches.put(feed, new TrendingCache(this, feed, preferences));
    	}
    	return trendingCaches.get(feed);
    }
    
    /**
     * Pre-load all of the trending data feeds
     */
    public void preloadTrending()
    {
    	// Creates any missing feed cache, then asks each for a handler, passing a no-op callback
    	// and the arguments 0 and 8.
    	for( Feed feed : Feed.values() )
    	{
    		TrendingCache cache = getTrendingCache(feed);
    	
    		CacheCallback<ArrayList<SongboxListItemInfo>> callback = new NoOpCacheCallback(this);
    		cache.createHandler(callback, 0, 8);
    	}
    }
    
    /**
     * Update a song box listitem in all of the caches
     */
    public void updateSongboxItem( SongboxListItemInfo update )
    {
    	// Only trending caches already created are updated; the null check skips building the map
    	// just to iterate it.
    	if( trendingCaches != null )
    	{
    		for( Map.Entry<Feed, TrendingCache> entry : trendingCaches.entrySet() )
    		{
    			entry.getValue().updateItem(update);
    		}
    	}
    	// getCacheManager creates the CacheManager if needed, so the songbox and playback caches
    	// are updated on every call.
    	CacheManager mgr = getCacheManager();
    	mgr.getSongboxCache().updateItem(update);
    	mgr.getPlaybackCache().updateItem(update);
    }
    
    /**
     * Get the pelvazo language cache
     */
    public LanguageCache getLanguageCache()
    {
    	if( languageCache == null )
    	{
    		languageCache = new LanguageCache(this);
    	}
        return languageCache;
    }
    
    /**
     * Queue a runnable
     * @param runnable task to run
     */
    public void execute( Runnable runnable )
    {
    	// Once the executor is shut down, the runnable is dropped without running and without an
    	// error.
    	if( !executor.isShutdown() )
    	{
    		executor.submit(runnable);
    	}
    }
    
    /**
     * Post a runnable to be run on the app's main ui thread
     */
    final void post( Runnable runnable )
    {
    	// Runs on the handler's looper thread, the one that created this manager, not on the
    	// executor.
    	handler.post(runnable);
    }
    
    /**
     * Get the song box cache
     */
    final SongBoxCache getSongBoxCache()
    {
        // Package-private; MentionsCache reaches its tableMentions table through this database.
        if( songBoxCache == null )
        {
        	songBoxCache = new SongBoxCache(context);
        }
        return songBoxCache;
    }
        
    public PelvaZoProtocol getProtocol()
    {
        return protocol;
    }
    
    public LyricsCache getLyricsCache()
    {
        if( lyricsCache == null )
        {
        	lyricsCache = new LyricsCache(context);
        }
        return lyricsCache;
    }
    
    public NewsCache getNewsCache()
    {
        if( newsCache == null )
        {
        	newsCache = new NewsCache(context);
        }
        return newsCache;
    }
    
    public UserProfilesCache getUserProfilesCache()
    {
        if( userProfilesCache == null )
        {
        	userProfilesCache = new UserProfilesCache(context);
        }
        return userProfilesCache;
    }
    
    public LanguageDbCache getLanguageDbCache()
    {
        if( languageDbCache == null )
        {
        	languageDbCache = new LanguageDbCache(context);
        }
        return languageDbCache;
    }
    
    public StockImageCache getStockImageCache()
    {
        if( stockImageCache == null )
        {
        	stockImageCache = new StockImageCache(this);
        }
        return stockImageCache;
    }
    
    public Context getContext()
    {
    	return context;
    }
    
    /**
     * Get our app's version code
     * @return Version code or 0 on error
     */
    public int getVersionCode()
    {
        int version = 0;
        try {
            // Flag 0 asks for no extra package details; on NameNotFoundException the initial 0 is
            // returned.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

	@Override
	public DrawableLoader getDrawableLoader() {
		if( drawableLoader == null )
		{
			drawableLoader = new DrawableLoaderImpl( context );
		}
		return drawableLoader;
	}

	@Override
	public BitmapDecoder getBitmapDecoder() {
		if( bitmapDecoder == null )
		{
			// Triggers creation of the memory cache, storage cache, remote loader and album art
			// cache if missing; the loader and the album art cache share the same memory and
			// storage instances.
			bitmapDecoder = new CacheImageLoader(getRemoteImageLoader(), getAlbumArtCache(), protocol);
		}
		return bitmapDecoder;
	}

	@Override
	public BitmapProcessor getBitmapProcessor() {
		if( bitmapProcessor == null )
		{
			// Shares the same memory cache with the remote loader and the album art cache.
			bitmapProcessor = new ImageScaler(getBitmapMemoryCache());
		}
		return bitmapProcessor;
	}

	@Override
	public AlbumArtProvider getAlbumArt() {
		// Same object as getAlbumArtCache, exposed through the ImageComponents interface.
		return getAlbumArtCache();
	}
	
	public AlbumArtCache getAlbumArtCache()
	{
		if( albumArtCache == null )
		{
			albumArtCache = new AlbumArtCache(context, getStorageCache(), 
					getBitmapMemoryCache(), protocol);
		}
		return albumArtCache;
	}
	
	public StorageCacheImpl getStorageCache()
	{
		if( storageCache == null )
		{
			storageCache = new StorageCacheImpl( context );
		}
		return storageCache;
	}
	
	public StorageCacheImpl peekStorageCache()
	{
		// Unlike getStorageCache this never creates one, so it returns null until something has
		// requested the storage cache.
		return storageCache;
	}

	/**
	 * Refresh all of the trending/chart data feeds.
	 */
	public void refreshTrendingCaches() {
		// Creates missing feed caches before refreshing, so every Feed value ends up with a cache.
		for( Feed feed : Feed.values() )
		{
			TrendingCache cache = getTrendingCache(feed);
			cache.refresh();
		}
	}
}
