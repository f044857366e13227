/*
 * Adapts an AppliRecord to the DataObject and DataObjectSpec interfaces and converts each
 * DaException from the record into a DatabaseException. Its setters go through the record's change
 * methods, so every edit is flagged for the next update. Both constructors set the table prefix,
 * which is static on AppliRecord and so affects every record; when no owner is given, the
 * application's schema prefix is used.
 */
package app.appli2;

import app.db.DaException;
import app.db.DbConnection;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import db.model.DataObject;
import db.model.DataObjectSpec;

public class AppliWrapper extends DataObject implements DataObjectSpec {

    private AppliRecord appliRecord;

    public AppliWrapper(
        DataId dataId1
        ,DbConnection con
        ,String tableOwner
    ) {
        appliRecord = new AppliRecord(dataId1, con);

        if (tableOwner == null) {
            AppliRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
        } else {
            AppliRecord.setTablePrefix(tableOwner);
        }

    }

    public AppliWrapper(
        DbConnection con
        ,String tableOwner
    ) {
        appliRecord = new AppliRecord(con);

        if (tableOwner == null) {
            AppliRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
        } else {
            AppliRecord.setTablePrefix(tableOwner);
        }

    }


    public String getPrimkey() {
        return appliRecord.getParam();
    }


    public String getUrlnm() {
        return appliRecord.getPgName();
    }


    public String getAcckey() {
        return appliRecord.getPrimKey();
    }


    public boolean isChanged() {
        return appliRecord.getModified();
    }


    public void setPrimkey(
        String _param
    ) {
        appliRecord.changeParam(_param);
    }


    public void setUrlnm(
        String _pgName
    ) {
        appliRecord.changePgName(_pgName);
    }


    public void setAcckey(
        String _primKey
    ) {
        appliRecord.changePrimKeyValue(_primKey);
    }


    /**
     * Only the exception type changes here; deferral and validation stay in AppliRecord.
     */
    public void add()
    throws DatabaseException {
        try {
            appliRecord.add();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }


    public void update()
    throws DatabaseException {
        try {
            appliRecord.update();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }


    public void retrieve()
    throws DatabaseException {
        try {
            appliRecord.retrieve();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }


    public void delete()
    throws DatabaseException {
        try {
            appliRecord.delete();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }


    /**
     * Builds a new DbSession around the record's resolved connection on every call.
     */
    public DbSession getConnection() {
        return new DbSession(appliRecord.getConnection());
    }


    /**
     * Sets the class-wide default on AppliRecord, so it reaches every record; a record's own
     * connection still takes precedence.
     */
    public void setConnection( DbSession _DbSession ) {
        AppliRecord.setDefaultConnection(_DbSession.getConnection());
    }


    /**
     * returns a new wrapper with a copy of the key and the same values
     */
    public Object getData() {
        // The copy gets a cloned key, the same own connection and the current prefix. Its values
        // go through the change setters, so the copy starts modified with both column flags set.
        AppliWrapper aClone = new AppliWrapper(
            (DataId) appliRecord.getDataId().clone()
            ,appliRecord.getOwnConnection()
            ,AppliRecord.getTablePrefix()
        );
        aClone.setUrlnm(appliRecord.getPgName());
        aClone.setPrimkey(appliRecord.getParam());
        return aClone;
    }
}
