package com.pelvazo.common.view;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.model.AbsLyricViewController$SongLyric;

/**
     * Keeps the scrolling list in sync with the media we are playing.
     */
    public class AbsLyricListView$SyncController implements Parcelable {

        // Lyrics that we will be syncing to
        private AbsLyricViewController$SongLyric lyrics = null;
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

        AbsLyricListView$SyncController( byte unused ) {
            this();
        }

        AbsLyricListView$SyncController( Parcel in, byte unused ) {
            this( in );
        }

        // Moves the controller to the running state
        static void access$2000( AbsLyricListView$SyncController controller ) {
            controller.setState( RUNNING );
        }

        private AbsLyricListView$SyncController() {}
        
        /**
         * Must read in writeToParcel's order. paused is read as a byte, where nonzero means true.
         */
        private AbsLyricListView$SyncController( Parcel in ) {
            lyrics = in.readParcelable( AbsLyricViewController$SongLyric.class.getClassLoader() );
            lyricIndex = in.readInt();
            state = in.readInt();
            paused = in.readByte() > 0;
        }
        
        public AbsLyricListView$SyncController( AbsLyricListView$SyncController controller ) {
            lyrics = (controller.lyrics != null) ?
                    new AbsLyricViewController$SongLyric( controller.lyrics ) : null;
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

            lyrics = new AbsLyricViewController$SongLyric( 
                    view.getController().getState().getLyrics() ); 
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
                AbsLyricViewController$SongLyric finishedLyrics = lyrics;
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
        
        private void setState( int state ) {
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

        public static final Parcelable.Creator<AbsLyricListView$SyncController> CREATOR =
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
