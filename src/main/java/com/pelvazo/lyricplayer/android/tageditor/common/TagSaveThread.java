/*
 * Runs writeTags away from the caller's thread and posts the outcome to the editor's handler, so
 * the listener is called on that handler's thread. A true result posts success, false posts
 * failure, and an exception posts error.
 */
package com.pelvazo.lyricplayer.android.tageditor.common;

final class TagSaveThread extends Thread
{
    TagEditor editor;
    TagSaveListener listener;
    String path;
    TagWriteInfo info;

    TagSaveThread(TagEditor editor, String path, TagWriteInfo info, TagSaveListener listener)
    {
        this.editor = editor;
        this.path = path;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        // This thread has no Runnable target, so this call does no work.
        super.run();
        try
        {
            boolean success = this.editor.writeTags(this.path, this.info);
            if (success)
            {
                this.editor.handler.post(new SuccessRunnable(this));
            }
            else
            {
                this.editor.handler.post(new FailureRunnable(this));
            }
        }
        catch (Exception err)
        {
            this.editor.handler.post(new ErrorRunnable(this));
        }
    }
}
