package com.pelvazo.common.twapi.model;

/**
 * Fan entry; it adds nothing beyond the base fields and the user list.
 */
public class NewsFeedResponse$Fan extends NewsFeedResponse$BaseWithUsers {
    private static final long serialVersionUID = 1;
}
