/*
 * Shows album art for a song, fetched through an AlbumArtProvider taken from the context when the
 * context implements ImageComponents. setSong keeps a snapshot of the song and reloads when it
 * changes. fetchImage builds an AlbumArtRequest from that snapshot, the view size, the reflection
 * flag and the data mode. It shows a bitmap the provider returns at once, and otherwise enters the
 * loading state and decides between setBitmap and loadBitmap. getDisplayBitmap builds a reflected
 * copy lazily and caches it until size, attachment or the default image changes.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.pelvazo.common.image.ImageComponents;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.media.album.AlbumArtProvider;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.util.BitmapUtil;

/**
 * An image view which displays an album cover.
 */
public abstract class AbsAlbumView extends AbsImageView {
    /**
     * Stays null when the context is not ImageComponents; fetchImage then always ends in
     * loadBitmap.
     */
    private AlbumArtProvider mArtProvider;
    
    // what art to look for
    private int mDataMode = 15; // default
    
    // flag if we should be adding a reflection to the displayed album art
    private boolean mShowReflection = false;

    /**
     * Set only through refreshState. When false, a provider miss always leads to loadBitmap
     * instead of setBitmap.
     */
    private boolean mAllowFallback;

    /**
     * Request of the current fetch. cancelFetch clears its listener and drops it.
     */
    AlbumArtRequest mTask;
    
    private AlbumArtCallback mCallback;
    
    /**
     * Snapshot of the song being shown, or null when nothing is shown or none of its fields is
     * known.
     */
    private SongSnapshot mSong;
    /**
     * Reflection built from the displayed bitmap, reused until onSizeChanged,
     * onDetachedFromWindow, setDefaultImgResId or setDefaultImage clears it.
     */
    private Bitmap mReflectedBitmap;

    /**
     * Constructor - sub class implementation should have default and inflated
     * constructors.
     * 
     * @param context Context
     */
    public AbsAlbumView(Context context) {
        super(context);
        
        mSong = null;
        mTask = null;
        mCallback = null;
        
        initProvider(context);
    }
    
    /**
     * Constructor - sub class implementation should have default and inflated
     * constructors.
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public AbsAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mSong = null;
        mTask = null;
        mCallback = null;
        
        initProvider(context);
    }
    
    /**
     * Constructor - sub class implementation should have default and inflated
     * constructors.
     * 
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle Default style
     */
    public AbsAlbumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        mSong = null;
        mTask = null;
        mCallback = null;
        
        initProvider(context);
    }
    
    private void initProvider(Context context) {
        if (context instanceof ImageComponents) {
            mArtProvider = ((ImageComponents) context).getAlbumArt();
        }
    }

    /**
     * Always throws, so a cache cannot be set on this view through this method.
     */
    public final void setCache(BitmapCache cache) {
        throw new IllegalArgumentException("don't call initialize(BitmapCache) method");
    }

    public void setSong(Song song) {
        setSong(song, false);
    }

    public void setSong(Song song, boolean force) {
        // Clearing an empty view is a no-op. Every other case either returns early on a matching
        // snapshot or goes through updateSong.
        if (song != null || mSong != null) {
            if (song != null && mSong != null) {
                SongSnapshot current = mSong;
                if (current.trackId == song.albumId && TextUtils.equals(current.title, song.artist)
                        && TextUtils.equals(current.artist, song.album)
                        && TextUtils.equals(current.album, song.title) && !force) {
                    return;
                }
            }
            
            // A snapshot is kept only if at least one of title, album or artist passes
            // MediaStoreUtils.isKnownArtist; otherwise the view is cleared as if the song were
            // null.
            if (song != null) {
                final boolean titleKnown = MediaStoreUtils.isKnownArtist(song.title);
                final boolean albumKnown = MediaStoreUtils.isKnownArtist(song.album);
                final boolean artistKnown = MediaStoreUtils.isKnownArtist(song.artist);
                if (artistKnown || albumKnown || titleKnown) {
                    updateSong(new SongSnapshot(song), force);
                } else {
                    updateSong(null, false);
                }
            } else {
                updateSong(null, false);
            }
        }
    }

    private void updateSong(SongSnapshot snapshot, boolean force) {
        // This compares references, and a new SongSnapshot is always a fresh object, so any known
        // song reloads. Clearing reloads only when something was shown: unknown song with mSong
        // already null leaves it untouched.
        if (mSong != snapshot || force) {
            mSong = snapshot;
            reload();
        }
    }
    
    /**
     * Sets whether or not to draw a reflection beneath the bitmap
     * 
     * @param showReflection boolean
     */
    public void setShowReflection(boolean showReflection) {
        // Reloads only on an actual change.
        if (mShowReflection != showReflection) {
            mShowReflection = showReflection;
            scheduleLoad();
        }
    }
    
    /**
     * @param dataMode MediaStoreUtils data mode
     */
    public void setDataMode(int dataMode) {
        if (mDataMode != dataMode) {
            mDataMode = dataMode;
            scheduleLoad();
        }
    }
    
    public final Bitmap getDisplayBitmap() {
        Bitmap bmp = super.getDisplayBitmap();
        
        // The reflection needs a laid-out size: with width or height 0 the plain bitmap is
        // returned and nothing is cached.
        if (bmp != null && mShowReflection) {
            if (mReflectedBitmap != null) {
                bmp = mReflectedBitmap;
            } else {
                final int w = getWidth();
                
                if (w > 0) {
                    final int h = getHeight();

                    if (h > 0) {
                        // Any failure while building the reflection is swallowed, and the plain
                        // bitmap is shown instead.
                        try {
                            mReflectedBitmap = BitmapUtil.createReflection(bmp, w, h);
                        } catch (Throwable e) {}
                        
                        if (mReflectedBitmap != null) {
                            bmp = mReflectedBitmap;
                        }
                    }
                }
            }
        }
        
        return bmp;
    }

    /**
     * The reflection flag ends the key, so reflected and plain art are cached apart: a base key X
     * gives albumart_Xtrue or albumart_Xfalse.
     */
    protected String getCacheKey() {
        return "albumart_" + super.getCacheKey() + mShowReflection;
    }
        
    protected final BitmapCache.BitmapType getBitmapType() {
        return BitmapCache.BitmapType.COVER;
    }

    protected final void fetchImage() {
        AlbumArtRequest ao = null;
        
        Bitmap bmp = null;
        
        boolean bailOut = true;
        
        // With no snapshot, or when canLoad is false, mTask becomes null and the code falls
        // through to loadBitmap.
        if (mArtProvider != null) {
            if (mSong != null && canLoad()) {
                mCallback = new AlbumArtCallback(this);
                
                ao = new AlbumArtRequest(mSong.trackId, mSong.title, mSong.artist, mSong.album, 
                        getSquareSize(), getViewHeight(), mShowReflection, mDataMode, mCallback, 
                        mAllowFallback);
            }
        
            mTask = ao;
            
            if (mTask != null) {
                bmp = mArtProvider.loadBitmap(mTask);

                // On a provider miss the view enters the loading state. With fallback allowed and
                // the default image not shown, setBitmap is called with null; otherwise loadBitmap
                // runs.
                if (bmp == null) {
                    setLoading(true);

                    bailOut = (isDefaultShown()) || (mAllowFallback == false);
                } else {
                    bailOut = false; 
                }
            }
        }

        if (bailOut == false) {
            setBitmap(bmp);
        } else {
            loadBitmap();
        }
    }
    
    protected final void cancelFetch() {
        synchronized (this) {
            // The lock on this view covers clearing the listener and dropping the request. The
            // callback is cleared but still referenced.
            if (mTask != null) {
                mTask.clearListener();
                mTask = null;
            }
            
            if (mCallback != null) {
                mCallback.clear();
            }
        }
    }

    protected final void refreshState(boolean allowFallback) {
        mAllowFallback = allowFallback;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A cached reflection was built for the old size, so it is dropped and rebuilt at the next
        // draw.
        mReflectedBitmap = null;
        
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    protected void onDetachedFromWindow() {
        mReflectedBitmap = null;
        
        super.onDetachedFromWindow();
    }

    public void setDefaultImgResId(int res) {
        mReflectedBitmap = null;
        
        super.setDefaultImgResId(res);
    }

    public void setDefaultImage(Bitmap bmp) {
        mReflectedBitmap = null;
        
        super.setDefaultImage(bmp);
    }
}
