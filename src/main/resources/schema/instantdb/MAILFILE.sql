-- MAILFILE: mail file entries (program, directory and file name), by key (quoted lower-case names, as the InstantDB records write them)
CREATE TABLE "mailfile" (
  "primkey" CHAR(10) NOT NULL PRIMARY KEY,
  "cod" CHAR(1),
  "type" CHAR(1),
  "pgdir" VARCHAR(255),
  "pgname" VARCHAR(255),
  "dirname" VARCHAR(255),
  "filename" VARCHAR(255)
);
