-- Tags history (SessionHistory): one sessions row per save in the tag editor, named after the
-- song, album or artist saved (entity_type 0 album, 1 artist, 2 song; entity_id its media-store
-- id; datetime in seconds), and one changes row per field changed in it (field_type is the index
-- into TagFieldInfo.labelIds) with the value before and after.
CREATE TABLE sessions (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	artist TEXT,
	album TEXT,
	song TEXT,
	datetime INTEGER NOT NULL DEFAULT 0,
	entity_id INTEGER NOT NULL DEFAULT 0,
	entity_type INTEGER NOT NULL DEFAULT 0
)
go;
CREATE TABLE changes (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	session_id INTEGER NOT NULL REFERENCES sessions (_id) ON DELETE CASCADE,
	field_type INTEGER NOT NULL DEFAULT 0,
	old_value TEXT NOT NULL DEFAULT '',
	new_value TEXT NOT NULL DEFAULT ''
)
go;
CREATE INDEX changes_session ON changes (session_id)
go;
