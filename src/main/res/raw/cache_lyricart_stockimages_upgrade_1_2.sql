-- Lyric art stock images cache upgrade v1 to v2: the table only holds a cached copy of the server's
-- list, so it is made again in the form of cache_lyricart_stockimages_create.
DROP TABLE IF EXISTS cache_lyricart_stockimages
go;
CREATE TABLE cache_lyricart_stockimages (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	col_order INTEGER NOT NULL DEFAULT 0,
	col_original_uri TEXT,
	col_original_width INTEGER NOT NULL DEFAULT 0,
	col_original_height INTEGER NOT NULL DEFAULT 0,
	col_thumbnail_uri TEXT,
	col_thumbnail_width INTEGER NOT NULL DEFAULT 0,
	col_thumbnail_height INTEGER NOT NULL DEFAULT 0
)
go;
