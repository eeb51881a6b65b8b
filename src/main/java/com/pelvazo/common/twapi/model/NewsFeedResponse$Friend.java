package com.pelvazo.common.twapi.model;

/**
 * Friend entry; it carries only the base fields and the user list.
 */
public class NewsFeedResponse$Friend extends NewsFeedResponse$BaseWithUsers {
    private static final long serialVersionUID = 1;
}
