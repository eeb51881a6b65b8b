package com.pelvazo.common.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ListView;

import com.pelvazo.common.model.AbsLyricViewController;

/**
 * Lyric view built on a ListView. A SyncTimer follows the scroll source, and a SyncController runs
 * manual syncing, where each tap times the next line.
 */
public abstract class AbsLyricListView extends AbsLyricView2 {
    
    private AdapterFactory listener = null;
    private AbsLyricListView$BaseLyricExtraInfo extraInfo = new AbsLyricListView$BaseLyricExtraInfo();
    private ListView listView;

    // Tracks the current position 
	ScrollPositionProvider scrollSource = null;
    private SyncTimer positionTracker = null;
    
    LyricViewListener lyricCallback = null;
    private AbsLyricListView$SyncController syncController = new AbsLyricListView$SyncController( (byte) 0 );
	
	Animation scrollAnimation = null;
	
	private ListScroller lyricScroller = new ListScroller();

    /**
     * Create a lyrics view for the given context. This call is only for use
     * by other code.
     * @param context the context to create the view for
     */
    public AbsLyricListView( Context context ) {
        super( context );
    }

    /**
     * Create a lyrics view for the given context and attributes. This call is
     * only for use by Android's layout inflater.
     * @param context the context to create the view for
     * @param attrs the attributes to use for the view
     */
    public AbsLyricListView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public AbsLyricListView( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
    }

	/**
	 * The layout must contain list, progress, empty and message ids, and factory must be non-null,
	 * or AssertionError is thrown. The controller is set before inflating.
	 */
	protected void initLyricView( int layoutResId, AbsLyricViewController controller, 
			AdapterFactory factory, ScrollPositionProvider scrollSource, 
			LyricViewListener lyricListener ) {
		setController( controller );

		LayoutInflater inflater = LayoutInflater.from( getContext() );
		inflater.inflate( layoutResId, this );

		// Must come after inflate, because getListView looks up android.R.id.list.
		lyricScroller.setListView( getListView() );
		lyricScroller.setMode( getTopOffset() );

		if ( factory==null || findViewById( android.R.id.list )==null ||
				findViewById( android.R.id.progress )==null ||
				findViewById( android.R.id.empty )==null ||
				findViewById( android.R.id.message )==null ) {
			throw new AssertionError();
		}

		listener = factory;
		this.scrollSource = scrollSource;
        lyricCallback = lyricListener;
        scrollAnimation = null;

        positionTracker = new SyncTimer(
        		this.scrollSource, new LyricSyncAdapter( this ) );

        // attach throws if the controller already has a view, so this runs once per attach/detach
        // cycle.
        syncController.attach(this);

   		controller.addListener( 
   		        new LyricChangeAdapter( this ) );

        // No divider between the list items
        getListView().setDivider( null ) ;		
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
        // Stops the tracker and any scroll, then drops the listener references set in
        // initLyricView.
        updateScrolling( true );
        syncController.detach();

        listener = null;
        scrollSource = null;
        lyricCallback = null;
	}
	
	@Override
    public final void pause() {
	    super.pause();
	    updateScrolling( false );
	    // Flag 8 stays on the tracker from pause until resume. reset ends any manual sync.
	    positionTracker.addFlags( 8 );
	    syncController.reset();
    }

    @Override
    public final void resume() {
        super.resume();
        positionTracker.clearFlags( 8 );
    }
	
    protected final AbsLyricListView$BaseLyricExtraInfo removeUpdateCallbacks() {
    	return extraInfo;
    }

    protected final AdapterFactory getListener() {
        return listener;
    }
	
	protected final ListView getListView() {
        if ( listView==null ) {
            listView = (ListView) findViewById( android.R.id.list );
        }
	    return listView;
	}

	protected void refreshSync() {
		updateScrolling( false );
		updateTrackerFlags();
		positionTracker.resetPause();
		syncController.reset();
	}

	protected void onPositionChanged() {
	}
    
	@Override
    public void onRestoreInstanceState( Parcelable state ) {
        // The restored extra info and controller replace the live ones. The controller is attached
        // before the superclass and list state are restored.
        if ( state instanceof AbsLyricListView$SavedState ) {
            AbsLyricListView$SavedState ss = (AbsLyricListView$SavedState) state;
            extraInfo = ss.extraInfo;
            syncController = ss.syncController;
            syncController.attach( this );
            super.onRestoreInstanceState( ss.getSuperState() );
            getListView().onRestoreInstanceState( ss.listState );
        } else {
            super.onRestoreInstanceState( state );
            syncController.attach( this );
        }
        stopUpdates();
        updateTrackerFlags();
        positionTracker.resetPause();
        
        if (getListView() instanceof LyricListViewWidget) {
            ((LyricListViewWidget)getListView()).setScrollOffsetMode(2);
        }
    }
    
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        AbsLyricListView$SavedState ss = new AbsLyricListView$SavedState( superState );
        // Saves copies so that later changes to the live objects do not alter the saved state.
        ss.extraInfo = new AbsLyricListView$BaseLyricExtraInfo( extraInfo );
        ss.syncController = new AbsLyricListView$SyncController( syncController );
        ss.listState = getListView().onSaveInstanceState();
        return ss;
    }

	/**
	 * Get an additional line offset to include in the scroll. Use this when 
	 * you want to add space at the top of the view. For example, when you 
	 * do not want the first lines to be directly at the top of the display.
	 * @return the height of the top offset to use for the scrolling view
	 */
	protected int getTopOffset() {
		return 0;
	}

	/**
	 * The number of additional items in the list that are not part of the lyrics. 
	 * For a LyricListViewWidget this includes one extra item for the top offset.
	 * @return the number of items before the lyrics in the list
	 */
	protected final int getHeaderCount() {
	    // LyricListViewWidget adds one item for the top offset.
	    return (getListView() instanceof LyricListViewWidget) ?
	            ((LyricListViewWidget) getListView()).getHeaderViewsCount() +1 :
	                getListView().getHeaderViewsCount();
	}
	
	protected final void seekToTime( int time, boolean smooth ) {
        // Seeks only while the player status equals 671088641.
        if ( getController().getState().getPlayerStatus() == 671088641 ) {
            final int index = getController().getState().getLyrics().findLineIndex( (long) time );
            scrollToLine( index, smooth, true );
        }
	}

	protected final void scrollToLine( int index, boolean smooth, boolean slow ) {
		if ( !getController().getState().hasLyrics() ) {
			return;
		}

	    // Negative indexes become -1, the "unknown" position.
	    if ( index<0 ) {
	        index = -1;
	    }
	    if ( extraInfo.position!=index ) {
	    	extraInfo.position = index;
	    	onPositionChanged();
	    }

		// Only known positions scroll. A position of 12 in a 10-item list is clamped to 10, and
		// header items are added for LyricListViewWidget. Slow scrolls take 500 ms, otherwise 0.
		if ( smooth && extraInfo.position!=-1 ) {
            final int duration = slow ? 500 : 0;
            int position = extraInfo.position;
            
            // circumvent ListView's 'feature' of clamping selections if they're above
            // the list length
            position = Math.max(0, Math.min(position, getListView().getCount()));
		    lyricScroller.scrollToPosition( 
		    		(getListView() instanceof LyricListViewWidget) ?
		            position + getHeaderCount() : position, 
		            duration );
		}
	}

	private void updateScrolling( boolean stop ) {
		lyricScroller.cancelScroll();
		if ( stop ) {
		    positionTracker.stop();
		}
	}
	
	public final AbsLyricListView$SyncController getSyncController() {
		return syncController;
	}

	private void handleTouch( MotionEvent e ) {
	    // While syncing is active, a tap down advances one line, and the event is still passed to
	    // super. Otherwise flag 1 is held from down or move until any other action.
	    if ( syncController.isActive() ) {
	        if ( e.getAction()==MotionEvent.ACTION_DOWN ) {
	            updateScrolling( false );
	            // check again after stopping the scroll
	            if ( syncController.isActive() ) {
	                syncController.nextLine();
	            }
	            return;
	        }
	    } else {
            updateScrolling( false );
	        switch ( e.getAction() ) {
	        case MotionEvent.ACTION_DOWN:
	        case MotionEvent.ACTION_MOVE:
	            positionTracker.addFlags( 1 ); break;
	        default:
	            positionTracker.clearFlags( 1 );
	        }
	    }
	}
	
	@Override
	public boolean dispatchTouchEvent( MotionEvent event ) {
	    handleTouch( event );
	    return super.dispatchTouchEvent( event );
	}
	
	@Override
	public boolean dispatchTrackballEvent( MotionEvent event ) {
	    handleTouch( event );
	    return super.dispatchTrackballEvent( event );
	}
	
	@Override
	public boolean dispatchKeyEvent( KeyEvent event ) {
        // Flag 1 is set and cleared at once for each DPAD up or down key.
        switch ( event.getKeyCode() ) {
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            updateScrolling( false );
            positionTracker.addFlags( 1 );
            positionTracker.clearFlags( 1 );
            break;
        }
        return super.dispatchKeyEvent( event );
    }
	
    private void updateTrackerFlags() {
        positionTracker.addFlags( 2 );
        if ( getController().getState().getPlayerStatus() == 671088641 ) {
            positionTracker.clearFlags( 4 );
        } else {
            positionTracker.addFlags( 4 );
        }
    }

    /**
     * Flag 16 is held while disabled. Flag 32 is held when enabled without tickUntilVisible.
     */
    public void setPositionTrackerEnabled( boolean enabled, boolean tickUntilVisible ) {
        if ( enabled ) {
            positionTracker.clearFlags( 16 );
            if ( tickUntilVisible ) {
                positionTracker.clearFlags( 32 );
            } else {
                positionTracker.addFlags( 32 );
            }
        } else {
            positionTracker.addFlags( 16 );
        }
    }
	
}
