/*
 * Callback for UploadImageTask, called with the result unless the task was cancelled.
 */
package com.pelvazo.common.twapi.task;

public interface UploadImageListener
{
    public void onUploadResult(UploadImageResult result);
}
