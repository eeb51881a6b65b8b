/*
 * Keeps the index of an on-disk cache in a SQLite file, index.db, inside a subdirectory of the
 * app's external cache directory: one row per item in tableItems, with child rows in tableStreams
 * and tableExtras linked by the item id. getCacheDir and getDb lazily create the directory and the
 * ScriptedDbHelper and reuse them until close clears them. Each item operation goes through getDb,
 * catches its own exceptions and reports the outcome as an ItemResult or CompletionCode.
 * insertItem and updateItem replace an item's extras and drop all its streams, so streams survive
 * only if written afterwards with updateItemStream. markExpiredItems, getInvalidItemUris and
 * getExcessiveItems support eviction: they flag expired rows, list non-normal uris, and pick least
 * recently accessed items once the total stream size passes a cap.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.cache.ResourceScriptSource;
import com.pelvazo.common.cache.ScriptSource;
import com.pelvazo.common.cache.ScriptedDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Package-private; getDb is the only place that creates dbHelper and getCacheDir the only place
 * that sets cacheDir, and close resets both.
 */
final class StorageCacheDb {

    private final Context context;
    private final String cacheDirName;
    /**
     * Built once in the constructor and handed to every ScriptedDbHelper this instance creates, so
     * it outlives close().
     */
    private final ScriptSource errorHandler;

    /**
     * Checked first by getCacheDir and getDb, so turning it off makes new calls fail with
     * STORAGE_DISABLED even when a directory or helper is already held; it is written without
     * synchronization.
     */
    private boolean storageEnabled;
    /**
     * Created by getDb on first use after construction or close; null means no helper is held.
     */
    private ScriptedDbHelper dbHelper;
    /**
     * Remembered result of getCacheDir; cleared by close so the next call checks storage
     * availability again.
     */
    private File cacheDir;

    public StorageCacheDb(Context context, String cacheDirName) {
        this.context = context;
        this.cacheDirName = cacheDirName;
        errorHandler = new ResourceScriptSource(context);
        storageEnabled = true;
    }

    /**
     * Does not close an open helper; it only gates later getCacheDir and getDb calls.
     */
    public final void setStorageEnabled(boolean value) { storageEnabled = value; }

    /**
     * Not terminal: after close, the next getDb rebuilds the directory and the helper.
     */
    public synchronized final void close() {
        if(dbHelper != null) dbHelper.close();
        dbHelper = null;
        cacheDir = null;
    }

    /**
     * Resolves the directory in this order: disabled, already known, external storage unavailable,
     * no external cache dir, then find or create it. For example, with storage enabled and nothing
     * remembered, the result is the directory named cacheDirName under
     * context.getExternalCacheDir(), created if needed and remembered for later calls.
     */
    public synchronized final ItemResult<File> getCacheDir() {

        final ItemResult<File> tmpResult = ItemResult.failure(CompletionCode.GENERIC_FAILURE);

        ItemResult<File> result = tmpResult;

        if(!storageEnabled) {
            result = ItemResult.failure(CompletionCode.STORAGE_DISABLED);
        } else if(cacheDir != null) {
            result = ItemResult.success(cacheDir);
        } else if(!AndroidUtils.isExternalStorageAvailable(true)) {
            result = ItemResult.failure(CompletionCode.STORAGE_NOT_AVAILABLE);
        } else {
            final File parentDir = context.getExternalCacheDir();
            if(parentDir == null) {
                result = ItemResult.failure(CompletionCode.GENERIC_FAILURE);
            } else {
                final File dir = new File(parentDir, cacheDirName);
                // An existing path is accepted as is, and mkdirs also creates missing parents; on
                // failure cacheDir stays null, so the next call retries.
                if(dir.exists() || dir.mkdirs()) {
                    cacheDir = dir;
                    result = ItemResult.success(cacheDir);
                } else {
                    new StringBuilder("StorageCacheDb::getDb: mkdirs failed[")
                        .append(dir.getAbsolutePath())
                        .append("]");
                    result = ItemResult.failure(CompletionCode.GENERIC_FAILURE);
                }
            }
        }


        return result;
    }

    /**
     * Builds the helper on the cache directory once, then asks it for a writable database on every
     * call; any exception on the way, including one from getCacheDir or from opening, becomes
     * DB_COULD_NOT_OPEN.
     */
    private synchronized final ItemResult<SQLiteDatabase> getDb() {

        ItemResult<SQLiteDatabase> result;

        try {
            if(!storageEnabled) {
                result = ItemResult.failure(CompletionCode.STORAGE_DISABLED);
            } else {
                if(dbHelper == null) {

                    final ItemResult<File> cacheResult = getCacheDir();
                    // Returning here leaves dbHelper null, so a later call tries again once
                    // storage is back.
                    if(ItemResult.isEmpty(cacheResult))
                        return ItemResult.propagateFailure(cacheResult);

                    final File dbFile = new File(cacheResult.data, "index.db");
                    dbHelper = new ScriptedDbHelper(context, dbFile.getAbsolutePath(), 1, errorHandler, "storage_cache");
                }

                // Called on every getDb, so a database that failed to open before gets another
                // attempt here.
                final SQLiteDatabase db = dbHelper.getWritableDatabase();
                if(db == null) {
                    result = ItemResult.failure(CompletionCode.DB_COULD_NOT_OPEN);
                } else {
                    result = ItemResult.success(db);
                }
            }
        } catch (Exception e) {
            result = ItemResult.failure(CompletionCode.DB_COULD_NOT_OPEN);
        }

        return result;
    }


    // returns a null item on success when no item matches the uri
    public final ItemResult<ItemHeadDataImpl> getItemByUri(String uri) {

        ItemResult<ItemHeadDataImpl> result;

        try {

            if(TextUtils.isEmpty(uri)) {
                result = ItemResult.failure(CompletionCode.OK);
            } else {

                final ItemResult<SQLiteDatabase> dbResult = getDb();
                if(ItemResult.isEmpty(dbResult)) {
                    new StringBuilder("StorageCacheDb::getItemByUri: getDb failed:").append(dbResult);
                    result = ItemResult.propagateFailure(dbResult);
                } else {
                    Cursor cursor = null;
                    try {
                        // find the item by its uri

                        final String[] columns = {
                            "colItemId",
                            "colItemStatus",
                            "colItemTimeExpire",
                            "colItemTimeLastAccess"
                        };
                        final String selection = "colItemUri=?";
                        final String[] selectionArgs = new String[] { uri };
                        // If several rows share the uri, only the first row the cursor returns is
                        // used.
                        cursor = dbResult.data.query("tableItems", columns, selection, selectionArgs, null, null, null);

                        if(cursor == null) {
                            result = ItemResult.success(null);
                        } else if(!cursor.moveToFirst()) {
                            result = ItemResult.success(null);
                        } else {
                            // main info read - read the streams and extras
                            final ItemHeadDataImpl mi = new ItemHeadDataImpl();
                            mi.uri = uri;
                            mi.itemId = cursor.getLong(0);
                            // A stored code with no matching status is read as Status.UNKNOWN
                            // rather than failing the read.
                            mi.status = statusFromCode(cursor.getInt(1));
                            mi.timeExpire = cursor.getLong(2);
                            mi.timeLastAccess = cursor.getLong(3);

                            //===============================================================================================
                            // find all streams of the item
                            if(cursor != null) cursor.close();
                            // Child rows are matched by the item id bound as text, the same way
                            // every id is bound in this class.
                            final String[] miLongId = new String[] { Long.toString(mi.itemId) };
                            final String[] streamsColumns = {
                                "colStreamUri",
                                "colStreamFile",
                                "colStreamSize"
                            };
                            cursor = dbResult.data.query(
                                "tableStreams",
                                streamsColumns,
                                "colStreamItemId=?",
                                miLongId,
                                null, null, null);

                            if(cursor != null && cursor.moveToFirst()) {
                                do {
                                    final StreamInfo stream = new StreamInfo();
                                    stream.uri = cursor.getString(0);
                                    // updateItemStream stores a missing uri as "", and this turns
                                    // it back into null, so the uri-less stream is the map entry
                                    // under the null key; two rows with the same uri leave only
                                    // the later one in the map.
                                    if(TextUtils.isEmpty(stream.uri)) stream.uri = null;
                                    stream.file = cursor.getString(1);
                                    stream.size = cursor.getLong(2);
                                    mi.streams.put(stream.uri, stream);
                                } while(cursor.moveToNext());
                            }


                            //===============================================================================================
                            // find all extras of the item
                            if(cursor != null) cursor.close();
                            final String[] extrasColumns = {
                                "colExtraKey",
                                "colExtraValue"
                            };
                            try {
                                cursor = dbResult.data.query(
                                        "tableExtras",
                                        extrasColumns,
                                        "colExtraItemId=?",
                                        miLongId,
                                        null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    do {
                                        final String key = cursor.getString(0);
                                        final String value = cursor.getString(1);
                                        // A duplicate key keeps the value of the last row read.
                                        mi.extras.put(key, value);
                                    } while (cursor.moveToNext());
                                }
                            } finally {
                               if(cursor != null) cursor.close();
                            }
                            result = ItemResult.success(mi);
                        }
                    } finally {
                        // Covers an exception thrown between the item query and the end of the
                        // extras query.
                        if(cursor != null) cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::getItemByUri: failed:").append(e);
            result = ItemResult.failure(CompletionCode.DB_READ_FAILED);
        }


        return result;
    }

    /**
     * Rewrites status and both times of an existing row, then deletes all its streams and replaces
     * its extras; the uri column is left as it was. An id that matches no row still goes on to the
     * child writes and can return OK. A null itemData throws inside the try and comes back as
     * DB_WRITE_FAILED.
     */
    public final CompletionCode updateItem(ItemHeadDataImpl itemData) {
        CompletionCode result = CompletionCode.GENERIC_FAILURE;

        try {

            if(itemData.itemId < 0) {
                new StringBuilder("StorageCacheDb::updateItem: invalid db id=").append(itemData.itemId);
                result = CompletionCode.DB_INVALID_ID;
            } else {

                final ItemResult<SQLiteDatabase> dbResult = getDb();
                if(ItemResult.isEmpty(dbResult)) {
                    new StringBuilder("StorageCacheDb::updateItem: getDb failed:").append(dbResult);
                    result = ItemResult.errorCode(dbResult);
                } else {

                    ContentValues args = new ContentValues();

                    args.put("colItemStatus", statusToCode(itemData.status));
                    args.put("colItemTimeExpire", itemData.timeExpire);
                    args.put("colItemTimeLastAccess", itemData.timeLastAccess);

                    dbResult.data.update(
                        "tableItems",
                        args,
                        "colItemId=?",
                        new String[] { Long.toString(itemData.itemId) });

                    // delete all corresponding streams if any
                    doDeleteStreams(dbResult.data, itemData.itemId);

                    // itemData.streams is not written by this method; only extras are rewritten,
                    // after the stream rows are gone.
                    final CompletionCode extrasResult = writeExtras(dbResult.data, itemData);

                    if(extrasResult != CompletionCode.OK) {
                        new StringBuilder("StorageCacheDb::updateItem: doUpdateItemExtras failed:").append(extrasResult);
                        result = CompletionCode.orGenericFailure(extrasResult);
                    } else {
                        result = CompletionCode.OK;
                    }
                }
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::updateItem: failed:").append(e);
            result = CompletionCode.DB_WRITE_FAILED;
        }

        return result;
    }

    /**
     * Inserts the item row and writes the generated id back into itemData.itemId, so the same
     * object can then be passed to the id-based methods. With CONFLICT_REPLACE, a row that breaks
     * a table constraint is deleted and replaced, and the id returned is the new row's; -1 signals
     * a failed insert.
     */
    public final CompletionCode insertItem(ItemHeadDataImpl itemData) {
        CompletionCode result = CompletionCode.GENERIC_FAILURE;

        try {

            // The uri is the key getItemByUri looks items up by, so an item without one is refused
            // before the database is opened.
            if(TextUtils.isEmpty(itemData.uri)) {
                result = CompletionCode.INVALID_ARGUMENT;
            } else {

                final ItemResult<SQLiteDatabase> dbResult = getDb();
                if(ItemResult.isEmpty(dbResult)) {
                    new StringBuilder("StorageCacheDb::insertItem: getDb failed:").append(dbResult);
                    result = ItemResult.errorCode(dbResult);
                } else {

                    ContentValues args = new ContentValues();
                    args.put("colItemUri", itemData.uri);
                    args.put("colItemStatus", statusToCode(itemData.status));
                    args.put("colItemTimeExpire", itemData.timeExpire);
                    args.put("colItemTimeLastAccess", itemData.timeLastAccess);

                    itemData.itemId = dbResult.data.insertWithOnConflict(
                        "tableItems",
                        null, // nullColumnHack
                        args,
                        SQLiteDatabase.CONFLICT_REPLACE
                    );

                    // On failure the negative id stays in itemData, and the id-based update
                    // methods then reject that object with DB_INVALID_ID.
                    if(itemData.itemId < 0) {
                        new StringBuilder("StorageCacheDb::insertItem: insert failed: ").append(itemData.itemId);
                        result = CompletionCode.DB_WRITE_FAILED;
                    } else {

                        // delete all corresponding streams if any
                        doDeleteStreams(dbResult.data, itemData.itemId);

                        final CompletionCode extrasResult = writeExtras(dbResult.data, itemData);

                        if(extrasResult != CompletionCode.OK) {
                            new StringBuilder("StorageCacheDb::insertItem: doUpdateItemExtras failed:").append(extrasResult);
                            result = CompletionCode.orGenericFailure(extrasResult);
                        } else {
                            result = CompletionCode.OK;
                        }
                    }
                }
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::insertItem: failed:").append(e);
            result = CompletionCode.DB_WRITE_FAILED;
        }

        return result;
    }

    /**
     * Writes one stream row for an item. Whether an existing row is replaced or another row added
     * depends on the table's constraints, which CONFLICT_REPLACE acts on. No check is made that
     * itemId names an existing item.
     */
    public final CompletionCode updateItemStream(long itemId, StreamInfo stream) {
        CompletionCode result = CompletionCode.GENERIC_FAILURE;

        try {

            if(itemId < 0) {
                result = CompletionCode.DB_INVALID_ID;
            } else if(stream == null) {
                result = CompletionCode.INVALID_ARGUMENT;
            } else {

                final ItemResult<SQLiteDatabase> dbResult = getDb();
                if(ItemResult.isEmpty(dbResult)) {
                    new StringBuilder("StorageCacheDb::updateItemStream: getDb failed:").append(dbResult);
                    result = ItemResult.errorCode(dbResult);
                } else {
                    // insert OR UPDATE!
                    final ContentValues args = new ContentValues();
                    args.put("colStreamItemId", itemId);

                    // Null and empty values are both stored as "", which getItemByUri turns back
                    // into null for the uri and which deleteItemStream's empty-uri branch matches.
                    // Example: a stream with uri null, some file and size 1024 is stored as ("",
                    // file, 1024).
                    final String uriForDb = !TextUtils.isEmpty(stream.uri) ? stream.uri : "";
                    args.put("colStreamUri", uriForDb);

                    final String fileForDb = !TextUtils.isEmpty(stream.file) ? stream.file : "";
                    args.put("colStreamFile", fileForDb);

                    args.put("colStreamSize", stream.size);

                    final long streamId = dbResult.data.insertWithOnConflict(
                        "tableStreams",
                        null, // nullColumnHack
                        args,
                        SQLiteDatabase.CONFLICT_REPLACE
                    );

                    // insertWithOnConflict returns -1 on error, so any negative id counts as a
                    // write failure.
                    result = streamId < 0 ? CompletionCode.DB_WRITE_FAILED : CompletionCode.OK;
                }
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::updateItemStream: failed:").append(e);
            result = CompletionCode.DB_WRITE_FAILED;
        }

        return result;
    }

    /**
     * Removes the stream rows of one item that match uri; deleting nothing is still OK.
     */
    public final CompletionCode deleteItemStream(long itemId, String uri) {

        CompletionCode result = CompletionCode.GENERIC_FAILURE;

        try {

            if(itemId < 0) {
                result = CompletionCode.DB_INVALID_ID;
            } else {

                final ItemResult<SQLiteDatabase> dbResult = getDb();
                if(ItemResult.isEmpty(dbResult)) {
                    new StringBuilder("StorageCacheDb::deleteItemStream: getDb failed:").append(dbResult);
                    result = ItemResult.errorCode(dbResult);
                } else {

                    String selection;
                    String[] selectionArgs;

                    // A non-empty uri matches only that exact stream. A null or empty uri selects
                    // the rows of this item whose colStreamUri is NULL or empty.
                    if(!TextUtils.isEmpty(uri)) {
                        selectionArgs = new String[] { Long.toString(itemId), uri };
                        selection = "colStreamItemId=? AND colStreamUri = ?";
                    } else {
                        selectionArgs = new String[] { Long.toString(itemId), "" };
                        selection = "colStreamItemId=? AND (colStreamUri IS NULL OR colStreamUri = ?)";
                    }

                    // The count of deleted rows is not checked.
                    dbResult.data.delete(
                        "tableStreams",
                        selection,
                        selectionArgs
                    );
                    result = CompletionCode.OK;
                }
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::deleteItemStream: failed:").append(e);
            result = CompletionCode.DB_WRITE_FAILED;
        }

        return result;
    }


    /**
     * Writes only the status column; the only id-based updater here that checks itemData for null
     * before reading it. OK is returned even when no row has that id.
     */
    public final CompletionCode updateItemStatus(ItemHeadDataImpl itemData) {
        CompletionCode result = CompletionCode.GENERIC_FAILURE;
        try {
            if(itemData == null) {
                result = CompletionCode.INVALID_ARGUMENT;
            } else if(itemData.itemId < 0) {
                new StringBuilder("StorageCacheDb::updateItemStatus: invalid db id=").append(itemData.itemId);
                result = CompletionCode.DB_INVALID_ID;
            } else {

                final ItemResult<SQLiteDatabase> dbResult = getDb();
                if(ItemResult.isEmpty(dbResult)) {
                    new StringBuilder("StorageCacheDb::updateItemStatus: getDb failed:").append(dbResult);
                    result = ItemResult.errorCode(dbResult);
                } else {

                    ContentValues args = new ContentValues();
                    args.put("colItemStatus", statusToCode(itemData.status));

                    dbResult.data.update(
                        "tableItems",
                        args,
                        "colItemId=?",
                        new String[] { Long.toString(itemData.itemId) });

                    result = CompletionCode.OK;
                }
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::updateItemStatus: failed:").append(e);
            result = CompletionCode.DB_WRITE_FAILED;
        }

        return result;

    }
    /**
     * Writes only colItemTimeLastAccess, the column getExcessiveItems orders by, so a fresh time
     * moves the item toward the kept end of that list. A null itemData throws inside the try and
     * returns DB_WRITE_FAILED.
     */
    public final CompletionCode updateItemTimeLastAccess(ItemHeadDataImpl itemData) {

        CompletionCode result = CompletionCode.GENERIC_FAILURE;
        try {
            if(itemData.itemId < 0) {
                new StringBuilder("StorageCacheDb::updateItemTimeLastAccess: invalid db id=").append(itemData.itemId);
                result = CompletionCode.DB_INVALID_ID;
            } else {

                final ItemResult<SQLiteDatabase> dbResult = getDb();
                if(ItemResult.isEmpty(dbResult)) {
                    new StringBuilder("StorageCacheDb::updateItemTimeLastAccess: getDb failed:").append(dbResult);
                    result = ItemResult.errorCode(dbResult);
                } else {

                    ContentValues args = new ContentValues();
                    args.put("colItemTimeLastAccess", itemData.timeLastAccess);

                    dbResult.data.update(
                        "tableItems",
                        args,
                        "colItemId=?",
                        new String[] { Long.toString(itemData.itemId) });

                    result = CompletionCode.OK;
                }
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::updateItemTimeLastAccess: failed:").append(e);
            result = CompletionCode.DB_WRITE_FAILED;
        }

        return result;
    }
    /**
     * Status and last access time change in a single UPDATE statement, so a reader never sees one
     * changed without the other; OK does not mean a row matched.
     */
    public final CompletionCode updateItemStatusAndTimeLastAccess(ItemHeadDataImpl itemData) {

        CompletionCode result = CompletionCode.GENERIC_FAILURE;
        try {
            if(itemData.itemId < 0) {
                new StringBuilder("StorageCacheDb::updateItemStatusAndTimeLastAccess: invalid db id=").append(itemData.itemId);
                result = CompletionCode.DB_INVALID_ID;
            } else {

                final ItemResult<SQLiteDatabase> dbResult = getDb();
                if(ItemResult.isEmpty(dbResult)) {
                    new StringBuilder("StorageCacheDb::updateItemStatusAndTimeLastAccess: getDb failed:").append(dbResult);
                    result = ItemResult.errorCode(dbResult);
                } else {

                    ContentValues args = new ContentValues();
                    args.put("colItemTimeLastAccess", itemData.timeLastAccess);
                    args.put("colItemStatus", statusToCode(itemData.status));

                    dbResult.data.update(
                        "tableItems",
                        args,
                        "colItemId=?",
                        new String[] { Long.toString(itemData.itemId) });

                    result = CompletionCode.OK;
                }
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::updateItemStatusAndTimeLastAccess: failed:").append(e);
            result = CompletionCode.DB_WRITE_FAILED;
        }

        return result;
    }


    /**
     * Replaces all extras of item: deletes the old rows, then inserts one row per map entry in
     * iteration order. It starts at OK, so an empty map succeeds with just the delete, and it
     * stops at the first failed insert, leaving the rows inserted before it in the table.
     * insertItem and updateItem both pass it their open database.
     */
    private static CompletionCode writeExtras(SQLiteDatabase db, ItemHeadDataImpl item) {

        CompletionCode result = CompletionCode.GENERIC_FAILURE;

        try {
            doDeleteExtras(db, item.itemId);

            result = CompletionCode.OK;

            for(Map.Entry<String,String> kvPair : item.extras.entrySet()) {

                ContentValues args = new ContentValues();
                args.put("colExtraItemId", item.itemId);

                final String key = kvPair.getKey();
                // Empty keys and values are stored as SQL NULL rather than "", so an entry ("a",
                // "") is written with a NULL value.
                if(!TextUtils.isEmpty(key)) {
                    args.put("colExtraKey", key);
                } else {
                    args.putNull("colExtraKey");
                }

                final String value = kvPair.getValue();
                if(!TextUtils.isEmpty(value)) {
                    args.put("colExtraValue", value);
                } else {
                    args.putNull("colExtraValue");
                }

                // db.insert returns -1 on error, the only failure signal here besides an
                // exception.
                final long id = db.insert("tableExtras", null, args);
                if(id < 0) {
                    result = CompletionCode.DB_WRITE_FAILED;
                    break;
                }
            }

        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::doUpdateItemExtras: failed:").append(e);
            result = CompletionCode.DB_WRITE_FAILED;
        }

        return result;
    }

    /**
     * Deletes the item's streams and extras before its row, so no child rows are left under the
     * id. The id is not checked, so a negative or unknown id deletes nothing and returns OK.
     */
    public final CompletionCode deleteItemById(long itemId) {

        CompletionCode result = CompletionCode.GENERIC_FAILURE;

        try {

            final ItemResult<SQLiteDatabase> dbResult = getDb();
            if(ItemResult.isEmpty(dbResult)) {
                new StringBuilder("StorageCacheDb::deleteItemById: getDb failed:").append(dbResult);
                result = ItemResult.errorCode(dbResult);
            } else {

                // delete all the streams
                doDeleteStreams(dbResult.data, itemId);

                // delete all the extras
                doDeleteExtras(dbResult.data, itemId);

                final String[] whereArgs = { Long.toString(itemId) };
                dbResult.data.delete("tableItems", "colItemId=?", whereArgs);

                result = CompletionCode.OK;
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::deleteItemById: failed:").append(e);
            result = CompletionCode.DB_WRITE_FAILED;
        }

        return result;
    }

    /**
     * The deleted count is ignored; an exception here is caught by the calling method and reported
     * as DB_WRITE_FAILED.
     */
    private static void doDeleteStreams(SQLiteDatabase db, long itemId) {
        final String[] whereArgs = { Long.toString(itemId) };
        db.delete("tableStreams", "colStreamItemId=?", whereArgs);
    }

    /**
     * Used by writeExtras before re-inserting and by deleteItemById; the deleted count is ignored.
     */
    private static void doDeleteExtras(SQLiteDatabase db, long itemId) {
        final String[] whereArgs = { Long.toString(itemId) };
        db.delete("tableExtras", "colExtraItemId=?", whereArgs);
    }

    /**
     * Linear search over the enum constants by their value field; a code with no matching constant
     * yields UNKNOWN, so reads never produce a null status.
     */
    private static ItemHeadDataImpl.Status statusFromCode(int code) {

        ItemHeadDataImpl.Status result = null;

        for(ItemHeadDataImpl.Status status : ItemHeadDataImpl.Status.values()) {
            if(status.value == code) {
                result = status;
                break;
            }
        }

        return result != null ? result : ItemHeadDataImpl.Status.UNKNOWN;
    }

    /**
     * Maps a null status to UNKNOWN's code, so this class never writes a NULL status into an item
     * row.
     */
    private static int statusToCode(ItemHeadDataImpl.Status value) {
        if(value == null) value = ItemHeadDataImpl.Status.UNKNOWN;
        return value.value;
    }


    /**
     * Flags NORMAL items whose expiry time has passed and returns how many rows changed. A
     * timeExpire of 0 or less means no expiry, and the comparison is strict. Example: with nowMs
     * 1500, a row with timeExpire 1000 becomes EXPIRED, while rows with 1500 or 0 stay NORMAL;
     * rows in other statuses are left alone.
     */
    public final ItemResult<Integer> markExpiredItems(long nowMs) {
        ItemResult<Integer> result = ItemResult.failure(CompletionCode.GENERIC_FAILURE);
        try {

            final ItemResult<SQLiteDatabase> dbResult = getDb();
            if(ItemResult.isEmpty(dbResult)) {
                new StringBuilder("StorageCacheDb::markExpiredItems: getDb failed:").append(dbResult);
                result = ItemResult.propagateFailure(dbResult);
            } else {

                ContentValues args = new ContentValues();
                args.put("colItemStatus", statusToCode(ItemHeadDataImpl.Status.EXPIRED));

                final String selection =
                    "colItemStatus=?" +
                    " AND colItemTimeExpire > 0" +
                    " AND colItemTimeExpire<?";

                final String[] selectionArgs = {
                        Integer.toString(statusToCode(ItemHeadDataImpl.Status.NORMAL)),
                        Long.toString(nowMs)
                };

                // The row count from update is the number of items newly flagged by this call.
                final int updatedCount = dbResult.data.update("tableItems", args, selection, selectionArgs);

                result = ItemResult.success(Math.max(0, updatedCount));
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::markExpiredItems: failed:").append(e);
            result = ItemResult.failure(CompletionCode.DB_WRITE_FAILED);
        }

        return result;
    }

    /**
     * Lists the uris of all items whose status is not NORMAL, such as those markExpiredItems
     * flagged; with no such rows it succeeds with an empty list. Rows whose status is NULL would
     * not match <> in SQL.
     */
    public final ItemResult<ArrayList<String>> getInvalidItemUris() {

        ItemResult<ArrayList<String>> result = ItemResult.failure(CompletionCode.GENERIC_FAILURE);
        try {

            final ItemResult<SQLiteDatabase> dbResult = getDb();
            if(ItemResult.isEmpty(dbResult)) {
                new StringBuilder("StorageCacheDb::markExpiredItems: getDb failed:").append(dbResult);
                result = ItemResult.propagateFailure(dbResult);
            } else {

                final ArrayList<String> uris = new ArrayList<String>();

                final String[] columns = { "colItemUri" };
                final String selection = "colItemStatus<>?";
                final String[] selectionArgs = { Integer.toString(statusToCode(ItemHeadDataImpl.Status.NORMAL)) };

                Cursor cursor = null;
                try {
                    cursor = dbResult.data.query("tableItems", columns, selection, selectionArgs, null, null, null);

                    if(cursor != null) {
                        // getCount is used only as a capacity hint.
                        uris.ensureCapacity(cursor.getCount());

                        if(cursor.moveToFirst()) {
                            do {
                                uris.add(cursor.getString(0));
                            } while(cursor.moveToNext());
                        }
                    }

                    result = ItemResult.success(uris);
                } finally {
                    if(cursor != null) cursor.close();
                }
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::getInvalidItemUris: failed:").append(e);
            result = ItemResult.failure(CompletionCode.DB_READ_FAILED);
        }

        return result;
    }

    /**
     * Picks least recently accessed NORMAL items to evict by size. Items are walked newest access
     * first while each one's summed stream sizes are added up; items after the one that reaches 48
     * MiB are collected, but they are returned only if the grand total reaches 64 MiB, and
     * otherwise the list comes back empty.
     */
    public final ItemResult<ArrayList<ItemHeadDataImpl>> getExcessiveItems() {

        ItemResult<ArrayList<ItemHeadDataImpl>> result = ItemResult.failure(CompletionCode.GENERIC_FAILURE);
        try {

            // 48 MiB is 50,331,648 bytes, the amount kept; 64 MiB is 67,108,864 bytes, the total
            // that triggers eviction.
            final long validLoadSize = 48L*1024L*1024L;
            final long maxLoadSize = 64L*1024L*1024L;

            if(validLoadSize <= 0 || maxLoadSize <= validLoadSize) {
                result = ItemResult.failure(CompletionCode.INVALID_ARGUMENT);
            } else {

            final ItemResult<SQLiteDatabase> dbResult = getDb();
            if(ItemResult.isEmpty(dbResult)) {
                new StringBuilder("StorageCacheDb::getExcessiveItems: getDb failed:").append(dbResult);
                result = ItemResult.propagateFailure(dbResult);
            } else {

                ArrayList<ItemHeadDataImpl> items = new ArrayList<ItemHeadDataImpl>();

                Cursor cursor = null;
                try {
                    final String[] selectionArgs = {
                        Integer.toString(statusToCode(ItemHeadDataImpl.Status.NORMAL))
                    };

                    // The LEFT JOIN keeps items with no streams, each as its own group; grouping
                    // by item id gives one row per item with its streams' total size.
                    cursor = dbResult.data.rawQuery(
                            "SELECT colItemUri, colItemTimeLastAccess, SUM( colStreamSize )" +
                            " FROM tableItems" +
                            " LEFT JOIN tableStreams" +
                                " ON tableItems.colItemId=tableStreams.colStreamItemId" +
                            " WHERE colItemStatus = ?" +
                            " GROUP BY colItemId" +
                            " ORDER BY colItemTimeLastAccess DESC",
                            selectionArgs);

                    if(cursor != null) {
                        items.ensureCapacity(cursor.getCount());

                        long totalSize = 0;
                        boolean overloadStarted = false;

                        // newest items first: everything after the first validLoadSize bytes is excessive
                        if(cursor.moveToFirst()) {
                            do {

                                // The flag is tested before this row's size is added, so the item
                                // that crosses 48 MiB is itself kept. Example with sizes 30, 20,
                                // 10 and 8 MiB: totals 30, 50 (flag set), 60, 68, so the 10 and 8
                                // MiB items are collected.
                                if(overloadStarted) {
                                    // Collected items carry only uri and last access time; itemId
                                    // and status are not filled in here, so callers work from the
                                    // uri.
                                    final ItemHeadDataImpl item = new ItemHeadDataImpl();
                                    item.uri = cursor.getString(0);
                                    item.timeLastAccess = cursor.getLong(1);
                                    items.add(item);
                                }

                                final long size = cursor.getLong(2);
                                // Math.max treats a negative sum as 0, so totalSize never
                                // decreases.
                                totalSize += Math.max(0, size);

                                if(!overloadStarted && totalSize >= validLoadSize)
                                    overloadStarted = true;
                            } while(cursor.moveToNext());
                        }

                        // Example: sizes 30, 20 and 10 MiB reach only 60 MiB, below 64, so nothing
                        // is returned yet even though 10 MiB lies past the 48 MiB mark.
                        if(totalSize < maxLoadSize) {
                            new StringBuilder("StorageCacheDb::getExcessiveItems: not this time (ts=").append(totalSize).append(", al=").append(maxLoadSize).append(")");
                            items.clear();
                        } else {
                            items.trimToSize();
                        }
                    }
                } finally {
                    if(cursor != null) cursor.close();
                }

                result = ItemResult.success(items);
            }
            }
        } catch (Exception e) {
            new StringBuilder("StorageCacheDb::getExcessiveItems: failed:").append(e);
            result = ItemResult.failure(CompletionCode.DB_READ_FAILED);
        }

        return result;
    }


}
