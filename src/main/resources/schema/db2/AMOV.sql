-- AMOV: moved or mounted file entries (DB2 type, run on HSQLDB with sql.syntax_db2=true; quoted upper-case names)
CREATE TABLE "AMOV" (
  "PRIMKEY" CHAR(10) NOT NULL,
  "COD" CHAR(1),
  "TYPE" CHAR(1),
  "PGDIR" VARCHAR(255),
  "PGNAME" VARCHAR(255),
  "DIRNAME" VARCHAR(255),
  "FILENAME" VARCHAR(255),
  "DNAME" VARCHAR(5),
  "MOUNTEXT" VARCHAR(255),
  PRIMARY KEY ("PRIMKEY")
);
