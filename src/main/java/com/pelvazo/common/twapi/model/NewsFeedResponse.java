package com.pelvazo.common.twapi.model;

/**
 * Declares nothing and cannot be subclassed. The feed entry types are separate classes.
 */
public final class NewsFeedResponse {
}
