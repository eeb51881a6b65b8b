/*
 * Stand-in for the app's API server: who follows whom, the users' personal messages and avatars,
 * and the invites they sent, part of the Store; loaded at start from follows.tsv, profiles.tsv and
 * avatars/ of the data folder.
 */
package com.pelvazo.standin.api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A follow makes the follower a fan of the followed user, who is one of the follower's muses.
 * Every method synchronizes on this object.
 */
public final class Profiles {

	public static final class Follow {
		public final String follower;
		public final String followed;
		/** Seconds since 1970. */
		public final long time;

		Follow(String follower, String followed, long time) {
			this.follower = follower;
			this.followed = followed;
			this.time = time;
		}
	}

	/** An avatar image as the user uploaded it. */
	public static final class Avatar {
		public final String type;
		public final byte[] data;

		Avatar(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	/** An invite sent to a friend on a social network. */
	public static final class Invite {
		public final String uuid;
		public final String provider;
		public final String friendUid;

		Invite(String uuid, String provider, String friendUid) {
			this.uuid = uuid;
			this.provider = provider;
			this.friendUid = friendUid;
		}
	}

	private final List<Follow> follows = new ArrayList<Follow>();
	private final Map<String, String> messages = new HashMap<String, String>();
	private final Map<String, Avatar> avatars = new HashMap<String, Avatar>();
	private final List<Invite> invites = new ArrayList<Invite>();

	Profiles() {
	}

	/**
	 * follows.tsv: follower uuid, followed uuid, time (s); profiles.tsv: uuid, personal message;
	 * avatars/UUID.png or .jpg: the user's avatar.
	 */
	synchronized void load(File dir) throws IOException {
		for (String[] row : Store.rows(new File(dir, "follows.tsv"))) {
			follows.add(new Follow(row[0], row[1], Long.parseLong(row[2])));
		}
		for (String[] row : Store.rows(new File(dir, "profiles.tsv"))) {
			if (row.length > 1 && !row[1].isEmpty()) {
				messages.put(row[0], row[1]);
			}
		}
		File[] images = new File(dir, "avatars").listFiles();
		if (images != null) {
			for (File image : images) {
				String name = image.getName();
				int dot = name.lastIndexOf('.');
				if (dot > 0) {
					String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
					avatars.put(name.substring(0, dot), new Avatar(type, Files.readAllBytes(image.toPath())));
				}
			}
		}
	}

	// ---------- follows ----------

	public synchronized boolean isFollowing(String follower, String followed) {
		return follow(follower, followed) != null;
	}

	/** The follow of a user by another, or null. */
	public synchronized Follow follow(String follower, String followed) {
		for (Follow follow : follows) {
			if (follow.follower.equals(follower) && follow.followed.equals(followed)) {
				return follow;
			}
		}
		return null;
	}

	/** Starts a follow, now; false if it was there already. */
	public synchronized boolean addFollow(String follower, String followed) {
		if (isFollowing(follower, followed)) {
			return false;
		}
		follows.add(new Follow(follower, followed, System.currentTimeMillis() / 1000L));
		return true;
	}

	/** Ends a follow; false if there was none. */
	public synchronized boolean removeFollow(String follower, String followed) {
		return follows.remove(follow(follower, followed));
	}

	/** The users who follow a user (fans), latest follow first. */
	public synchronized List<Follow> fans(String uuid) {
		List<Follow> list = new ArrayList<Follow>();
		for (int i = follows.size() - 1; i >= 0; i--) {
			if (follows.get(i).followed.equals(uuid)) {
				list.add(follows.get(i));
			}
		}
		return list;
	}

	/** The users a user follows (muses), latest follow first. */
	public synchronized List<Follow> muses(String uuid) {
		List<Follow> list = new ArrayList<Follow>();
		for (int i = follows.size() - 1; i >= 0; i--) {
			if (follows.get(i).follower.equals(uuid)) {
				list.add(follows.get(i));
			}
		}
		return list;
	}

	/**
	 * Gives the follows of one user to another (accounts merged): who followed the first now
	 * follows the second, and the other way round; a follow of the two of each other goes.
	 */
	public synchronized void moveFollows(String from, String to) {
		List<Follow> moved = new ArrayList<Follow>();
		for (Follow follow : new ArrayList<Follow>(follows)) {
			if (follow.follower.equals(from) || follow.followed.equals(from)) {
				follows.remove(follow);
				String follower = follow.follower.equals(from) ? to : follow.follower;
				String followed = follow.followed.equals(from) ? to : follow.followed;
				if (!follower.equals(followed)) {
					moved.add(new Follow(follower, followed, follow.time));
				}
			}
		}
		for (Follow follow : moved) {
			if (!isFollowing(follow.follower, follow.followed)) {
				follows.add(follow);
			}
		}
	}

	// ---------- personal message, avatar ----------

	/** The personal message of a user, or "". */
	public synchronized String message(String uuid) {
		String message = messages.get(uuid);
		return message != null ? message : "";
	}

	public synchronized void setMessage(String uuid, String message) {
		if (message == null || message.isEmpty()) {
			messages.remove(uuid);
		} else {
			messages.put(uuid, message);
		}
	}

	public synchronized Avatar avatar(String uuid) {
		return uuid != null ? avatars.get(uuid) : null;
	}

	public synchronized void setAvatar(String uuid, String type, byte[] data) {
		avatars.put(uuid, new Avatar(type, data));
	}

	// ---------- invites ----------

	public synchronized void addInvite(String uuid, String provider, String friendUid) {
		invites.add(new Invite(uuid, provider, friendUid));
	}

	public synchronized List<Invite> invites() {
		return new ArrayList<Invite>(invites);
	}
}
