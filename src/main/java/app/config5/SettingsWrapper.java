/*
 * Adapts a ProgramConfig to the DbLink interface. Getters and setters forward to delegate
 * properties, while open, close, disconnect and connect run the delegate's add, update, retrieve
 * and delete, converting DaException to DatabaseException. Two constructors create the delegate
 * and set the table prefix, which is static on ProgramConfig and so shared by every instance;
 * setRoot likewise changes a shared default connection.
 */
package app.config5;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import dbhandle2.DbHandle;
import dbhandle2.DbLink;

/**
 * Presents a ProgramConfig through the DbLink interface. Each accessor forwards to a differently
 * named delegate property.
 */
public class SettingsWrapper extends DbHandle implements DbLink{
  private ProgramConfig delegate;
  public SettingsWrapper(ProgramConfig delegate){
    this.delegate=delegate;
  }
  /**
   * Sets nicon to 100 on the new delegate, then replaces the shared table prefix with the
   * application's schema prefix.
   */
  public SettingsWrapper(ConfigFile programName,DbConnection defaultConnection){
    this.delegate=new ProgramConfig(programName,defaultConnection);
    this.delegate.setNiconChanged((short)100);
    ProgramConfig.setTablePrefix(AppContext.instance.getSchemaPrefix());
  }
  /**
   * A null tablePrefix falls back to the application's schema prefix; either way the static prefix
   * changes for every ProgramConfig.
   */
  public SettingsWrapper(DbConnection connection,String tablePrefix){
    this.delegate=new ProgramConfig(connection);
    this.delegate.setNiconChanged((short)100);
    if(tablePrefix==null){
      ProgramConfig.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }else{
      ProgramConfig.setTablePrefix(tablePrefix);
    }
  }
  public String getUrl(){
    return this.delegate.getConfigName();
  }
  public String getUser(){
    return this.delegate.getDirectoryName();
  }
  public String getDriverName(){
    return this.delegate.getExtension();
  }
  public String getSchema(){
    return this.delegate.getFileName();
  }
  public short getState(){
    return this.delegate.getNicon();
  }
  public void setUrl(String url){
    this.delegate.setProgramName(url);
  }
  public void setUser(String user){
    this.delegate.setDirectoryNameChanged(user);
  }
  public void setSchema(String schema){
    this.delegate.setFileNameChanged(schema);
  }
  public void setDriverName(String driverName){
    this.delegate.setDescription(driverName);
  }
  public void setState(short state){
    this.delegate.setNiconChanged(state);
  }
  /**
   * Reports the delegate's modified state, not any connection status.
   */
  public boolean isOpen(){
    return this.delegate.isModified();
  }
  // replaces each ProgramConfig in the vector with a wrapper around it
  public static void wrapAll(Vector programs){
    // Every element must be a ProgramConfig, or the cast throws ClassCastException with earlier
    // slots already replaced; the size is read once since replacement keeps it.
    int len=programs.size();
    for(int i=0;i<len;i++){
      programs.setElementAt(new SettingsWrapper((ProgramConfig)programs.elementAt(i)),i);
    }
  }
  /**
   * Runs the delegate's add; DaException is wrapped, while the two unchecked exceptions propagate
   * unchanged. close, disconnect and connect follow the same pattern.
   */
  public void open()throws DatabaseException{
    try{
      this.delegate.add();
    }catch(DaException ex){
      throw new DatabaseException(ex);
    }catch(EmptyStackException ex2){
      throw ex2;
    }catch(NoSuchElementException ex2){
      throw ex2;
    }
  }
  public void close()throws DatabaseException{
    try{
      this.delegate.update();
    }catch(DaException ex){
      throw new DatabaseException(ex);
    }catch(EmptyStackException ex2){
      throw ex2;
    }catch(NoSuchElementException ex2){
      throw ex2;
    }
  }
  public void disconnect()throws DatabaseException{
    try{
      this.delegate.retrieve();
    }catch(DaException ex){
      throw new DatabaseException(ex);
    }catch(EmptyStackException ex2){
      throw ex2;
    }catch(NoSuchElementException ex2){
      throw ex2;
    }
  }
  public void connect()throws DatabaseException{
    try{
      this.delegate.delete();
    }catch(DaException ex){
      throw new DatabaseException(ex);
    }catch(EmptyStackException ex2){
      throw ex2;
    }catch(NoSuchElementException ex2){
      throw ex2;
    }
  }
  /**
   * Each call returns a new DbSession over the delegate's current connection.
   */
  public DbSession getContext(){
    return new DbSession(this.delegate.getConnection());
  }
  /**
   * Passes root's connection to the static ProgramConfig setter, so the change is not tied to this
   * wrapper's delegate; a null root throws NullPointerException.
   */
  public void setRoot(DbSession root){
    ProgramConfig.setDefaultConnection(root.getConnection());
  }
};
