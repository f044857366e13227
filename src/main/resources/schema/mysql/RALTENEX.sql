-- RALTENEX: key numbers per department and user (MySQL type, run on MariaDB); NEXTKEY gives the next one
CREATE TABLE RALTENEX (
  DEPCOD CHAR(2) NOT NULL,
  USERCOD CHAR(3) NOT NULL,
  SERIALCOD CHAR(5) NOT NULL,
  PRIMARY KEY (DEPCOD, USERCOD)
)
/
DROP PROCEDURE IF EXISTS NEXTKEY
/
-- NEXTKEY(prefix, increment, depcod in/out, usercod in/out, serial out, message out): adds the
-- increment to the row's serial, stores and returns it (5 digits). When none can be given the serial
-- is '-----' (no row for the department and user, or an increment below 1) or '+++++' (past 99999),
-- with the reason in the message. The prefix is the schema the caller put before the name.
CREATE PROCEDURE NEXTKEY(IN p_prefix VARCHAR(128), IN p_increment INTEGER,
  INOUT p_depcod CHAR(2), INOUT p_usercod CHAR(3), OUT p_serial CHAR(5), OUT p_errmsg VARCHAR(255))
MODIFIES SQL DATA
BEGIN
  DECLARE v_next INTEGER DEFAULT NULL;
  SELECT CAST(SERIALCOD AS UNSIGNED) + p_increment INTO v_next FROM RALTENEX
    WHERE DEPCOD = p_depcod AND USERCOD = p_usercod FOR UPDATE;
  IF v_next IS NULL OR p_increment < 1 THEN
    SET p_serial = '-----';
    SET p_errmsg = CONCAT('No key number for department ', COALESCE(p_depcod, ''), ' and user ', COALESCE(p_usercod, ''));
  ELSEIF v_next > 99999 THEN
    SET p_serial = '+++++';
    SET p_errmsg = CONCAT('Key numbers used up for department ', p_depcod, ' and user ', p_usercod);
  ELSE
    SET p_serial = LPAD(v_next, 5, '0');
    UPDATE RALTENEX SET SERIALCOD = p_serial WHERE DEPCOD = p_depcod AND USERCOD = p_usercod;
    SET p_errmsg = '';
  END IF;
END
/
