-- TASK: tasks with start/end dates and status (InstantDB, run on HSQLDB; quoted lower-case names)
CREATE TABLE "task" (
  "primkey" CHAR(10) NOT NULL,
  "etat" CHAR(1) NOT NULL,
  "debut" TIMESTAMP NOT NULL,
  "fin" TIMESTAMP NOT NULL,
  "intitule" VARCHAR(255),
  "description" VARCHAR(255),
  "resultat" VARCHAR(255),
  PRIMARY KEY ("primkey")
);
