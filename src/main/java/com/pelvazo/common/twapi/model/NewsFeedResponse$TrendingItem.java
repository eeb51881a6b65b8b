package com.pelvazo.common.twapi.model;

/**
 * One trending item; it reuses all base fields and the user list.
 */
public class NewsFeedResponse$TrendingItem extends NewsFeedResponse$BaseWithUsers {
    private static final long serialVersionUID = 1;
}
