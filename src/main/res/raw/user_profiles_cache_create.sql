-- Profile cache (ProfileCacheItem, UserProfilesCache): one row per user uuid; data is the
-- serialized ListenerProfileInfo; last_used is in Unix seconds (CacheCleanupTask drops rows unused
-- for 21 days).
CREATE TABLE profiles (
	uuid TEXT NOT NULL DEFAULT '',
	data BLOB,
	last_used INTEGER NOT NULL DEFAULT 0
)
go;
CREATE INDEX profiles_uuid ON profiles (uuid)
go;
CREATE INDEX profiles_last_used ON profiles (last_used)
go;
