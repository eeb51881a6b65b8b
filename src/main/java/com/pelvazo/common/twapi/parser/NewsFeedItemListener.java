/*
 * Creates one news-feed model object per message element and exposes it to the owning parser while
 * the element is open. start picks the subclass from the type attribute, fills the shared base
 * fields, and points owner.currentItem, and for types with a user list owner.currentUsers, at it
 * so child listeners write into it; end appends the item to the result list and clears both
 * fields.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import com.pelvazo.common.twapi.model.NewsFeedResponse;
import com.pelvazo.common.twapi.model.NewsFeedResponse.Base;
import com.pelvazo.common.twapi.model.NewsFeedResponse.Comment;
import com.pelvazo.common.twapi.model.NewsFeedResponse.CommentReply;
import com.pelvazo.common.twapi.model.NewsFeedResponse.Fan;
import com.pelvazo.common.twapi.model.NewsFeedResponse.Friend;
import com.pelvazo.common.twapi.model.NewsFeedResponse.Generic;
import com.pelvazo.common.twapi.model.NewsFeedResponse.Like;
import com.pelvazo.common.twapi.model.NewsFeedResponse.Mention;
import com.pelvazo.common.twapi.model.NewsFeedResponse.Reshare;
import com.pelvazo.common.twapi.model.NewsFeedResponse.Trending;
import com.pelvazo.common.twapi.model.NewsFeedResponse.TrendingItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class NewsFeedItemListener implements ElementListener {

    final NewsFeedParser owner;
    
    NewsFeedItemListener(NewsFeedParser owner) {
        this.owner = owner;
    }
    
    public final void start(Attributes attributes) {
        // A missing type attribute or one outside the nine listed values matches no branch, so no
        // item is created.
        String type = attributes.getValue("type");
        if ("generic".equals(type)) {
        	Generic g = new Generic();
        	fillBase(attributes, g);
        	// When isRead is false the Generic starts with one empty GenericItem, in addition to
        	// the one GenericItemStartListener adds for each nested item element.
        	if (!g.isRead) {
        	    g.items.add(new NewsFeedResponse.GenericItem());
        	}
        	owner.currentItem = g;
        } else if ("like".equals(type)) {
            Like l = new Like();
            owner.currentUsers = l.users;
            fillBase(attributes, l);
            owner.currentItem = l;
        } else if ("fan".equals(type)) {
        	Fan f = new Fan();
        	owner.currentUsers = f.users;
        	fillBase(attributes, f);
        	owner.currentItem = f;
        } else if ("comment".equals(type)) {
            Comment c = new Comment();
            owner.currentUsers = c.users;
            fillBase(attributes, c);
            owner.currentItem = c;
        } else if ("comment_reply".equals(type)) {
            CommentReply c = new CommentReply();
            owner.currentUsers = c.users;
            fillBase(attributes, c);
            owner.currentItem = c;
        } else if ("trending".equals(type)) {
            Trending t = new Trending();
            fillBase(attributes, t);
            // Likewise a trending message whose isRead is false gets a first TrendingItem, and
            // that item's users list becomes currentUsers.
            if (!t.isRead) {
            	TrendingItem ti = new TrendingItem();
            	t.items.add(ti);
            	owner.currentUsers = ti.users;
            	// Copies the history id that fillBase has just set, so fillBase must run first.
            	ti.id = t.type;
            }
            owner.currentItem = t;
        } else if ("friend".equals(type)) {
            Friend f = new Friend();
            fillBase(attributes, f);
            owner.currentUsers = f.users;
            owner.currentItem = f;
        } else if ("reshare".equals(type)) {
            Reshare r = new Reshare();
            owner.currentUsers = r.users;
            fillBase(attributes, r);
            owner.currentItem = r;
        } else if ("mention".equals(type)) {
            Mention m = new Mention();
            owner.currentUsers = m.users;
            fillBase(attributes, m);
            owner.currentItem = m;
        }
        
    }
    

    /**
     * Maps attributes as written: history_id to type, id to id, is_group to isRead and read to
     * isHidden; Boolean.parseBoolean gives false for a missing attribute or anything but a
     * case-insensitive true.
     */
    private void fillBase(Attributes attributes, Base b) {
        b.type = attributes.getValue("history_id");
        b.id = attributes.getValue("id");
        b.isRead = Boolean.parseBoolean(attributes.getValue("is_group"));
        b.isHidden = Boolean.parseBoolean(attributes.getValue("read"));
    }


    /**
     * Clearing both fields after adding stops child listeners of the next message from writing
     * into this finished item.
     */
    public final void end() {
        ((ArrayList<NewsFeedResponse.Base>)owner.getData()).add(owner.currentItem);
        owner.currentItem = null;
        owner.currentUsers = null;
    }

}
