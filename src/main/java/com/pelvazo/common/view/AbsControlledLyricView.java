/*
 * A FrameLayout that holds one AbsLyricViewController and ties its lifecycle to the view.
 * Visibility changes go to resume or pause, detaching releases and clears the controller, and
 * instance state is saved by wrapping the controller's State in a SavedState parcel. Every
 * controller-facing method except onSaveInstanceState throws AssertionError when no controller is
 * set, so a subclass must call setController before setVisibility, pause, resume, restore or
 * detach. Each of these paths also removes updateRunnable from the handler.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvazo.common.model.AbsLyricViewController;
import com.pelvazo.common.model.AbsLyricViewController.State;
import android.os.Parcel;

/**
 * A view representing synced lyrics
 */
public abstract class AbsControlledLyricView extends FrameLayout {

    /**
     * Null until setController runs and null again after detach, so any later call that asserts a
     * controller will throw.
     */
    private AbsLyricViewController controller = null;
    private final Handler handler = new Handler();
    /**
     * removeUpdateCallbacks removes callbacks by matching this instance, so the same object must
     * be kept for the view's whole life.
     */
    private final Runnable updateRunnable = new HideViewRunnable(this);


    public AbsControlledLyricView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public AbsControlledLyricView(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
    }

    public AbsControlledLyricView(Context context) {
        super(context);
    }


    /**
     * Set the controller for a lyrics view
     *
     * CANNOT be called twice
     * @param controller
     */
    protected final void setController(AbsLyricViewController controller) {
        // These two checks make the controller write-once: a null argument or a second call throws
        // AssertionError.
        if (controller == null) {
            throw new AssertionError();
        }
        if (this.controller != null) {
            throw new AssertionError();
        }
        this.controller = controller;
    }

    public final AbsLyricViewController getController() {
        return controller;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (controller == null) {
            throw new AssertionError();
        }

        controller.release();
        // Once this is cleared, onSaveInstanceState falls back to saving only the superclass
        // state.
        controller = null;
        removeUpdateCallbacks();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (controller == null) {
            throw new AssertionError();
        }
        // Only a SavedState carries controller state. The controller gets that state before the
        // superclass restores from the unwrapped superState.
        if (state instanceof AbsControlledLyricView.SavedState) {
            AbsControlledLyricView.SavedState ss = (AbsControlledLyricView.SavedState)state;
            controller.setState(ss.controllerState);
            super.onRestoreInstanceState(ss.getSuperState());
        }
        else {
            super.onRestoreInstanceState(state);
        }

        // If we are visible after the restore, resume the controller
        if (getVisibility() == View.VISIBLE) {
            // Does the same as resume(), but only when the view is visible after the restore.
            controller.stopLoading();
            removeUpdateCallbacks();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (controller == null) {
            return super.onSaveInstanceState();
        }
        else {
            Parcelable p = super.onSaveInstanceState();

            // save the data
            AbsControlledLyricView.SavedState ss = new AbsControlledLyricView.SavedState(p);
            // Passes controller.getState() through the State constructor. When there is no
            // controller, no SavedState is created at all.
            ss.controllerState = new AbsLyricViewController.State(controller.getState());
            return ss;
        }
    }

    public void pause() {
        if (controller == null) {
            throw new AssertionError();
        }
        controller.startLoading();
        removeUpdateCallbacks();
    }

    public void resume() {
        if (controller == null) {
            throw new AssertionError();
        }
        // When the view is hidden, resume leaves the controller and the callbacks untouched.
        if (getVisibility() == View.VISIBLE) {
            controller.stopLoading();
            removeUpdateCallbacks();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // This reads the visibility back after the superclass call, so INVISIBLE and GONE both
        // lead to pause().
        if (getVisibility() == View.VISIBLE) {
            // Do this automatically for our controller
            resume();
        }
        else {
            pause();
        }
    }

    private void removeUpdateCallbacks() {
        handler.removeCallbacks(updateRunnable);
    }

    /**
     * Instantly stops any pending position updates
     */
    public final void stopUpdates() {
        removeUpdateCallbacks();
    }

static class SavedState extends AbsViewSavedState {

    /**
     * This field is written after the superclass data in writeToParcel and read in the same
     * position in the Parcel constructor, so the two orders must stay matched.
     */
    AbsLyricViewController.State controllerState;

    /**
     * Called when saving
     * @param superState
     */
    SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Called from creator when restoring
     * @param in
     */
    SavedState(Parcel in) {
        super(in);
        // Uses the class loader of State so that the nested Parcelable can be recreated.
        controllerState = in.readParcelable(AbsLyricViewController.State.class.getClassLoader());
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(controllerState, flags);
    }

    /**
     * Parcelable looks up this CREATOR to rebuild a SavedState through the Parcel constructor.
     */
    public static final Parcelable.Creator<AbsControlledLyricView.SavedState> CREATOR = new ControlledLyricViewStateCreator();

}
} // end class
