-- MAILDB: stored mail messages and attachments, the content as a BLOB (DATA), by key (quoted upper-case names)
CREATE TABLE "MAILDB" (
  "PRIMKEY" CHAR(10) NOT NULL PRIMARY KEY,
  "COD" CHAR(1),
  "TYPE" CHAR(1),
  "PGDIR" VARCHAR(255),
  "PGNAME" VARCHAR(255),
  "FILENAME" VARCHAR(255),
  "DATA" BLOB
);
