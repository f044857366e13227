-- DOCFILE: document-file descriptors (program, directory and file name), by key (quoted lower-case names, as the SQL Server records write them)
CREATE TABLE "docfile" (
  "primkey" CHAR(10) NOT NULL PRIMARY KEY,
  "cod" CHAR(1),
  "type" CHAR(1),
  "pgdir" VARCHAR(255),
  "pgname" VARCHAR(255),
  "dirname" VARCHAR(255),
  "filename" VARCHAR(255)
);
