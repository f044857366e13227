-- AUTHOR: document authors and their mail data (DB2 type, run on HSQLDB with sql.syntax_db2=true; quoted upper-case names)
CREATE TABLE "AUTHOR" (
  "ELEMKEY" CHAR(10) NOT NULL,
  "NAME" VARCHAR(40) NOT NULL,
  "FIRSTNAME" VARCHAR(30) NOT NULL,
  "TYP" CHAR(1) NOT NULL,
  "TITRE" VARCHAR(40),
  "E_MAIL" VARCHAR(70),
  "MAILDATE" DATE,
  "MAILKEY" CHAR(10),
  PRIMARY KEY ("ELEMKEY", "NAME", "FIRSTNAME", "TYP")
);
