package com.pelvazo.common.twapi.model;

/**
 * Comment reply entry; it carries only the base fields and the user list.
 */
public class NewsFeedResponse$CommentReply extends NewsFeedResponse$BaseWithUsers {
    private static final long serialVersionUID = 1;
}
