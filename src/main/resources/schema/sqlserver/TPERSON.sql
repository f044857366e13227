-- TPERSON: address book of persons, by name and first name (SQL Server type, run on HSQLDB with sql.syntax_mss=true; quoted lower-case names)
CREATE TABLE "tperson" (
  "type" CHAR(1),
  "name" VARCHAR(40) NOT NULL,
  "firstname" VARCHAR(30) NOT NULL,
  "fonction" VARCHAR(60),
  "company" VARCHAR(60),
  "streetaddress" VARCHAR(70),
  "zipcode" VARCHAR(10),
  "city" VARCHAR(30),
  "adstate" VARCHAR(30),
  "country" VARCHAR(30),
  "e_mail" VARCHAR(70),
  "tel1" VARCHAR(20),
  "tel2" VARCHAR(20),
  "fax" VARCHAR(20),
  "extension" VARCHAR(6),
  PRIMARY KEY ("name", "firstname")
);
