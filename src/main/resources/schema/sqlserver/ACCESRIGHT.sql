-- ACCESRIGHT: access rights of a user to an element (SQL Server type, run on HSQLDB with sql.syntax_mss=true)
CREATE TABLE "accesright" (
  "elemkey" CHAR(10) NOT NULL,
  "name" VARCHAR(40) NOT NULL,
  "firstname" VARCHAR(30) NOT NULL,
  "typ" CHAR(1) NOT NULL,
  "cod" CHAR(1) NOT NULL,
  "lastacc" DATETIME NOT NULL,
  "tlastacc" DATETIME NOT NULL,
  PRIMARY KEY ("elemkey", "name", "firstname")
);
