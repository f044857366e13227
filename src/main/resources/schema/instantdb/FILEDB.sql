-- FILEDB: file contents as a BLOB (DATA) with the program, directory and file name, by key (quoted lower-case names, as the InstantDB records write them)
CREATE TABLE "filedb" (
  "primkey" CHAR(10) NOT NULL PRIMARY KEY,
  "cod" CHAR(1),
  "type" CHAR(1),
  "pgdir" VARCHAR(255),
  "pgname" VARCHAR(255),
  "filename" VARCHAR(255),
  "data" BLOB
);
