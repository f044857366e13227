-- AUTHOR: document authors and their mail data (Oracle type, run on HSQLDB with sql.syntax_ora=true; quoted upper-case names)
CREATE TABLE "AUTHOR" (
  "ELEMKEY" CHAR(10) NOT NULL,
  "NAME" VARCHAR2(40) NOT NULL,
  "FIRSTNAME" VARCHAR2(30) NOT NULL,
  "TYP" CHAR(1) NOT NULL,
  "TITRE" VARCHAR2(40),
  "E_MAIL" VARCHAR2(70),
  "MAILDATE" TIMESTAMP,
  "MAILKEY" CHAR(10),
  PRIMARY KEY ("ELEMKEY", "NAME", "FIRSTNAME", "TYP")
);
