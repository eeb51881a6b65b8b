-- The feed is refetched from the server: an older cache is dropped and made anew.
DROP TABLE IF EXISTS news
go;
CREATE TABLE news (
	key TEXT,
	value BLOB
)
go;
