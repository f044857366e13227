-- TASK: tasks with start/end dates and status (Oracle, run on HSQLDB with sql.syntax_ora=true; quoted upper-case names)
CREATE TABLE "TASK" (
  "PRIMKEY" CHAR(10) NOT NULL,
  "ETAT" CHAR(1) NOT NULL,
  "DEBUT" TIMESTAMP NOT NULL,
  "FIN" TIMESTAMP NOT NULL,
  "INTITULE" VARCHAR(255),
  "DESCRIPTION" VARCHAR(255),
  "RESULTAT" VARCHAR(255),
  PRIMARY KEY ("PRIMKEY")
);
