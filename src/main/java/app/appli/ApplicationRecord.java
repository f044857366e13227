package app.appli;

import app.db.PropertyForwarder;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
        * The <code>ApplicationRecord</code> Record class provides the implementation for
        * the table OBSARIO.
*/

public class ApplicationRecord extends BaseRecord  implements Cloneable, Serializable
    {
    /**
     * Keeps the bound key object in step; setDataId moves it to each new key.
     */
    private transient PropertyForwarder dataBinder ;

                     private  String pgName = null;
      private  String param = null;
       private ApplicationKey dataId    ; // The primary key of this record


    /**
     * Column layout used to build the partial UPDATE statements: the key column, then the data
     * columns in flag order (pgname, param).
     */
    static UpdateSqlBuilder	tableDescriptor =
        new UpdateSqlBuilder(	"obsario",
                                    			   new String[] {  "primkey" },
                                    			   new String[] { "pgname"  ,"param"  },
                                    			   new String[] { "primkey" },
                                    			   null)  ;

    /**
     * Shared by every instance; see getConnection for the lookup order.
     */
    private static DbConnection defaultConnection   ;
    /**
     * Holds "" or a prefix ending in "."; it is placed directly in front of the quoted table name.
     */
    private static String tablePrefix = "" ;



    /**
     * One flag per data column: index 0 is pgname, index 1 is param. update() binds only the
     * columns whose flag is set.
     */
    boolean[] changedFlags = {		false	,false } ;

    /**
     * Runs the record operation named by the given signature string.
     * @param methodName the operation, for example "add()" or "update(dataId)".
     * @param args the operation's arguments.
     */
    public void invokeMethod(String methodName, Object[] args) throws Exception {
        // Signatures must match exactly, including "()". An unknown name does nothing and throws
        // nothing.
        if (methodName.equals("retrieve()"))
            retrieve() ;
        else if (methodName.equals("add()"))
            add() ;
        else if (methodName.equals("delete()"))
            delete() ;
        else if (methodName.equals("updateAll()"))
            updateAll() ;
        else if (methodName.equals("update(dataId)"))
            updateByDataId((ApplicationKey) args[0]) ;
        else if (methodName.equals("update()"))
            update() ;
    }

    protected StatementEventDispatcher getEventSink() {
        return dispatcher ;
    }

    protected static DbConnection resolveConnection() {
        if (defaultConnection != null)
            return defaultConnection ;
        else   {
            return DbConnection.getDefault() ;
        }
    }

	protected void setBusy(boolean busy) {
		super.setBusy(busy) ;
	}

    /**   Construct a new ApplicationRecord
    * with no content. */

         public ApplicationRecord()
          {
          this(null,null) ;
         }

    /**   Construct a new ApplicationRecord.
    * @param connection the database connection to associate with this record. */

    public ApplicationRecord(DbConnection connection)
          {
          this (null,connection);
          }

    /**   Construct a new ApplicationRecord,
    * using the specified key.
    * @param dataId the key to associate with this record. */

        public ApplicationRecord( ApplicationKey dataId)
          {
          this(dataId,null);
         }

    /** Construct a new ApplicationRecord,
     * using the specified key and the specified
     * database connection.
    * @param dataId the key to associate with this record; a new empty key is used when null.
    * @param connection the database connection to associate with this record.
      */

    public ApplicationRecord( ApplicationKey dataId, DbConnection connection) {
         super(connection) ;
         if (dataId == null)
            this.dataId = new ApplicationKey() ;
        else
            this.dataId = dataId ;
         // The binder is set up after the key is chosen, so it always watches a non-null key.
         this.dataBinder = new PropertyForwarder(this.dataId,this) ;
    }


	/**
	 * Used when loading from the database: it sets the value without marking the column changed,
	 * and fires an event only while enabled.
	 */
	void updateParam(String newValue) {
		if (enabled) {
			String oldParam = param ;
			param = newValue ;
			changeSupport.firePropertyChange("param",oldParam,newValue) ;
		}
		else
			param = newValue ;
	}


	void updatePgName(String newValue) {
		if (enabled) {
			String oldPgName = pgName ;
			pgName = newValue ;
			changeSupport.firePropertyChange("pgname",oldPgName,newValue) ;
		}
		else
			pgName = newValue ;
	}



    /**
     * Stores the key without setting the key's change flag, unlike setPrimKey.
     */
    void  setPrimKeyValue( String primKeyValue) {
        dataId.storePrimKey(primKeyValue ) ;
    }


    /**
    * Inserts the record into the table
    * using all its column values, including the primary key. */

    public void add()   throws DaException {
         // The work runs here when local or not delegated; otherwise it is passed on with the same
         // signature string.
         if (isLocal() || !isRemote())   {
             try {
            		if (getConnection() == null)
            		  throw new DaException("NO_CONNECT_EXIST") ;
                     statement = getConnection().getJdbcConnection().prepareStatement(
                              "INSERT INTO " +   getTablePrefix() + "\"obsario\" (" +
                                 
                                   "                   \"primkey\","  +
                                 
                                   "                   \"pgname\","  +
                                 
                                   "                   \"param\" )"  +
                                 
                              "           VALUES (?,"  +
                                 
                                   "                   ?,"  +
                                 
                                   "                   ?) " )        ;


                      // The key is checked after the statement is prepared. The limit of 10
                      // matches the CHAR key column; the data columns allow 255.
                      if (getPrimKey() == null)    {
                        throw new DaException("COLUMN_NOT_NULLABLE","primkey") ;
                      }
                     if (getPrimKey().length() > 10) {
                        throw new DaException("INVALID_LENGTH","primkey") ;
                     }
                     statement.setObject(1, getPrimKey(),Types.CHAR) ;
                      if (getPgName() == null) {
                         statement.setNull(2, Types.VARCHAR) ;
                      }
                      else
                      {
                     if (getPgName().length() > 255) {
                        throw new DaException("INVALID_LENGTH","pgname") ;
                     }
                         statement.setObject(2, getPgName(),Types.VARCHAR) ;
                     }
                      if (getParam() == null) {
                         statement.setNull(3, Types.VARCHAR) ;
                      }
                      else
                      {
                     if (getParam().length() > 255) {
                        throw new DaException("INVALID_LENGTH","param") ;
                     }
                         statement.setObject(3, getParam(),Types.VARCHAR) ;
                     }

                       int rSet = statement.executeUpdate() ;
                       // Exactly one inserted row counts as success; zero or several rows raise an
                       // error.
                       if (rSet == 0)   {
                           statement.close();
                           throw new DaException("METHOD_AFFCTD_NOROWS")  ;
                        }
                     else if (rSet > 1)
                         {
                           statement.close();
                          throw new DaException("METHOD_AFFCTD_MULTROWS")  ;
                         }
                          else {
                            statement.close();
                          }

            }
              catch (SQLException sqlEx)
                    {
                        throw new DaException("ERROR_IN_METHOD", "add() ",sqlEx) ;
                    }
                    finally {
                        closeStatementQuietly() ;
                        statement = null ;
                      setBusy(false) ;
                    }
                    // Runs only after a successful insert, so the record counts as saved and its
                    // change flags are cleared.
                    setModified(false) ;
                    dispatcher.fireStatement("add()",null) ;
         }
         else
             invokeRemote("add()", new Object[0]) ;
     }




     /**
     * Returns a clone  of this record.
     * <br>
     * The copied record shares the source's connection reference. */
     public Object clone()   {
        // The key is cloned, so later key edits on either copy stay separate. The clone starts
        // with cleared change flags.
        ApplicationRecord obj = new ApplicationRecord( (ApplicationKey) dataId.clone(),  getOwnConnection() );
         obj.pgName = pgName ;
         obj.param = param ;
         return (Object) obj ;
     }





     /**
     * <p>Delete the record which matches the primary key in the database.
     * Exactly one row must be affected. */
         public void delete() throws DaException {
                  if (isLocal() || !isRemote())   {
                      try {
                        if (getConnection() == null)
                           throw new DaException("NO_CONNECT_EXIST") ;
                         statement = getConnection().getJdbcConnection().prepareStatement(
                                 "DELETE FROM " +  getTablePrefix() + "\"obsario\" WHERE " +
                                            "             \"primkey\" = ? ")	 ;              // Single record match delete

                    	     // The key check comes after prepare and before binding, the same
                    	     // order as in add.
                    	     if (getPrimKey() == null)    {
                             throw new DaException("COLUMN_NOT_NULLABLE","primkey") ;
                           }
                          if (getPrimKey().length() > 10) {
                             throw new DaException("INVALID_LENGTH","primkey") ;
                          }
                          statement.setObject(1, getPrimKey(),Types.CHAR) ;

                    		  int rSet = statement.executeUpdate() ;
                    		  if (rSet == 0)   {
                                statement.close();
                    		      throw new DaException("METHOD_AFFCTD_NOROWS")  ;
                    	         }
                          else if (rSet > 1)
                              {
                                statement.close();
                               throw new DaException("METHOD_AFFCTD_MULTROWS")  ;
                              }
                    		  else {
                                statement.close();
                    		    }

                    }
                        catch (SQLException sqlEx)
                          {
                          throw new DaException("ERROR_IN_METHOD", "delete() ",sqlEx) ;
                          }
                   		 finally {
                     		    closeStatementQuietly() ;
                     		    statement = null ;
		                    setBusy(false) ;
                              }
                              // Change flags are cleared after a delete, even though the row no
                              // longer exists.
                              setModified(false) ;
                              dispatcher.fireStatement("delete()",null) ;

                  }
                  else
                      invokeRemote("delete()", new Object[0]) ;

    }



    /**
      * Compares two data records for equality
      * @param obj   The object to compare
      * @return   <b>true</b> if the object is an exact match for this record <br>
        * otherwise   <b>false</b>. */

      public boolean equals(Object obj)      {
          if (!(obj instanceof ApplicationRecord)) {
               return false ;
          }
          ApplicationRecord e =  (ApplicationRecord) obj ;
          // Keys are compared first. The column checks treat two nulls as equal and a null against
          // a value as unequal.
          if (!dataId.equals(e.dataId)) {
            return false ;
          }
    		if (pgName != e.pgName) {

         		if (pgName == null || e.pgName == null)
                    return false ;
         		if (!(pgName.equals(e.pgName)))
                    return false ;
    		}
    		if (param != e.param) {

         		if (param == null || e.param == null)
                    return false ;
         		if (!(param.equals(e.param)))
                    return false ;
    		}
          return true ;
    }

    /**
      * Returns an array of the table columns'  values,
        * in table column order: primkey, pgname, param.
      * @return  java.lang.Object[] The elements of this record.
      * @ see ApplicationRecord#getNames */

    public  java.lang.Object[]	getValues(){
          return  new Object[] {
                        getPrimKey(),
                        getPgName()    ,
                        getParam()
                         } ;
        }


    /**
      * Returns an array of the table columns'  values in
        * String format, in table column order: primkey, pgname, param.
      * @return  java.lang.String[] The elements of this record.
      * @ see ApplicationRecord#getValues */


    public  java.lang.String[]	getNames(){
          return  new String[] {
                        getPrimKey(),
                        getPgName() ,
                        getParam()      } ;
        }


    /**
    * Returns the current Connection. <br>
     * This is the record's own connection if set, otherwise the class
     * default connection if set, otherwise the global default connection.
     * @return DbConnection the current connection. */
        public DbConnection getConnection() {
            // Lookup order: the record's own connection, then the class default, then the global
            // default.
            if (getOwnConnection() != null)
                return getOwnConnection() ;
            else if (getDefaultConnection() != null) {
                return getDefaultConnection() ;
            }
            else {
                return DbConnection.getDefault() ;
            }
    }


     /**
      * Returns the primary key used to reference this record.
      *
            * @return ApplicationKey the primary key. */


 public ApplicationKey getDataId() {
         return  dataId ;
     }

    /**
      * Returns the default connection used with this table's
        * SQL statements.
      * @return DbConnection default.
      */
    public static  DbConnection getDefaultConnection()  {
        return defaultConnection  ;
    }



    /**
     * Returns the primary key object of this record.
     * @return ObservableModel The primary key object.
     * @see ObservableModel */

    public  ObservableModel	getModel() {
        return dataId ;
    }




        /**
      * Returns the column : param   value
      * @return   String the param value.
      * @ see ApplicationRecord#setParam */


    public String	 getParam() {
        return param ;
    }




        /**
      * Returns the column : pgName   value
      * @return   String the pgname value.
      * @ see ApplicationRecord#setPgName */


    public String	 getPgName() {
        return pgName ;
    }


    /**
      * Returns the value of the primary key column "primkey".
      * @return   String the primary key value. */

    public String	 getPrimKey() {
        return dataId.getPrimKey() ;
    }




    /**
     * Returns the value used to prefix the table name in generated SQL.
     * @return String The table prefix value.
     */
    public static String getTablePrefix() {
        return tablePrefix ;
    }



    /**
    * Indicates whether or not the underlying table is transactional.
    * @return boolean always <b>true</b>.
    */
    public boolean isTransactional() {
        return true ;
    }



     /**<br>Determines whether changes were made to the Record. </br>
      * Returns true if the record or its key was modified,
      * otherwise false.
      * @return   <b>true</b> if any values are changed, otherwise returns <b>false</b>. */

         public boolean	isModified() {
                // The record counts as modified if either its own flag or the key's flag is set.
                return  super.isModified() || dataId.getModified() ;
         }





    /**<br>Reports whether the table supports the "update"
           * operation.
           * @return boolean   always <B>true </B>. */

        public boolean isUpdatable() {
               return true ;
         }




     /**<br>Reports whether the table supports the "insert"
           * operation.
           * @return boolean always <B>true </B>.
        */

        public boolean isInsertable() {
               return true ;

        }

     /**<br>Reports whether the table supports the "delete"
           * operation.
           * @return boolean   always <b>false </b>. */

        public boolean isDeletable() {
            // This reports false even though delete() is implemented; callers that check this flag
            // will not offer delete.
            return false ;

        }

     /**<br>Reports whether the table supports the "query"
           * (retrieve all) operation.
           * @return boolean always <b>false </b>.
           */

        public boolean isRetrievable() {
          return false ;

        }



     /**
     * Fetches the matching row.
     * <br>
     * Reads the pgname and param columns of the row matching
     * the current primary key into this record.
     * @exception DaException
     * 	                      if no row matches or a database error occurs */

                public void retrieve() throws DaException {
                if (isLocal() || !isRemote())   {
                    ResultSet rs = null;
                    try {
                       if (getConnection() == null)
                                throw new DaException("NO_CONNECT_EXIST") ;
                       statement = getConnection().getJdbcConnection().prepareStatement(
                                 "SELECT              \"pgname\",             \"param\"         FROM " +   getTablePrefix() + "\"obsario\" WHERE " +
                                               "             \"primkey\" = ? ")       ;

                             if  (getPrimKey() == null)   {
                                throw new DaException("COLUMN_NOT_NULLABLE","primkey") ;
                             }
                           if (getPrimKey().length() > 10) {
                                throw new DaException("INVALID_LENGTH","primkey") ;
                            }
                             statement.setObject(1, getPrimKey(),Types.CHAR ) ;    // Returns a single row
                            rs = statement.executeQuery() ;
                            // Only the first matching row is read. The key is the primary key, so
                            // at most one row is expected.
                            if (rs.next()) {
                            // updatePgName is used so that loaded values do not mark columns
                            // changed. The wasNull checks store null explicitly for SQL NULL.
                            updatePgName( rs.getString(1) ) ;
                            if (rs.wasNull())
                                updatePgName(null) ;
                            updateParam( rs.getString(2) ) ;
                            if (rs.wasNull())
                                updateParam(null) ;
                                rs.close();
                                statement.close() ;
                             } else  {
                                 statement.close() ;
                                // No row for this key raises METHOD_NO_RESULTS rather than
                                // clearing the fields.
                                throw new DaException("METHOD_NO_RESULTS") ;
                             }
                         }
                      catch (SQLException sqlEx) {
                            throw new DaException("ERROR_IN_METHOD", "retrieve() ",sqlEx) ;
                        }
                         finally {
                            closeStatementQuietly() ;
                            statement = null ;
		                    setBusy(false) ;
                  }
                  // After a fetch the record matches the database, so the modified state is
                  // cleared.
                  setModified(false) ;
                  dispatcher.fireSqlEvent("retrieve()",null) ;
            }
            else
                invokeRemote("retrieve()", new Object[0]) ;
                }




        /**
         * Despite the name, this sets every flag to true, so the next update writes all columns.
         */
        void  resetChangedFlags() {
            int pCount = changedFlags.length ;
            for (int i=0 ;  i < pCount ; i++) {
                  changedFlags[i] = true ;
            }
        }

    /**<br>Sets the key columns for this table.
      * All key flags of the new key are marked as changed and the
      * record is flagged as modified.
      *
      * @param newKey  The value for the primary key columns.
        * @exception DaException if the key is null.
      * @see ApplicationRecord#getDataId */

        public void setDataId( ApplicationKey newKey) throws DaException {

            ApplicationKey oldKey = dataId ;
            if (newKey == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            } else {
            	// The binder is moved to the new key before the events fire, so listeners see the
            	// new source.
            	dataId = newKey ;
            	if (dataBinder == null)
            	    dataBinder = new PropertyForwarder(dataId,this) ;
            	else
            	    dataBinder.setSource(dataId) ;
            	setModified(true) ;
            	// Every key flag is set on the new key, so the key counts as changed.
            	int pCount = dataId.changedFlags.length ;
            	for (int i=0 ;  i < pCount ; i++) {
                  	dataId.changedFlags[i] = true ;
            	}
            	firePropertyChange("dataId", oldKey, newKey);
            	// The old key is never null here, because the constructor always sets one.
            	firePropertyChange("primkey",oldKey.getPrimKey(),newKey.getPrimKey()) ;
        	}
        }



    /**
     * Sets the default connection used with this table's
        * SQL statements when a record has no own connection.
        */

    public static     void setDefaultConnection(DbConnection newConnection) {
        ApplicationRecord.defaultConnection =  newConnection ;
    }



      /**<br>Sets the modified flag.</br>
      *
      * When the value is <Code><b>false</b></Code>, the key's modified
      * flag and all column change flags are reset as well.
      *
      * @param  geaendert The new state of the modified flag. */

            public    void	setModified(boolean geaendert) {
                 // Clearing also resets the key's flag and the column flags; setting true leaves
                 // the flags alone.
                 if (geaendert == false)   {
                       dataId.setModified(false) ;
                       int pCount = changedFlags.length ;
                    for (int i=0 ;  i < pCount ; i++) {
                          changedFlags[i] = false ;
                    }
                }
                    super.setModified(geaendert) ;
                 }


    /**<br> Sets the model (the key object) used to identify the table records.
      * </br>
      * @param actModel The primary key object.
      * @see ObservableModel */

    public void setModel( ObservableModel actModel) throws DaException {
       // The model must be an ApplicationKey; any other type raises ClassCastException.
       setDataId((ApplicationKey) actModel) ;
    }







     /**
     * Sets the column's value for param .<br>
     * Marks the column as changed and the record as modified.
        * @param newValue the param value.
        * @see ApplicationRecord#getParam
     */
      public void setParam( String newValue  ) {
        String oldValue = param ;
        // The flag is set before the value changes, so listeners already see the column marked for
        // the next update.
        changedFlags[1] = true ;
        param = newValue ;
        setModified(true);
        changeSupport.firePropertyChange("param", oldValue, newValue);
       }




     /**
     * Sets the column's value for pgname .<br>
     * Marks the column as changed and the record as modified.
        * @param newValue the pgname value.
        * @see ApplicationRecord#getPgName
     */
      public void setPgName( String newValue  ) {
        String oldValue = pgName ;
        changedFlags[0] = true ;
        pgName = newValue ;
        setModified(true);
        changeSupport.firePropertyChange("pgname", oldValue, newValue);
       }


	/**<br>Sets the value of the table's  primary key column
	 * @param primKeyValue string value for the key column (NOT NULL). */

	  public void  setPrimKey(String  primKeyValue){
		  dataId.setPrimKey(primKeyValue ) ;
	  }



     /**
     * Sets the value used to prefix the table name in generated SQL.
     * A "." is appended to a non-empty prefix that does not end with one.
     * @param prefix The table prefix value; null means no prefix.
     */
    public static void setTablePrefix(String prefix) {
       // Example: "schema" becomes "schema."; "schema." stays as is; null and "" both give no
       // prefix.
       if (prefix == null)
           tablePrefix = "" ;
       else if (prefix.equals(""))
            tablePrefix = prefix ;
       else
           if (!prefix.endsWith("."))
                tablePrefix = prefix + "." ;
           else
                tablePrefix = prefix ;
    }



     /** Returns a String representation of this Record
     * each column of the record separated by ".".
     *
     * @return  java.lang.String Elements of this record
     * formatted as a String in table column
     * order.
     * @ see ApplicationRecord#getValues
     */

         public String toString()   {
             return format(".") ;
          }

       /** Returns a String representation of this Record,
       * using the argument to separate columns from one another
       * in the generate String object.
       *
    * @return  java.lang.String Elements of this record
    * formatted as a String in table column
    * order.
    * @param seperator
       *  the sequence used to delimit the columns
       * @ see ApplicationRecord#getValues */

    public   String format(String seperator)   {
    // String.valueOf makes a null key appear as "null"; the other null columns are appended as
    // "null" too.
    String pk =  String.valueOf(getPrimKey())  ;
     StringBuffer dString = new  StringBuffer(pk + seperator   ) ;
                dString.append( getPgName() ).append(seperator);
                dString.append( getParam() );
            return dString.toString() ;

        }



    /**
     * <p>Updates the changed columns of the matching row
     * in the database table.
     * Only columns whose change flag is set are written; when the
     * key was modified, all columns are written.
     *
     * @exception DaException if nothing was changed, a value is invalid,
     * not exactly one row is affected or a database error occurs.
     * @ see ApplicationRecord#getDataId
     *
     */
     public void update() throws DaException  {
         if (isLocal() || !isRemote())  {
            try {
                if (getConnection() == null)
                   throw new DaException("NO_CONNECT_EXIST") ;

                // Nothing changed means nothing to write, so this raises NO_CHANGES_MADE instead
                // of running an empty UPDATE.
                if (!isModified())
                    throw new DaException("NO_CHANGES_MADE");
                  // A changed key sets every column flag, so all data columns are written.
                  if (dataId.getModified()) {
                    resetChangedFlags() ;
                  }

                  // The SQL is built from the same flags that the binding below checks; the two
                  // must stay in the same column order.
                  statement = getConnection().getJdbcConnection().prepareStatement(tableDescriptor.buildUpdateSql(getTablePrefix(),this.changedFlags)) ;

                 // Parameters are bound in order: the changed columns first, then the key for the
                 // WHERE clause.
                 int i = 1 ;
                 if (changedFlags[0])  {
                      if (getPgName() == null) {
                         statement.setNull(i++,Types.VARCHAR) ;
                         }
                      else if (getPgName().length() > 255) {
                            throw new DaException("INVALID_LENGTH","pgname") ;
                      }
                     else
                        statement.setObject(i++,getPgName(),Types.VARCHAR) ;
                   }
                if (changedFlags[1])  {
                     if (getParam() == null) {
                            statement.setNull(i++,Types.VARCHAR) ;
                            }
                         else if (getParam().length() > 255) {
                               throw new DaException("INVALID_LENGTH","param") ;
                         }
                        else
                           statement.setObject(i++,getParam(),Types.VARCHAR) ;
                      }

                  if (getPrimKey() == null)    {
                     throw new DaException("COLUMN_NOT_NULLABLE","primkey") ;
                   }
                  if (getPrimKey().length() > 10) {
                     throw new DaException("INVALID_LENGTH","primkey") ;
                  }
                  // The WHERE clause uses this record's current key value.
                  statement.setObject(i++, getPrimKey(),Types.CHAR) ;
                  int rSet = statement.executeUpdate() ;
                  if (rSet == 0) {
                        throw new DaException("METHOD_AFFCTD_NOROWS") ;
                  }
                  else if (rSet > 1)
                       throw new DaException("METHOD_AFFCTD_MULTROWS")  ;
            }
            catch (SQLException se) {
                throw new DaException("ERROR_IN_METHOD", "update() ",se) ;
            } finally {
                try {
                    // no statement exists when a check failed before it was prepared
                    if (statement != null)
                        statement.close() ;
                }
                catch (SQLException sqlEx)    {
                    throw new DaException("ERROR_IN_METHOD", "update() ",sqlEx) ;
                }
                statement = null ;
		        setBusy(false) ;
            }
            // Reached only when no exception was thrown, so the flags are cleared only after a
            // successful write.
            setModified(false) ;
            dispatcher.fireStatement("update()",null) ;
        }
        else
            invokeRemote("update()", null) ;
    }




     /**
     * <p>Updates the changed columns of the row matching the
     * current key, and also sets that row's primary key to the
     * value of the given key.
        * <p>After a successful update, the given key replaces
        * the key of this record.
     *
     * @param  newKey the new primary key for the database row.
     * @exception DaException if the key is null, a value is invalid,
     * not exactly one row is affected or a database error occurs.
     * @ see ApplicationRecord#getDataId
     *
     */

    public void updateByDataId (ApplicationKey newKey)    throws DaException {
        if (isLocal() || !isRemote())  {
            try {
                int  rSet ;
                if (getConnection() == null)
                   throw new DaException("NO_CONNECT_EXIST") ;

            	  if (newKey == null) {
                    throw new DaException("CANT_SET_DATAID_NULL");
                    }
               if (dataId.getModified()) {
                 resetChangedFlags() ;
               }

               // Full form: the new key goes first in the SET list, then the changed columns, then
               // the current key in WHERE.
               statement = getConnection().getJdbcConnection().prepareStatement(tableDescriptor.buildFullUpdateSql(getTablePrefix(),this.changedFlags)) ;
                 int i = 1 ;
                if (newKey.getPrimKey() == null)    {
                  throw new DaException("COLUMN_NOT_NULLABLE","primkey") ;
                }
               if (newKey.getPrimKey().length() > 10) {
                  throw new DaException("INVALID_LENGTH","primkey") ;
               }
                 // This binds the new key value as the first parameter.
                 statement.setObject(i++, newKey.getPrimKey(),Types.CHAR) ;

                 if (changedFlags[0])  {
                      if (getPgName() == null) {
                         statement.setNull(i++, Types.VARCHAR) ;
	                      }
                      else if (getPgName().length() > 255) {
                            throw new DaException("INVALID_LENGTH","pgname") ;
	                      }
                   else
                      statement.setObject(i++,getPgName(),Types.VARCHAR) ;
	                }
                if (changedFlags[1])  {
                     if (getParam() == null) {
                            statement.setNull(i++, Types.VARCHAR) ;
                           }
                   else if (getParam().length() > 255) {
                         throw new DaException("INVALID_LENGTH","param") ;
                         }
                   else
                      statement.setObject(i++,getParam(),Types.VARCHAR) ;
                  }

                  if (getPrimKey() == null)    {
                     throw new DaException("COLUMN_NOT_NULLABLE","primkey") ;
                   }
                  if (getPrimKey().length() > 10) {
                     throw new DaException("INVALID_LENGTH","primkey") ;
                  }
                  // The current key binds last, for the WHERE clause, so the row found is the old
                  // one.
                  statement.setObject(i++, getPrimKey(),Types.CHAR) ;

        	      rSet = statement.executeUpdate() ;
            	  if (rSet == 0) {
                    throw new DaException("METHOD_AFFCTD_NOROWS") ;
	                }
	              else if (rSet > 1)
                    throw new DaException("METHOD_AFFCTD_MULTROWS")  ;
	              else
	                  setDataId(newKey) ;
        }
        catch (SQLException se) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ",se) ;
        } finally {
            try {
                // no statement exists when a check failed before it was prepared
                if (statement != null)
                    statement.close() ;
            }
            catch (SQLException sqlEx)    {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ",sqlEx) ;
            }
            statement = null ;
		    setBusy(false) ;
        }
        setModified(false) ;
        dispatcher.fireStatement("update(dataId)",null) ;
    }
    else
        invokeRemote("update(dataId)", new Object[] { newKey }) ;
}




    /**
    * Updates ALL non-primary
    *  key columns (whether modified or not)
    * of the row matching the primary key.
     * @exception DaException
     * 			 if a value is invalid, not exactly one row is affected
     * 			 or a database error occurs.
 */
    public void updateAll() throws DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection() == null)
                   throw new DaException("NO_CONNECT_EXIST") ;

                // Every data column is written, regardless of the change flags.
                statement = getConnection().getJdbcConnection().prepareStatement(
                                    "UPDATE " +  getTablePrefix() + "\"obsario\" SET " +
                                              	  "                   \"pgname\" = ?, " +
                                              	  "                   \"param\" = ?" +
                                              "         WHERE " +
                                                           "             \"primkey\" = ? ")	 ;               // Full update requested

                   if (getPgName() == null) {
                                     statement.setNull(1, Types.VARCHAR) ;
                                  }
                             else if (getPgName().length() > 255) {
                               throw new DaException("INVALID_LENGTH","pgname") ;
                            }
                            else
     	               statement.setObject(1,getPgName(),Types.VARCHAR) ;
                   if (getParam() == null) {
                                     statement.setNull(2, Types.VARCHAR) ;
                                  }
                             else if (getParam().length() > 255) {
                               throw new DaException("INVALID_LENGTH","param") ;
                            }
                            else
     	               statement.setObject(2,getParam(),Types.VARCHAR) ;

                if (getPrimKey() == null)    {
                    throw new DaException("COLUMN_NOT_NULLABLE","primkey") ;
                  }
                 if (getPrimKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH","primkey") ;
                 }
                 statement.setObject(3, getPrimKey(),Types.CHAR) ;


                 int rSet = statement.executeUpdate() ;
                 if (rSet == 0)   {
                       statement.close();
                       throw new DaException("METHOD_AFFCTD_NOROWS")  ;
                    }
                else if (rSet > 1)
                    {
                       statement.close();
                       throw new DaException("METHOD_AFFCTD_MULTROWS")  ;
                    }
               else {
                   statement.close();
               }
            }
            catch (SQLException se)
            {
                throw new DaException("ERROR_IN_METHOD", "updateAll() ",se) ;
            }
           finally {
               closeStatementQuietly() ;
               statement = null ;
		                setBusy(false) ;
                  }
                  // Flags are cleared only after exactly one row was updated.
                  setModified(false) ;
                  dispatcher.fireStatement("updateAll()",null) ;
        }
        else
            invokeRemote("updateAll()", new Object[0]) ;

   }


} // end class ApplicationRecord
