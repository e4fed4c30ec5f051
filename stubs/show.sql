-- The show database's table that the app reads and writes: the show's public URL, and the
-- application key that the app sets to this install's user key.
CREATE TABLE SHOW_INFO (SHOW_KEY TEXT PRIMARY KEY, PUBLIC_URL TEXT, APPLICATION_KEY TEXT);
