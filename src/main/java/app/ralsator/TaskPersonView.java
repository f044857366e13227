/*
 * Adapts one RalsaTor row to the DataSource interface and exposes its columns under other property
 * names: state as depcod, firstname as usercod, name as tableName, taskkey as sqlText and type as
 * cursorName. All constructors except the one taking a RalsaTor also set the static schema prefix
 * on RalsaTor. open, close, fetch and select each call one row operation, namely add, update,
 * retrieve and delete. EmptyStackException and NoSuchElementException pass through unchanged, and
 * DaException is wrapped in DatabaseException.
 */
package app.ralsator;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import app.data2.DataSource;
import app.data2.DataSourceFactory;

/* Table RALSATOR: [name, firstname, taskkey, type, state]*/
public class TaskPersonView extends DataSourceFactory implements DataSource {
    /**
     * Wraps one RalsaTor row and maps these getters and setters onto its columns under different
     * names.
     */
    private RalsaTor row;



    public TaskPersonView() {
        row = new RalsaTor();
        // The schema prefix is static on RalsaTor, so this setting affects every instance, not
        // only this view.
        RalsaTor.setSchemaPrefix(
                AppContext.instance.getSchemaPrefix());

    }

    /**
     * Leaves the schema prefix as it is, so wrapAll can wrap many rows without resetting it.
     */
    public TaskPersonView(RalsaTor src) {
        row = src;
    }

    public TaskPersonView(TaskPerson src, DbConnection ses) {
        row = new RalsaTor(src, ses);
        RalsaTor.setSchemaPrefix(
                AppContext.instance.getSchemaPrefix());
    }

    public TaskPersonView(DbConnection ses, String schemaPrefix) {
        row = new RalsaTor(ses);
        // null means: use the default schema prefix
        if (schemaPrefix == null) {
            RalsaTor.setSchemaPrefix(
                    AppContext.instance.getSchemaPrefix());
        } else {
            RalsaTor.setSchemaPrefix(schemaPrefix);
        }
    }

    public TaskPersonView(TaskPerson src) {
        row = new RalsaTor(src);
        RalsaTor.setSchemaPrefix(
                AppContext.instance.getSchemaPrefix());
    }

    public String getDepcod() {
        return row.getState();
    }

    public String getUsercod() {
        return row.getFirstname();
    }

    public String getTableName() {
        return row.getName();
    }

    public String getSqlText() {
        return row.getTaskkey();
    }

    public String getCursorName() {
        return row.getType();
    }

    public void setDepcod(String value) {
        row.setState(value);
    }

    public void setUsercod(String value) {
        row.setFirstnameOfData(value);
    }

    public void setTableName(String value) {
        row.setNameOfData(value);
    }

    public void setSqlText(String value) {
        row.setDataKeyName(value);
    }

    public void setCursorName(String value) {
        row.setType(value);
    }

    /**
     * Replaces each element in place; every element must be a RalsaTor or the cast throws
     * ClassCastException.
     */
    public static void wrapAll(Vector dbTasks) {
        // The size is read once; setElementAt replaces elements without changing the size, so
        // every index stays valid.
        final int cnt = dbTasks.size();
        for (int i = 0; i < cnt; i++) {
            dbTasks.setElementAt(new TaskPersonView((RalsaTor)dbTasks.elementAt(i)), i);
        }
    }

    public void open() throws DatabaseException {
        try {
            row.add();
        } catch (EmptyStackException stacke) {
            throw stacke;
        } catch (NoSuchElementException nspe) {
            throw nspe;
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }

    public void close() throws DatabaseException {
        try {
            row.update();
        } catch (EmptyStackException stacke) {
            throw stacke;
        } catch (NoSuchElementException nspe) {
            throw nspe;
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }

    public void fetch() throws DatabaseException {
        try {
            row.retrieve();
        } catch (EmptyStackException stacke) {
            throw stacke;
        } catch (NoSuchElementException nspe) {
            throw nspe;
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }

    public void select() throws DatabaseException {
        try {
            row.delete();
        } catch (EmptyStackException stacke) {
            throw stacke;
        } catch (NoSuchElementException nspe) {
            throw nspe;
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }

    public DbSession getConnection() {
        // Builds a new DbSession around this row's own connection on each call, so two calls
        // return distinct wrappers.
        return new DbSession(row.getConnection());
    }

    public void setConnection(DbSession value) {
        // Sets the static default connection for all RalsaTor rows, not just this view's row.
        RalsaTor.setDefaultConnection(value.getConnection());
    }



}
