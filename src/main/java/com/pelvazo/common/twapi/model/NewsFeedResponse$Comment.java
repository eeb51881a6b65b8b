package com.pelvazo.common.twapi.model;

/**
 * Comment entry; it adds nothing beyond the base fields and the user list.
 */
public class NewsFeedResponse$Comment extends NewsFeedResponse$BaseWithUsers {
    private static final long serialVersionUID = 1;
}
