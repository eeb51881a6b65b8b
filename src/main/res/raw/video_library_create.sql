-- Videos the user saved (VideoLibraryDb): title the video's display name, data the serialized
-- video.
CREATE TABLE video_library (
	video_id INTEGER PRIMARY KEY AUTOINCREMENT,
	title TEXT,
	data BLOB
)
go;
