-- Song history cache upgrade v1 to v2: the table only holds cached copies, so it is made again in
-- the form of song_history_cache_create.
DROP TABLE IF EXISTS song_history_cache
go;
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
