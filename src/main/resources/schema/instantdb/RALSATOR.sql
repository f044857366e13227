-- RALSATOR: persons assigned to a task (InstantDB, run on HSQLDB; quoted lower-case names)
CREATE TABLE "ralsator" (
  "name" VARCHAR(40) NOT NULL,
  "firstname" VARCHAR(30) NOT NULL,
  "typ" CHAR(1) NOT NULL,
  "taskkey" CHAR(10) NOT NULL,
  "etat" CHAR(1) NOT NULL,
  PRIMARY KEY ("name", "firstname", "taskkey")
);
