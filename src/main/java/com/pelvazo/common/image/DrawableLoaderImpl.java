package com.pelvazo.common.image;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executor;

/**
 * Implements asynchronous drawable loading by id from a Context.<br><br>
 * 
 * Redundant requests for the same resource get coalesced, and only one
 * load task runs at a time.
 */
public final class DrawableLoaderImpl implements DrawableLoader {
    /**
     * One shared executor serves every loader instance; the arguments are passed through as given.
     */
    private static final Executor executor = com.pelvazo.common.task.AsyncTaskBase.createExecutor("DrawableLoaderImpl", 3, 128);
    
    Context context;
    DrawableTaskLoader task;
    private LinkedList<DrawableRequest> pending;
    
    
    public DrawableLoaderImpl(Context ctx) {
        this.context = ctx;
        pending = new LinkedList<DrawableRequest>();
    }

    /**
     * Should only ever be called on the UI/main thread for current implementation.
     * Handles the arbitration of various requests coalescing them into a single 
     * task instance when possible.
     */
    @Override
    public final Cancelable load(int resId, DrawableCallback cb) {
        DrawableRequest request = new DrawableRequest(cb, resId);

        // Join the running task when it loads the same id, so it is loaded once and every caller
        // gets it.
        if(task != null && task.getResId() == resId) {
            task.addRequest(request);
        } else {
            // Queue everything else; at most one task runs at a time, and a new one starts only
            // when none is running.
            pending.offer(request);
            if(task == null) {
                startNextTask();
            }
        }
        
        return request;
    }
    
    /**
     * Takes the oldest pending request and pulls every other queued request for the same id into
     * one batch, so duplicates coalesce. Does nothing when the queue is empty, leaving task null.
     */
    final void startNextTask() {           
        DrawableRequest r = pending.poll();
        
        if(r != null) {
            ArrayList<DrawableRequest> requests = new ArrayList<DrawableRequest>();
            requests.add(r);
            
            int reqResId = r.getRequestId();
            Iterator<DrawableRequest> iter = pending.iterator();
            
            /* Add other requests for the same id
             */
            DrawableRequest tmpRequest;
            while(iter.hasNext()) {
                tmpRequest = iter.next();
                if(tmpRequest.getRequestId() == reqResId) {
                    requests.add(tmpRequest);
                    iter.remove();
                }
            }
            
            // Set before the task starts so later load() calls for this id join it.
            this.task = new DrawableTaskLoader(this, reqResId, requests);
            task.executeOnExecutor(executor, new Void[0]);
        }
    }
}
