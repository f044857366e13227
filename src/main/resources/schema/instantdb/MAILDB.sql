-- MAILDB: stored mail messages and attachments, the content as a BLOB (DATA), by key (quoted lower-case names, as the InstantDB records write them)
CREATE TABLE "maildb" (
  "primkey" CHAR(10) NOT NULL PRIMARY KEY,
  "cod" CHAR(1),
  "type" CHAR(1),
  "pgdir" VARCHAR(255),
  "pgname" VARCHAR(255),
  "filename" VARCHAR(255),
  "data" BLOB
);
