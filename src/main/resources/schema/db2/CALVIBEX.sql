-- CALVIBEX: elements linked to tasks (DB2, run on HSQLDB with sql.syntax_db2=true; quoted upper-case names)
CREATE TABLE "CALVIBEX" (
  "ELEMKEY" CHAR(10) NOT NULL,
  "TASKKEY" CHAR(10) NOT NULL,
  PRIMARY KEY ("ELEMKEY", "TASKKEY")
);
