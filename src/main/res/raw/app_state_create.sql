CREATE TABLE 'app_state' ("state_key" STRING PRIMARY KEY NOT NULL,"timestamp" LONG NOT NULL,"state" BLOB NOT NULL);
go;
