-- CALVIBEX: elements linked to tasks (MySQL (MariaDB); unquoted upper-case names)
CREATE TABLE CALVIBEX (
  ELEMKEY CHAR(10) NOT NULL,
  TASKKEY CHAR(10) NOT NULL,
  PRIMARY KEY (ELEMKEY, TASKKEY)
);
