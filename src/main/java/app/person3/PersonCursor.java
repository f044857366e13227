/*
 * Runs SQL against the tperson table for PersonRecord rows: open and select prepare a fixed
 * 15-column SELECT plus the caller's text, and PersonResultReader turns result rows into records,
 * while deleteFetched and updateFetched act on the row at the current position with WHERE CURRENT
 * OF. Each public operation first forwards itself by signature string to invokeRemote when the
 * cursor is remote and not local, and invokeMethod maps those strings back to calls. Each local
 * run of these four operations ends in setBusy(false) from a finally block, and eventSender tells
 * listeners only after success.
 */
package app.person3;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

// ------------------------
// Main class for cursor functionality
// ------------------------
public class PersonCursor extends BaseCursor {
    public PersonCursor() {
    }

    public PersonCursor(DbConnection aConnection) {
        super(aConnection);
    }

    /**
     * The strings must equal the ones the methods pass to invokeRemote, since that is how a
     * forwarded call is dispatched back here; any other name goes to the base class.
     */
    public void invokeMethod(String method, Object[] args) throws Exception {
        if ( method.equals("deleteFetched()") ) deleteFetched(); else
        if ( method.equals("updateFetched()") ) updateFetched();
        else super.invokeMethod(method,args);
    }

    ItemEventSender getEventHandler(){
        return eventSender;
    }
    /**
     * Each new row gets the cursor's own connection, which is null when the cursor relies on a
     * default.
     */
    protected final Row newRow(){
        Row currentRow = newRowInstance();
        ((PersonRecord) currentRow).setConnection(getOwnConnection());
        return currentRow;
    }

    protected void setBusy(boolean inner) {
        super.setBusy(inner);
    }

    /**
     * deletes currentRow at current cursor position
     */    
    public void deleteFetched() throws DaException {
        // Call remote method if deferred
        if (!this.isLocal() && this.isRemote()) {
            // Nothing runs locally in this case: no checks, no setBusy and no delete event.
            this.invokeRemote("deleteFetched()", null);
            return;
        }
        String sc = "DELETE FROM ";
        try {
            // These DaExceptions are not SQLExceptions, so they skip the catch and leave the
            // method directly, but the finally still calls setBusy(false).
            if ( !this.isOpen() )
                throw new DaException("CURSOR_NOT_OPEN");
            if ( !this.isRowFetched() )
                throw new DaException("ROW_NOT_FETCHED");
            // A positioned delete on the currentRow under the open result set, so that currentRow must already
            // be fetched.
            PreparedStatement st = getConnection().getJdbcConnection().prepareStatement( sc+ PersonRecord.getSchemaPrefix() + "\"tperson\" WHERE CURRENT OF " + resultSet.getCursorName() );
            // The inner finally closes the statement whether or not the delete succeeds.
            try {
                st.executeUpdate();
            } finally {
                st.close();
            }
        } catch (SQLException ex) {
            throw new DaException("ERROR_IN_METHOD","deleteFetched() ", ex);
        } finally {
            setBusy(false);
        }
        // The end flag and the currentRow's modified flag are reset only after a successful delete,
        // before listeners are told.
        setRowFetched(false);
        this.getRow().setModified(false);
        // Reached only when nothing was thrown, so listeners never hear of a failed delete.
        eventSender.fireDeleteFetched();;
    }
    /**
     * The cast holds for rows made by newRowInstance, which only creates PersonRecord objects.
     */
    public PersonRecord getRow() {
        return (PersonRecord) currentRow;
    }
    protected void notifyChange(String eventType, Object userObject, Object eventRowId) {
            super.notifyChange(eventType, userObject, eventRowId);
    }
    /**
     * open and select throw NO_CONNECT_EXIST when all three sources give null.
     */
    public DbConnection getConnection() {
        // scope inner (per Cursor) takes precedence over outer (per Record)
        if ( getOwnConnection() != null )
            return getOwnConnection(); 
        else if ( PersonRecord.getDefaultConnection() != null )
            return PersonRecord.getDefaultConnection(); 
        else
            return DbConnection.getDefault(); 
    }
    /**
     * Column positions 1 to 15 here are the indices PersonResultReader reads, so both must change
     * together. The caller's text is appended raw after the trailing space and must carry its own
     * keyword, e.g. WHERE T1."city" = ? yields ..."tperson" T1 WHERE T1."city" = ?.
     */
    public static String getSelectPrefix() {
        return    "SELECT T1.\"type\",                    T1.\"name\",                    T1.\"firstname\",                    T1.\"fonction\",                    T1.\"company\",                    T1.\"streetaddress\",                    T1.\"zipcode\",                    T1.\"city\",                    T1.\"adstate\",                    T1.\"country\",                    T1.\"e_mail\",                    T1.\"tel1\",                    T1.\"tel2\",                    T1.\"fax\",                    T1.\"extension\"         FROM " + PersonRecord.getSchemaPrefix() + "\"tperson\" T1 ";
    }
    protected Row newRowInstance() { return new PersonRecord(); }
    public void open(String where) throws DaException {
                    // Call remote method if deferred
                    if (!this.isLocal() && this.isRemote()) {
                        this.invokeRemote("open(String)", new Object[]{where});
                        return;
                    }
                        try {
                            if ( getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
                            // Reopening closes the previous result first, so one cursor holds one
                            // result set at a time.
                            if ( isOpen() ) closeCursor();
                            // A null clause becomes empty, which selects every row of the table.
                            if ( where == null ) where="";
                            statement=getConnection().getJdbcConnection().prepareStatement(getSelectPrefix()+where);
                              // Runs between prepareStatement and executeQuery so any placeholders
                              // are filled before the query executes.
                              bindParameters();
                            resultSet=statement.executeQuery();
                            // Later fetches use this reader to copy each result row into a
                            // PersonRecord.
                            rowReader= new PersonResultReader();
                            // Marked open only after the query ran, so a failed query leaves the
                            // cursor closed.
                            setOpen(true);
                        } catch (SQLException ex) {
                            throw new DaException("OPEN_FAILED", ex);
                        } finally {
                            setBusy(false);
                        }
        // Any exception above leaves before this line, so the event means the open succeeded.
        eventSender.fireOpened("open(String)");
    }
    public void select(String where) throws DaException {
                    // Call remote method if deferred
                    if (!this.isLocal() && this.isRemote()) {
                        this.invokeRemote("select(String)", new Object[]{where});
                        return;
                    }
                        try {
                            if ( getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
                            if ( isOpen() ) closeCursor();
                            if ( where == null ) where="";
                            statement=getConnection().getJdbcConnection().prepareStatement(getSelectPrefix()+where);
                              bindParameters();
                            resultSet=statement.executeQuery();
                            rowReader= new PersonResultReader();
                            // Unlike open, select moves straight to the first currentRow.
                            fetchRows();/* Select operation */
                        } catch (SQLException ex) {
                            throw new DaException("SELECT_FAILED", ex);
                        } finally {
                            // finishSelect runs even when the query or the fetch failed, and
                            // always before setBusy(false).
                            finishSelect();
                            setBusy(false);
                        }
        eventSender.fireSelected("select(String)");
    }
    /**
     * Also hands the connection to the current row; the cast assumes a PersonRecord is already in
     * place.
     */
    public void setConnection(DbConnection c) {
       super.setConnection(c);
       ((PersonRecord) currentRow).setConnection(c);
    }
    /**
     * Updates currentRow at current cursor position
     */    
    public void updateFetched() throws DaException {
        // Call remote method if deferred
        if (!this.isLocal() && this.isRemote()) {
            this.invokeRemote("updateFetched()", null);
            return;
        }
        // This local shadows the currentRow field but names the same object.
        PersonRecord currentRow = getRow();
        try {
            if ( !this.isOpen() )
                throw new DaException("CURSOR_NOT_OPEN");
            if ( !this.isRowFetched() )
                throw new DaException("ROW_NOT_FETCHED");
            // An unmodified row is refused instead of sending an update with nothing to set.
            if (!currentRow.isModified() )
                throw new DaException("NO_CHANGES_MADE");
             // Build statement
            if (getConnection().quoteIdentifiers) { //  use quoting 
                // UpdateSqlBuilder.quote is static, so the quote string set here also stays for
                // later builds.
                UpdateSqlBuilder.quote=getConnection().quoteString;
            }   
            // The SET list comes from two flag sets: modified4 in the Person data covers name and
            // firstname, and changed covers the thirteen other columns; the cursor name is
            // appended straight to the builder's text.
            PreparedStatement st1 = getConnection().getJdbcConnection().prepareStatement( PersonRecord.tableSpec.buildPositionedUpdateSql(PersonRecord.getSchemaPrefix(), currentRow.getData().modified4, currentRow.changed) + resultSet.getCursorName() );
            // Parameters are bound in the fixed order name, firstname, then changed[0] to
            // changed[12], which must match the column order the builder emits; e.g. if only
            // firstname and city changed, firstname is parameter 1 and city parameter 2.
            int index=1;
            // Set parameters
            if (currentRow.getData().modified4[0]) { // name
                // name and firstname are rejected when null, while the other columns are sent as
                // SQL NULL; lengths are counted in Java chars, here at most 40.
                if ( currentRow.getName() == null ) throw new DaException("COLUMN_NOT_NULLABLE","name");
                if ( currentRow.getName().length() > 40 ) throw new DaException("INVALID_LENGTH","name");
                st1.setObject(index++,currentRow.getName(), Types.VARCHAR );
            }
            if (currentRow.getData().modified4[1]) { // firstname
                if ( currentRow.getFirstname() == null ) throw new DaException("COLUMN_NOT_NULLABLE","firstname");
                if ( currentRow.getFirstname().length() > 30 ) throw new DaException("INVALID_LENGTH","firstname");
                st1.setObject(index++,currentRow.getFirstname(), Types.VARCHAR );
            }
            if (currentRow.changed[0]) { // type
                if ( currentRow.getType() == null ) {
                    st1.setNull(index++,Types.CHAR);
                } else {
                    // type is a one-character CHAR column; a longer string is refused before
                    // binding.
                    if ( currentRow.getType().length() > 1 ) throw new DaException("INVALID_LENGTH","type");
                    st1.setObject(index++,currentRow.getType(), Types.CHAR );
                }
            }
            if (currentRow.changed[1]) { // fonction
                if ( currentRow.getFonction() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getFonction().length() > 60 ) throw new DaException("INVALID_LENGTH","fonction");
                    st1.setObject(index++,currentRow.getFonction(), Types.VARCHAR );
                }
            }
            if (currentRow.changed[2]) { // company
                if ( currentRow.getCompany() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getCompany().length() > 60 ) throw new DaException("INVALID_LENGTH","company");
                    st1.setObject(index++,currentRow.getCompany(), Types.VARCHAR );
                }
            }
            if (currentRow.changed[3]) { // streetaddress
                if ( currentRow.getStreetaddress() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getStreetaddress().length() > 70 ) throw new DaException("INVALID_LENGTH","streetaddress");
                    st1.setObject(index++,currentRow.getStreetaddress(), Types.VARCHAR );
                }
            }
            if (currentRow.changed[4]) { // zipcode
                if ( currentRow.getZipcode() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getZipcode().length() > 10 ) throw new DaException("INVALID_LENGTH","zipcode");
                    st1.setObject(index++,currentRow.getZipcode(), Types.VARCHAR );
                }
            }
            if (currentRow.changed[5]) { // city
                if ( currentRow.getCity() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getCity().length() > 30 ) throw new DaException("INVALID_LENGTH","city");
                    st1.setObject(index++,currentRow.getCity(), Types.VARCHAR );
                }
            }
            if (currentRow.changed[6]) { // adstate
                if ( currentRow.getAdstate() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getAdstate().length() > 30 ) throw new DaException("INVALID_LENGTH","adstate");
                    st1.setObject(index++,currentRow.getAdstate(), Types.VARCHAR );
                }
            }
            if (currentRow.changed[7]) { // country
                if ( currentRow.getCountry() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getCountry().length() > 30 ) throw new DaException("INVALID_LENGTH","country");
                    st1.setObject(index++,currentRow.getCountry(), Types.VARCHAR );
                }
            }
            if (currentRow.changed[8]) { // e_mail
                if ( currentRow.getEmail() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getEmail().length() > 70 ) throw new DaException("INVALID_LENGTH","e_mail");
                    st1.setObject(index++,currentRow.getEmail(), Types.VARCHAR );
                }
            }
            if (currentRow.changed[9]) { // tel1
                if ( currentRow.getTel1() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getTel1().length() > 20 ) throw new DaException("INVALID_LENGTH","tel1");
                    st1.setObject(index++,currentRow.getTel1(), Types.VARCHAR );
                }
            }
            if (currentRow.changed[10]) { // tel2
                if ( currentRow.getTel2() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getTel2().length() > 20 ) throw new DaException("INVALID_LENGTH","tel2");
                    st1.setObject(index++,currentRow.getTel2(), Types.VARCHAR );
                }
            }
            if (currentRow.changed[11]) { // fax
                if ( currentRow.getFax() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getFax().length() > 20 ) throw new DaException("INVALID_LENGTH","fax");
                    st1.setObject(index++,currentRow.getFax(), Types.VARCHAR );
                }
            }
            if (currentRow.changed[12]) { // extension
                if ( currentRow.getExtension() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( currentRow.getExtension().length() > 6 ) throw new DaException("INVALID_LENGTH","extension");
                    st1.setObject(index++,currentRow.getExtension(), Types.VARCHAR );
                }
            }
            // Any check above that throws leaves before this line, so nothing is written unless
            // every changed column passed.
            st1.executeUpdate();
            // Closed only on success; if an exception is thrown the statement is left to
            // setBusy.
            st1.close();
        } catch (SQLException ex) {
            // Only SQLExceptions are wrapped; the DaExceptions from the checks pass through
            // unchanged.
            throw new DaException("ERROR_IN_METHOD","updateFetched() ", ex);
        } finally {
            setBusy(false);
        }
        // Only after a successful update are the currentRow's change flags cleared.
        currentRow.setModified(false);
        eventSender.fireUpdateFetched();;
    }
}
