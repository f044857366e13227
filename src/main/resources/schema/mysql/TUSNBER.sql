-- TUSNBER: the last user code given in each department (MySQL type, run on MariaDB); NEXTUSER gives the next one
CREATE TABLE TUSNBER (
  DEPCOD CHAR(2) NOT NULL,
  USERCOD CHAR(3) NOT NULL,
  PRIMARY KEY (DEPCOD)
)
/
DROP PROCEDURE IF EXISTS NEXTUSER
/
-- NEXTUSER(prefix, increment, depcod in/out, usercod out, message out): adds the increment to the
-- department's user code, stores and returns it (3 digits). When none can be given the user code is
-- '---' (no row for the department, or an increment below 1) or '+++' (past 999), with the reason in
-- the message. The prefix is the schema the caller put before the name.
CREATE PROCEDURE NEXTUSER(IN p_prefix VARCHAR(128), IN p_increment INTEGER,
  INOUT p_depcod CHAR(2), OUT p_usercod CHAR(3), OUT p_errmsg VARCHAR(255))
MODIFIES SQL DATA
BEGIN
  DECLARE v_next INTEGER DEFAULT NULL;
  SELECT CAST(USERCOD AS UNSIGNED) + p_increment INTO v_next FROM TUSNBER
    WHERE DEPCOD = p_depcod FOR UPDATE;
  IF v_next IS NULL OR p_increment < 1 THEN
    SET p_usercod = '---';
    SET p_errmsg = CONCAT('No user code for department ', COALESCE(p_depcod, ''));
  ELSEIF v_next > 999 THEN
    SET p_usercod = '+++';
    SET p_errmsg = CONCAT('User codes used up for department ', p_depcod);
  ELSE
    SET p_usercod = LPAD(v_next, 3, '0');
    UPDATE TUSNBER SET USERCOD = p_usercod WHERE DEPCOD = p_depcod;
    SET p_errmsg = '';
  END IF;
END
/
