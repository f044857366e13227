/*
 * Adapts a PageParam record to the DataObject interface. Each getter and setter forwards to one
 * PageParam column under a different name, and add, update, retrieve and delete forward unchanged,
 * rewrapping DaException as DatabaseException. The schema prefix is a static PageParam setting, so
 * every constructor call resets it for all PageParam instances.
 */
package obsario;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import db.model.DataObject;
import db.model.DataObjectSpec;

public class PageParamHandler extends DataObject implements DataObjectSpec {

    private PageParam pageParam;

    /**
     * A null schema falls back to the application prefix, and setSchema appends a missing dot, so
     * "sales" becomes "sales.".
     */
    public PageParamHandler(DataId dataId, DbConnection conn, String schema) {
        pageParam = new PageParam( dataId, conn );
        if (schema == null) {
            PageParam.setSchema(AppContext.instance.getSchemaPrefix());
        } else {
            PageParam.setSchema(schema);
        }
    }

    public PageParamHandler(DbConnection conn, String schema) {
        pageParam = new PageParam(conn);
        if (schema == null) {
            PageParam.setSchema(AppContext.instance.getSchemaPrefix());
        } else {
            PageParam.setSchema(schema);
        }
    }


    /**
     * Reads the param column; setPrimkey writes the same column.
     */
    public String getPrimkey()
    {
        return pageParam.getParam();
    }

    public String getUrlnm()
    {
        return pageParam.getPgname();
    }

    /**
     * Reads the table key held in the record's DataId.
     */
    public String getAcckey()
    {
        return pageParam.getPrimkey();
    }

    public boolean isChanged()
    {
        return pageParam.isModified();
    }

    public void setPrimkey(String primkey) {
        pageParam.setParam(primkey);
    }

    public void setUrlnm(String pgname) {
        pageParam.setPgname(pgname);
    }

    public void setAcckey(String acckey) {
        pageParam.setPrimkey(acckey);
    }

    /*
     * Returns a copy of this handler with the same key, connection and values.
     */
    public Object getData() {
        // The copy gets a cloned key and the same own connection, and passing the current schema
        // leaves the shared prefix unchanged.
        PageParamHandler po = new PageParamHandler(     (DataId) pageParam.getDataId().clone(),
                                                        pageParam.getOwnConnection(),
                                                        PageParam.getSchema() );
        // These setters mark the copy modified, so an update on it can run straight away.
        po.setUrlnm(pageParam.getPgname());
        po.setPrimkey(pageParam.getParam());
        return po;
    }

    public void add() throws DatabaseException {
        try
        {
            pageParam.add();
        }
        catch (DaException ex)
        {
            throw new DatabaseException( ex );
        }
    }

    /**
     * PageParam.update throws NO_CHANGES_MADE when nothing is modified, and that arrives here
     * wrapped.
     */
    public void update() throws DatabaseException {
        try
        {
            pageParam.update();
        }
        catch (DaException ex)
        {
            throw new DatabaseException( ex );
        }
    }

    public void retrieve() throws DatabaseException {
        try
        {
            pageParam.retrieve();
        }
        catch (DaException ex)
        {
            throw new DatabaseException( ex );
        }
    }

    public void delete() throws DatabaseException {
        try
        {
            pageParam.delete();
        }
        catch (DaException ex)
        {
            throw new DatabaseException( ex );
        }
    }

    public DbSession getConnection() {
        // Wraps a new session each call around the resolved connection: the record's own
        // connection, else the class default, else the application default.
        return new DbSession(pageParam.getConnection());
    }

    public void setConnection(DbSession conn) {
        // Sets the class-wide default, which every PageParam without its own connection then uses.
        PageParam.setDefaultConnection(conn.getConnection());
    }

}
