-- A store's search results (MusicStoreCache), by store, record type and the artist, album and
-- track searched for (or the track id); data is the serialized result, the times in seconds.
CREATE TABLE music_cache (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	store_name TEXT,
	rec_type INTEGER,
	artist TEXT,
	album TEXT,
	track TEXT,
	track_id TEXT,
	data BLOB,
	updated_at INTEGER,
	last_used INTEGER
)
go;
