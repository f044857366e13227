-- CALVIBEX: elements linked to tasks (SQL Server, run on HSQLDB with sql.syntax_mss=true; quoted lower-case names)
CREATE TABLE "calvibex" (
  "elemkey" CHAR(10) NOT NULL,
  "taskkey" CHAR(10) NOT NULL,
  PRIMARY KEY ("elemkey", "taskkey")
);
