/*
 * Background task that submits an already built SetCommentRequest and returns its error code. An
 * exception becomes -1 and is posted to onError on the thread that created the task, unless the
 * task has been cancelled by the time the post runs.
 */
package com.pelvazo.common.twapi.parser;

import android.os.Handler;

import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SetCommentRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;

public class CommentTask extends ApiAsyncTask
{
    /**
     * new Handler() binds to the Looper of the constructing thread, so the task must be created on
     * a thread that has one.
     */
    private Handler handler = new Handler();
    private SetCommentRequest request;


    public CommentTask(PelvaZoProtocol session, SetCommentRequest request)
    {
        super(session);
        this.request = request;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return submitComment();
    }

    private Integer submitComment()
    {
        Integer errorCode;

        try {
            final ApiStdResult r = request.submit();
            errorCode = r.errorCode;
        } catch (Exception e) {
            handler.post(new ErrorReporter(this, e));
            // -1 marks a local failure, as distinct from a code returned by the API.
            errorCode = -1;
        }

        return errorCode;
    }

    /**
     * This does nothing by default; subclasses override it to react to a failed submit.
     */
    protected void onError(Throwable t) {
    }

    @Override
    protected final String getAnalyticsName() {
        return ApiUrls.commentPlayHistoryUrl;
    }
}
