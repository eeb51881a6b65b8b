package com.pelvazo.common.twapi.model;

/**
 * Like entry; it adds nothing beyond the base fields and the user list.
 */
public class NewsFeedResponse$Like extends NewsFeedResponse$BaseWithUsers {
    private static final long serialVersionUID = 1;
}
