-- RENRONOR: named and titled elements (InstantDB type, run on HSQLDB)
CREATE TABLE "renronor" (
  "name" VARCHAR(40) NOT NULL,
  "firstname" VARCHAR(30) NOT NULL,
  "elemkey" CHAR(10) NOT NULL,
  "type" CHAR(1) NOT NULL,
  "title" VARCHAR(60),
  PRIMARY KEY ("name", "firstname", "elemkey")
);
