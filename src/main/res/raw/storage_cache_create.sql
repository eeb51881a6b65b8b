-- Storage cache index (StorageCacheDb), index.db in the external cache folder: one row per cached
-- item (its uri is unique: putting an item again replaces its row), its stored streams (one file
-- each, unique per item and stream uri) and its extra values (e.g. ETag). Times are in ms; status
-- is ItemHeadDataImpl.Status.value (0 normal, 1 expired, 2 to delete).
CREATE TABLE tableItems (
	colItemId INTEGER PRIMARY KEY AUTOINCREMENT,
	colItemUri TEXT NOT NULL UNIQUE,
	colItemStatus INTEGER NOT NULL DEFAULT 0,
	colItemTimeExpire INTEGER NOT NULL DEFAULT 0,
	colItemTimeLastAccess INTEGER NOT NULL DEFAULT 0
)
go;
CREATE TABLE tableStreams (
	colStreamItemId INTEGER NOT NULL,
	colStreamUri TEXT,
	colStreamFile TEXT,
	colStreamSize INTEGER NOT NULL DEFAULT 0,
	UNIQUE (colStreamItemId, colStreamUri)
)
go;
CREATE TABLE tableExtras (
	colExtraItemId INTEGER NOT NULL,
	colExtraKey TEXT,
	colExtraValue TEXT
)
go;
CREATE INDEX tableStreams_item ON tableStreams (colStreamItemId)
go;
CREATE INDEX tableExtras_item ON tableExtras (colExtraItemId)
go;
