-- DOCURL: the URL of a document, by its key (quoted lower-case names, as the SQL Server records write them)
CREATE TABLE "docurl" (
  "primkey" CHAR(10) NOT NULL PRIMARY KEY,
  "urlstr" VARCHAR(255)
);
