-- TQUERY: saved queries of a user, by query name and user (quoted lower-case names, as the SQL Server records write them)
CREATE TABLE "tquery" (
  "queryname" VARCHAR(255) NOT NULL,
  "name" VARCHAR(40) NOT NULL,
  "firstname" VARCHAR(30) NOT NULL,
  "display" CHAR(1) NOT NULL,
  "querystring1" VARCHAR(255) NOT NULL,
  "querystring2" VARCHAR(255),
  "querystring3" VARCHAR(255),
  "querystring4" VARCHAR(255),
  PRIMARY KEY ("queryname", "name", "firstname")
);
