-- Lyrics cache (LyricsCache, LyricCacheItem): one row per song and lyric language.
-- artist, title and album are the song's ContextSong values; data is the serialized list of lines;
-- last_used is in Unix seconds (CacheCleanupTask drops rows unused for 21 days).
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
CREATE INDEX lyrics_song ON lyrics (artist, title, album, lang_code)
go;
CREATE INDEX lyrics_last_used ON lyrics (last_used)
go;
