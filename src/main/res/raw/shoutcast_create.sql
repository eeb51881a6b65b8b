-- SHOUTcast stations the user listened to or marked as favourite (ShoutCastDatabase): sc_id the
-- directory's station id, tune_url the station's playlist, favorite 0 or 1, last_listen_date the
-- time in ms (as text), NULL when the station is not in the recently listened list.
CREATE TABLE shoutcast_stations (
	station_id INTEGER PRIMARY KEY AUTOINCREMENT,
	sc_id INTEGER,
	name TEXT,
	mime_type TEXT,
	bitrate TEXT,
	genre TEXT,
	tune_url TEXT,
	favorite INTEGER NOT NULL DEFAULT 0,
	last_listen_date TEXT
)
go;
