package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
     * Handle saving and restoring state of the lyric list view.
     */
    class AbsLyricListView$SavedState extends AbsViewSavedState {
        
        public static final Parcelable.Creator<AbsLyricListView$SavedState> CREATOR =
            new SyncStateCreator();
        
        // Actual state kept here for easy access for the view
        AbsLyricListView$BaseLyricExtraInfo extraInfo;
        AbsLyricListView$SyncController syncController;
        private int position;
        Parcelable listState;
        
        /**
         * The byte only tells this constructor apart from the private one.
         */
        AbsLyricListView$SavedState( Parcel in, byte unused ) {
            this( in );
        }
        
        AbsLyricListView$SavedState( Parcelable superState ) {
            super( superState );
        }
        
        /**
         * Reads in writeToParcel's order after the superclass state: position, extraInfo,
         * syncController, listState. A null Parcel leaves them all null.
         */
        private AbsLyricListView$SavedState(Parcel in) {
            super( in, AbsLyricView2.class.getClassLoader() );
            if ( in!=null ) {
                position = in.readInt();
                extraInfo = in.readParcelable( 
                        AbsLyricListView$BaseLyricExtraInfo.class.getClassLoader() );
                syncController = in.readParcelable(
                        AbsLyricListView$SyncController.class.getClassLoader() );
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
