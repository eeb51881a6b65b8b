/*
 * A parcelable action that can travel in a bundle or intent and later run against the main
 * activity.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;

@SuppressLint("ParcelCreator")
public interface AfterLoginAction extends Parcelable {

    void execute(MainTabbedActivity activity);
}
