-- TACCES: access keys and their URLs (Oracle type, run on HSQLDB with sql.syntax_ora=true)
CREATE TABLE "TACCES" (
  "PRIMKEY" CHAR(10) NOT NULL,
  "ACCKEY" CHAR(10) NOT NULL,
  "URLNM" VARCHAR2(255),
  PRIMARY KEY ("PRIMKEY")
);
