package com.pelvazo.common.twapi.model;

/**
 * Mention entry; it carries only the base fields and the user list.
 */
public class NewsFeedResponse$Mention extends NewsFeedResponse$BaseWithUsers {
    private static final long serialVersionUID = 1;
}
