package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.model.AbsLyricViewController$State;

class AbsLyricView2$SavedState extends AbsViewSavedState {

    AbsLyricViewController$State controllerState;

    /**
     * Called when saving
     * @param superState
     */
    AbsLyricView2$SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Called from creator when restoring
     * @param in
     */
    private AbsLyricView2$SavedState(Parcel in) {
        // Reads after the superclass fields, matching the order in writeToParcel.
        super(in);
        controllerState = in.readParcelable(AbsLyricViewController$State.class.getClassLoader());
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written last so the Parcel constructor can read it after super(in).
        out.writeParcelable(controllerState, flags);
    }

    public static final Parcelable.Creator<AbsLyricView2$SavedState> CREATOR = new LyricView2StateCreator();

}
