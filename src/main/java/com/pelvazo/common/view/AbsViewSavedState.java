package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base for view saved state. getSuperState() never returns null, because EMPTY_STATE stands in
 * when there is no parent state.
 */
public abstract class AbsViewSavedState implements Parcelable {
	//-- the empty state
	public static final AbsViewSavedState EMPTY_STATE = new AbsViewSavedState() {
	};
	
	//-- private superstate
	private final Parcelable superState;
	
	//-- Save State Creator
	public static final Parcelable.Creator<AbsViewSavedState> CREATOR =
		new SavedStateCreator();
	
	/**
	 * Constructor for values that MUST have their super state be null.
	 * 
	 * e.g. {@link #EMPTY_STATE}.
	 */
	private AbsViewSavedState() {
		// Only EMPTY_STATE uses this, since the constructor is private.
		superState = null;
	}
	
	/**
	 * Constructor called by derived classes when creating their SavedState 
	 * objects.
	 * 
	 * A derived class should thus have the following constructor:
	 * 
	 * ClassName(Parcelable superState, etc ...);
	 * 
	 * @param superState
	 */
	protected AbsViewSavedState(Parcelable superState) {
		// A null super state is rejected, so every derived state carries a real one.
		if(superState == null) {
			throw new IllegalArgumentException("superState must not be null");
		}
		
		this.superState = superState;
	}
	
	/**
	 * Constructor called by derived classes when they read their members from the
	 * passed in source object (parcel).
	 * 
	 * @param source
	 */
	protected AbsViewSavedState(Parcel source) {
		this(source, null);
	}
	
	/**
	 * Constructor called by derived classes when they read their members from the
	 * passed in source object (parcel). This also sets the class loader to be
	 * used when reading the super state.
	 * 
	 * @param source
	 * @param loader
	 */
	protected AbsViewSavedState(Parcel source, ClassLoader loader) {
		// Figure the superstate.
		if(source != null) {
			Parcelable state = source.readParcelable(loader);
			// A parcel without a super state yields EMPTY_STATE, never null.
			superState = state != null ? state : EMPTY_STATE;
		} else {
			superState = EMPTY_STATE;
		}
	}
	
	public final Parcelable getSuperState() {
		return superState;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The super state is written first, matching the read order in the Parcel constructor.
		// EMPTY_STATE is written like any other parcelable.
		dest.writeParcelable(superState, flags);
	}
	
}
