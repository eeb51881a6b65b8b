-- Song history cache (SongHistoryDb): the play history entries of the users whose history was
-- shown, one row per owner and entry; reshares_info is the serialized ResharesInfo.
CREATE TABLE song_history_cache (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	owner TEXT NOT NULL DEFAULT '',
	date_time INTEGER NOT NULL DEFAULT 0,
	artist TEXT,
	artist_id TEXT,
	album TEXT,
	album_id TEXT,
	title TEXT,
	title_id TEXT,
	like_count INTEGER NOT NULL DEFAULT 0,
	comment_count INTEGER NOT NULL DEFAULT 0,
	source TEXT,
	visibility INTEGER NOT NULL DEFAULT 0,
	group_id TEXT,
	history_id TEXT,
	is_liked INTEGER NOT NULL DEFAULT 0,
	is_share INTEGER NOT NULL DEFAULT 0,
	reshares_info BLOB,
	UNIQUE (owner, history_id)
)
go;
CREATE INDEX song_history_cache_owner ON song_history_cache (owner, date_time)
go;
