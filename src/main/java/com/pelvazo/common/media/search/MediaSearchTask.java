/*
 * Runs a media search on a worker thread and reports the found items to the request's listener
 * when it finishes. doInBackground repeats searchMedia up to the request's attempt count until one
 * attempt returns a non-null array. onPostExecute then hands that array, or null, to the listener
 * unless the task was cancelled.
 */
package com.pelvazo.common.media.search;

import com.pelvazo.common.media.search.MediaSearchItems.AbsItem;
import com.pelvazo.common.task.AsyncTaskBase;

import java.util.ArrayList;

public final class MediaSearchTask extends AsyncTaskBase<MediaSearchRequest, Integer, AbsItem[]> {
    
    private MediaSearchCallback listener = null;
    
    @Override
    public final AbsItem[] doInBackground(MediaSearchRequest... params) {
        AbsItem[] result = null;
        MediaSearchRequest[] requests = params;
        // Only the first request is used, and its listener is kept for onPostExecute.
        listener = requests[0].listener;
        
        // With the default of 3 attempts, failures on the first two lead to a third try. An
        // attempts value of 0 returns null at once.
        for(int i = 0; i < requests[0].attempts; ++i) {
            result = this.searchMedia(requests[0]);
            if(result == null) {
                continue;
            }
            
            return result;
        }
        
        return result;
    }
    
    @Override
    protected final void onPostExecute(AbsItem[] data) {
        AbsItem[] foundMedia = data;
        super.onPostExecute(foundMedia);
        this.searchMediaFinished(foundMedia);
    }
    
    private AbsItem[] searchMedia(MediaSearchRequest request) {
        AbsItem[] result;
        try {
            ArrayList<AbsItem> results = new ArrayList<AbsItem>();
            // Bit 1 runs the text search. Bits 2 and 4 only check the request type and add no
            // results.
            if((request.searchFlags & 1) != 0) {
                if(!(request instanceof MediaSearchQueryRequest)) {
                    // AssertionError is an Error, so the catch below does not turn it into a null
                    // result.
                    throw new AssertionError();
                }
                
                MediaSearchQuery.queryAll(request.context, ((MediaSearchQueryRequest)request).query, results);
            }
            
            if(Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            
            if((request.searchFlags & 2) != 0) {
                if(!(request instanceof MediaSearchQueryRequest)) {
                    throw new AssertionError();
                }
            }
            
            if(Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            
            if((request.searchFlags & 4) != 0) {
                if(!(request instanceof MediaSearchQueryRequest)) {
                    throw new AssertionError();
                }
            }
            
            if(Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            
            result = results.toArray(new AbsItem[results.size()]);

        }
        catch(Exception e) {
            // Any caught exception, including interruption, yields null, so doInBackground tries
            // again while attempts remain.
            final StringBuilder message = new StringBuilder();
            message.append("MediaSearchTask: Failed to search media: ");
            message.append(e.toString());
            result = null;
        }

        return result;
  }
  
    private void searchMediaFinished(AbsItem[] foundMedia) {
        if(!this.isCancelled()) {
            if(foundMedia != null) {
                final StringBuilder message = new StringBuilder();
                message.append("MediaSearchTask: Found media: ");
                message.append(foundMedia.length);
            }

            // The listener may receive null when every attempt failed.
            if(this.listener != null) {
                this.listener.onResults(foundMedia);
            }
        }
    }
}
