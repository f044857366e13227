-- TELEM: document elements and templates, by key (quoted lower-case names, as the SQL Server records write them)
CREATE TABLE "telem" (
  "primkey" CHAR(10) NOT NULL,
  "type" CHAR(1) NOT NULL,
  "nicon" SMALLINT,
  "name" VARCHAR(255) NOT NULL,
  "dirname" VARCHAR(255),
  "typelem" VARCHAR(40),
  "ref1" VARCHAR(40),
  "ref2" VARCHAR(40),
  "ref3" VARCHAR(40),
  "nbcont" INTEGER,
  "postit" VARCHAR(255),
  "objet" VARCHAR(255),
  "modest" CHAR(1) NOT NULL,
  "cod" CHAR(1) NOT NULL,
  PRIMARY KEY ("primkey")
);
