-- AMOV: moved or mounted file entries (SQL Server type, run on HSQLDB with sql.syntax_mss=true; quoted lower-case names)
CREATE TABLE "amov" (
  "primkey" CHAR(10) NOT NULL,
  "cod" CHAR(1),
  "type" CHAR(1),
  "pgdir" VARCHAR(255),
  "pgname" VARCHAR(255),
  "dirname" VARCHAR(255),
  "filename" VARCHAR(255),
  "dname" VARCHAR(5),
  "mountext" VARCHAR(255),
  PRIMARY KEY ("primkey")
);
