-- TASK: tasks with start/end dates and status (SQL Server, run on HSQLDB with sql.syntax_mss=true; quoted lower-case names)
CREATE TABLE "task" (
  "primkey" CHAR(10) NOT NULL,
  "etat" CHAR(1) NOT NULL,
  "debut" DATETIME NOT NULL,
  "fin" DATETIME NOT NULL,
  "intitule" VARCHAR(255),
  "description" VARCHAR(255),
  "resultat" VARCHAR(255),
  PRIMARY KEY ("primkey")
);
