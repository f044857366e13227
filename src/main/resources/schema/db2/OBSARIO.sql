-- OBSARIO: parameters of a page program, by key (quoted upper-case names)
CREATE TABLE "OBSARIO" (
  "PRIMKEY" CHAR(10) NOT NULL PRIMARY KEY,
  "PGNAME" VARCHAR(255),
  "PARAM" VARCHAR(255)
);
