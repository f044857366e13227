-- TUSNBER: the last user code given in each department (DB2 type, run on HSQLDB with sql.syntax_db2=true; quoted upper-case names); NEXTUSER gives the next one
CREATE TABLE "TUSNBER" (
  "DEPCOD" CHAR(2) NOT NULL,
  "USERCOD" CHAR(3) NOT NULL,
  PRIMARY KEY ("DEPCOD")
)
/
-- NEXTUSER(prefix, increment, depcod in/out, usercod out, message out): adds the increment to the
-- department's user code, stores and returns it (3 digits). When none can be given the user code is
-- '---' (no row for the department, or an increment below 1) or '+++' (past 999), with the reason in
-- the message. The prefix is the schema the caller put before the name.
CREATE PROCEDURE "NEXTUSER"(IN P_PREFIX VARCHAR(128), IN P_INCREMENT INTEGER,
  INOUT P_DEPCOD CHAR(2), OUT P_USERCOD CHAR(3), OUT P_ERRMSG VARCHAR(255))
MODIFIES SQL DATA
BEGIN ATOMIC
  DECLARE V_NEXT INTEGER DEFAULT NULL;
  DECLARE V_USERCOD CHAR(3) DEFAULT NULL;
  SET V_NEXT = (SELECT CAST("USERCOD" AS INTEGER) + P_INCREMENT FROM "TUSNBER" WHERE "DEPCOD" = P_DEPCOD);
  IF V_NEXT IS NULL OR P_INCREMENT < 1 THEN
    SET P_USERCOD = '---';
    SET P_ERRMSG = 'No user code for department ' || COALESCE(P_DEPCOD, '');
  ELSEIF V_NEXT > 999 THEN
    SET P_USERCOD = '+++';
    SET P_ERRMSG = 'User codes used up for department ' || P_DEPCOD;
  ELSE
    SET V_USERCOD = LPAD(CAST(V_NEXT AS VARCHAR(3)), 3, '0');
    UPDATE "TUSNBER" SET "USERCOD" = V_USERCOD WHERE "DEPCOD" = P_DEPCOD;
    SET P_USERCOD = V_USERCOD;
    SET P_ERRMSG = '';
  END IF;
END
/
