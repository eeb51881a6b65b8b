package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * One cached value, kept in memory, stored in a database and fetched from the network. A handler
 * given to request stays attached until it is cancelled: it gets the value in memory at once, and
 * every later value. When nothing is in memory the database is read first, on the manager's
 * executor; the network is asked when the data mode allows it and the value is missing or out of
 * date. onFinished tells the handler that its loads are done. Everything else runs on the thread
 * of the manager's handler.
 */
public abstract class BaseCacheItem<V, H extends CancellableHandler<V>> {

	public enum DataOrigin {
		DB, NETWORK, USER
	}

	protected final DataCacheManager manager;

	private V data;
	/**
	 * When data last came from the network; 0 until then.
	 */
	private long fetchTime;
	private final LinkedList<H> handlers = new LinkedList<H>();
	/**
	 * Handlers waiting for the database load, or null when none runs.
	 */
	private LinkedList<H> loading;
	/**
	 * Handlers of the running network fetch, or null when none runs.
	 */
	private LinkedList<H> fetching;
	/**
	 * Handlers that want the network while a fetch runs; they get the next one.
	 */
	private LinkedList<H> queued;

	public BaseCacheItem(DataCacheManager manager) {
		this.manager = manager;
	}

	/**
	 * How long, in milliseconds, network data stays up to date. By default it does not age.
	 */
	protected long getRefreshInterval() {
		return Long.MAX_VALUE;
	}

	/**
	 * Starts a network request for the handlers, never an empty list. Its callback, such as the one
	 * from createNetworkCallback, calls onNetworkData or dispatchError, then finishLoading.
	 */
	protected abstract void fetchFromNetwork(LinkedList<H> handlers);

	/**
	 * Runs on the manager's executor. Null means nothing is stored.
	 */
	protected abstract Object loadFromDb(LinkedList<H> handlers);

	/**
	 * Runs on the manager's executor.
	 */
	protected abstract void saveToDb(Object data, LinkedList<H> handlers);

	/**
	 * The data a handler gets from the value held.
	 */
	protected abstract Object applyLimit(Object data, LinkedList<H> handlers);

	/**
	 * The value to hold once newData arrives. Returning current means nothing changed: then nothing
	 * is dispatched or saved.
	 */
	protected Object mergeData(Object current, Object newData, DataOrigin origin, CacheOptions options) {
		return newData;
	}

	/**
	 * Whether the value held serves the handler without asking the network.
	 */
	protected boolean hasDataFor(H handler) {
		return data != null;
	}

	protected final V getData() {
		return data;
	}

	protected final boolean hasPendingLoads() {
		return loading != null || fetching != null;
	}

	@SuppressWarnings("rawtypes")
	protected final ResultCallback createNetworkCallback() {
		return new ItemFetchCallback(this);
	}

	public final void request(final H handler) {
		handlers.add(handler);
		handler.started();
		if (data != null) {
			// the value held reaches the handler after this call, as a loaded or fetched one does
			// (a caller sets itself up for the result after asking)
			manager.post(new Runnable() {
				@Override
				public void run() {
					deliver(handler, data);
					LinkedList<H> list = new LinkedList<H>();
					list.add(handler);
					continueLoad(list);
				}
			});
			return;
		}
		if (handler.getDataMode() != CancellableHandler.DataMode.NETWORK_ONLY) {
			// the database is read first, then the handler goes on as after the load
			if (loading == null) {
				loading = new LinkedList<H>();
				loading.add(handler);
				manager.execute(new LoadTask(this, new LinkedList<H>(loading)));
			} else {
				loading.add(handler);
			}
		} else {
			LinkedList<H> list = new LinkedList<H>();
			list.add(handler);
			continueLoad(list);
		}
	}

	/**
	 * Marks the value out of date and fetches it again for the handlers attached.
	 */
	public final void refresh() {
		fetchTime = 0;
		LinkedList<H> list = new LinkedList<H>();
		for (H handler : liveHandlers()) {
			if (handler.getDataMode() != CancellableHandler.DataMode.LOCAL_ONLY
					&& (loading == null || !loading.contains(handler))) {
				list.add(handler);
			}
		}
		if (!list.isEmpty()) {
			fetch(list);
		}
	}

	/**
	 * Stores data that the user made, as if it came from the network.
	 */
	public final void saveUserData(Object data) {
		applyData(data, DataOrigin.USER, null);
	}

	protected void onNetworkData(Object data, CacheOptions options) {
		applyData(data, DataOrigin.NETWORK, options);
	}

	@SuppressWarnings("unchecked")
	protected final void applyData(Object newData, DataOrigin origin, CacheOptions options) {
		if (origin == DataOrigin.NETWORK) {
			fetchTime = System.currentTimeMillis();
		}
		Object merged = mergeData(data, newData, origin, options);
		if (merged != data) {
			data = (V) merged;
			dispatchData(merged);
			if (origin != DataOrigin.DB && merged != null) {
				// fetched data is saved with the requests it was fetched for, cancelled ones too
				manager.execute(new DeliverTask(this, merged,
						new LinkedList<H>(origin == DataOrigin.NETWORK ? fetching : handlers)));
			}
		}
	}

	/**
	 * Sends data to every handler still attached.
	 */
	protected final void dispatchData(Object data) {
		for (H handler : liveHandlers()) {
			deliver(handler, data);
		}
	}

	/**
	 * Tells the handlers of the running fetch that it failed.
	 */
	protected final void dispatchError(NetworkDataError error, int code) {
		if (fetching != null) {
			for (H handler : fetching) {
				handler.failed(error, code);
			}
		}
	}

	/**
	 * Ends the running fetch: its handlers are told they are done, and the handlers that waited
	 * for it get a fetch of their own.
	 */
	protected final void finishLoading() {
		LinkedList<H> done = fetching;
		fetching = null;
		if (done != null) {
			for (H handler : done) {
				handler.finished();
			}
		}
		if (queued != null) {
			LinkedList<H> next = queued;
			queued = null;
			continueLoad(next);
		}
	}

	final void onDbLoaded(Object loaded) {
		LinkedList<H> waiting = loading;
		loading = null;
		if (loaded != null) {
			applyData(loaded, DataOrigin.DB, null);
		}
		if (waiting != null) {
			continueLoad(waiting);
		}
	}

	private boolean isOutOfDate() {
		return fetchTime == 0 || System.currentTimeMillis() - fetchTime > getRefreshInterval();
	}

	/**
	 * Handlers past the database step either fetch from the network or are done.
	 */
	private void continueLoad(LinkedList<H> list) {
		LinkedList<H> toFetch = new LinkedList<H>();
		for (H handler : list) {
			if (handler.isCancelled()) {
				continue;
			}
			CancellableHandler.DataMode mode = handler.getDataMode();
			if (mode == CancellableHandler.DataMode.NETWORK_ONLY
					|| (mode == CancellableHandler.DataMode.USUAL && (!hasDataFor(handler) || isOutOfDate()))) {
				toFetch.add(handler);
			} else {
				handler.finished();
			}
		}
		if (!toFetch.isEmpty()) {
			fetch(toFetch);
		}
	}

	private void fetch(LinkedList<H> list) {
		if (fetching != null) {
			if (queued == null) {
				queued = new LinkedList<H>();
			}
			queued.addAll(list);
		} else {
			fetching = list;
			fetchFromNetwork(new LinkedList<H>(list));
		}
	}

	private void deliver(H handler, Object value) {
		LinkedList<H> single = new LinkedList<H>();
		single.add(handler);
		handler.deliver(applyLimit(value, single));
	}

	/**
	 * The attached handlers; cancelled ones are dropped here.
	 */
	private LinkedList<H> liveHandlers() {
		for (Iterator<H> it = handlers.iterator(); it.hasNext();) {
			if (it.next().isCancelled()) {
				it.remove();
			}
		}
		return new LinkedList<H>(handlers);
	}
}
