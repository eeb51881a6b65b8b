package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra info that has to be implemented to be used by derived classes. 
 */
public class AbsLyricListView$BaseLyricExtraInfo implements Parcelable, PositionProvider {
		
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
        public static final Parcelable.Creator<AbsLyricListView$BaseLyricExtraInfo> CREATOR =
        	new LyricExtraInfoCreator();

        AbsLyricListView$BaseLyricExtraInfo( Parcel in, byte unused ) {
            this( in );
        }

        /**
         * Must read in writeToParcel's order: the flag array first, then the position.
         */
        private AbsLyricListView$BaseLyricExtraInfo( Parcel in ) {
        	flags = in.createBooleanArray();
        	position = in.readInt();
        }
        
		public AbsLyricListView$BaseLyricExtraInfo() {}
		
		/**
		 * Copies the flag array, so the copy and the source do not share it.
		 */
		public AbsLyricListView$BaseLyricExtraInfo( AbsLyricListView$BaseLyricExtraInfo info ) {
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
