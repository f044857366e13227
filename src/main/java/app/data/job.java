/*
 * Maps one row of the LICKEY table, keyed by PRIMKEY, to an object with seven string columns, and
 * offers insert, select, delete and three kinds of update over JDBC. Each data method first hands
 * the call to invokeRemote() when the record is remote and not local, and invokeMethod() maps
 * those names back to the local methods. Public setters record which column changed in
 * modifiedFlags and fire property changes, while the Internal setters used by retrieve() leave the
 * modified state alone. update() binds only flagged columns, whereas add() and updateAll() bind
 * every column. Each successful data method ends with setModified(false) and then notifies the
 * dispatcher.
 */
package app.data;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class job extends BaseRecord implements
java.lang.Cloneable, java.io.Serializable
{
/**
 * Static, so one connection is shared by every instance; getConnection() uses it only when the
 * record has no connection of its own.
 */
private static DbConnection defaultConnection;
/**
 * Schema prefix put in front of the table name in every SQL string; setPrefix() keeps it either
 * empty or ending in a dot.
 */
private static String prefix="";
/**
 * Key of the row; never null after construction, since the constructor substitutes a new
 * PrimaryKey and setDataId() rejects null.
 */
private PrimaryKey dataId;
/**
 * Transient, so it is rebuilt in readObject(); setDataId() points it at the new key.
 */
private transient PropertyForwarder dataIdTracker;
private String originkey=null;
private String type=null;
private String release=null;
private String version=null;
private String name=null;
private String firstname=null;
private String globalkey=null;
/**
 * One flag per non-key column, in table order: 0 originkey, 1 type, 2 release, 3 version, 4 name,
 * 5 firstname, 6 globalkey. The public setters raise them, update() binds only the raised columns,
 * and setModified(false) clears them.
 */
boolean[] modifiedFlags={ false, false, false, false, false, false, false };

// A helper object, used in updates
static UpdateSqlBuilder keyStatementBuilder=new UpdateSqlBuilder("LICKEY", new String[] { "PRIMKEY" }, new String[] { "ORIGINKEY", "TYPE", "RELEASE", "VERSION", "NAME", "FIRSTNAME", "GLOBALKEY" }, new String[] { "PRIMKEY" }, null);

/**
job constructor.
**/

public job()
{
this((PrimaryKey)null, (DbConnection)null);

}

/**
job constructor.
@param dc app.db.DbConnection
**/

public job(DbConnection dc)
{
this((PrimaryKey)null, dc);

}

/**
job constructor.
@param key app.data.PrimaryKey
**/

public job(PrimaryKey key)
{
this(key, (DbConnection)null);

}

/**
job constructor.
@param key app.data.PrimaryKey
@param dc app.db.DbConnection
**/

public job(PrimaryKey key, DbConnection dc)
{
super(dc);

// A null key yields a fresh PrimaryKey, so the methods below can use dataId without a null check.
if ( key==null)
{
dataId=new PrimaryKey();

}
else
{
dataId=key;

}
dataIdTracker=new PropertyForwarder(dataId, this);

}

private void readObject(java.io.ObjectInputStream in)
throws java.io.IOException, ClassNotFoundException
{
in.defaultReadObject();
// The tracker is transient and so null after defaultReadObject(); it is rebuilt with the same
// arguments the constructor uses.
dataIdTracker=new PropertyForwarder(dataId, this);

}

/**
 * Dispatches the method names used by invokeRemote() back to the local methods; a name not listed here
 * is ignored silently. For "update(dataId)" objArray[0] must hold the new PrimaryKey.
 */
public void invokeMethod(String methodName, Object[] objArray)
throws java.lang.Exception
{
// Determine the method name, and call a local insatnce
// of that method.
if (methodName.equals("retrieve()"))
{
this.retrieve();

}

else
if (methodName.equals("add()"))
{
this.add();

}

else
if (methodName.equals("delete()"))
{
this.delete();

}

else
if (methodName.equals("updateAll()"))
{
this.updateAll();

}

else
if (methodName.equals("update(dataId)"))
{
this.updateByDataId((app.data.PrimaryKey) objArray[0]);

}

else
if (methodName.equals("update()"))
{
this.update();

}

}

protected StatementEventDispatcher getHandler()
{
return dispatcher;

}

/**
 * Uses the shared connection when one is set, otherwise DbConnection.getDefault(); unlike
 * getConnection() it ignores the record's own connection.
 */
protected static DbConnection getDefaultConnection()
{
if (defaultConnection!=null)
return defaultConnection;
return DbConnection.getDefault();
}

protected void setBusy(boolean inUse)
{
super.setBusy(inUse);

}

/**
 * Used while loading from the database: when enabled it fires a change event, and either way it
 * leaves modifiedFlags and the modified state untouched, so a retrieve() does not mark the record
 * dirty. The other Internal setters below follow the same pattern.
 */
void setFirstnameInternal(String _firstname)
{
if ( enabled )
{
String oldValue=firstname;
firstname=_firstname;
changeSupport.firePropertyChange("firstname", oldValue, _firstname);

}
else
{
firstname=_firstname;

}

}

void setGlobalkeyInternal(String _globalkey)
{
if ( enabled )
{
String oldValue=globalkey;
globalkey=_globalkey;
changeSupport.firePropertyChange("globalkey", oldValue, _globalkey);

}
else
{
globalkey=_globalkey;

}

}

void setNameInternal(String _name)
{
if ( enabled )
{
String oldValue=name;
name=_name;
changeSupport.firePropertyChange("name", oldValue, _name);

}
else
{
name=_name;

}

}

void setOriginkeyInternal(String _originkey)
{
if ( enabled )
{
String oldValue=originkey;
originkey=_originkey;
changeSupport.firePropertyChange("originkey", oldValue, _originkey);

}
else
{
originkey=_originkey;

}

}

/**
 * Uses the key's plain setPrimKey() rather than the setPrimKeyChanged() that setPrimkey() calls.
 */
void setPrimkeyInternal(String _primkey)
{
dataId.setPrimKey( _primkey);

}

void setReleaseInternal(String _release)
{
if ( enabled )
{
String oldValue=release;
release=_release;
changeSupport.firePropertyChange("release", oldValue, _release);

}
else
{
release=_release;

}

}

void setTypeInternal(String _type)
{
if ( enabled )
{
String oldValue=type;
type=_type;
changeSupport.firePropertyChange("type", oldValue, _type);

}
else
{
type=_type;

}

}

void setVersionInternal(String _version)
{
if ( enabled )
{
String oldValue=version;
version=_version;
changeSupport.firePropertyChange("version", oldValue, _version);

}
else
{
version=_version;

}

}

public void add()
throws DaException
{
// A record that is remote and not local sends the call on through invokeRemote() and does no database
// work itself; the same check opens each data method.
if ((!isLocal()) && (isRemote()))
{
this.invokeRemote(("add()"), (new java.lang.Object[]
{ }));
return;

}

PreparedStatement aStatement;
try
{
// getConnection() falls back to the default connection, so this throws only when that is null too.
if ( getConnection()==null) throw new DaException("NO_CONNECT_EXIST");
aStatement=getConnection().getJdbcConnection().prepareStatement(("INSERT INTO "+getPrefix())+"LICKEY ("+"                   PRIMKEY,"+"                   ORIGINKEY,"+"                   TYPE,"+"                   RELEASE,"+"                   VERSION,"+"                   NAME,"+"                   FIRSTNAME,"+"                   GLOBALKEY )"+"           VALUES (?,"+"                   ?,"+"                   ?,"+"                   ?,"+"                   ?,"+"                   ?,"+"                   ?,"+"                   ?) ");
// Stored in the inherited field before any check runs, so a validation failure below still leaves
// the statement for the finally block to close.
statement=aStatement;
// primkey, originkey, type, release and globalkey must not be null, while version, name and
// firstname may be bound as SQL NULL. Maximum lengths in column order are 10, 10, 1, 1, 1, 40, 30
// and 30 characters; a two-character type, for example, fails with INVALID_LENGTH before anything
// is executed.
if ( getPrimkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if ( getPrimkey().length()>10) throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(1, getPrimkey(), Types.CHAR);
if ( getOriginkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
if ( getOriginkey().length()>10) throw new DaException("INVALID_LENGTH", "originkey");
statement.setObject(2, getOriginkey(), Types.CHAR);
if ( getType()==null) throw new DaException("COLUMN_NOT_NULLABLE", "type");
if ( getType().length()>1) throw new DaException("INVALID_LENGTH", "type");
statement.setObject(3, getType(), Types.CHAR);
if ( getRelease()==null) throw new DaException("COLUMN_NOT_NULLABLE", "release");
if ( getRelease().length()>1) throw new DaException("INVALID_LENGTH", "release");
statement.setObject(4, getRelease(), Types.CHAR);
if ( getVersion()==null)
{
statement.setNull(5, Types.CHAR);

}
else
{
if ( getVersion().length()>1) throw new DaException("INVALID_LENGTH", "version");
statement.setObject(5, getVersion(), Types.CHAR);

}
if ( getName()==null)
{
statement.setNull(6, Types.CHAR);

}
else
{
if ( getName().length()>40) throw new DaException("INVALID_LENGTH", "name");
statement.setObject(6, getName(), Types.CHAR);

}
if ( getFirstname()==null)
{
statement.setNull(7, Types.CHAR);

}
else
{
if ( getFirstname().length()>30) throw new DaException("INVALID_LENGTH", "firstname");
statement.setObject(7, getFirstname(), Types.CHAR);

}
if ( getGlobalkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
if ( getGlobalkey().length()>30) throw new DaException("INVALID_LENGTH", "globalkey");
// globalkey is the one column bound as VARCHAR; the others are bound as CHAR.
statement.setObject(8, getGlobalkey(), Types.VARCHAR);

int sqlResult=statement.executeUpdate();

// Exactly one row must be inserted; zero or several rows are reported as errors after the
// statement is closed.
if ( sqlResult==0)
{
statement.close();
throw new DaException("METHOD_AFFCTD_NOROWS");

}
if ( sqlResult>1)
{
statement.close();
throw new DaException("METHOD_AFFCTD_MULTROWS");

}
statement.close();

}
catch (SQLException e)
{
// A JDBC failure is wrapped together with the method name; the finally block then closes the
// statement and clears the busy state.
throw new DaException("ERROR_IN_METHOD", "add() ", e);

}
finally
{
closeStatementQuietly();
statement=null;
setBusy(false);

}

// Reached only on success: the in-memory values now match the row, so all change flags are cleared
// before listeners are told.
setModified(false);
dispatcher.fireStatement("add()", null);

}

public Object clone()
{
// The key is cloned and the record's own connection passed on; the new object gets fresh,
// all-false modifiedFlags and its own tracker rather than sharing this one's.
job newObject =new job((PrimaryKey)dataId.clone(), getOwnConnection());
newObject.originkey=originkey;
newObject.type=type;
newObject.release=release;
newObject.version=version;
newObject.name=name;
newObject.firstname=firstname;
newObject.globalkey=globalkey;

return newObject;

}

public void delete()
throws DaException
{
if ((!isLocal()) && (isRemote()))
{
this.invokeRemote(("delete()"), (new java.lang.Object[]
{ }));
return;

}

PreparedStatement aStatement;
try
{
if ( getConnection()==null) throw new DaException("NO_CONNECT_EXIST");
// Only the key is bound; the column values held in memory play no part in the delete.
aStatement=getConnection().getJdbcConnection().prepareStatement(("DELETE FROM "+getPrefix())+"LICKEY WHERE "+"             PRIMKEY = ? ");
statement=aStatement;
if ( getPrimkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if ( getPrimkey().length()>10) throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(1, getPrimkey(), Types.CHAR);

int sqlResult=statement.executeUpdate();

if ( sqlResult==0)
{
statement.close();
throw new DaException("METHOD_AFFCTD_NOROWS");

}
if ( sqlResult>1)
{
statement.close();
throw new DaException("METHOD_AFFCTD_MULTROWS");

}
statement.close();

}
catch (SQLException e)
{
throw new DaException("ERROR_IN_METHOD", "delete() ", e);

}
finally
{
closeStatementQuietly();
statement=null;
setBusy(false);

}

setModified(false);
dispatcher.fireStatement("delete()", null);

}

public boolean equals(Object obj)
{
// Two records are equal when their keys are equal and each column matches: the same reference,
// including both null, passes; one null fails; otherwise String.equals decides. For example,
// originkey null on both sides passes, while null against "A" returns false.
if (!(obj instanceof job))
{
return false;

}
job b=(job)obj;
if ( !dataId.equals(b.dataId)) return false;

if (originkey != b.originkey)
{
if ((originkey==null) || (b.originkey==null))
{
return false;

}
if (!originkey.equals(b.originkey))
{
return false;

}

}
if (type != b.type)
{
if ((type==null) || (b.type==null))
{
return false;

}
if (!type.equals(b.type))
{
return false;

}

}
if (release != b.release)
{
if ((release==null) || (b.release==null))
{
return false;

}
if (!release.equals(b.release))
{
return false;

}

}
if (version != b.version)
{
if ((version==null) || (b.version==null))
{
return false;

}
if (!version.equals(b.version))
{
return false;

}

}
if (name != b.name)
{
if ((name==null) || (b.name==null))
{
return false;

}
if (!name.equals(b.name))
{
return false;

}

}
if (firstname != b.firstname)
{
if ((firstname==null) || (b.firstname==null))
{
return false;

}
if (!firstname.equals(b.firstname))
{
return false;

}

}
if (globalkey != b.globalkey)
{
if ((globalkey==null) || (b.globalkey==null))
{
return false;

}
if (!globalkey.equals(b.globalkey))
{
return false;

}

}

return true;

}

public Object[] getValues()
{
// Values come in table order with primkey first, the same order toDelimitedString() uses.
Object[] myArray={getPrimkey(), getOriginkey(), getType(), getRelease(), getVersion(), getName(), getFirstname(), getGlobalkey()};
return myArray;

}

public String[] getStringValues()
{
String[] myArray={getPrimkey(), getOriginkey(), getType(), getRelease(), getVersion(), getName(), getFirstname(), getGlobalkey()};
return myArray;

}

public DbConnection getConnection()
{
// Lookup order is the record's own connection, then the class-wide shared one, then
// DbConnection.getDefault().
if (getOwnConnection()!=null)
{
return getOwnConnection();

}

if (getSharedConnection()!=null)
{
return getSharedConnection();

}

return DbConnection.getDefault();

}

public PrimaryKey getDataId()
{
return dataId;

}

public static DbConnection getSharedConnection()
{
return defaultConnection;

}

public String getFirstname()
{
return firstname;
}

public String getGlobalkey()
{
return globalkey;
}

public String getName()
{
return name;
}

public ObservableModel getDataIdAsCob()
{
return dataId;

}

public String getOriginkey()
{
return originkey;
}

public String getPrimkey()
{
// The key value lives in dataId, not in a field of this class.
return dataId.getPrimKey();

}

public static String getPrefix()
{
return prefix;

}

public String getRelease()
{
return release;
}

public String getType()
{
return type;
}

public String getVersion()
{
return version;
}

/**
 * These capability answers are constants for this record type and do not depend on its state.
 */
public boolean isKeyed()
{
return true;

}

public boolean isPersistent()
{
return true;

}

public boolean isVirtual()
{
return false;

}

public boolean isModified()
{
// A changed key counts as a change even when no column setter was called.
return super.isModified() || dataId.getModified(); //determine if dataid is/has changed
}

public boolean isSelectable()
{
return true;
}

public boolean isCountable()
{
return false;
}

public boolean isNullable()
{
return false;

}

public boolean isSharedKey()
{
return false;

}

public boolean isDeletable()
{
return false;

}

public boolean isEditable()
{
return false;

}

public boolean isStorable()
{
return true;

}

public void retrieve()
throws DaException
{
if ((!isLocal()) && (isRemote()))
{
this.invokeRemote(("retrieve()"), (new java.lang.Object[]
{ }));
return;

}

PreparedStatement aStatement;
try
{
if ( getConnection()==null) throw new DaException("NO_CONNECT_EXIST");
// Only the seven non-key columns are selected; the key is the lookup value and is not read back.
aStatement=getConnection().getJdbcConnection().prepareStatement(("SELECT              ORIGINKEY,"+"             TYPE,"+"             RELEASE,"+"             VERSION,"+"             NAME,"+"             FIRSTNAME,"+"             GLOBALKEY"+"         FROM "+getPrefix())+"LICKEY WHERE "+"             PRIMKEY = ? ");
statement=aStatement;
if ( getPrimkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if ( getPrimkey().length()>10) throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(1, getPrimkey(), Types.CHAR);

ResultSet r=statement.executeQuery();
// Only the first row is read; an empty result is reported as METHOD_NO_RESULTS.
if (!r.next())
{
statement.close();
throw new DaException("METHOD_NO_RESULTS");
}
// Columns are read in select order 1 to 7 through the Internal setters, which fire change events
// when enabled but leave modifiedFlags alone.
setOriginkeyInternal(r.getString(1));
// wasNull() refers to the column just read; on SQL NULL the field is set to null explicitly.
if (r.wasNull())
{
setOriginkeyInternal(null);
}
setTypeInternal(r.getString(2));
if (r.wasNull())
{
setTypeInternal(null);
}
setReleaseInternal(r.getString(3));
if (r.wasNull())
{
setReleaseInternal(null);
}
setVersionInternal(r.getString(4));
if (r.wasNull())
{
setVersionInternal(null);
}
setNameInternal(r.getString(5));
if (r.wasNull())
{
setNameInternal(null);
}
setFirstnameInternal(r.getString(6));
if (r.wasNull())
{
setFirstnameInternal(null);
}
setGlobalkeyInternal(r.getString(7));
if (r.wasNull())
{
setGlobalkeyInternal(null);
}

statement.close();

}
catch (SQLException e)
{
throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);

}
finally
{
closeStatementQuietly();
statement=null;
setBusy(false);

}

setModified(false);
// retrieve() reports through fireSqlEvent(), whereas the writing methods use fireStatement().
dispatcher.fireSqlEvent("retrieve()", null);

}

/**
 * Called from update() and updateByDataId() when the key changed, so every column is written
 * rather than only the ones touched.
 */
void markAllChanged()
{
for(int i=0;i< modifiedFlags.length; i++)
{
modifiedFlags[i]=true;

}

}

public void setDataId(PrimaryKey key)
throws DaException
{
if ( key==null)
{
throw new DaException("CANT_SET_DATAID_NULL");

}

// The old key is kept so both change events can carry the previous value.
PrimaryKey oldKey=dataId;
dataId=key;
// The tracker is pointed at the new key, so that key is now the one it follows.
dataIdTracker.setSource(dataId);
setModified(true);
// Marks every entry of the new key's changed array as true.
for(int i=0;i< dataId.changed.length; i++) dataId.changed[i]=true;
// Two events fire: one with the key objects, one with their primkey strings.
firePropertyChange("dataId", oldKey, key);
firePropertyChange("primkey", oldKey.getPrimKey(), key.getPrimKey());

}

public static void setSharedConnection(app.db.DbConnection newDbConnection)
{
// Affects every instance that has no connection of its own.
defaultConnection=newDbConnection;

}

/**
 * Public setters raise the column's flag, mark the record modified and always fire a change event,
 * unlike the Internal setters whose event depends on enabled. The index used matches the column's
 * slot in modifiedFlags.
 */
public void setFirstname(String _firstname)
{
String oldValue=firstname;
modifiedFlags[5]=true;
firstname=_firstname;
setModified(true);
changeSupport.firePropertyChange("firstname", oldValue, _firstname);

}

public void setGlobalkey(String _globalkey)
{
String oldValue=globalkey;
modifiedFlags[6]=true;
globalkey=_globalkey;
setModified(true);
changeSupport.firePropertyChange("globalkey", oldValue, _globalkey);

}

public void setModified(boolean flag)
{
// Clearing resets the key's modified state and every column flag; passing true leaves the flags as
// they are and only reaches the base class.
if (!flag)
{
dataId.setModified(false);
for(int i=0; i< modifiedFlags.length; i++)
{
modifiedFlags[i]=false;

}

}
super.setModified(flag);

}

public void setName(String _name)
{
String oldValue=name;
modifiedFlags[4]=true;
name=_name;
setModified(true);
changeSupport.firePropertyChange("name", oldValue, _name);

}

public void setDataIdFromCob(ObservableModel cob)
throws DaException
{
// The cast expects a PrimaryKey; setDataId() then rejects null.
this.setDataId((PrimaryKey)cob);

}

public void setOriginkey(String _originkey)
{
String oldValue=originkey;
modifiedFlags[0]=true;
originkey=_originkey;
setModified(true);
changeSupport.firePropertyChange("originkey", oldValue, _originkey);

}

public void setPrimkey(String _primkey)
{
// Goes through the key's change-tracking setter, so isModified() reports true and update() rewrites
// all columns.
dataId.setPrimKeyChanged( _primkey);

}

/**
 * Normalises the prefix so it can go straight before the table name: null becomes empty, empty
 * stays empty, and any other value gets a trailing dot unless it already has one, so "SALES" and
 * "SALES." both give "SALES.LICKEY" in the SQL.
 */
public static void setPrefix(String newPrefix)
{
if ( newPrefix==null)
{
prefix="";

}
else
{
if ( newPrefix.equals(""))
{
prefix=newPrefix;

}
else
{
if ( !newPrefix.endsWith("."))
{
prefix=newPrefix+".";

}
else
{
prefix=newPrefix;

}

}

}

}

public void setRelease(String _release)
{
String oldValue=release;
modifiedFlags[2]=true;
release=_release;
setModified(true);
changeSupport.firePropertyChange("release", oldValue, _release);

}

public void setType(String _type)
{
String oldValue=type;
modifiedFlags[1]=true;
type=_type;
setModified(true);
changeSupport.firePropertyChange("type", oldValue, _type);

}

public void setVersion(String _version)
{
String oldValue=version;
modifiedFlags[3]=true;
version=_version;
setModified(true);
changeSupport.firePropertyChange("version", oldValue, _version);

}

public String toString()
{
// Fields are joined with a dot, and a null field appears as the text null, so a record with key K1
// and only originkey O1 set gives "K1.O1.null.null.null.null.null.null".
return toDelimitedString(".");

}

public String toDelimitedString(String delimiter)
{
return getPrimkey()+delimiter+getOriginkey()+delimiter+getType()+delimiter+getRelease()+delimiter+getVersion()+delimiter+getName()+delimiter+getFirstname()+delimiter+getGlobalkey();
}

public void update()
throws DaException
{
if ((!isLocal()) && (isRemote()))
{
// Unlike the other methods, this passes null instead of an empty argument array.
this.invokeRemote(("update()"), null);
return;

}

PreparedStatement aStatement;
int c=1;
try
{
if ( getConnection()==null) throw new DaException("NO_CONNECT_EXIST");
// A call with nothing changed fails with NO_CHANGES_MADE rather than running an empty update.
if (!isModified()) throw new DaException("NO_CHANGES_MADE");

if ( dataId.getModified()==true)
{
markAllChanged();

}
// The SQL comes from keyStatementBuilder and the flags, and the bindings below follow flag order
// with the key last, so the generated SET list must use the same column order. For example, after
// setType() and setName() flags 1 and 4 are raised: type binds to parameter 1, name to 2 and
// primkey to 3.
aStatement=getConnection().getJdbcConnection().prepareStatement(keyStatementBuilder.buildUpdateSql(getPrefix(), modifiedFlags));
statement=aStatement;

if ( modifiedFlags[0]==true ) {
if ( getOriginkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
if ( getOriginkey().length()>10) throw new DaException("INVALID_LENGTH", "originkey");
   statement.setObject(c++, getOriginkey(), Types.CHAR);
}
if ( modifiedFlags[1]==true ) {
if ( getType()==null) throw new DaException("COLUMN_NOT_NULLABLE", "type");
if ( getType().length()>1) throw new DaException("INVALID_LENGTH", "type");
   statement.setObject(c++, getType(), Types.CHAR);
}
if ( modifiedFlags[2]==true ) {
if ( getRelease()==null) throw new DaException("COLUMN_NOT_NULLABLE", "release");
if ( getRelease().length()>1) throw new DaException("INVALID_LENGTH", "release");
   statement.setObject(c++, getRelease(), Types.CHAR);
}
if ( modifiedFlags[3]==true ) {
if ( getVersion()==null)
{
statement.setNull(c++, Types.CHAR);

}
else
{
if ( getVersion().length()>1) throw new DaException("INVALID_LENGTH", "version");
statement.setObject(c++, getVersion(), Types.CHAR);

}
}
if ( modifiedFlags[4]==true ) {
if ( getName()==null)
{
statement.setNull(c++, Types.CHAR);

}
else
{
if ( getName().length()>40) throw new DaException("INVALID_LENGTH", "name");
statement.setObject(c++, getName(), Types.CHAR);

}
}
if ( modifiedFlags[5]==true ) {
if ( getFirstname()==null)
{
statement.setNull(c++, Types.CHAR);

}
else
{
if ( getFirstname().length()>30) throw new DaException("INVALID_LENGTH", "firstname");
statement.setObject(c++, getFirstname(), Types.CHAR);

}
}
if ( modifiedFlags[6]==true ) {
if ( getGlobalkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
if ( getGlobalkey().length()>30) throw new DaException("INVALID_LENGTH", "globalkey");
   statement.setObject(c++, getGlobalkey(), Types.VARCHAR);
}
// The key goes last and fills the WHERE parameter with the current value held in dataId.
if ( getPrimkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if ( getPrimkey().length()>10) throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(c++, getPrimkey(), Types.CHAR);
int sqlResult=statement.executeUpdate();
// No explicit close here; the finally block closes the statement on every path.
if (sqlResult == 0)
{
throw new DaException("METHOD_AFFCTD_NOROWS");

}
if ( sqlResult>1)
{
throw new DaException("METHOD_AFFCTD_MULTROWS");

}

}
catch (SQLException e)
{
throw new DaException("ERROR_IN_METHOD", "update() ", e);

}
finally
{
try
{
// the statement is not prepared yet when an early check fails
if (statement!=null) statement.close();
}
catch (SQLException e)
{
throw new DaException("ERROR_IN_METHOD", "update() ", e);

}
statement=null;
setBusy(false);

}

setModified(false);
dispatcher.fireStatement("update()", null);

}

public void updateByDataId(PrimaryKey newKey)
throws DaException
{
if ((!isLocal()) && (isRemote()))
{
this.invokeRemote(("update(dataId)"), (new java.lang.Object[]
{ newKey }));
return;

}

PreparedStatement aStatement;
int c=1;
try
{
if ( getConnection()==null) throw new DaException("NO_CONNECT_EXIST");
// Unlike update(), there is no NO_CHANGES_MADE check here.
if ( newKey==null)
{
throw new DaException("CANT_SET_DATAID_NULL");

}
if ( dataId.getModified()==true)
{
markAllChanged();

}
// The full-update SQL takes the new key as its first parameter, the flagged columns follow and the
// current key comes last for the WHERE clause. With only version flagged: new key at 1, version at
// 2, current key at 3.
aStatement=getConnection().getJdbcConnection().prepareStatement(keyStatementBuilder.buildFullUpdateSql(getPrefix(), modifiedFlags));
statement=aStatement;

if ( newKey.getPrimKey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if ( newKey.getPrimKey().length()>10) throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(c++, newKey.getPrimKey(), Types.CHAR);
if ( modifiedFlags[0]==true ) {
if ( getOriginkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
if ( getOriginkey().length()>10) throw new DaException("INVALID_LENGTH", "originkey");
   statement.setObject(c++, getOriginkey(), Types.CHAR);
}
if ( modifiedFlags[1]==true ) {
if ( getType()==null) throw new DaException("COLUMN_NOT_NULLABLE", "type");
if ( getType().length()>1) throw new DaException("INVALID_LENGTH", "type");
   statement.setObject(c++, getType(), Types.CHAR);
}
if ( modifiedFlags[2]==true ) {
if ( getRelease()==null) throw new DaException("COLUMN_NOT_NULLABLE", "release");
if ( getRelease().length()>1) throw new DaException("INVALID_LENGTH", "release");
   statement.setObject(c++, getRelease(), Types.CHAR);
}
if ( modifiedFlags[3]==true ) {
if ( getVersion()==null)
{
statement.setNull(c++, Types.CHAR);

}
else
{
if ( getVersion().length()>1) throw new DaException("INVALID_LENGTH", "version");
statement.setObject(c++, getVersion(), Types.CHAR);

}
}
if ( modifiedFlags[4]==true ) {
if ( getName()==null)
{
statement.setNull(c++, Types.CHAR);

}
else
{
if ( getName().length()>40) throw new DaException("INVALID_LENGTH", "name");
statement.setObject(c++, getName(), Types.CHAR);

}
}
if ( modifiedFlags[5]==true ) {
if ( getFirstname()==null)
{
statement.setNull(c++, Types.CHAR);

}
else
{
if ( getFirstname().length()>30) throw new DaException("INVALID_LENGTH", "firstname");
statement.setObject(c++, getFirstname(), Types.CHAR);

}
}
if ( modifiedFlags[6]==true ) {
if ( getGlobalkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
if ( getGlobalkey().length()>30) throw new DaException("INVALID_LENGTH", "globalkey");
   statement.setObject(c++, getGlobalkey(), Types.VARCHAR);
}
if ( getPrimkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if ( getPrimkey().length()>10) throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(c++, getPrimkey(), Types.CHAR);
int sqlResult=statement.executeUpdate();
if (sqlResult == 0)
{
throw new DaException("METHOD_AFFCTD_NOROWS");

}
if ( sqlResult>1)
{
throw new DaException("METHOD_AFFCTD_MULTROWS");

}
// Only after exactly one row was changed does the record adopt the new key; setDataId() marks it
// modified, and the setModified(false) after the finally block clears that again.
setDataId(newKey);

}
catch (SQLException e)
{
throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);

}
finally
{
try
{
// the statement is not prepared yet when an early check fails
if (statement!=null) statement.close();
}
catch (SQLException e)
{
throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);

}
statement=null;
setBusy(false);

}

setModified(false);
dispatcher.fireStatement("update(dataId)", null);

}

public void updateAll()
throws DaException
{
if ((!isLocal()) && (isRemote()))
{
this.invokeRemote(("updateAll()"), (new java.lang.Object[]
{ }));
return;

}

PreparedStatement aStatement;
try
{
// Unlike update(), this runs even when nothing was modified.
if ( getConnection()==null) throw new DaException("NO_CONNECT_EXIST");
// Every column is written regardless of modifiedFlags, so positions are fixed: the seven columns
// at 1 to 7 and the key at 8.
aStatement=getConnection().getJdbcConnection().prepareStatement(("UPDATE "+getPrefix())+"LICKEY SET "+"                   ORIGINKEY = ?, "+"                   TYPE = ?, "+"                   RELEASE = ?, "+"                   VERSION = ?, "+"                   NAME = ?, "+"                   FIRSTNAME = ?, "+"                   GLOBALKEY = ?"+"         WHERE "+"             PRIMKEY = ? ");
statement=aStatement;
if ( getOriginkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "originkey");
if ( getOriginkey().length()>10) throw new DaException("INVALID_LENGTH", "originkey");
statement.setObject(1, getOriginkey(), Types.CHAR);
if ( getType()==null) throw new DaException("COLUMN_NOT_NULLABLE", "type");
if ( getType().length()>1) throw new DaException("INVALID_LENGTH", "type");
statement.setObject(2, getType(), Types.CHAR);
if ( getRelease()==null) throw new DaException("COLUMN_NOT_NULLABLE", "release");
if ( getRelease().length()>1) throw new DaException("INVALID_LENGTH", "release");
statement.setObject(3, getRelease(), Types.CHAR);
if ( getVersion()==null)
{
statement.setNull(4, Types.CHAR);

}
else
{
if ( getVersion().length()>1) throw new DaException("INVALID_LENGTH", "version");
statement.setObject(4, getVersion(), Types.CHAR);

}
if ( getName()==null)
{
statement.setNull(5, Types.CHAR);

}
else
{
if ( getName().length()>40) throw new DaException("INVALID_LENGTH", "name");
statement.setObject(5, getName(), Types.CHAR);

}
if ( getFirstname()==null)
{
statement.setNull(6, Types.CHAR);

}
else
{
if ( getFirstname().length()>30) throw new DaException("INVALID_LENGTH", "firstname");
statement.setObject(6, getFirstname(), Types.CHAR);

}
if ( getGlobalkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "globalkey");
if ( getGlobalkey().length()>30) throw new DaException("INVALID_LENGTH", "globalkey");
statement.setObject(7, getGlobalkey(), Types.VARCHAR);

if ( getPrimkey()==null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
if ( getPrimkey().length()>10) throw new DaException("INVALID_LENGTH", "primkey");
statement.setObject(8, getPrimkey(), Types.CHAR);

int sqlResult=statement.executeUpdate();

if ( sqlResult==0)
{
statement.close();
throw new DaException("METHOD_AFFCTD_NOROWS");

}
if ( sqlResult>1)
{
statement.close();
throw new DaException("METHOD_AFFCTD_MULTROWS");

}
statement.close();

}
catch (SQLException e)
{
throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);

}
finally
{
closeStatementQuietly();
statement=null;
setBusy(false);

}

setModified(false);
dispatcher.fireStatement("updateAll()", null);

}
}
