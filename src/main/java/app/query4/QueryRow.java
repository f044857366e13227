/*
 * Wraps a QueryRecord as an element with accessors for the generic entity layer. Each get and set
 * accessor forwards to one record column, and the store operations translate the record's
 * DaException into DatabaseException. Several constructors set QueryRecord's static schema prefix,
 * either from the application context or from the value passed in, so building any QueryRow
 * changes the prefix for every record and cursor. The connection is likewise handed to
 * QueryRecord's static shared connection.
 */
package app.query4;

import app.db.DaException;
import app.db.DbConnection;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import entity.AbstractElement;
import entity.ElementData;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class QueryRow extends AbstractElement implements ElementData {

    private QueryRecord record = null;

    /**
     * This constructor wraps an existing record and leaves the static schema prefix as it is.
     */
    public QueryRow(QueryRecord row) {
        record = row;
    }

    public QueryRow() {
        record = new QueryRecord();
        QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }
    
    public QueryRow(PersonName key, DbConnection con) {
        record = new QueryRecord(key, con);
        QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    /**
     * A null prefix falls back to the one from the application context.
     */
    public QueryRow(DbConnection con, String schemaPrefix) {
        record = new QueryRecord(con);
        if (schemaPrefix == null) {
            QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        } else {
            QueryRecord.setSchemaPrefix(schemaPrefix);
        }
    }

    public QueryRow(PersonName key) {
        record = new QueryRecord(key);
        QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public String getCod() {
        return record.getDisplay();
    }

    public String getRef1() {
        return record.getFirstName();
    }
    
    public String getNbcont() {
        return record.getName();
    }

    public String getPostit() {
        return record.getQueryName();
    }
     public String getDirname() {
        return record.getQuerystring1();
    }

    public String getName() {
        return record.getQuerystring2();
    }

    public String getType() {
        return record.getQuerystring3();
    }

    public String getTypelem() {
        return record.getQuerystring4();
    }

    public void setCod(String value) {
        record.setDisplay(value);
    }

    public void setRef1(String value) {
        record.setFirstName(value);
    }
    
    public void setPostit(String v) {
        record.setQueryName(v);
    }

    public void setNbcont(String v) {
        record.setName(v);
    }

    public void setDirname(String value) {
        record.setQuerystring1(value);
    }

    public void setName(String value) {
        record.setQuerystring2(value);
    }

    public void setType(String value) {
        record.setQuerystring3(value);
    }

    public void setTypelem(String value) {
        record.setQuerystring4(value);
    }

    /**
     * The vector is converted in place: each element must be a QueryRecord, and it is replaced at
     * its own index by a wrapper around it.
     */
    public static void wrapAll(Vector v) {
        for (int i = 0, l = v.size(); i < l; i++) {
            v.setElementAt(
                new QueryRow((QueryRecord) v.elementAt(i)),
                i
            );
        }
    }

    @Override
    public void open() throws DatabaseException {
        try {
            // A DaException from the record is rethrown wrapped in DatabaseException.
            // EmptyStackException and NoSuchElementException pass through unchanged.
            record.add();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException | NoSuchElementException e) {
            throw e;
        }

    }

    @Override
    public void update() throws DatabaseException {
        try {
            record.update();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException | NoSuchElementException e) {
            throw e;
        }
    }

    @Override
    public void delete() throws DatabaseException {
        try {
            record.retrieve();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException | NoSuchElementException e) {
            throw e;
        }
    }

    @Override
    public void select() throws DatabaseException {
        try {
            record.delete();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException | NoSuchElementException e) {
            throw e;
        }
    }

    @Override
    public DbSession getConnection() {
        // A new DbSession is built on each call around the record's current connection.
        return new DbSession(record.getConnection());
    }

    @Override
    public void setConnection(DbSession dbsession) {
        // The session's connection is stored statically on QueryRecord, not on this element's
        // record. It therefore becomes the fallback that CursorQuery.getConnection uses for every
        // cursor without its own connection.
        QueryRecord.setSharedConnection(dbsession.getConnection());
    }
}
