-- AUTHOR: document authors and their mail data (SQL Server type, run on HSQLDB with sql.syntax_mss=true; quoted lower-case names)
CREATE TABLE "author" (
  "elemkey" CHAR(10) NOT NULL,
  "name" VARCHAR(40) NOT NULL,
  "firstname" VARCHAR(30) NOT NULL,
  "typ" CHAR(1) NOT NULL,
  "titre" VARCHAR(40),
  "e_mail" VARCHAR(70),
  "maildate" DATETIME,
  "mailkey" CHAR(10),
  PRIMARY KEY ("elemkey", "name", "firstname", "typ")
);
