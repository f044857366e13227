-- TUSNBER: the last user code given in each department (PostgreSQL); NEXTUSER gives the next one
CREATE TABLE TUSNBER (
  DEPCOD CHAR(2) NOT NULL,
  USERCOD CHAR(3) NOT NULL,
  PRIMARY KEY (DEPCOD)
)
/
-- NEXTUSER(prefix, increment, depcod in/out, usercod out, message out): adds the increment to the
-- department's user code, stores and returns it (3 digits). When none can be given the user code is
-- '---' (no row for the department, or an increment below 1) or '+++' (past 999), with the reason in
-- the message. The prefix is the schema the caller put before the name.
-- The procedure keeps the search path it was created with, so it finds the TUSNBER of its schema.
CREATE OR REPLACE PROCEDURE NEXTUSER(p_prefix VARCHAR, p_increment INTEGER,
  INOUT p_depcod CHAR(2), INOUT p_usercod CHAR(3), INOUT p_errmsg CHAR(255))
LANGUAGE plpgsql
SET search_path FROM CURRENT
AS $$
DECLARE
  v_next INTEGER;
BEGIN
  SELECT CAST(USERCOD AS INTEGER) + p_increment INTO v_next FROM TUSNBER
    WHERE DEPCOD = p_depcod FOR UPDATE;
  IF v_next IS NULL OR p_increment < 1 THEN
    p_usercod := '---';
    p_errmsg := 'No user code for department ' || COALESCE(p_depcod, '');
  ELSIF v_next > 999 THEN
    p_usercod := '+++';
    p_errmsg := 'User codes used up for department ' || p_depcod;
  ELSE
    p_usercod := LPAD(CAST(v_next AS VARCHAR), 3, '0');
    UPDATE TUSNBER SET USERCOD = p_usercod WHERE DEPCOD = p_depcod;
    p_errmsg := '';
  END IF;
END
$$
/
