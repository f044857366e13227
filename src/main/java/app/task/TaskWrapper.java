package app.task;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

import app.data2.DataSource;
import app.data2.DataSourceFactory;

/**
 * Adapts a RalsaTor to the DataSource interface; each getter and setter forwards to a RalsaTor
 * field or setter.
 */
public class TaskWrapper extends DataSourceFactory implements DataSource {
    private RalsaTor ralsaTor = null;

    public TaskWrapper() {
        this.ralsaTor  = new RalsaTor();
        // The schema prefix is static on RalsaTor, so every constructor that sets it changes it
        // for all instances, not just this one.
        RalsaTor.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());
    }
  
    public TaskWrapper(RalsaTor pers) {
        this.ralsaTor  = pers;
    }

    public TaskWrapper(Assignee  assignee, app.db.DbConnection conn) {
        this.ralsaTor  = new RalsaTor(assignee, conn);
        RalsaTor.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());
    }

    public TaskWrapper(app.db.DbConnection conn, String schema) {
        this.ralsaTor  = new RalsaTor(conn);
        // A null schema falls back to the prefix from AppContext; any other value, including an
        // empty string, is used as given.
        if (schema == null) {
          RalsaTor.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());
        } else {
          RalsaTor.setSchemaPrefix(schema);
        }
    }

    public TaskWrapper(Assignee assignee) {
        this.ralsaTor  = new RalsaTor(assignee);
        RalsaTor.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());
    }

    public java.lang.String getDepcod() {
        return ralsaTor.getEtat();
    }

    public java.lang.String getUsercod() {
        return ralsaTor.getFirstname();
    }

    public java.lang.String getTableName() {
        return ralsaTor.getName();
    }

    public java.lang.String getSqlText() {
        return ralsaTor.getTaskkey();
    }

    public java.lang.String getCursorName() {
        return ralsaTor.getTyp();
    }

    public void setDepcod(java.lang.String depcod) {
        ralsaTor.setEtat(depcod);
    }

    public void setUsercod(java.lang.String usercod) {
        ralsaTor.setDataEtat(usercod);
    }

    public void setTableName(java.lang.String tableName) {
        ralsaTor.setDataTyp(tableName);
    }

    public void setSqlText(java.lang.String sqlText) {
        ralsaTor.setDataFlag(sqlText);
    }

    public void setCursorName(java.lang.String cursorName) {
        ralsaTor.setTyp(cursorName);
    }

    static public void wrapAll(Vector list) {
       int i = 0, max = list.size();
       for (i = 0; i < max; i++) {
           // Every element must be a RalsaTor or the cast throws ClassCastException; the vector is
           // replaced in place, so it ends up holding only wrappers.
           TaskWrapper result = new TaskWrapper((RalsaTor)list.elementAt(i));
           list.setElementAt(result, i);
      }
   }

    /**
     * Maps onto RalsaTor.add; DaException becomes DatabaseException, while the two unchecked
     * stack and element exceptions pass through unchanged.
     */
    public void open() throws store.DatabaseException {
        try {
            ralsaTor.add();
        } catch(app.db.DaException d) {
            throw new DatabaseException(d);

        } catch(java.util.EmptyStackException es) {
          throw es;

        } catch(java.util.NoSuchElementException ne) {
          throw ne;
        }
    }

    /**
     * Maps onto RalsaTor.update, with the same exception handling as open.
     */
    public void close() throws store.DatabaseException {
        try {
            ralsaTor.update();
        } catch(app.db.DaException d) {
            throw new DatabaseException(d);

        } catch(java.util.EmptyStackException es) {
          throw es;

        } catch(java.util.NoSuchElementException ne) {
          throw ne;
        }
    }

    /**
     * Maps onto RalsaTor.retrieve, with the same exception handling as open.
     */
    public void fetch() throws store.DatabaseException {
        try {
            ralsaTor.retrieve();
        } catch(app.db.DaException d) {
            throw new DatabaseException(d);

        } catch(java.util.EmptyStackException es) {
          throw es;

        } catch(java.util.NoSuchElementException ne) {
          throw ne;
        }
    }

    /**
     * Maps onto RalsaTor.delete, with the same exception handling as open.
     */
    public void select() throws store.DatabaseException {
        try {
            ralsaTor.delete();
        } catch(app.db.DaException d) {
            throw new DatabaseException(d);

        } catch(java.util.EmptyStackException es) {
          throw es;

        } catch(java.util.NoSuchElementException ne) {
          throw ne;
        }
    }

    public store.DbSession getConnection() {
        // Wraps a new DbSession around the connection each call.
        return new DbSession(ralsaTor.getConnection());
    }

    public void setConnection(store.DbSession conn) {
        // Sets the static default connection on RalsaTor, so it affects all instances; a null conn
        // throws NullPointerException.
        RalsaTor.setDefaultConnection(conn.getConnection());
    }
}
