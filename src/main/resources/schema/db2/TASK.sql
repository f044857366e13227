-- TASK: tasks with start/end dates and status (DB2, run on HSQLDB with sql.syntax_db2=true; quoted upper-case names)
CREATE TABLE "TASK" (
  "PRIMKEY" CHAR(10) NOT NULL,
  "ETAT" CHAR(1) NOT NULL,
  "DEBUT" DATE NOT NULL,
  "FIN" DATE NOT NULL,
  "INTITULE" VARCHAR(255),
  "DESCRIPTION" VARCHAR(255),
  "RESULTAT" VARCHAR(255),
  PRIMARY KEY ("PRIMKEY")
);
