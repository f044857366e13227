-- CALVIBEX: elements linked to tasks (Oracle, run on HSQLDB with sql.syntax_ora=true; quoted upper-case names)
CREATE TABLE "CALVIBEX" (
  "ELEMKEY" CHAR(10) NOT NULL,
  "TASKKEY" CHAR(10) NOT NULL,
  PRIMARY KEY ("ELEMKEY", "TASKKEY")
);
