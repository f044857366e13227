-- PRGNAME: the program that opens each file extension, per configuration (Oracle type, run on HSQLDB with sql.syntax_ora=true; quoted upper-case names)
CREATE TABLE "PRGNAME" (
  "CONFIGNAME" CHAR(20) NOT NULL,
  "EXTENSION" CHAR(10) NOT NULL,
  "DIRECTORYNAME" VARCHAR2(255),
  "FILENAME" VARCHAR2(255),
  "NICON" NUMBER(5),
  PRIMARY KEY ("CONFIGNAME", "EXTENSION")
);
