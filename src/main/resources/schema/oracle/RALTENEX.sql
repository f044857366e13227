-- RALTENEX: key numbers per department and user (Oracle type, run on HSQLDB with sql.syntax_ora=true); NEXTKEY gives the next one
CREATE TABLE "RALTENEX" (
  "DEPCOD" CHAR(2) NOT NULL,
  "USERCOD" CHAR(3) NOT NULL,
  "SERIALCOD" CHAR(5) NOT NULL,
  PRIMARY KEY ("DEPCOD", "USERCOD")
)
/
-- NEXTKEY(prefix, increment, depcod in/out, usercod in/out, serial out, message out): adds the
-- increment to the row's serial, stores and returns it (5 digits). When none can be given the serial
-- is '-----' (no row for the department and user, or an increment below 1) or '+++++' (past 99999),
-- with the reason in the message. The prefix is the schema the caller put before the name.
CREATE PROCEDURE "NEXTKEY"(IN P_PREFIX VARCHAR(128), IN P_INCREMENT INTEGER,
  INOUT P_DEPCOD CHAR(2), INOUT P_USERCOD CHAR(3), OUT P_SERIAL CHAR(5), OUT P_ERRMSG VARCHAR(255))
MODIFIES SQL DATA
BEGIN ATOMIC
  DECLARE V_NEXT INTEGER DEFAULT NULL;
  DECLARE V_SERIAL CHAR(5) DEFAULT NULL;
  SET V_NEXT = (SELECT CAST("SERIALCOD" AS INTEGER) + P_INCREMENT FROM "RALTENEX"
    WHERE "DEPCOD" = P_DEPCOD AND "USERCOD" = P_USERCOD);
  IF V_NEXT IS NULL OR P_INCREMENT < 1 THEN
    SET P_SERIAL = '-----';
    SET P_ERRMSG = 'No key number for department ' || COALESCE(P_DEPCOD, '') || ' and user ' || COALESCE(P_USERCOD, '');
  ELSEIF V_NEXT > 99999 THEN
    SET P_SERIAL = '+++++';
    SET P_ERRMSG = 'Key numbers used up for department ' || P_DEPCOD || ' and user ' || P_USERCOD;
  ELSE
    SET V_SERIAL = LPAD(CAST(V_NEXT AS VARCHAR(5)), 5, '0');
    UPDATE "RALTENEX" SET "SERIALCOD" = V_SERIAL WHERE "DEPCOD" = P_DEPCOD AND "USERCOD" = P_USERCOD;
    SET P_SERIAL = V_SERIAL;
    SET P_ERRMSG = '';
  END IF;
END
/
