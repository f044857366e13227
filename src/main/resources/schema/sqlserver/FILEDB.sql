-- FILEDB: file contents as a BLOB (DATA) with the program, directory and file name, by key (quoted upper-case names)
CREATE TABLE "FILEDB" (
  "PRIMKEY" CHAR(10) NOT NULL PRIMARY KEY,
  "COD" CHAR(1),
  "TYPE" CHAR(1),
  "PGDIR" VARCHAR(255),
  "PGNAME" VARCHAR(255),
  "FILENAME" VARCHAR(255),
  "DATA" VARBINARY(MAX)
);
