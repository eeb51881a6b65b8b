/*
 * Loads one drawable resource off the main thread for DrawableLoaderImpl and hands it to every
 * DrawableRequest grouped under that id. While the task runs, the owner keeps it in its task
 * field, so load() can append requests for the same id through addRequest. When it finishes, the
 * task frees that slot and starts the owner's next pending task, then delivers.
 */
package com.pelvazo.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.pelvazo.common.AsyncResult;

import java.util.ArrayList;

/**
 * Background task that loads one drawable resource.
 * It's single use, and maintains references to the various callbacks that want the 
 * drawable and will deliver the results.
 */
final class DrawableTaskLoader extends com.pelvazo.common.task.AsyncTaskBase {   
    private ArrayList<DrawableRequest> requests;
    private Context context;
    private DrawableLoaderImpl owner;
    private int resId;
    
    public DrawableTaskLoader(DrawableLoaderImpl owner, int resId, ArrayList<DrawableRequest> r) {
        super();
        this.owner = owner;
        this.requests = r;
        this.context = owner.context;
        this.resId = resId;
    }

    public final int getResId() {
        return resId;
    }

    public final void addRequest(DrawableRequest r) {
        requests.add(r);
    }

    @Override
    protected final AsyncResult<Drawable> doInBackground(Object... params) {
        AsyncResult<Drawable> result = null;
        
        // Any Throwable is caught and wrapped in the AsyncResult, so a failed lookup still reaches
        // onPostExecute and the waiting requests.
        try {
            Drawable drawable = context.getResources().getDrawable(resId);
            result = new AsyncResult<Drawable>(drawable);
        } catch(Throwable e) {
            result = new AsyncResult<Drawable>(e);
            Log.e("DrawableTaskLoader", new StringBuilder("DrawableLoaderImpl::TaskLoader::doInBackground: failed at id=").append(resId).toString(), e);
        }
        
        return result;
    }
    
    @Override
    protected final void onPostExecute(Object o) {
        AsyncResult<Drawable> result = (AsyncResult<Drawable>) o;
        if(!isCancelled()) {
            owner.task = null; /* Considered done and no longer available. */
            // The slot is cleared before this call because startNextTask assigns a new task. Later
            // load() calls for this id then queue as pending rather than joining a list that is
            // about to be delivered.
            owner.startNextTask();
            
            Drawable drawable = (result != null) ? result.result : null;
            
            for(DrawableRequest req : requests) {
                req.deliverDrawable(drawable);
            }
        }
    } 
}
