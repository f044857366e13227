-- OBSARIO: parameters of a page program, by key (quoted lower-case names, as the records of this type write them)
CREATE TABLE "obsario" (
  "primkey" CHAR(10) NOT NULL PRIMARY KEY,
  "pgname" VARCHAR(255),
  "param" VARCHAR(255)
);
