-- TACCES: access keys and their URLs (InstantDB type, run on HSQLDB)
CREATE TABLE "tacces" (
  "primkey" CHAR(10) NOT NULL,
  "acckey" CHAR(10) NOT NULL,
  "urlnm" VARCHAR(255),
  PRIMARY KEY ("primkey")
);
