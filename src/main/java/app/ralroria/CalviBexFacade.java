package app.ralroria;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import app.query2.AbstractQuery;
import app.query2.QueryOperations;

/**
 * Adapts the query interface to one CALVIBEX row: the name maps to elemKey and the query name to
 * taskKey.
 */
public class CalviBexFacade extends AbstractQuery implements QueryOperations{
      private CalviBexTable  calviBex;
      /** Schema of this bean, or null to use the configured prefix. */
      private String ownPrefix;

      /**
       * Side effect: overwrites the static table prefix for all CalviBexTable instances.
       */
      public CalviBexFacade(ElemTaskKey elemTaskKey, DbConnection connection) {
	calviBex = new CalviBexTable(elemTaskKey, connection);
        // Sets the table prefix shared by all CalviBexTable records.
        CalviBexTable.setTablePrefix(AppContext.instance.getSchemaPrefix());
      }
      
      /**
       * A null prefix falls back to the application default; any other value, empty included, is
       * used as given.
       */
      public CalviBexFacade(DbConnection connection, String tablePrefix) {
	calviBex = new CalviBexTable(connection);
	ownPrefix = tablePrefix;
        // Sets the table prefix shared by all CalviBexTable records.
        if(tablePrefix==null)
          CalviBexTable.setTablePrefix(AppContext.instance.getSchemaPrefix());
        else
          CalviBexTable.setTablePrefix(tablePrefix);
      }
      
      public String getName(){
	return(calviBex.getElemKey());
}
      public String getQueryName(){
	return(calviBex.getTaskKey());
}
      public void setName(String name){
	calviBex.setElemKey(name);
}
      public void setQueryName(String queryName){
	calviBex.setTaskKey(queryName);
}


      /**
       * Inserts the current key pair. DaException is wrapped; the two unchecked stack and iterator
       * exceptions pass through unchanged.
       */
      public void updateFetched() throws DatabaseException{
	try{
          CalviBexTable.setTablePrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
          calviBex.addRecord();
	} catch(DaException e){ 
              throw new DatabaseException(e);
	} catch (EmptyStackException e) { 
              throw e; 
	} catch (NoSuchElementException e) {
              throw e; 
	}
}
      /**
       * Reloads the row by key and throws if it no longer exists.
       */
      public void close() throws DatabaseException{
	try{
          CalviBexTable.setTablePrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
          calviBex.retrieveRecord();
	} catch(DaException e){ 
              throw new DatabaseException(e);
	} catch (EmptyStackException e) { 
              throw e; 
	} catch (NoSuchElementException e) {
              throw e; 
	}
}

      public void deleteFetched() throws DatabaseException{
	try{
          CalviBexTable.setTablePrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
          calviBex.deleteRecord();
	} catch(DaException e){ 
              throw new DatabaseException(e);
	} catch (EmptyStackException e) { 
              throw e; 
	} catch (NoSuchElementException e) {
              throw e; 
	}
}	
      /**
       * Each call returns a new session wrapping the record's resolved connection.
       */
      public DbSession getFilter(){
        return(new DbSession(calviBex.getConnection()));
}
      /**
       * Sets the static default connection, which affects every CalviBexTable that has no
       * connection of its own.
       */
      public void setFilter(DbSession session){
        CalviBexTable.setDefaultConnection(session.getConnection());
}
}
