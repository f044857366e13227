-- AMOV: moved or mounted file entries (Oracle type, run on HSQLDB with sql.syntax_ora=true; quoted upper-case names)
CREATE TABLE "AMOV" (
  "PRIMKEY" CHAR(10) NOT NULL,
  "COD" CHAR(1),
  "TYPE" CHAR(1),
  "PGDIR" VARCHAR2(255),
  "PGNAME" VARCHAR2(255),
  "DIRNAME" VARCHAR2(255),
  "FILENAME" VARCHAR2(255),
  "DNAME" VARCHAR2(5),
  "MOUNTEXT" VARCHAR2(255),
  PRIMARY KEY ("PRIMKEY")
);
