package com.pelvazo.common.twapi;

/** Simple callback for determining if an action to be performed has succeeded or failed. */
public interface StateListener {
	/** Method which is called if the action has been determined to be a success. */
	void onSuccess();
	/** Method which is called if the action has been determined to be a failure. */
	void onFailure();
}
