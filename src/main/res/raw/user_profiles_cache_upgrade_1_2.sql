-- Profile cache upgrade v1 to v2: the table only holds cached copies, so it is made again in the
-- form of user_profiles_cache_create.
DROP TABLE IF EXISTS profiles
go;
CREATE TABLE profiles (
	uuid TEXT NOT NULL DEFAULT '',
	data BLOB,
	last_used INTEGER NOT NULL DEFAULT 0
)
go;
CREATE INDEX IF NOT EXISTS profiles_uuid ON profiles (uuid)
go;
CREATE INDEX IF NOT EXISTS profiles_last_used ON profiles (last_used)
go;
