-- Lyrics cache upgrade v3 to v4: the table only holds cached copies, so it is made again in the
-- form of lyrics_cache_create.
DROP TABLE IF EXISTS lyrics
go;
CREATE TABLE lyrics (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	artist TEXT NOT NULL DEFAULT '',
	title TEXT NOT NULL DEFAULT '',
	album TEXT NOT NULL DEFAULT '',
	lang_code TEXT NOT NULL DEFAULT '',
	version INTEGER NOT NULL DEFAULT 0,
	group_id INTEGER NOT NULL DEFAULT 0,
	locked_code INTEGER NOT NULL DEFAULT 0,
	data BLOB,
	last_used INTEGER NOT NULL DEFAULT 0
)
go;
CREATE INDEX IF NOT EXISTS lyrics_song ON lyrics (artist, title, album, lang_code)
go;
CREATE INDEX IF NOT EXISTS lyrics_last_used ON lyrics (last_used)
go;
