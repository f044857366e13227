-- CALVIBEX: elements linked to tasks (InstantDB, run on HSQLDB; quoted lower-case names)
CREATE TABLE "calvibex" (
  "elemkey" CHAR(10) NOT NULL,
  "taskkey" CHAR(10) NOT NULL,
  PRIMARY KEY ("elemkey", "taskkey")
);
