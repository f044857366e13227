-- RALSATOR: persons assigned to a task (DB2, run on HSQLDB with sql.syntax_db2=true; quoted upper-case names)
CREATE TABLE "RALSATOR" (
  "NAME" VARCHAR(40) NOT NULL,
  "FIRSTNAME" VARCHAR(30) NOT NULL,
  "TYP" CHAR(1) NOT NULL,
  "TASKKEY" CHAR(10) NOT NULL,
  "ETAT" CHAR(1) NOT NULL,
  PRIMARY KEY ("NAME", "FIRSTNAME", "TASKKEY")
);
