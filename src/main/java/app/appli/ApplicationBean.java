package app.appli;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import db.model.DataObject;
import db.model.DataObjectSpec;

/**
 * <br>
 * ApplicationBean is the bean class for OBSARIO.
 * It forwards its calls to an associated ApplicationRecord.
 *
 */

public class ApplicationBean extends DataObject  implements DataObjectSpec {

	/**
	 * Every call is forwarded to this record; the bean holds no column values of its own.
	 */
	private ApplicationRecord record;

    /**
     * Constructor for the bean record object.
     *
     * @param   dataId [in] the primary key reference for the new bean record object.
     * @param   connection [in] the database connection
	 * @param   prefix  The prefix to use for generated SQL; the default prefix is used when null.
     */
	public ApplicationBean(ApplicationKey dataId,
		DbConnection connection,  String prefix ) {
		// The key object is passed on as is, so later changes to it are seen by this bean.
		record = new ApplicationRecord(dataId,connection) ;
		// The table prefix is static in ApplicationRecord, so setting it here changes the prefix
		// for every ApplicationRecord, not only this one.
		if (prefix == null)
			record.setTablePrefix(AppContext.instance.getSchemaPrefix()) ;
		else
			record.setTablePrefix(prefix) ;
	}


	/**
	 * Construct a bean record object.
     *
     * @param   connection [in] the database connection
	 * @param   prefix  The prefix to use for generated SQL; the default prefix is used when null.
	 */
	public ApplicationBean( DbConnection connection,  String prefix ) {
		record = new ApplicationRecord(connection) ;
		if (prefix == null)
			record.setTablePrefix(AppContext.instance.getSchemaPrefix()) ;
		else
			record.setTablePrefix(prefix) ;
	}

    /**
     * Returns the param column of the record.
     *
	 * @return  String  param column.
     */

	public String getPrimkey() {
		// Despite the name, this returns the param column, not the primary key; getAcckey returns
		// the key.
		return record.getParam() ;
	}

    /**
     * Returns pgName of record.
     *
	 * @return  String  pgName column.
     */

	public String getUrlnm() {
		return record.getPgName() ;
	}


    /**
     * Returns PrimKey of the associated ApplicationKey.
     *
     * @return  java.lang.String A PrimKey value.
     */
    public java.lang.String getAcckey() {
        return record.getPrimKey() ;
    }


    /**
     * Determine whether the contents of the Bean is changed.
     * @return     <b>true</b> if the record or its key was modified, otherwise <b>false</b>.
     */
	public boolean isChanged() {
		return record.getModified() ;
	}

    /**
     * Receive a string value for the param column.<br>
     * The value is then sent to the ApplicationRecord object associated with this bean.
     *
     * @param   value [in] the param value.
     */
	public void setPrimkey(String value) {
		// Writes the param column and marks it changed, so the next update() includes it.
		record.setParam(value) ;
	}

    /**
     * Receive a string value for the pgname column.<br>
     * The value is then sent to the ApplicationRecord object associated with this bean.
     *
     * @param   value [in] the pgname value.
     */
	public void setUrlnm(String value) {
		record.setPgName(value) ;
	}

    /**
     * Receive a string value for the primary key.<br>
     * The value is then sent to the ApplicationRecord object associated with this bean.
     *
     * @param   value [in] the primary key value.
     */
	public void setAcckey(String value) {
		// Writes through to the key object, which marks the key modified; update() then writes
		// every column.
		record.setPrimKey(value) ;
	}

    /**
     * Receive an "add" command request.<br>
     * Call the add()  method on the ApplicationRecord associated with
     * this bean.
     */
    public void add() throws DatabaseException {
		// DaException is wrapped in DatabaseException. Any other exception that can reach the
		// second catch is unchecked and is rethrown unchanged.
		try {
			record.add() ;
		}
		catch (DaException daEx) {
			throw new DatabaseException(daEx) ;
		}
		catch (java.lang.Exception ex) {
			throw ex ;
		}
    }

    /**
     * Receive an "update" command request.<br>
     * Call the update()  method on the ApplicationRecord associated with
     * this bean.
     */
    public void update() throws DatabaseException {
		try {
			record.update() ;
		}
		catch (DaException daEx) {
			throw new DatabaseException(daEx) ;
		}
		catch (java.lang.Exception ex) {
			throw ex ;
		}
    }

    /**
     * Receive a "retrieve" command request.<br>
     * Call the {@link ApplicationRecord#retrieve()} method on the
     * ApplicationRecord associated with this bean.
     */
    public void retrieve() throws DatabaseException {
		try {
			record.retrieve() ;
		}
		catch (DaException daEx) {
			throw new DatabaseException(daEx) ;
		}
		catch (java.lang.Exception ex) {
			throw ex ;
		}
    }

    /**
     * Receive a "delete" command request.<br>
     * Call the delete()  method on the ApplicationRecord associated with
     * this bean.
     */
    public void delete() throws DatabaseException {
		try {
			record.delete() ;
		}
		catch (DaException daEx) {
			throw new DatabaseException(daEx) ;
		}
		catch (java.lang.Exception ex) {
			throw ex ;
		}
    }


    /**
     * Return the object used to manage the interface to the database.
     * @return     DbSession A db connection wrapper object.
     */
    public DbSession getConnection() {
        // A new wrapper is made on each call around the record's current connection.
        return new DbSession(record.getConnection()) ;
    }

    /**
     * Set the object  used to manage the default interface to the database.
     * @param dbConnection A db connection wrapper object.
     */
    public void setConnection(DbSession dbConnection) {
         // The connection becomes the class-wide default for all ApplicationRecord objects that
         // have no connection of their own.
         ApplicationRecord.setDefaultConnection(dbConnection.getConnection()) ;
     }


    /**
     * Return a copy of the DataBean object.
     * @return     Object The DataBean object.
     */
    public Object getData() {
		// The copy gets a cloned key, this record's own connection and the current static prefix.
		ApplicationBean ds = new ApplicationBean((ApplicationKey)record.getDataId().clone(),
										record.getOwnConnection(),ApplicationRecord.getTablePrefix()) ;
		// These setters mark the copy's columns changed, so the copy reports modified even if this
		// record does not.
		ds.setUrlnm(record.getPgName()) ;
		ds.setPrimkey(record.getParam()) ;
		return ds ;
    }


}
