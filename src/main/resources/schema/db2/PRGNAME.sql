-- PRGNAME: the program that opens each file extension, per configuration (DB2 type, run on HSQLDB with sql.syntax_db2=true; quoted upper-case names)
CREATE TABLE "PRGNAME" (
  "CONFIGNAME" CHAR(20) NOT NULL,
  "EXTENSION" CHAR(10) NOT NULL,
  "DIRECTORYNAME" VARCHAR(255),
  "FILENAME" VARCHAR(255),
  "NICON" SMALLINT,
  PRIMARY KEY ("CONFIGNAME", "EXTENSION")
);
