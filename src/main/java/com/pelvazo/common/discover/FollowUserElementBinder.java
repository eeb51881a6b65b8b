package com.pelvazo.common.discover;

import android.sax.Element;
import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.ApiXmlParser;

/**
 * Reads one user element of a follow list into a FollowUser: uuid, handle, name, avatar, the
 * follow flags and date, the playlist count and the last song played; the callback gets each
 * user at the element's end.
 */
public final class FollowUserElementBinder extends ApiXmlParser<FollowUser> {

	@Override
	protected FollowUser createResult() {
		return new FollowUser();
	}

	public final void bind(Element user) {
		bindElements(user);
		user.getChild("uuid").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String text) {
				getResult().uuid = text;
			}
		});
		user.getChild("handle").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String text) {
				getResult().userName = text;
			}
		});
		user.getChild("name").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String text) {
				getResult().displayName = text;
			}
		});
		user.getChild("avatar").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String text) {
				getResult().avatar = text;
			}
		});
		user.getChild("following").setEndTextElementListener(new FollowFlagListener(this));
		user.getChild("followed").setEndTextElementListener(new FollowedFlagListener(this));
		user.getChild("follow_date").setEndTextElementListener(new FollowDateListener(this));
		user.getChild("playlists").setEndTextElementListener(new PlaylistCountListener(this));

		ListenerSongParser songParser = new ListenerSongParser();
		songParser.bindElements(user.getChild("song"));
		songParser.setCallback(new SongListener(this));
	}
}
