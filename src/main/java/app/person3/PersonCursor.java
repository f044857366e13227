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
     * Only these two names are handled here; any other is passed on to the base cursor.
     */
    public void invokeMethod(String method, Object[] args) throws Exception {
        if ( method.equals("deleteFetched()") ) deleteFetched(); else
        if ( method.equals("updateFetched()") ) updateFetched();
        else super.invokeMethod(method,args);
    }

    ItemEventSender getEventHandler(){
        return eventHandler;
    }
    protected final Row createRow(){
        Row row = newRowInstance();
        ((PersonRecord) row).setConnection(getLocalConnection());
        return row;
    }

    protected void releaseResources(boolean inner) {
        super.releaseResources(inner);
    }

    /**
     * deletes row at current cursor position
     */    
    public void deleteFetched() throws DaException {
        // Call remote method if deferred
        if (!this.isCached() && this.isDeferred()) {
            this.forwardCall("deleteFetched()", null);
            return;
        }
        String sc = "DELETE FROM ";
        try {
            if ( !this.isOpen() )
                throw new DaException("CURSOR_NOT_OPEN");
            if ( !this.isFetched() )
                throw new DaException("ROW_NOT_FETCHED");
            // A positioned delete on the row under the open result set, so that row must already
            // be fetched.
            getConnection().getJdbcConnection().prepareStatement( sc+ PersonRecord.getSchema() + "\"tperson\" WHERE CURRENT OF " + resultSet.getCursorName() ).executeUpdate();
        } catch (SQLException ex) {
            throw new DaException("ERROR_IN_METHOD","deleteFetched() ", ex);
        } finally {
            // Resources are released even when the delete fails.
            releaseResources(false);
        }
        // The end flag and the row's modified flag are reset only after a successful delete,
        // before listeners are told.
        setAtEnd(false);
        this.getRow().setModified(false);
        eventHandler.fireDeleteFetched();;
    }
    public PersonRecord getRow() {
        return (PersonRecord) row;
    }
    protected void notifyEvent(String eventType, Object userObject, Object eventRowId) {
            super.notifyEvent(eventType, userObject, eventRowId);
    }
    /**
     * The cursor's own connection wins, then the record's default, and only then the current
     * connection.
     */
    public DbConnection getConnection() {
        // scope inner (per Cursor) takes precedence over outer (per Record)
        if ( getLocalConnection() != null )
            return getLocalConnection(); 
        else if ( PersonRecord.getDefaultConnection() != null )
            return PersonRecord.getDefaultConnection(); 
        else
            return DbConnection.current(); 
    }
    public static String getSelectPrefix() {
        // The order of these 15 columns is the one PersonResultReader reads by index.
        return    "SELECT T1.\"type\",                    T1.\"name\",                    T1.\"firstname\",                    T1.\"fonction\",                    T1.\"company\",                    T1.\"streetaddress\",                    T1.\"zipcode\",                    T1.\"city\",                    T1.\"adstate\",                    T1.\"country\",                    T1.\"e_mail\",                    T1.\"tel1\",                    T1.\"tel2\",                    T1.\"fax\",                    T1.\"extension\"         FROM " + PersonRecord.getSchema() + "\"tperson\" T1 ";
    }
    protected Row newRowInstance() { return new PersonRecord(); }
    public void open(String where) throws DaException {
                    // Call remote method if deferred
                    if (!this.isCached() && this.isDeferred()) {
                        this.forwardCall("open(String)", new Object[]{where});
                        return;
                    }
                        try {
                            if ( getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
                            // Reopening closes the previous result set first, so only one is open
                            // per cursor.
                            if ( isOpen() ) closeCursor();
                            // A null where clause means the whole table; any text given is
                            // appended directly after the table alias.
                            if ( where == null ) where="";
                            statement=getConnection().getJdbcConnection().prepareStatement(getSelectPrefix()+where);
                              configureStatement();
                            resultSet=statement.executeQuery();
                            reader= new PersonResultReader();
                            setOpen(true);
                        } catch (SQLException ex) {
                            throw new DaException("OPEN_FAILED", ex);
                        } finally {
                            releaseResources(false);
                        }
        eventHandler.fireOpened("open(String)");
    }
    public void select(String where) throws DaException {
                    // Call remote method if deferred
                    if (!this.isCached() && this.isDeferred()) {
                        this.forwardCall("select(String)", new Object[]{where});
                        return;
                    }
                        try {
                            if ( getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
                            if ( isOpen() ) closeCursor();
                            if ( where == null ) where="";
                            statement=getConnection().getJdbcConnection().prepareStatement(getSelectPrefix()+where);
                              configureStatement();
                            resultSet=statement.executeQuery();
                            reader= new PersonResultReader();
                            // Unlike open, select moves straight to the first row.
                            fetchFirstRow();/* Select operation */
                        } catch (SQLException ex) {
                            throw new DaException("SELECT_FAILED", ex);
                        } finally {
                            // The selection is reset in every case, failure included.
                            resetSelection();
                            releaseResources(false);
                        }
        eventHandler.fireSelected("select(String)");
    }
    public void setConnection(DbConnection c) {
       super.setConnection(c);
       ((PersonRecord) row).setConnection(c);
    }
    /**
     * Updates row at current cursor position
     */    
    public void updateFetched() throws DaException {
        // Call remote method if deferred
        if (!this.isCached() && this.isDeferred()) {
            this.forwardCall("updateFetched()", null);
            return;
        }
        PersonRecord row = getRow();
        try {
            if ( !this.isOpen() )
                throw new DaException("CURSOR_NOT_OPEN");
            if ( !this.isFetched() )
                throw new DaException("ROW_NOT_FETCHED");
            // Without changes no UPDATE is sent, so the SET list is never empty.
            if (!row.isModified() )
                throw new DaException("NO_CHANGES_MADE");
             // Build statement
            if (getConnection().useQuoting) { //  use quoting 
                // The quote is stored in a static field, so it holds for every later build until
                // changed again.
                UpdateSqlBuilder.quote=getConnection().quoteString;
            }   
            // The SET list is built from the same flags tested below, and the parameters must be
            // bound in that same order: name, firstname, then changed[0] through changed[12];
            // binding in another order shifts values into the wrong columns.
            PreparedStatement st1 = getConnection().getJdbcConnection().prepareStatement( PersonRecord.tableSpec.buildPositionedUpdateSql(PersonRecord.getSchema(), row.getData().modified4, row.changed) + resultSet.getCursorName() );
            int index=1;
            // Set parameters
            if (row.getData().modified4[0]) { // name
                // Name and firstname may not be null; the other columns send an SQL NULL instead.
                if ( row.getName() == null ) throw new DaException("COLUMN_NOT_NULLABLE","name");
                // The length limits come before binding, so a too long value stops the update
                // before anything is written.
                if ( row.getName().length() > 40 ) throw new DaException("INVALID_LENGTH","name");
                st1.setObject(index++,row.getName(), Types.VARCHAR );
            }
            if (row.getData().modified4[1]) { // firstname
                if ( row.getFirstname() == null ) throw new DaException("COLUMN_NOT_NULLABLE","firstname");
                if ( row.getFirstname().length() > 30 ) throw new DaException("INVALID_LENGTH","firstname");
                st1.setObject(index++,row.getFirstname(), Types.VARCHAR );
            }
            // Type is a one-character CHAR, so any longer value is refused.
            if (row.changed[0]) { // type
                if ( row.getType() == null ) {
                    st1.setNull(index++,Types.CHAR);
                } else {
                    if ( row.getType().length() > 1 ) throw new DaException("INVALID_LENGTH","type");
                    st1.setObject(index++,row.getType(), Types.CHAR );
                }
            }
            if (row.changed[1]) { // fonction
                if ( row.getFonction() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getFonction().length() > 60 ) throw new DaException("INVALID_LENGTH","fonction");
                    st1.setObject(index++,row.getFonction(), Types.VARCHAR );
                }
            }
            if (row.changed[2]) { // company
                if ( row.getCompany() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getCompany().length() > 60 ) throw new DaException("INVALID_LENGTH","company");
                    st1.setObject(index++,row.getCompany(), Types.VARCHAR );
                }
            }
            if (row.changed[3]) { // streetaddress
                if ( row.getStreetaddress() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getStreetaddress().length() > 70 ) throw new DaException("INVALID_LENGTH","streetaddress");
                    st1.setObject(index++,row.getStreetaddress(), Types.VARCHAR );
                }
            }
            if (row.changed[4]) { // zipcode
                if ( row.getZipcode() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getZipcode().length() > 10 ) throw new DaException("INVALID_LENGTH","zipcode");
                    st1.setObject(index++,row.getZipcode(), Types.VARCHAR );
                }
            }
            if (row.changed[5]) { // city
                if ( row.getCity() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getCity().length() > 30 ) throw new DaException("INVALID_LENGTH","city");
                    st1.setObject(index++,row.getCity(), Types.VARCHAR );
                }
            }
            if (row.changed[6]) { // adstate
                if ( row.getAdstate() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getAdstate().length() > 30 ) throw new DaException("INVALID_LENGTH","adstate");
                    st1.setObject(index++,row.getAdstate(), Types.VARCHAR );
                }
            }
            if (row.changed[7]) { // country
                if ( row.getCountry() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getCountry().length() > 30 ) throw new DaException("INVALID_LENGTH","country");
                    st1.setObject(index++,row.getCountry(), Types.VARCHAR );
                }
            }
            if (row.changed[8]) { // e_mail
                if ( row.getEmail() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getEmail().length() > 70 ) throw new DaException("INVALID_LENGTH","e_mail");
                    st1.setObject(index++,row.getEmail(), Types.VARCHAR );
                }
            }
            if (row.changed[9]) { // tel1
                if ( row.getTel1() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getTel1().length() > 20 ) throw new DaException("INVALID_LENGTH","tel1");
                    st1.setObject(index++,row.getTel1(), Types.VARCHAR );
                }
            }
            if (row.changed[10]) { // tel2
                if ( row.getTel2() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getTel2().length() > 20 ) throw new DaException("INVALID_LENGTH","tel2");
                    st1.setObject(index++,row.getTel2(), Types.VARCHAR );
                }
            }
            if (row.changed[11]) { // fax
                if ( row.getFax() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getFax().length() > 20 ) throw new DaException("INVALID_LENGTH","fax");
                    st1.setObject(index++,row.getFax(), Types.VARCHAR );
                }
            }
            if (row.changed[12]) { // extension
                if ( row.getExtension() == null ) {
                    st1.setNull(index++,Types.VARCHAR);
                } else {
                    if ( row.getExtension().length() > 6 ) throw new DaException("INVALID_LENGTH","extension");
                    st1.setObject(index++,row.getExtension(), Types.VARCHAR );
                }
            }
            st1.executeUpdate();
            // Closed only on success; if an exception is thrown the statement is left to
            // releaseResources.
            st1.close();
        } catch (SQLException ex) {
            throw new DaException("ERROR_IN_METHOD","updateFetched() ", ex);
        } finally {
            releaseResources(false);
        }
        // Only after a successful update are the row's change flags cleared.
        row.setModified(false);
        eventHandler.fireUpdateFetched();;
    }
}
