package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.network.NetworkDataError;

/**
 * One request made to a cache item. It passes the item's events on to its callback until it is
 * cancelled, and its data mode tells the item where the data may come from.
 */
public class CancellableHandler<V> implements Cancellable {

	public enum DataMode {
		/** Data in memory or in the database first, then the network when it is out of date. */
		USUAL,
		/** Always fetched from the network. */
		NETWORK_ONLY,
		/** Only data in memory or in the database; the network is not asked. */
		LOCAL_ONLY
	}

	private final CacheCallback<V> callback;
	private DataMode dataMode = DataMode.USUAL;
	private volatile boolean cancelled;
	/**
	 * When this handler last received data, in milliseconds; 0 until then.
	 */
	private long lastSeen;

	public CancellableHandler(CacheCallback<V> callback) {
		this.callback = callback;
	}

	public final void setDataMode(DataMode dataMode) {
		this.dataMode = dataMode;
	}

	public final DataMode getDataMode() {
		return dataMode;
	}

	public final long getLastSeen() {
		return lastSeen;
	}

	/**
	 * After this, the callback hears nothing more.
	 */
	@Override
	public void cancel() {
		cancelled = true;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	final void started() {
		if (!cancelled) {
			callback.onStarted();
		}
	}

	@SuppressWarnings("unchecked")
	final void deliver(Object data) {
		if (!cancelled) {
			lastSeen = System.currentTimeMillis();
			callback.onResult((V) data);
		}
	}

	final void failed(NetworkDataError error, int code) {
		if (!cancelled) {
			callback.onError(error, code);
		}
	}

	final void finished() {
		if (!cancelled) {
			callback.onFinished();
		}
	}
}
