package com.pelvazo.lyricplayer.android.cache.storagecache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.cache.DiskCache;
import com.pelvazo.common.cache.DiskCacheEntry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * StorageCache implementation class. This class provides the core logic for the StorageCache.
 * 
 * Operations on the same item are queued and executed in order; operations on different items may run in parallel. Item heads are kept in a small in-memory cache,
 * and a scheduled service operation removes expired, invalid and excessive items.
 */
@SuppressLint("SimpleDateFormat")
public final class StorageCacheImpl implements DiskCache {

    /**
     * Handle to master Handler
     */
    final Handler handler;

    final Context context;

    /**
     * Pending operations, per item URI
     */
    final HashMap<String, PendingItem> pendingOps;

    /**
     * True while service operation is running (in a thread)
     */
    boolean serviceRunning;

    long lastServiceTime;

    long lastAlarmTime;

    /**
     * Cache of recently accessed ItemHeadDataImpl objects, holding a constant number of items.
     */
    final android.support.v4.util.LruCache<String, ItemHeadDataImpl> headCache;

    /**
     * Underlying disk storage database
     */
    final StorageCacheDb diskStore;

    /**
     * Must be constructed on the main thread, otherwise IllegalAccessError is thrown. The handler
     * is created here with the no-arg Handler constructor, so its messages run on the main thread.
     */
    public StorageCacheImpl(Context context) {

        // Sanity checks
        if (!AndroidUtils.isMainThread()) {
            throw new IllegalAccessError("You should instantiate StorageCacheImpl from within main thread only!");
        }

        this.context = context;
        handler = new StorageCacheHandler(this);
        headCache = new android.support.v4.util.LruCache<String, ItemHeadDataImpl>(10);
        diskStore = new StorageCacheDb(this.context, "stg");
        pendingOps = new HashMap<String, PendingItem>();

        // Fetch service schedule information from preferences
        SharedPreferences prefs = prefs();
        lastServiceTime = prefs.getLong("service_last_time", 0);
        lastAlarmTime = prefs.getLong("service_last_alarm", 0);

        long cc = System.currentTimeMillis();
        // A stored service time in the future, for example after the clock was set back, is reset
        // to 0 so the two-hour check below still fires.
        if (lastServiceTime >= cc) {
            saveServiceTime( 0 );
        }
        // An alarm time older than the last service run is stale and is cleared, so the handler
        // will set a new alarm.
        if (lastAlarmTime < lastServiceTime) {
            saveAlarmTime( 0 );
        }

        // Time to run service operation?
        if (lastServiceTime <= cc - 7200000) { // forced run if it's been more than 2 hours
            // The message is posted at once. The handler turns the 15-minute delay into an alarm
            // time and keeps the 15-minute spacing after the last run.
            sendServiceMessage(900000, false); // alarm 15 minutes from now
        }
    }

    //
    // DiskCache interface implementation
    //

    @Override
    public DiskCacheEntry head(String uri) {

        // Returns null on the main thread, for an empty URI, when a delete is already last in the
        // item's queue, on failure, on a miss, or when the head is not normal.
        DiskCacheEntry ret = null;

        // Sanity checks
        if (AndroidUtils.isMainThread() || TextUtils.isEmpty(uri)) {
            return ret;
        }

        ItemHeadOperation op = null;
        try {
            // Execute head operation
            op = new ItemHeadOperation(this);
            // A read queued behind a pending delete would only see the deleted item, so it is
            // reported as a miss. op is cleared so the finally block does not remove an operation
            // that was never queued.
            if (!enqueueOperation(uri, op, /* delIf */true)) {
                // Scheduling delete operation, we will use this as "cache miss"
                new StringBuilder("StorageCacheImpl::head: delete op scheduled[").append(uri).append("]");
                // not queued, nothing to remove
                op = null;
                return ret;
            }

            ItemResult<ItemHeadDataImpl> iresult = op.execute();
            if (ItemResult.isFailure(iresult)) {
                // Handle result failure
                new StringBuilder("StorageCacheImpl::head: failed[").append(uri).append("]: ").append(iresult);

            } else if (ItemResult.isEmpty(iresult)) {
                // Handle result empty

                new StringBuilder("StorageCacheImpl::head: not found[").append(uri).append("]");

            } else if (iresult.data.isNormal()) {

                // convert public item head data
                ItemHeadDataImpl iheadimp = iresult.data;
                // Only stream names (the keys) are exposed. The per-stream info stays internal.
                DiskCacheEntry item = new DiskCacheEntry();
                item.uri = iheadimp.uri;
                item.timeExpire = iheadimp.timeExpire;
                item.extras.putAll(iheadimp.extras);
                item.streams.addAll(iheadimp.streams.keySet());
                ret = item;

            } else {
                new StringBuilder("StorageCacheImpl::head: invalid[").append(iresult.data).append("]");
            }

        } finally {
            // Runs even when op is null, so waiters are still notified.
            finishOperation(op);
        }

        return ret;
    }

    @Override
    public byte[] get(String uri, String stream) {
        // Same rules as head(): null on the main thread, for an empty URI, behind a pending
        // delete, on failure, or when the stream is missing.
        byte[] ret = null;
        if (!AndroidUtils.isMainThread() && !TextUtils.isEmpty(uri)) {
            ItemGetOperation op = null;
            try {
                // Execute get operation
                op = new ItemGetOperation(this, stream);
                if (!enqueueOperation(uri, op, /* delIf */true)) {
                    // Scheduling delete operation, we will use this as "cache miss"
                    new StringBuilder("StorageCacheImpl::get: delete op scheduled[").append(uri).append("]");
                    // not queued, nothing to remove
                    op = null;
                    return ret;
                }

                ItemResult<byte[]> iresult = op.execute();

                // Handle result fail or empty
                if (ItemResult.isFailure(iresult)) {
                    new StringBuilder("StorageCacheImpl::get: failed[").append(uri).append("]: ").append(iresult);
                } else if (ItemResult.isEmpty(iresult)) {
                    new StringBuilder("StorageCacheImpl::get: data not found[").append(uri).append("] stream[").append(stream).append("]");
                } else {
                    ret = iresult.data;
                }

            } finally {
                finishOperation(op);
            }
        }
        return ret;
    }

    @Override
    public void delete(String uri) {
        // Sanity checks
        if (!AndroidUtils.isMainThread() && !TextUtils.isEmpty(uri)) {
            CompletionCode code = CompletionCode.GENERIC_FAILURE;
            ItemDeleteOperation op = null;
            try {
                // Execute delete operation
                op = ItemDeleteOperation.ofItem(this);
                if (!enqueueOperation(uri, op, /* delIf */true)) {
                    // Scheduling delete operation, we will use this as "cache miss"
                    new StringBuilder("StorageCacheImpl::delete: delete op scheduled[").append(uri).append("]");
                    // not queued, nothing to remove
                    op = null;
                    return;
                }

                code = op.execute();
                if (code != CompletionCode.OK) {
                    new StringBuilder("StorageCacheImpl::delete: failed[").append(uri).append("]: ").append(code);
                }

            } finally {
                finishOperation(op);
            }
        }
    }

    /**
     * item must not be null, since item.uri is read before anything else. Null or empty data
     * deletes the stream instead of writing it.
     */
    @Override
    public String put(DiskCacheEntry item, String stream, byte[] data) {
        ItemResult<String> result = ItemResult.failure(CompletionCode.GENERIC_FAILURE);

        // Sanity checks
        if (AndroidUtils.isMainThread()) {
            result = ItemResult.failure(CompletionCode.GENERIC_FAILURE);

        } else if (TextUtils.isEmpty(item.uri)) {
            result = ItemResult.failure(CompletionCode.INVALID_ARGUMENT);
        }
        // CASE: put
        else if (data != null && data.length > 0) {
            ItemPutOperation op = null;
            try {
                // Execute put operation
                op = new ItemPutOperation(this, item, stream, data);
                // delIf is false, so this always queues, even behind a pending delete. The put
                // then runs after the delete and is never dropped.
                enqueueOperation(item.uri, op, /* delIf */false);

                ItemResult<String> pfn = op.execute();

                // Handle result empty as result failure
                if (ItemResult.isEmpty(pfn)) {
                    new StringBuilder("StorageCacheImpl::put: failed[").append(item.uri).append("] stream[").append(stream).append("]: ").append(pfn);
                    result = ItemResult.propagateFailure(pfn);
                } else {
                    // A successful write can grow the store, so a service run is requested with
                    // the default two-hour delay.
                    scheduleDefaultService();
                    result = ItemResult.success(pfn.data);
                }

            } finally {
                finishOperation(op);
            }
        }
        // CASE: stream delete
        else {
            CompletionCode code = doDeleteStream(item.uri, stream);
            if (code != CompletionCode.OK) {
                // Handle code failure
                new StringBuilder("StorageCacheImpl::put: deleteStream failed[").append(item.uri).append("] stream[").append(stream).append("]: ")
                        .append(code);
                result = ItemResult.normalizedFailure(code);
            } else {
                result = ItemResult.failure(CompletionCode.OK);
            }
        }

        String ret = null;
        if (!ItemResult.isEmpty(result)) {
            ret = result.data;
        }
        return ret;
    }

    //
    // Other calls
    //

    /**
     * Waits until the operation is at the head of its item queue, or until the check reports it is ready.
     * 
     * @return code. CompletionCode.OK if operation is good to be executed. Other Code if execution should be aborted
     */
    CompletionCode awaitTurn(ItemOperation op, CacheCheck check) {

        // Returns GENERIC_FAILURE for a null op, or when the wait throws, for example on
        // interrupt.
        CompletionCode cc = CompletionCode.GENERIC_FAILURE;

        try {
            // Sanity checks
            if (op == null) {
                return (cc = CompletionCode.GENERIC_FAILURE);
            }

            // Wait to be notified by pending operations list
            synchronized (pendingOps) {
                for (;;) {
                    // Only the head of an item's queue may run. This serializes all operations on
                    // one URI.
                    op.waitOnQueue = op.queue.operations.peek() == op;
                    if ((check != null && check.isReady()) || op.waitOnQueue) {
                        // Picks up the result left in the queue by completeOperation() of the
                        // previous operation on the same item.
                        op.cachedItem = op.queue.result;
                        break;
                    }
                    // wait() releases the lock on pendingOps. It is woken by notifyAll() in
                    // completeOperation() and finishOperation().
                    pendingOps.wait();
                }
            }

            // Operation is ready to be executed
            cc = CompletionCode.OK;

        } catch (Exception ex) {
            // interrupted or failed: abort the operation
        }

        return cc;
    }

    /**
     * Stores the result of an operation in its item queue, updates the head cache and wakes up waiting operations.
     * 
     * @param op
     *            pending operation
     * @param item
     *            data response
     */
    CompletionCode completeOperation(ItemOperation op, ItemResult<ItemHeadDataImpl> item) {

        CompletionCode cc = CompletionCode.GENERIC_FAILURE;
        if (op == null) {
            cc = CompletionCode.GENERIC_FAILURE;
        }
        if (item == null) {
            cc = CompletionCode.GENERIC_FAILURE;
        }

        // Execute operation result
        if (!ItemResult.isFailure(item)) {
            String uri = op.queue.key;
            ItemHeadDataImpl opdata = item.data;
            synchronized (headCache) {
                if (opdata != null) {
                    headCache.put(uri, opdata);
                } else {
                    headCache.remove(uri);
                }
            }
        }

        // Notify operation result
        synchronized (pendingOps) {
            // Stored on the shared queue so the next operation for this item reads it in
            // awaitTurn().
            op.queue.result = item;
            pendingOps.notifyAll();
        }
        cc = CompletionCode.OK;

        return cc;
    }

    /**
     * Puts the operation in the pending operation list, creating a PendingItem if necessary. If delIf is set and the last queued operation of the item is a delete
     * operation, the operation is not queued and false is returned.
     */
    private boolean enqueueOperation(String uri, ItemOperation op, boolean delIf) {

        // Enqueue operation
        boolean bRet = false;
        synchronized (pendingOps) {
            // If nothing was pending before, a queued MSG_CLOSE is cancelled so the database is
            // not closed under this operation.
            boolean hadtok = !pendingOps.isEmpty();
            PendingItem pending = pendingOps.get(uri);
            if (pending == null) {
                pending = new PendingItem(this, uri);
                pendingOps.put(uri, pending);
            } else if (delIf) {
                // Only the last queued operation is checked. A delete followed by any other
                // operation does not block.
                boolean deliv = !pending.operations.isEmpty() && pending.operations.getLast().type == ItemOperationType.DELETE;
                if (deliv) {
                    return false;
                }
            }

            op.queue = pending;
            // Appended at the tail, so operations run in arrival order.
            pending.operations.offer(op);
            bRet = true;

            if (!hadtok) {
                handler.removeMessages(StorageCacheHandler.MSG_CLOSE);
            }
        }

        return bRet;
    }

    /**
     * Removes the operation from its item queue and drops the item's PendingItem once the queue is empty. When no operations are pending any more, closing of the
     * database is scheduled.
     * 
     * @param op
     */
    private void finishOperation(ItemOperation op) {

        synchronized (pendingOps) {
            if (op != null) {
                // The PendingItem is dropped once its queue is empty. The next enqueue for the URI
                // creates a fresh one.
                op.queue.operations.remove(op);
                if (op.queue.operations.isEmpty()) {

                    pendingOps.remove(op.queue.key);
                    if (pendingOps.isEmpty()) {

                        synchronized (pendingOps) {
                            // Closing is delayed 10 s after the last operation finishes, and is
                            // not scheduled while a service run is in progress.
                            if (!serviceRunning && pendingOps.isEmpty()) {
                                handler.removeMessages(StorageCacheHandler.MSG_CLOSE);
                                handler.sendEmptyMessageDelayed(StorageCacheHandler.MSG_CLOSE, 10000);
                            }
                        }
                    }
                }
            }
            // Wakes waiters so the new head of each queue can proceed.
            pendingOps.notifyAll();
        }

        return;
    }

    /**
     * Returns the cached head data of an item, or null.
     */
    ItemHeadDataImpl getCachedHead(String uri) {
        ItemHeadDataImpl data = null;
        synchronized (headCache) {
            data = headCache.get(uri);
        }
        return data;
    }

    /**
     * Deletes an invalid or excessive item.
     * 
     * @param uri
     *            item URI
     * @param key
     * @return
     */
    private CompletionCode doDeleteInvalid(String uri, long key) {

        CompletionCode code = CompletionCode.GENERIC_FAILURE;

        // Sanity check
        if (TextUtils.isEmpty(uri)) {
            return (code = CompletionCode.OK);
        }

        ItemDeleteOperation op = null;
        try {
            // Execute delete operation
            op = ItemDeleteOperation.ofConditional(this, key);
            if (!enqueueOperation(uri, op, /* delIf */true)) {
                // A delete operation is already scheduled
                new StringBuilder("StorageCacheImpl::doDeleteInvalid: delete op scheduled[").append(uri).append("]");
                // not queued, nothing to remove
                op = null;
                return (code = CompletionCode.OK);
            }

            code = op.execute();
            if (CompletionCode.OK != code) {
                new StringBuilder("StorageCacheImpl::doDeleteInvalid: failed[").append(uri).append("]: ").append(code);
                return CompletionCode.orGenericFailure(code);
            }

        } finally {
            finishOperation(op);
        }

        code = CompletionCode.OK;
        return code;
    }

    /**
     * Deletes a stream of an item.
     * 
     * @param uri
     *            item URI
     * @param stream
     * @return
     */
    private CompletionCode doDeleteStream(String uri, String stream) {

        CompletionCode code = CompletionCode.GENERIC_FAILURE;

        // Sanity check
        if (TextUtils.isEmpty(uri)) {
            return (code = CompletionCode.OK);
        }

        ItemDeleteOperation op = null;
        try {
            // Execute delete operation
            op = ItemDeleteOperation.ofStream(this, stream);
            if (!enqueueOperation(uri, op, /* delIf */true)) {
                new StringBuilder("StorageCacheImpl::doDeleteStream: delete op scheduled[").append(uri).append("]");
                // not queued, nothing to remove
                op = null;
                return (code = CompletionCode.OK);
            }

            code = op.execute();
            if (code != CompletionCode.OK) {
                new StringBuilder("StorageCacheImpl::doDeleteStream: failed[").append(uri).append("] stream[").append(stream).append("]: ")
                        .append(code);
                return CompletionCode.orGenericFailure(code);
            }

        } finally {
            finishOperation(op);
        }

        code = CompletionCode.OK;
        return code;
    }

    /**
     * Left-pads with '0' up to len, with len clamped to 0..24. Longer strings are returned
     * unchanged and null stays null. Example: padLeft("z", 3) gives "00z".
     */
    static private String padLeft(String string, int len) {
        String s = string;
        if (s != null) {
            len = Math.min(Math.max(0, len), 24);
            int max = s.length();
            if (max < len) {
                s = "000000000000000000000000".substring(0, len - max) + s;
            }
        }
        return s;
    }

    /**
     * 
     * stream file name MUST not conflict w/another file
     */
    String generateFileName(ItemHeadDataImpl item, String stream) {

        // Create file name
        StringBuilder sb = new StringBuilder();
        // Example: itemId 35 is "z" in base 36 and becomes "00000000000z". The 6-character hash of
        // that string is then put in front.
        sb.append(padLeft(Long.toString(item.itemId, 36), 12));
        sb.insert(0, padLeft(Integer.toString(Math.abs(sb.toString().hashCode()), 36), 6));

        // After both inserts the name has the form "01" + h0 + "/" + h1 + "/" + rest. The hash's
        // first two characters form two path levels.
        sb.insert(1, '/');
        sb.insert(3, '/');
        sb.insert(0, "01");
        if (!TextUtils.isEmpty(stream)) {
            // The stream hash is appended so streams of the same item get different names.
            sb.append(Integer.toString(stream.hashCode(), 36));
        }

        // Avoid file conflicts
        for (int i = 0;; ++i) {

            // create file at index i
            String fn = sb.toString();
            if (i > 0) {
                // The suffix is i in base 36, for example i=10 gives "a". The loop ends because at
                // most streams.size() names can collide.
                fn += Integer.toString(i, 36);
            }

            // is file conflict?
            boolean bFileOK = true;
            // The stream's own entry is skipped so a re-put can reuse its current file name. Only
            // other streams can conflict.
            for (StreamInfo si : item.streams.values()) {
                if (TextUtils.equals(stream, si.uri)) {
                    continue;
                }
                if (TextUtils.equals(fn, si.file)) {
                    bFileOK = false;
                    break;
                }
            }

            if (bFileOK) {
                new StringBuilder("StorageCacheImpl::generateFileName: item:").append(item).append(" stream[").append(stream).append("] filename[")
                        .append(fn).append("]");
                return fn;
            }
        }
    }

    //
    // Service control
    //

    private SharedPreferences prefs() {
        return context.getSharedPreferences("com.pelvazo.lyricplayer.android.cache.storagecache.StorageCacheImpl", Context.MODE_PRIVATE);
    }

    /**
     * The message is posted immediately and the delay travels in msg.obj. schedule=true (arg1=1)
     * skips the 15-minute spacing in the handler.
     */
    private void sendServiceMessage(long ddelay, boolean schedule) {
        Message msg = handler.obtainMessage(StorageCacheHandler.MSG_SCHEDULE_SERVICE);
        msg.arg1 = schedule ? 1 : 0;
        msg.obj = Long.valueOf(ddelay);
        handler.sendMessageDelayed(msg, 0);

    }

    void saveServiceTime(long cc) {
        lastServiceTime = cc;
        // commit() writes synchronously, keeping the field and the stored preference in step.
        prefs().edit().putLong("service_last_time", lastServiceTime).commit();
    }

    void saveAlarmTime(long cc) {
        lastAlarmTime = cc;
        prefs().edit().putLong("service_last_alarm", lastAlarmTime).commit();
    }

    public void scheduleServiceSoon() {
        // Uses the schedule flag, so it is not pushed back to 15 minutes after the last run.
        sendServiceMessage(5000, true);
    }

    private void scheduleDefaultService() {
        sendServiceMessage(7200000, false);
    }

    /**
     * Removes expired, invalid and excessive items from the storage.
     */
    void serviceOperation() {

        synchronized (pendingOps) {
            // While set, MSG_CLOSE will not close the database. It is reset in the finally block.
            serviceRunning = true;
        }

        long cc = System.currentTimeMillis();
        int opInvalid = 0;
        int opExp = 0;
        int opExcess = 0;
        int opTotal = 0;

        CompletionCode code = CompletionCode.GENERIC_FAILURE;
        try {

            // Mark expired items
            handler.sendEmptyMessage(StorageCacheHandler.MSG_MARK_SERVICE_TIME);
            // Must run off the main thread, because the deletions below wait on item queues.
            if (AndroidUtils.isMainThread()) {
                code = CompletionCode.THREAD_MAIN;
                return;
            }
            ItemResult<Integer> res = diskStore.markExpiredItems(System.currentTimeMillis());
            if (ItemResult.isFailure(res)) {
                new StringBuilder("StorageCacheImpl::serviceOperation: markExpiredItems failed: ").append(res);
                code = ItemResult.errorCode(res);
                return;
            }

            if (!ItemResult.isEmpty(res)) {
                opExp = res.data;
            }

            // Fetch invalid items
            if (Thread.interrupted()) {
                code = CompletionCode.THREAD_INTERRUPTED;
                return;
            }
            ItemResult<ArrayList<String>> resInv = diskStore.getInvalidItemUris();
            if (ItemResult.isFailure(resInv)) {
                new StringBuilder("StorageCacheImpl::serviceOperation: getInvalidItemUris failed: ").append(resInv);
                code = ItemResult.errorCode(resInv);
                return;
            }
            if (!ItemResult.isEmpty(resInv)) {
                opInvalid = resInv.data.size();
            }

            // Fetch excessive items
            if (Thread.interrupted()) {
                code = CompletionCode.THREAD_INTERRUPTED;
                return;
            }
            ItemResult<ArrayList<ItemHeadDataImpl>> resExc = diskStore.getExcessiveItems();
            if (ItemResult.isFailure(resExc)) {
                new StringBuilder("StorageCacheImpl::serviceOperation: getExcessiveItems failed: ").append(resExc);
                code = ItemResult.errorCode(resExc);
                return;
            }
            if (!ItemResult.isEmpty(resExc)) {
                opExcess = resExc.data.size();
            }

            // Delete invalid items
            if (Thread.interrupted()) {
                code = CompletionCode.THREAD_INTERRUPTED;
                return;
            }
            if (resInv.data != null) {
                code = CompletionCode.OK;
                for (String uri : resInv.data) {
                    // Invalid items are deleted with key 0, while excessive items pass their last
                    // access time as the key.
                    code = doDeleteInvalid(uri, 0);
                    // The first failed delete ends the run. The remaining items are left for the
                    // next run.
                    if (code != CompletionCode.OK) {
                        new StringBuilder("StorageCacheImpl::serviceOperation: doDeleteInvalid[").append(uri).append("] failed: ").append(code);
                        code = CompletionCode.orGenericFailure(code);
                        return;
                    }
                    opTotal++;
                }
            }

            // Delete excessive items
            if (resExc.data != null) {
                code = CompletionCode.OK;
                for (ItemHeadDataImpl head : resExc.data) {
                    code = doDeleteInvalid(head.uri, head.timeLastAccess);
                    if (code != CompletionCode.OK) {
                        new StringBuilder("StorageCacheImpl::serviceOperation: doDeleteInvalid[").append(head.uri).append("] failed: ").append(code);
                        code = CompletionCode.orGenericFailure(code);
                        return;
                    }
                    opTotal++;
                }
            }

            // Schedule default service
            if (opTotal > 0) {
                // Something was deleted, so another run is requested with the default delay.
                scheduleDefaultService();
            }

            code = CompletionCode.OK;
            return;

        } catch (Exception ex) {
            // end the service run, keeping the current code

        } finally {

            synchronized (pendingOps) {
                serviceRunning = false;
            }

            cc = System.currentTimeMillis() - cc;
            new StringBuilder("StorageCacheImpl::serviceOperation: end: ").append(code).append(" time=").append(cc).append(" exp=").append(opExp)
                    .append(" inv=").append(opInvalid).append(" excess=").append(opExcess).append(" exec=").append(opTotal);
        }
    }

    //
    // Storage Events
    //

    void onStorageEvent(Intent intent) {
        new StringBuilder("StorageCacheImpl::onStorageEvent: intent=").append(intent).append(" extras=").append(AndroidUtils.describeExtras(intent));

        // Runs only on the main thread, like the handler that also calls onMediaMounted().
        if (!AndroidUtils.isMainThread() || intent == null) {
            return;
        }

        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            onMediaMounted();

        } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {

            // Set states: no storage
            // Close database
            // Schedule re-enabling of the storage
            diskStore.setStorageEnabled(false);
            diskStore.close();
            handler.removeMessages(StorageCacheHandler.MSG_MEDIA_MOUNTED);
            handler.sendEmptyMessageDelayed(StorageCacheHandler.MSG_MEDIA_MOUNTED, 60000);
        }
    }

    void onMediaMounted() {
        // Set storage enabled
        handler.removeMessages(StorageCacheHandler.MSG_MEDIA_MOUNTED);
        diskStore.setStorageEnabled(true);
    }

}
