package com.pelvazo.common.twapi.task;

public enum FollowUnfollowTask$Action
{
    /**
     * FOLLOW maps to type "set" and UNFOLLOW to "delete".
     */
    FOLLOW, UNFOLLOW
}
