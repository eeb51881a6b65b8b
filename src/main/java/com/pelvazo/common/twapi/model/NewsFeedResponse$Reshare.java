package com.pelvazo.common.twapi.model;

/**
 * Reshare entry; it adds nothing beyond the base fields and the user list.
 */
public class NewsFeedResponse$Reshare extends NewsFeedResponse$BaseWithUsers {
    private static final long serialVersionUID = 1;
}
