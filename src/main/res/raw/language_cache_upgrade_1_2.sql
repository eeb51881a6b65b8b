-- Language cache upgrade v1 to v2: the table only holds cached copies, so it is made again in the
-- form of language_cache_create.
DROP TABLE IF EXISTS language
go;
CREATE TABLE language (
	key TEXT NOT NULL DEFAULT '',
	value BLOB
)
go;
CREATE INDEX IF NOT EXISTS language_key ON language (key)
go;
