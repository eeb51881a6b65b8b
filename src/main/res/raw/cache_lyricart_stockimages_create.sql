-- Lyric art stock images cache (StockImageCache): the list lyricArt.php gave, one row per image in
-- the order the server listed them (col_order), each with its picture and thumbnail url and size.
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
