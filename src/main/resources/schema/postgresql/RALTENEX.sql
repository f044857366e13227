-- RALTENEX: key numbers per department and user (PostgreSQL); NEXTKEY gives the next one
CREATE TABLE RALTENEX (
  DEPCOD CHAR(2) NOT NULL,
  USERCOD CHAR(3) NOT NULL,
  SERIALCOD CHAR(5) NOT NULL,
  PRIMARY KEY (DEPCOD, USERCOD)
)
/
-- NEXTKEY(prefix, increment, depcod in/out, usercod in/out, serial out, message out): adds the
-- increment to the row's serial, stores and returns it (5 digits). When none can be given the serial
-- is '-----' (no row for the department and user, or an increment below 1) or '+++++' (past 99999),
-- with the reason in the message. The prefix is the schema the caller put before the name; the
-- procedure keeps the search path it was created with, so it finds the RALTENEX of its schema.
CREATE OR REPLACE PROCEDURE NEXTKEY(p_prefix VARCHAR, p_increment INTEGER,
  INOUT p_depcod CHAR(2), INOUT p_usercod CHAR(3), INOUT p_serial CHAR(5), INOUT p_errmsg CHAR(255))
LANGUAGE plpgsql
SET search_path FROM CURRENT
AS $$
DECLARE
  v_next INTEGER;
BEGIN
  SELECT CAST(SERIALCOD AS INTEGER) + p_increment INTO v_next FROM RALTENEX
    WHERE DEPCOD = p_depcod AND USERCOD = p_usercod FOR UPDATE;
  IF v_next IS NULL OR p_increment < 1 THEN
    p_serial := '-----';
    p_errmsg := 'No key number for department ' || COALESCE(p_depcod, '') || ' and user ' || COALESCE(p_usercod, '');
  ELSIF v_next > 99999 THEN
    p_serial := '+++++';
    p_errmsg := 'Key numbers used up for department ' || p_depcod || ' and user ' || p_usercod;
  ELSE
    p_serial := LPAD(CAST(v_next AS VARCHAR), 5, '0');
    UPDATE RALTENEX SET SERIALCOD = p_serial WHERE DEPCOD = p_depcod AND USERCOD = p_usercod;
    p_errmsg := '';
  END IF;
END
$$
/
