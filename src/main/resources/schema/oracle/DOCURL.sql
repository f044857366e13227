-- DOCURL: the URL of a document, by its key (quoted upper-case names)
CREATE TABLE "DOCURL" (
  "PRIMKEY" CHAR(10) NOT NULL PRIMARY KEY,
  "URLSTR" VARCHAR(255) NOT NULL
);
