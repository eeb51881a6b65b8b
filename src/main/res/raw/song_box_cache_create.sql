-- Song box cache (BaseCacheArrayItem lists): one table per list, one row per item in list order;
-- key is the item's history id, value the serialized SongboxListItemInfo.
-- active_song_box: ActiveSongBoxCache; playbacks: PlaybackCache; trending_*: TrendingCache feeds.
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
