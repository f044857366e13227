-- ACCESRIGHT: access rights of a user to an element (InstantDB type, run on HSQLDB)
CREATE TABLE "accesright" (
  "elemkey" CHAR(10) NOT NULL,
  "name" VARCHAR(40) NOT NULL,
  "firstname" VARCHAR(30) NOT NULL,
  "typ" CHAR(1) NOT NULL,
  "cod" CHAR(1) NOT NULL,
  "lastacc" TIMESTAMP NOT NULL,
  "tlastacc" TIMESTAMP NOT NULL,
  PRIMARY KEY ("elemkey", "name", "firstname")
);
