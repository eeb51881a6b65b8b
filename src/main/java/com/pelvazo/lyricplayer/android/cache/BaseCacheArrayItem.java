package com.pelvazo.lyricplayer.android.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.Serializer;
import com.pelvazo.lyricplayer.android.cache.db.CacheDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/**
 * A cached list of items, requested page by page. Each item has a key; the list is kept in the
 * item order, at most getMaxItems long, and stored one row per item (key and serialized value) in
 * a table of getStore(). A handler gets the items from the start up to the end of its page; the
 * network is asked when the list held does not reach that far.
 */
public abstract class BaseCacheArrayItem<V extends Serializable> extends BaseCacheItem<ArrayList<V>, PagedHandler<ArrayList<V>>> {

	public enum Order {
		ASCENDING(1), DESCENDING(-1), UNSORTED(0);

		private final int sign;

		private Order(int sign) {
			this.sign = sign;
		}

		/**
		 * The factor for a comparison of keys: 1, -1, or 0 when the list keeps the order items
		 * arrive in.
		 */
		public final int getSign() {
			return sign;
		}
	}

	public BaseCacheArrayItem(DataCacheManager manager) {
		super(manager);
	}

	protected abstract CacheDatabase getStore();

	protected abstract String getTableName();

	/**
	 * 0 means no limit.
	 */
	protected abstract int getMaxItems();

	protected abstract Order getOrder();

	protected abstract String getKey(Serializable item);

	protected int compareItems(Serializable item1, Serializable item2) {
		return getOrder().getSign() * getKey(item1).compareTo(getKey(item2));
	}

	protected boolean isSameItem(Serializable item1, Serializable item2) {
		return getKey(item1).equals(getKey(item2));
	}

	/**
	 * Whether newItem takes the place of oldItem, the same item held.
	 */
	protected boolean shouldReplace(Serializable oldItem, Serializable newItem) {
		return true;
	}

	/**
	 * Whether network data is merged into the list held. If not, it replaces the list.
	 */
	protected boolean isMergeable() {
		return true;
	}

	/**
	 * Requests the items up to the end of page (0 based) of pageSize items; a pageSize of 0 asks
	 * for the whole list.
	 */
	public final Cancellable load(CacheCallback<ArrayList<V>> callback, int page, int pageSize) {
		PagedHandler<ArrayList<V>> handler = new PagedHandler<ArrayList<V>>(callback, page, pageSize);
		request(handler);
		return handler;
	}

	/**
	 * Puts item in the place of the same item held, if it should replace it, and updates its row.
	 */
	@SuppressWarnings("unchecked")
	public final void updateItem(Serializable item) {
		ArrayList<V> list = getData();
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			V old = list.get(i);
			if (isSameItem(old, item)) {
				if (shouldReplace(old, item)) {
					list.set(i, (V) item);
					dispatchData(list);
					manager.execute(new UpdateRowTask(this, item, getKey(item)));
				}
				return;
			}
		}
	}

	@Override
	protected Object mergeData(Object current, Object newData, BaseCacheItem.DataOrigin origin, CacheOptions options) {
		return mergeData((ArrayList) current, (ArrayList) newData, origin, options);
	}

	/**
	 * Data from the database, or that cannot be merged, replaces the list. Else new items take the
	 * place of the same items held when shouldReplace allows it, and the others are added.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected ArrayList mergeData(ArrayList current, ArrayList data, BaseCacheItem.DataOrigin origin, CacheOptions options) {
		if (data == null) {
			return current;
		}
		ArrayList<V> result;
		if (current == null || origin == BaseCacheItem.DataOrigin.DB || !isMergeable()) {
			result = new ArrayList<V>(data);
		} else {
			result = new ArrayList<V>(current);
			boolean changed = false;
			for (Object item : data) {
				int index = -1;
				for (int i = 0; i < result.size(); i++) {
					if (isSameItem(result.get(i), (Serializable) item)) {
						index = i;
						break;
					}
				}
				if (index < 0) {
					result.add((V) item);
					changed = true;
				} else if (shouldReplace(result.get(index), (Serializable) item)) {
					result.set(index, (V) item);
					changed = true;
				}
			}
			if (!changed) {
				return current;
			}
		}
		if (getOrder() != Order.UNSORTED) {
			Collections.sort(result, new ItemComparator(this));
		}
		int max = getMaxItems();
		while (max > 0 && result.size() > max) {
			result.remove(result.size() - 1);
		}
		return result;
	}

	@Override
	protected boolean hasDataFor(PagedHandler<ArrayList<V>> handler) {
		ArrayList<V> list = getData();
		return list != null && list.size() >= handler.getEnd();
	}

	@Override
	protected Object applyLimit(Object data, LinkedList<PagedHandler<ArrayList<V>>> handlers) {
		ArrayList<V> list = (ArrayList<V>) data;
		int end = handlers.get(0).getPageSize() == 0 ? list.size() : Math.min(list.size(), handlers.get(0).getEnd());
		return new ArrayList<V>(list.subList(0, end));
	}

	@Override
	protected Object loadFromDb(LinkedList<PagedHandler<ArrayList<V>>> handlers) {
		SQLiteDatabase db = getStore().readableDatabase();
		if (db == null) {
			return null;
		}
		ArrayList<V> list = new ArrayList<V>();
		Serializer<V> serializer = new Serializer<V>();
		Cursor cursor = null;
		try {
			// rows come back in the order they were written
			cursor = db.query(getTableName(), new String[] { "value" }, null, null, null, null, "rowid");
			while (cursor.moveToNext()) {
				try {
					list.add(serializer.deserialize(cursor.getBlob(0)));
				} catch (Exception e) {
					// a row that cannot be read is left out
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return list.isEmpty() ? null : list;
	}

	@Override
	protected void saveToDb(Object data, LinkedList<PagedHandler<ArrayList<V>>> handlers) {
		ArrayList<V> list = (ArrayList<V>) data;
		SQLiteDatabase db = getStore().writableDatabase();
		if (db == null) {
			return;
		}
		Serializer<V> serializer = new Serializer<V>();
		try {
			db.beginTransaction();
			try {
				db.delete(getTableName(), null, null);
				for (V item : list) {
					ContentValues row = new ContentValues();
					row.put("key", getKey(item));
					row.put("value", serializer.serialize(item));
					db.insert(getTableName(), null, row);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			// the table keeps what it held before
		} finally {
			db.close();
		}
	}

	/**
	 * Keeps the first count rows of the table and deletes the others.
	 */
	final void trimTo(int count) {
		SQLiteDatabase db = getStore().writableDatabase();
		if (db != null) {
			try {
				db.execSQL("DELETE FROM " + getTableName() + " WHERE rowid NOT IN (SELECT rowid FROM "
						+ getTableName() + " ORDER BY rowid LIMIT ?)", new Object[] { count });
			} finally {
				db.close();
			}
		}
	}
}
