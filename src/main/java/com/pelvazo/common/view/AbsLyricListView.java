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
import android.os.Parcel;
import android.view.View;
import android.os.Handler;
import com.pelvazo.common.model.AbsLyricViewController.SongLyric;

/**
 * Lyric view built on a ListView. A SyncTimer follows the scroll source, and a SyncController runs
 * manual syncing, where each tap times the next line.
 */
public abstract class AbsLyricListView extends AbsControlledLyricView {
    
    private AdapterFactory listener = null;
    private AbsLyricListView.BaseLyricExtraInfo extraInfo = new AbsLyricListView.BaseLyricExtraInfo();
    private ListView listView;

    // Tracks the current position 
	ScrollPositionProvider scrollSource = null;
    private SyncTimer positionTracker = null;
    
    LyricViewListener lyricCallback = null;
    private AbsLyricListView.SyncController syncController = new AbsLyricListView.SyncController( (byte) 0 );
	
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
	
    protected final AbsLyricListView.BaseLyricExtraInfo removeUpdateCallbacks() {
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
        if ( state instanceof AbsLyricListView.SavedState ) {
            AbsLyricListView.SavedState ss = (AbsLyricListView.SavedState) state;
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
        AbsLyricListView.SavedState ss = new AbsLyricListView.SavedState( superState );
        // Saves copies so that later changes to the live objects do not alter the saved state.
        ss.extraInfo = new AbsLyricListView.BaseLyricExtraInfo( extraInfo );
        ss.syncController = new AbsLyricListView.SyncController( syncController );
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
        if ( getController().getState().getStatus() == 671088641 ) {
            final int index = getController().getState().getSongLyric().findLineIndex( (long) time );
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
	
	public final AbsLyricListView.SyncController getSyncController() {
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
        if ( getController().getState().getStatus() == 671088641 ) {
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
	

/**
 * Extra info that has to be implemented to be used by derived classes. 
 */
public static class BaseLyricExtraInfo implements Parcelable, PositionProvider {
		
		/** Collection of boolean flags kept with the position. */
        private boolean[] flags = new boolean[0];
        
        /**
         * Position of what is being displayed. This is the tracked scroll 
         * position, -1 if unknown.
         */
        int position = -1;

        /**
         * Rebuilds the info from a Parcel through LyricExtraInfoCreator.
         */
        public static final Parcelable.Creator<AbsLyricListView.BaseLyricExtraInfo> CREATOR =
        	new LyricExtraInfoCreator();

        BaseLyricExtraInfo( Parcel in, byte unused ) {
            this( in );
        }

        /**
         * Must read in writeToParcel's order: the flag array first, then the position.
         */
        private BaseLyricExtraInfo( Parcel in ) {
        	flags = in.createBooleanArray();
        	position = in.readInt();
        }
        
		public BaseLyricExtraInfo() {}
		
		/**
		 * Copies the flag array, so the copy and the source do not share it.
		 */
		public BaseLyricExtraInfo( AbsLyricListView.BaseLyricExtraInfo info ) {
            flags = new boolean[info.flags.length];
            System.arraycopy(info.flags, 0, flags, 0, flags.length);
            position = info.position;
        }
		
		/**
         * Get the current index that represents the document being
         * displayed.
         * @return the index in the document the view is in sync with or 
         *         -1 if no index is known
         */
		@Override
        public final int getPosition() {
            return position;
        }
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel( Parcel dest, int flags ) {
			dest.writeBooleanArray( this.flags );
	        dest.writeInt( position );
		}
		
    }

/**
     * Handle saving and restoring state of the lyric list view.
     */
    static class SavedState extends AbsViewSavedState {
        
        public static final Parcelable.Creator<AbsLyricListView.SavedState> CREATOR =
            new SyncStateCreator();
        
        // Actual state kept here for easy access for the view
        AbsLyricListView.BaseLyricExtraInfo extraInfo;
        AbsLyricListView.SyncController syncController;
        private int position;
        Parcelable listState;
        
        /**
         * The byte only tells this constructor apart from the private one.
         */
        SavedState( Parcel in, byte unused ) {
            this( in );
        }
        
        SavedState( Parcelable superState ) {
            super( superState );
        }
        
        /**
         * Reads in writeToParcel's order after the superclass state: position, extraInfo,
         * syncController, listState. A null Parcel leaves them all null.
         */
        private SavedState(Parcel in) {
            super( in, AbsControlledLyricView.class.getClassLoader() );
            if ( in!=null ) {
                position = in.readInt();
                extraInfo = in.readParcelable( 
                        AbsLyricListView.BaseLyricExtraInfo.class.getClassLoader() );
                syncController = in.readParcelable(
                        AbsLyricListView.SyncController.class.getClassLoader() );
                listState = in.readParcelable( 
                        View.BaseSavedState.class.getClassLoader() );
            }
        }
        
        @Override
        public void writeToParcel( Parcel out, int flags ) {
            // The order must match the Parcel constructor.
            super.writeToParcel( out, flags );
            out.writeInt( position );
            out.writeParcelable( extraInfo, flags );
            out.writeParcelable( syncController, flags );
            out.writeParcelable( listState, flags );
        }
        
    }

/**
     * Keeps the scrolling list in sync with the media we are playing.
     */
    public static class SyncController implements Parcelable {

        // Lyrics that we will be syncing to
        private AbsLyricViewController.SongLyric lyrics = null;
        // Index into the lyrics that we are currently at
        int lyricIndex = 0;
        // Current sync state
        private int state = INACTIVE;
        // Whether syncing is paused, kept apart from the state
        private boolean paused = false; 
        
        /**
         * Set by attach and cleared by detach. Most methods use it without a null check.
         */
        AbsLyricListView view = null;

        // Handler for scheduled sync updates and scroll refreshes
        final Handler handler = new SyncHandler( this );

        // Gets no lyrics configured
        static final int INACTIVE = 1;
        // Has lyrics, waiting for the scheduled update to start running
        static final int PAUSED = 2;
        // Executing scheduled updates with lyrics
        static final int RUNNING = 3;
        // Reached the last line of the lyrics
        static final int ENDED = 4;

        SyncController( byte unused ) {
            this();
        }

        SyncController( Parcel in, byte unused ) {
            this( in );
        }

        private SyncController() {}
        
        /**
         * Must read in writeToParcel's order. paused is read as a byte, where nonzero means true.
         */
        private SyncController( Parcel in ) {
            lyrics = in.readParcelable( AbsLyricViewController.SongLyric.class.getClassLoader() );
            lyricIndex = in.readInt();
            state = in.readInt();
            paused = in.readByte() > 0;
        }
        
        public SyncController( AbsLyricListView.SyncController controller ) {
            lyrics = (controller.lyrics != null) ?
                    new AbsLyricViewController.SongLyric( controller.lyrics ) : null;
            lyricIndex = controller.lyricIndex;
            state = controller.state;
            paused = controller.paused;
        }
        
        /**
         * Throws on a null view or when a view is already attached. The view is set before
         * postUpdate and updateEnabled because both use it. A PAUSED controller re-queues its
         * start update.
         */
        public final void attach( AbsLyricListView view ) {
            if ( view == null || this.view != null ) {
                throw new AssertionError();
            }
            this.view = view;
            if ( state == PAUSED ) {
                postUpdate();
            }
            updateEnabled();
        }

        // Initializes syncing the list of lyrics to the media player
        public final void startSync() {
            // Throws unless a view, callback, scroll source and lyrics are present. Timings go
            // into a separate SongLyric that starts reset.
            reset();
            
            if ( view == null || view.lyricCallback == null || view.scrollSource == null ||
                    !view.getController().getState().hasLyrics() ) {
                    throw new AssertionError();
            }

            lyrics = new AbsLyricViewController.SongLyric( 
                    view.getController().getState().getSongLyric() ); 
            lyrics.resetTiming();
            lyricIndex = 0;
            setState( PAUSED );
            postUpdate();
        }

        // Resets the syncing process
        public final void reset() {
            // The view must be attached, because setState and the hide call both use it.
            boolean wasActive = state != INACTIVE;

            lyrics = null;
            lyricIndex = 0;
            setState( INACTIVE );

            if ( wasActive ) {
                view.lyricCallback.hide();
            }
            cancelUpdate();
            cancelRefresh();
        }

        public final void detach() {
            // State is kept, so a PAUSED controller re-queues its update on the next attach.
            view = null;
            cancelUpdate();
            cancelRefresh();
        }
        
        // Pauses the syncing process
        public final void pause() {
            // A PAUSED controller drops its queued start. A RUNNING one stays RUNNING but stops
            // being active.
            if ( state == PAUSED || state == RUNNING ) {
                if ( state == PAUSED ) {
                    cancelUpdate();
                }
                paused = true;
                updateEnabled();
            }
        }

        // Resumes the syncing process
        public final void resume() {
            if ( paused ) {
                paused = false;
                updateEnabled();
                if ( state == PAUSED ) {
                    postUpdate();
                }
            }
        }

        public final boolean isActive() {
            return state == RUNNING && !paused;
        }
        
        public final boolean isRunning() {
            return state == RUNNING;
        }
        
        // Returns the state for the sync controller,  readonly
        public final int getState() { return state; }

        // Returns whether or not the sync controller is paused
        public final boolean isPaused() { return paused; }

        /**
         * Jump to the next line in the list, timing it at the current scroll
         * position. Ends the sync once the last line is reached.
         */
        public final void nextLine() {
            if ( !isActive() ) {
                return;
            }

            final int curOffset = view.scrollSource.getScrollPosition();
            // Taps are ignored until the scroll source reports a position above 0.
            if ( curOffset <= 0 ) return;

            // With 5 lines at index 3, the index moves to 4 and is timed, and the check below then
            // ends the sync.
            if ( lyricIndex < lyrics.getLineCount() -1 ) {
                // There is a next line, so move the currentLine pointer to it
                ++lyricIndex;
                lyrics.getLine( lyricIndex ).setTime( curOffset );
                scrollToCurrent();
            }

            // Need a separate condition statement because we modify the state
            // inside the previous if statement
            if ( lyricIndex >= lyrics.getLineCount() -1 ) {
                AbsLyricViewController.SongLyric finishedLyrics = lyrics;
                setState( ENDED );
                cancelUpdate(); // stop the existing scheduled update
                cancelRefresh();
                view.lyricCallback.setLyric( finishedLyrics );
            }
        }

        /**
         * Returns the time in ms to seek to, with 0 meaning the start. With a line timed at 10000
         * and the position at 11500, the difference of 1500 is under 2000, so the line's time is
         * cleared and the previous line's time is returned. At 13000 the current line's 10000 is
         * returned.
         */
        public final int previousLine() {
            if ( !(isRunning() && lyricIndex > 0 &&
                    lyricIndex < lyrics.getLineCount()) ) {
                // Going to the beginning
                lyricIndex = 0;
                lyrics.resetTiming();
                scrollToCurrent();
                return 0;
            }
            
            final int curOffset = view.scrollSource.getScrollPosition();
            if (curOffset <= 0) {
                // Going to the beginning
                lyricIndex = 0;
                lyrics.resetTiming();
                scrollToCurrent();
                return 0;
            }
            
            // If way early, go to the previous line, otherwise go to beginning of lyrics
            final long curTime = lyrics.getLine( lyricIndex ).getTime();
            final long diff = curOffset - curTime;
            
            // allowance is how late can we be to go to previous instead of seeking to 0
            final int maxAllowance = 2000; // x ms allowance
            if ((int)diff < maxAllowance ) {
                lyrics.getLine( lyricIndex ).setTime( -1L );
                lyricIndex--;
            }
            
            scrollToCurrent();        
            
            return (int) lyrics.getLine( lyricIndex ).getTime();
        }

        private void scrollToCurrent() {
            // An index past the end scrolls to the top.
            if ( lyricIndex >= lyrics.getLineCount() ) {
                view.scrollToLine( 0, true, false );
                return;
            }
            view.scrollToLine( lyricIndex, true, true );
            if ( view.scrollAnimation != null ) {
                postRefresh();
            }
        }
        
        private void postUpdate() {
            cancelUpdate();
            // arg1 carries RUNNING. Any earlier update is replaced.
            handler.sendMessage(
                    handler.obtainMessage( 0, RUNNING, 0 ) );
        }
        
        private void cancelUpdate() {
            handler.removeMessages( 0 );
        }
        
        final void postRefresh() {
            cancelRefresh();
            handler.sendEmptyMessage( 1 );
        }

        private void cancelRefresh() {
            handler.removeMessages( 1 );
        }
        
        void setState( int state ) {
            if ( this.state != state ) {
                this.state = state;
                updateEnabled();
            }
        }
        
        private void updateEnabled() {
            // The list is disabled while syncing is pending or active, so touches go to nextLine
            // instead of scrolling it.
            boolean enabled = isActive() || state==PAUSED;
            if ( enabled ) {
                view.getListView().setEnabled(false);
                scrollToCurrent();
            } else {
                view.getListView().setEnabled(true);
            }
        }

        public static final Parcelable.Creator<AbsLyricListView.SyncController> CREATOR =
            new SyncControllerCreator();
        
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel( Parcel dst, int flags ) {
            dst.writeParcelable( lyrics, flags );
            dst.writeInt( lyricIndex );
            dst.writeInt( state );
            dst.writeByte( paused ? (byte) 1 : (byte) 0 );
        }
        
    }
}
