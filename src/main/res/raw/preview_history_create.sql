-- Store songs whose preview was played (PreviewHistoryDb): one row per store song id, timestamp
-- in ms.
CREATE TABLE preview_history (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	store_name TEXT,
	song_id TEXT,
	artist TEXT,
	album TEXT,
	song TEXT,
	album_art_url TEXT,
	timestamp INTEGER NOT NULL DEFAULT 0
)
go;
