-- Language cache (LanguageCache, a BaseCacheArrayItem): the supported lyric languages, one row per
-- language; key is the language code, value the serialized Language.
CREATE TABLE language (
	key TEXT NOT NULL DEFAULT '',
	value BLOB
)
go;
CREATE INDEX language_key ON language (key)
go;
