package net.roarsoftware.lastfm.scrobble;

// Stand-in for the last.fm Java API's Source (roarsoftware): where a submitted track came from.

public enum Source {
	USER
}
