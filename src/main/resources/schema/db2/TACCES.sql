-- TACCES: access keys and their URLs (DB2 type, run on HSQLDB with sql.syntax_db2=true)
CREATE TABLE "TACCES" (
  "PRIMKEY" CHAR(10) NOT NULL,
  "ACCKEY" CHAR(10) NOT NULL,
  "URLNM" VARCHAR(255),
  PRIMARY KEY ("PRIMKEY")
);
