-- TACCES: access keys and their URLs (SQL Server type, run on HSQLDB with sql.syntax_mss=true)
CREATE TABLE "tacces" (
  "primkey" CHAR(10) NOT NULL,
  "acckey" CHAR(10) NOT NULL,
  "urlnm" VARCHAR(255),
  PRIMARY KEY ("primkey")
);
