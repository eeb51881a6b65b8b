package com.pelvazo.common.twapi.model;

/**
 * Parcelled by ordinal, so add new constants at the end and keep the existing ones in order.
 */
public enum NewsNotifierResponse$Item$Type {
        UNKNOWN,
        GENERIC,
        LIKES,
        COMMENTS,
        FANS,
        MENTIONS,
        RESHARES,
        TRENDING,
        COMMENT_REPLIES,
        FRIENDS,
        COMPACT;
    }
