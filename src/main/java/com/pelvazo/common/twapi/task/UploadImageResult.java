/*
 * Immutable outcome of an image upload: on success the identifier is the server's id for the file,
 * and on failure it holds the raw response text.
 */
package com.pelvazo.common.twapi.task;

public final class UploadImageResult
{
    private String identifier;
    private boolean success;

    public UploadImageResult(String identifier, boolean success)
    {
        this.identifier = identifier;
        this.success = success;
    }

    public final String getIdentifier()
    {
        return identifier;
    }

    public final boolean isSuccess()
    {
        return success;
    }
}
