package app.query7;

import app.db.DaException;
import app.db.DbConnection;

import entity.AbstractElement;
import entity.ElementData;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.util.Vector;

/**
 * InstantDB TQUERY element: wraps a QueryRecord, exposing its columns under the names used here; several getters map to
 * differently named columns, such as getName returning querystring2.
 */
public class QueryRowWrapper extends AbstractElement implements ElementData {

    private QueryRecord row;

    public QueryRowWrapper(QueryKey record, DbConnection connection) {
        // The record is built from the given key and connection.
        row = new QueryRecord(record, connection);
        // The schema prefix is static on QueryRecord, so constructing a wrapper changes it for all
        // queries.
        QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public QueryRowWrapper(DbConnection connection, String schemaPrefix) {
        row = new QueryRecord(connection);

        // A null prefix falls back to the application default.
        if (schemaPrefix == null) {
            QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        } else {
            QueryRecord.setSchemaPrefix(schemaPrefix);
        }
    }

    /**
     * This constructor leaves the static schema prefix untouched.
     */
    public QueryRowWrapper(QueryRecord aRow) {
        row = aRow;
    }

    public String getCod() {
        // Mapping: cod is display, ref1 firstname, nbcont name, postit queryname, dirname
        // querystring1, type querystring3, typelem querystring4.
        return row.getDisplay();
    }

    public String getRef1() {
        return row.getFirstname();
    }

    public String getNbcont() {
        return row.getName();
    }

    public String getPostit() {
        return row.getQueryname();
    }

    public String getDirname() {
        return row.getQuerystring1();
    }

    /**
     * getName maps to querystring2, while the row's own name column is exposed as getNbcont.
     */
    public String getName() {
        return row.getQuerystring2();
    }

    public String getType() {
        return row.getQuerystring3();
    }

    public String getTypelem() {
        return row.getQuerystring4();
    }

    public void setCod(String aDisplay) {
        row.setDisplay(aDisplay);
    }

    public void setPostit(String aQueryName) {
        row.setQueryname(aQueryName);
    }

    public void setRef1(String aFirstName) {
        row.setFirstname(aFirstName);
    }

    public void setNbcont(String aName) {
        row.setName(aName);
    }

    public void setDirname(String aQueryString1) {
        row.setQuerystring1(aQueryString1);
    }

    public void setName(String aQueryString2) {
        row.setQuerystring2(aQueryString2);
    }

    public void setType(String aQueryString3) {
        row.setQuerystring3(aQueryString3);
    }

    public void setTypelem(String aQueryString4) {
        row.setQuerystring4(aQueryString4);
    }

    /**
     * Replaces every element in place; each element must be a QueryRecord or the cast throws
     * ClassCastException.
     */
    public static void wrapRows(Vector rows) {
        // The size is read once; setElementAt replaces elements in place, so it does not change.
        int count = rows.size();

        for (int i = 0; i < count; i++) {
            rows.setElementAt(new QueryRowWrapper((QueryRecord) rows.elementAt(i)), i);
        }
    }

    public void open() throws DatabaseException {
        try {
            // open adds the row through add().
            row.add();
        } catch (DaException dae) {
            throw new DatabaseException(dae);
        }
    }

    public void update() throws DatabaseException {
        try {
            // update writes through the record; failures surface as DatabaseException.
            row.update();
        } catch (DaException dae) {
            throw new DatabaseException(dae);
        }
    }

    /**
     * Calls retrieve on the row (a SELECT by key), not a delete.
     */
    public void delete() throws DatabaseException {
        try {
            row.retrieve();
        } catch (DaException dae) {
            throw new DatabaseException(dae);
        }
    }

    public void select() throws DatabaseException {
        try {
            row.delete();
        } catch (DaException dae) {
            throw new DatabaseException(dae);
        }
    }

    public DbSession getConnection() {
        // A new session around the record's connection on every call.
        return (new DbSession(row.getConnection()));
    }

    public void setConnection(DbSession connection) {
        // Sets the default connection static on QueryRecord, so it affects every query without its own
        // connection.
        QueryRecord.setDefaultConnection(connection.getConnection());
    }
}
