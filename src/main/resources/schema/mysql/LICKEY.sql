-- LICKEY: licence seats and user-id keys (MySQL type, run on MariaDB). RELEASE is a reserved word:
-- the MySQL wrapper quotes every identifier, so its connection runs with sql_mode ANSI_QUOTES.
CREATE TABLE `LICKEY` (
  `PRIMKEY` CHAR(10) NOT NULL,
  `ORIGINKEY` CHAR(10) NOT NULL,
  `TYPE` CHAR(1) NOT NULL,
  `RELEASE` CHAR(1) NOT NULL,
  `VERSION` CHAR(1),
  `NAME` VARCHAR(40),
  `FIRSTNAME` VARCHAR(30),
  `GLOBALKEY` VARCHAR(30) NOT NULL,
  PRIMARY KEY (`PRIMKEY`)
);
