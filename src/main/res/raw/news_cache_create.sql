-- News cache (NewsCache): one row per feed entry, newest first; key is the entry's timestamp in
-- zero-padded hex, value the serialized NewsFeedResponse entry.
CREATE TABLE news (
	key TEXT,
	value BLOB
)
go;
