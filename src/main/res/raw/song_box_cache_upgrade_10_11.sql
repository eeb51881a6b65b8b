-- The lists are refetched from the server: an older cache is dropped and made anew.
DROP TABLE IF EXISTS active_song_box
go;
DROP TABLE IF EXISTS playbacks
go;
DROP TABLE IF EXISTS trending_popular
go;
DROP TABLE IF EXISTS trending_photo_stream
go;
CREATE TABLE active_song_box (
	key TEXT,
	value BLOB
)
go;
CREATE TABLE playbacks (
	key TEXT,
	value BLOB
)
go;
CREATE TABLE trending_popular (
	key TEXT,
	value BLOB
)
go;
CREATE TABLE trending_photo_stream (
	key TEXT,
	value BLOB
)
go;
