-- PRGNAME: the program that opens each file extension, per configuration (SQL Server type, run on HSQLDB with sql.syntax_mss=true; quoted lower-case names)
CREATE TABLE "prgname" (
  "configname" CHAR(20) NOT NULL,
  "extension" CHAR(10) NOT NULL,
  "directoryname" VARCHAR(255),
  "filename" VARCHAR(255),
  "nicon" SMALLINT,
  PRIMARY KEY ("configname", "extension")
);
