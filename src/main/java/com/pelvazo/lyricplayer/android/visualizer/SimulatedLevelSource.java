/*
 * Produces random bar levels every 100 ms by posting LevelUpdateTask on a Handler tied to the
 * constructing thread's looper. Two flags gate it. active, set by start and cleared by stop,
 * decides whether anything may be posted at all. running, driven by PlayStateCallback from the
 * player status binding, decides whether listeners see random levels or the idle array, and
 * whether the task reposts itself.
 */
package com.pelvazo.lyricplayer.android.visualizer;

import android.os.Handler;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;

import java.util.ArrayList;
import java.util.Random;

public final class SimulatedLevelSource implements LevelSource {
	
	private Handler handler;
	private Runnable updateTask;
	private final int updateIntervalMs = 100;
	
	private boolean active;
	
	private MainTabbedActivity activity;
	Random random;
	float[] levels;
	/**
	 * Never written, so it stays all zeros and the view draws every bar at its 0.1 floor while
	 * playback is idle.
	 */
	private float[] idleLevels;
	ArrayList<LevelListener> listeners;
	
	private ValueBinding<MPDStatus.STATUS> stateSubscription;
	
	boolean running;
	
	public SimulatedLevelSource(MainTabbedActivity activity) {
		this.updateTask = new LevelUpdateTask(this);
		this.activity = activity;
		this.random = new Random();
		this.levels = new float[4];
		this.idleLevels = new float[4];
		
		this.handler = new Handler();
		this.stateSubscription = new ValueBinding<MPDStatus.STATUS>();
	}
	
	@Override
	public final void start() {
		this.active = true;
		stateSubscription.bindWithValue(activity.getLifecycleHelper().getPlayerStatusState(), null, new PlayStateCallback(this));
		scheduleUpdate();
	}
	
	@Override
	public final void stop() {
		this.active = false;
		// Passing null removes every pending callback, so no tick can fire after stop.
		handler.removeCallbacksAndMessages(null);
		stateSubscription.unbind();
	}
	
	@Override
	public final void addListener(LevelListener levelListener) {
		if (levelListener != null) {
			if (listeners == null) {
				listeners = new ArrayList<LevelListener>();
			} else if (listeners.contains(levelListener)) {
				return;
			}
			listeners.add(levelListener);
			// LevelUpdateTask stops rescheduling when it finds no listeners, so the first listener
			// restarts the loop.
			if (listeners.size() == 1) {
				scheduleUpdate();
			}
		}
	}
	
	@Override
	public final void removeListener(LevelListener levelListener) {
		if (levelListener != null && listeners != null) {
			listeners.remove(levelListener);
		}
	}
	
	@Override
	public final float[] getLevels() {
		return running ? levels : idleLevels;
	}
	
	final void scheduleUpdate() {
		// Removing first keeps at most one tick queued, however often this is called.
		handler.removeCallbacks(updateTask);
		if (active) {
			handler.postDelayed(updateTask, updateIntervalMs);
		}
	}
	
}
