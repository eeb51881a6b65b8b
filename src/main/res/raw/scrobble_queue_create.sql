-- Play events waiting for the play history (ScrobbleQueue): hash names the song, status is
-- ready2send, sending, sent or aborted, the when_ times in ms, data the serialized record.
CREATE TABLE scrobbling (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	author TEXT,
	hash TEXT,
	status TEXT,
	when_added INTEGER,
	when_decided INTEGER,
	when_sent INTEGER,
	data BLOB
)
go;
CREATE INDEX scrobbling_status ON scrobbling (status)
go;
