-- RENRONOR: named and titled elements (SQL Server type, run on HSQLDB with sql.syntax_mss=true)
CREATE TABLE "renronor" (
  "name" VARCHAR(40) NOT NULL,
  "firstname" VARCHAR(30) NOT NULL,
  "elemkey" CHAR(10) NOT NULL,
  "type" CHAR(1) NOT NULL,
  "title" VARCHAR(60),
  PRIMARY KEY ("name", "firstname", "elemkey")
);
