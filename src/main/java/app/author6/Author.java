package app.author6;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

/** Manages the AuthorIdentity and the additional data columns. <pre>
 * Primary Keys: elemkey, name, firstname, typ
 * Columns:      elemkey STRING(10) NOT NULL PK
 *               name STRING(40) NOT NULL PK
 *               firstname STRING(30) NOT NULL PK
 *               typ STRING(1) NOT NULL PK
 *               titre STRING(40)
 *               e_mail STRING(70)
 *               maildate DATE
 *               mailkey STRING(10)</pre>
 */
public class Author extends BaseRecord implements Cloneable,java.io.Serializable {
  
  private transient PropertyForwarder dataHandler;
  private AuthorIdentity data;

  private static DbConnection defaultConnection;
  private static String tablePrefix = "";

  // instance variables
  private String titre = null;
  private String email = null;
  private java.sql.Date mailDate = null;
  private String mailKey = null;
  /**
   * One flag per non-key column, in the order titre, e_mail, maildate, mailkey. Index 0 is set by
   * setTitre, 1 by setEmail, 2 by setMailDate and 3 by setMailKey. update() and update(dataId)
   * read them in that same order.
   */
  boolean[] modifiedFlags = { false,false,false,false };// marks changed columns

  /**
   * The non-key column lists follow the same order as modifiedFlags, so the builder's SET clause
   * lines up with the index-based binding in update() and update(dataId). Reordering either side
   * shifts every parameter after the change.
   */
  static UpdateSqlBuilder updateBuilder = new UpdateSqlBuilder("AUTHOR",
    new String[]{"ELEMKEY","NAME","FIRSTNAME","TYP"},
    new String[]{"TITRE","E_MAIL","MAILDATE","MAILKEY"},
    new String[]{"ELEMKEY","NAME","FIRSTNAME","TYP"},
    null);

/** Invokes the operation with the given signature. */
public void invokeMethod(String fcn, Object[] args) throws Exception {
    // An unknown signature falls through and does nothing. For "update(dataId)", args[0] must be
    // an AuthorIdentity or the cast throws ClassCastException.
    if (fcn.equals("retrieve()"))            retrieve();
    else if (fcn.equals("add()"))            add();
    else if (fcn.equals("delete()"))         delete();
    else if (fcn.equals("updateAll()"))      updateAll();
    else if (fcn.equals("update(dataId)"))   update((AuthorIdentity)args[0]);
    else if (fcn.equals("update()"))         update();
}

/** Returns the dispatcher of statement events. */
protected StatementEventDispatcher getListener() {
    // Returns the inherited dispatcher field, the same object add, delete, retrieve and the update
    // methods fire their statement events on.
    return dispatcher;
}

/** Returns the default connection of this class, or else the one from DbConnection. */
protected static DbConnection resolveDefaultConnection() {
    // A class-wide connection set through setDefaultConnection takes precedence over the global
    // DbConnection default.
    if (defaultConnection != null)
        return defaultConnection;
    return DbConnection.getDefault();
}

protected void setBusy(boolean newValue) {
    super.setBusy(newValue);
}

/** Sets the value without marking it as modified.
* @param newValue value to set
*/
void setEmailQuietly(String newValue) {
  // The change is still stored when nobody listens, but no event is sent. modifiedFlags and the
  // modified state are left alone, so retrieve() can load values without the row looking changed.
  if(enabled) {
     String temp = email;
     email = newValue;
     changeSupport.firePropertyChange("e_mail", temp, newValue);
  } else {
     email= newValue;
  }
}

/** Passes the value to the data identity.
* @param newValue value to set
*/
void setCategory(String newValue) {
    // The value goes straight to the identity through its raw setter and does not pass through
    // this object's change tracking.
    data.setElemkeyRaw(newValue);
}

/** Passes the value to the data identity.
* @param newValue value to set
*/
void setStatus(String newValue) {
    data.setFirstnameRaw(newValue);
}

/** Sets the value without marking it as modified.
* @param newValue value to set
*/
void setMailDateQuietly(java.sql.Date newValue) {
  // Same rule as setEmailQuietly: the event is sent only while enabled, and no modified flag is
  // touched.
  if(enabled) {
     java.sql.Date temp = mailDate;
     mailDate = newValue;
     changeSupport.firePropertyChange("maildate", temp, newValue);
  } else {
     mailDate= newValue;
  }
}

/** Sets the value without marking it as modified.
* @param newValue value to set
*/
void setMailKeyQuietly(String newValue) {
  // Same rule as setEmailQuietly: the event is sent only while enabled, and no modified flag is
  // touched.
  if(enabled) {
     String temp = mailKey;
     mailKey = newValue;
     changeSupport.firePropertyChange("mailkey", temp, newValue);
  } else {
     mailKey= newValue;
  }
}

/** Passes the value to the data identity.
* @param newValue value to set
*/
void setRank(String newValue) {
    data.setNameRaw(newValue);
}

/** Sets the value without marking it as modified.
* @param newValue value to set
*/
void setTitreQuietly(String newValue) {
  // Same rule as setEmailQuietly: the event is sent only while enabled, and no modified flag is
  // touched.
  if(enabled) {
     String temp = titre;
     titre = newValue;
     changeSupport.firePropertyChange("titre", temp, newValue);
  } else {
     titre= newValue;
  }
}

/** Passes the value to the data identity.
* @param newValue value to set
*/
void setSubtitle(String newValue) {
    data.setTypRaw(newValue);
}

/** The default constructor creates an object with a new AuthorIdentity and no own connection.
*/
public Author() { this(null,null); }

/**  Constructor that creates an object using the connection as provided.
* @param connection a DbConnection object from which a database Connection can be obtained
*/
public Author(DbConnection connection) { this(null,connection); }

/**  Constructor that creates an object using the parameters as provided.
*/
public Author(AuthorIdentity dataId) {
  this(dataId,null);
}

/** Constructor that creates an object using the parameters as provided.
*/
public Author(AuthorIdentity dataId, DbConnection connection) {
  // A null connection here means getConnection() falls back to the class default and then to
  // DbConnection.getDefault().
  super(connection);  // sets ownConnection
  // A null identity is replaced by a fresh one, so data is never null after construction.
  // getElemKey and the other key getters rely on this.
  if (dataId == null)
    this.data = new AuthorIdentity();
  else
    this.data = dataId;
  // The forwarder is bound to the current identity. replaceData must re-point it whenever data is
  // swapped, or events would keep coming from the old identity.
  this.dataHandler = new PropertyForwarder(this.data,this);
}

private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
  in.defaultReadObject();
  // The transient forwarder is tied to the key again after deserialization.
  this.dataHandler = new PropertyForwarder(this.data,this);
}

/** Adds the current values to the database.
*  The attributes of the Author are used as parameters to a SQL insert
* statement.
* @throws DaException An Exception is thrown if the method affected no rows or more
 * than one row.
 */
public void add() throws DaException {
    // dispatcher
    if(!isLocal() && isRemote()) {
        // A remote object hands the call to the dispatcher and returns at once. In that case the
        // local busy and modified state and the statement event are not touched here.
        invokeRemote("add()",new Object[0]);
        return;
    }
    try {
        // connection
        if(getConnection()==null)
            throw new DaException("NO_CONNECT_EXIST");
        // SQL
        String sqlString = "INSERT INTO "+getTablePrefix()+"AUTHOR ("+
             "                   ELEMKEY,"+
             "                   NAME,"+
             "                   FIRSTNAME,"+
             "                   TYP,"+
             "                   TITRE,"+
             "                   E_MAIL,"+
             "                   MAILDATE,"+
             "                   MAILKEY )"+
             "           VALUES (?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?) ";
        // statement
        this.statement = getConnection().getJdbcConnection().prepareStatement(sqlString);
        // The four key columns are NOT NULL, so a null fails before execution. Their lengths are
        // checked against the column sizes: 10, 40, 30 and 1.
        if(getElemKey()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        if(getElemKey().length() > 10)
            throw new DaException("INVALID_LENGTH", "elemkey");
        this.statement.setObject(1,getElemKey(),java.sql.Types.CHAR);
        if(getName()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if(getName().length() > 40)
            throw new DaException("INVALID_LENGTH", "name");
        this.statement.setObject(2,getName(),java.sql.Types.VARCHAR);
        if(getFirstname()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        if(getFirstname().length() > 30)
            throw new DaException("INVALID_LENGTH", "firstname");
        this.statement.setObject(3,getFirstname(),java.sql.Types.VARCHAR);
        if(getTyp()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        if(getTyp().length() > 1)
            throw new DaException("INVALID_LENGTH", "typ");
        this.statement.setObject(4,getTyp(),java.sql.Types.CHAR);
        // Optional columns are bound as typed SQL NULL when empty, and are length-checked only
        // when present (titre 40, e_mail 70, mailkey 10).
        if(getTitre() == null)
            this.statement.setNull(5,java.sql.Types.VARCHAR);
        else {
            if(getTitre().length() > 40)
                throw new DaException("INVALID_LENGTH", "titre");
            this.statement.setObject(5,getTitre(),java.sql.Types.VARCHAR);
        }
        if(getEmail() == null)
            this.statement.setNull(6,java.sql.Types.VARCHAR);
        else {
            if(getEmail().length() > 70)
                throw new DaException("INVALID_LENGTH", "e_mail");
            this.statement.setObject(6,getEmail(),java.sql.Types.VARCHAR);
        }
        if(getMailDate() == null)
            this.statement.setNull(7,java.sql.Types.DATE);
        else
            this.statement.setDate(7,getMailDate());
        if(getMailKey() == null)
            this.statement.setNull(8,java.sql.Types.CHAR);
        else {
            if(getMailKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "mailkey");
            this.statement.setObject(8,getMailKey(),java.sql.Types.CHAR);
        }
        // An insert must touch exactly one row. Zero or several rows are reported as errors after
        // the statement is closed.
        int count = this.statement.executeUpdate();
        if(count == 0) {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if(count > 1) {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        this.statement.close();
    } catch(java.sql.SQLException sqlException) {
        // A JDBC failure is wrapped in DaException with the method name, so callers only ever see
        // DaException.
        throw new DaException("ERROR_IN_METHOD", "add() ", sqlException);
    } finally {
        // This runs on success and on every failure, so the busy state is always cleared. The
        // modified reset and the event below happen only on success.
        closeStatementQuietly();
        this.statement = null;
        setBusy(false);
    }
    // dispatcher
    setModified(false);
    // The modified state is cleared before the event is fired, so listeners see a clean object.
    this.dispatcher.fireStatement("add()", null);
}

/** Returns a Clone of this Author.
* @return a new Author cloned from this Author.
*/
public Object clone(){
  // The identity is cloned, but the connection is passed as the same reference. The clone
  // therefore shares the connection with this object. modifiedFlags and the modified state are not
  // copied, so the clone starts with fresh flags.
  Author revar = new Author( (AuthorIdentity)this.data.clone(),
                              this.getOwnConnection());
  revar.titre = this.titre;
  revar.email = this.email;
  revar.mailDate = this.mailDate;
  revar.mailKey = this.mailKey;
  return revar;
}

/** Deletes the Author from the database.
* @throws DaException An Exception is thrown if the method affected no rows or more
 * than one row.
 */
public void delete() throws DaException {
    // dispatcher
    if(!isLocal() && isRemote()) {
        // Same remote hand-off as in add().
        invokeRemote("delete()",new Object[0]);
        return;
    }
    try {
        // connection
        if(this.getConnection()==null)
            throw new DaException("NO_CONNECT_EXIST");
        // SQL
        String sqlString = "DELETE FROM "+getTablePrefix()+"AUTHOR WHERE "+
             "             ELEMKEY = ? AND "+
             "             NAME = ? AND "+
             "             FIRSTNAME = ? AND "+
             "             TYP = ? ";
        // statement
        this.statement = this.getConnection().getJdbcConnection().prepareStatement(sqlString);
        // Rows are matched on the full four-column primary key. The same null and length rules as
        // in add() apply.
        if(getElemKey()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        if(getElemKey().length() > 10)
            throw new DaException("INVALID_LENGTH", "elemkey");
        this.statement.setObject(1,getElemKey(),java.sql.Types.CHAR);
        if(getName()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if(getName().length() > 40)
            throw new DaException("INVALID_LENGTH", "name");
        this.statement.setObject(2,getName(),java.sql.Types.VARCHAR);
        if(getFirstname()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        if(getFirstname().length() > 30)
            throw new DaException("INVALID_LENGTH", "firstname");
        this.statement.setObject(3,getFirstname(),java.sql.Types.VARCHAR);
        if(getTyp()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        if(getTyp().length() > 1)
            throw new DaException("INVALID_LENGTH", "typ");
        this.statement.setObject(4,getTyp(),java.sql.Types.CHAR);
        // Exactly one row must be deleted. A missing row yields METHOD_AFFCTD_NOROWS.
        int count = this.statement.executeUpdate();
        if(count == 0) {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if(count > 1) {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        this.statement.close();
    } catch(java.sql.SQLException sqlException) {
        throw new DaException("ERROR_IN_METHOD", "delete() ", sqlException);
    } finally {
        closeStatementQuietly();
        this.statement = null;
        setBusy(false);
    }
    // dispatcher
    setModified(false);
    this.dispatcher.fireStatement("delete()", null);
}

/** Tests for equality.
* @param obj the Object to compare with
* @return true if and only if all attributes are equal
*/
public boolean equals(Object obj){
  // This also returns false for null, since instanceof is false for null.
  if (!(obj instanceof Author))
    return false;
  boolean test = true;
  Author other = (Author)obj;
  test = this.data.equals(other.data);
  if (!test)
    return false;
  // The reference test covers the case where both values are null, or both are the same object. If
  // only one side is null, the objects differ.
  if (this.titre != other.titre) {
     if ( (this.titre == null) || (other.titre == null))
       return false;
     if (!this.titre.equals( other.titre))
       return false;
  }
  if (this.email != other.email) {
     if ( (this.email == null) || (other.email == null))
       return false;
     if (!this.email.equals( other.email))
       return false;
  }
  if (this.mailDate != other.mailDate) {
     if ( (this.mailDate == null) || (other.mailDate == null))
       return false;
     if (!this.mailDate.equals( other.mailDate))
       return false;
  }
  if (this.mailKey != other.mailKey) {
     if ( (this.mailKey == null) || (other.mailKey == null))
       return false;
     if (!this.mailKey.equals( other.mailKey))
       return false;
  }
  return true;
}

/** Returns a list of values for the attributes of the Author.
 * @return  an array of all the attributes of the Author
*/
public Object[] getValues(){
  // The order is the table's column order, the four key columns first, the same order as the
  // INSERT.
  return new Object[] {
            getElemKey(),
            getName(),
            getFirstname(),
            getTyp(),
            getTitre(),
            getEmail(),
            getMailDate(),
            getMailKey()
  };
}


/** Returns a String value for the attributes of the Author.
 * @return  an array of all the attributes of this Author as Strings
*/
public String[] getValuesAsStrings(){
  // A null date becomes the text "null" through concatenation. Other null fields stay null in the
  // array.
  return new String[] {
            getElemKey(),
            getName(),
            getFirstname(),
            getTyp(),
            getTitre(),
            getEmail(),
            ""+(getMailDate()),
            getMailKey()
  };
}

/** Returns the connection to be used.
* Retrieves the connection in the following order:
* <p>Connection owned by this object if it is not null.
* <p>Static connection owned by this class.
* <p>Default connection supplied by DbConnection.
* @return DbConnection to be used
*/
public DbConnection getConnection() {
  // The lookup order is own connection, then class default, then the global default. The first
  // non-null one wins.
  if(this.getOwnConnection() != null)
    return this.getOwnConnection();
  if(this.getDefaultConnection() != null)
    return this.getDefaultConnection();
  return DbConnection.getDefault();
}

/**
* Returns the AuthorIdentity of the Author.
* @return The AuthorIdentity.
 */

public AuthorIdentity getDataId() {
  return data;
}

/** @return default connection defined by this class.
*/
public static DbConnection getDefaultConnection() { return defaultConnection; }

/** Reads the Email Address.
* @return The value of the Email Address
 */

public String getEmail() {
  return email;
}

/**
* Reads the elemkey of the AuthorIdentity.
* @return The value of the elemkey
 */

public String getElemKey() {
  return data.getElemkey();
}

/**
* Reads the FirstName of the AuthorIdentity.
* @return The value of the FirstName
 */

public String getFirstname() {
  return data.getFirstname();
}

/** Reads the Mail Date.
* @return The value of the Mail Date
 */

public java.sql.Date getMailDate() {
  return mailDate;
}

/** Reads the Mail Key.
* @return The value of the Mail Key
 */

public String getMailKey() {
  return mailKey;
}

/**
* Reads the Name of the AuthorIdentity.
* @return The value of the Name
 */

public String getName() {
  return data.getName();
}


/**
 * Returns the ObservableModel that represents the data.
 * @return ObservableModel
 */

public ObservableModel getData() {
  return data;
}

/** Retrieves current table prefix
* @return table name prefix
*/
public static String getTablePrefix() { return tablePrefix; }

/** Reads the Abbreviated Title.
* @return The value of the Abbreviated Title
 */

public String getTitre() {
  return titre;
}

/**
* Reads the typ of the AuthorIdentity.
* @return The value of the typ
 */

public String getTyp() {
  return data.getTyp();
}

/** Indicates whether or not the Author can be added.
* @return true if Author can be added.
*/
public boolean canAdd() { return true; }

/** Indicates whether or not list of authors can be updated.
* @return true if list can be updated.
*/
public boolean canUpdate() { return true; }

/** Indicates whether or not list can be cached.
* @return true if list of Authors can be cached.
*/
public boolean canCache() { return false; }

public boolean isLocked() { return false; }

/** Indicates whether or not the Author can be deleted.
* @return true if the Author can be deleted.
*/
public boolean canDelete() { return true; }

/** Indicates whether or not list can be retrieved.
* @return true if list can be retrieved.
*/
public boolean canRetrieve() { return true; }

/** Returns true if any of Author objects or attributes have been changed.
* @return true if this or any of the individual attributes have been modified.
 */
public boolean isModified() {
  // Key changes live in the identity and column changes live here. Either one counts as modified.
  return super.isModified() || data.getModified();
}

public boolean isDirty() { return false; }

public boolean isReadOnly() { return false; }

public boolean isValid() { return true; }

public boolean isLoaded() { return false; }

/** Reads the columns of the Author using the PK values of the current Author.
 * @throws DaException  if any errors occur.
 */
public void retrieve() throws DaException {
  // dispatcher
  if(!isLocal() && isRemote()){
       // Same remote hand-off as in add().
       invokeRemote("retrieve()",new Object[0]);
       return;
  }
  try {
      // connection
      if(this.getConnection()==null)
          throw new DaException("NO_CONNECT_EXIST");
      // SQL
      String sqlString = "SELECT "+
                "             TITRE,"+
                "             E_MAIL,"+
                "             MAILDATE,"+
                "             MAILKEY"+
                "         FROM "+getTablePrefix()+"AUTHOR WHERE "+
                "             ELEMKEY = ? AND "+
                "             NAME = ? AND "+
                "             FIRSTNAME = ? AND "+
                "             TYP = ? ";
      // statement
      this.statement = this.getConnection().getJdbcConnection().prepareStatement(sqlString);
      if(getElemKey()==null)
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
      if(getElemKey().length() > 10)
          throw new DaException("INVALID_LENGTH", "elemkey");
      this.statement.setObject(1,getElemKey(),java.sql.Types.CHAR);
      if(getName()==null)
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
      if(getName().length() > 40)
          throw new DaException("INVALID_LENGTH", "name");
      this.statement.setObject(2,getName(),java.sql.Types.VARCHAR);
      if(getFirstname()==null)
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
      if(getFirstname().length() > 30)
          throw new DaException("INVALID_LENGTH", "firstname");
      this.statement.setObject(3,getFirstname(),java.sql.Types.VARCHAR);
      if(getTyp()==null)
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
      if(getTyp().length() > 1)
          throw new DaException("INVALID_LENGTH", "typ");
      this.statement.setObject(4,getTyp(),java.sql.Types.CHAR);
      // At most the first row is used. The primary key match means at most one row is expected.
      java.sql.ResultSet resultSet = this.statement.executeQuery();
      java.sql.Date date = null;
      // A missing row is an error, not an empty result. The current values are left as they were.
      if(!resultSet.next()) {
          this.statement.close();
          throw new DaException("METHOD_NO_RESULTS");
      }
      // Values are loaded through the quiet setters so that loading does not mark columns as
      // modified.
      String newValue = resultSet.getString(1);
      setTitreQuietly(newValue);
      // wasNull refers to the last column read. It is checked right after each getter, and a SQL
      // NULL is explicitly stored as null.
      if(resultSet.wasNull()) setTitreQuietly(null);
      newValue = resultSet.getString(2);
      setEmailQuietly(newValue);
      if(resultSet.wasNull()) setEmailQuietly(null);
      date = resultSet.getDate(3);
      setMailDateQuietly(date);
      if(resultSet.wasNull()) setMailDateQuietly(null);
      newValue = resultSet.getString(4);
      setMailKeyQuietly(newValue);
      if(resultSet.wasNull()) setMailKeyQuietly(null);
      this.statement.close();
  } catch(java.sql.SQLException sqlException) {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqlException);
  } finally {
      closeStatementQuietly();
      this.statement = null;
      this.setBusy(false);
  }
  // dispatcher
  this.setModified(false);
  // retrieve fires through fireSqlEvent, while the write methods use fireStatement.
  this.dispatcher.fireSqlEvent("retrieve()", null);
}

/**
 * Used when the identity changed. The UPDATE then writes every non-key column, not just the edited
 * ones.
 */
void markAllChanged() {
    for(int i=0; i<modifiedFlags.length; i++)
        this.modifiedFlags[i] = true;
}

/** Replaces the identity, marking all its key columns as changed.
* @param dataId new identity
* @throws DaException if dataId is null
*/
public void replaceData(AuthorIdentity dataId) throws DaException {
    // A null identity is rejected up front, which keeps data non-null.
    if(dataId==null)
        throw new DaException("CANT_SET_DATAID_NULL");
    AuthorIdentity old = this.data;
    this.data = dataId;
    // The forwarder is re-pointed before any events fire, so listeners attached through it follow
    // the new identity.
    this.dataHandler.setSource(this.data);
    this.setModified(true);
    // Every key column of the new identity is flagged as changed, so a later update() treats the
    // whole row as modified.
    for(int i=0; i < this.data.changed.length; i++)
        this.data.changed[i] = true;
    this.firePropertyChange("dataId", old, dataId);
    // The old values come from the previous identity. old is never null because data is never
    // null.
    this.firePropertyChange("elemkey", old.getElemkey(), dataId.getElemkey());
    this.firePropertyChange("name", old.getName(), dataId.getName());
    this.firePropertyChange("firstname", old.getFirstname(), dataId.getFirstname());
    this.firePropertyChange("typ", old.getTyp(), dataId.getTyp());
}

/** Saves the default connection object.
* @param value connection object to use by default for the class
* @see DbConnection
*/
public static void setDefaultConnection(DbConnection value) {
  defaultConnection = value;
}

/** Sets the Email Address to a new value.
* @param newValue New value of the Email Address
 */

public void setEmail(String newValue) {
  String temp = email;
  // The flag is set before the value, but both are updated before the event. Listeners therefore
  // already see the row as modified.
  modifiedFlags[1] = true;
  email = newValue;
  setModified(true);
  changeSupport.firePropertyChange("e_mail", temp, newValue);
}

/**
* Sets the elemkey to a new value.
* @param newValue New value of the elemkey.
 */

public void setElemKey(String newValue) {
  data.setElemkey(newValue);
}

/**
* Sets the FirstName to a new value.
* @param newValue New value of the FirstName.
 */

public void setFirstnameValue(String newValue) {
  data.setFirstname(newValue);
}

/** Sets the Mail Date to a new value.
* @param newValue New value of the Mail Date
 */

public void setMailDate(java.sql.Date newValue) {
  java.sql.Date temp = mailDate;
  modifiedFlags[2] = true;
  mailDate = newValue;
  setModified(true);
  changeSupport.firePropertyChange("maildate", temp, newValue);
}

/** Sets the Mail Key to a new value.
* @param newValue New value of the Mail Key
 */

public void setMailKey(String newValue) {
  String temp = mailKey;
  modifiedFlags[3] = true;
  mailKey = newValue;
  setModified(true);
  changeSupport.firePropertyChange("mailkey", temp, newValue);
}

/** Sets a flag used to indicated if any of the attributes have been altered.
* @param newValue new value of the flag
*/
public void setModified(boolean newValue) {
  // Only a reset clears the per-column flags and the identity's state. Setting true leaves the
  // flags as they are.
  if (!newValue) {
    this.data.setModified(false);
    for (int i = 0; i < modifiedFlags.length; i++) {
      modifiedFlags[i] = false;
    }
  }
  super.setModified(newValue);
}

/**
* Sets the Name to a new value.
* @param newValue New value of the Name.
 */

public void setNameValue(String newValue) {
  data.setName(newValue);
}



/** Replaces the identity with the given model, which must be an AuthorIdentity. */
public void setData(ObservableModel newValue) throws DaException {
  // A model that is not an AuthorIdentity throws ClassCastException rather than DaException.
  replaceData((AuthorIdentity)newValue);
}

/** Sets a prefix that will be added to table names.
* @param prefix table name prefix to use for this class.
*/
public static void setTablePrefix(String prefix) {
  // Null and "" both mean no prefix. Otherwise a dot is appended if missing, so "sales" becomes
  // "sales." and the table becomes "sales.AUTHOR". "sales." is kept as given.
  if(prefix == null) tablePrefix = "";
  else if(prefix.equals("")) tablePrefix = prefix;
  else if(!prefix.endsWith(".")) tablePrefix = prefix+".";
  else tablePrefix = prefix;
}

/** Sets the Abbreviated Title to a new value.
* @param newValue New value of the Abbreviated Title
 */

public void setTitre(String newValue) {
  String temp = titre;
  modifiedFlags[0] = true;
  titre = newValue;
  setModified(true);
  changeSupport.firePropertyChange("titre", temp, newValue);
}

/**
* Sets the typ to a new value.
* @param newValue New value of the typ.
 */

public void setTypValue(String newValue) {
  data.setTyp(newValue);
}

/** Returns the attribute values separated by dots.
* @return String of the attribute values of this Author
*/
public String toString(){
  return toDelimitedString(".");
}

/** Returns a String of attribute values separated by the delimitor passed in.
* The delimitor is not escaped, so fields containing it make the result ambiguous.
* @param delim Delimitor to use between attributes
* @return a string with attribute values separated by a specified delimitor
*/
public String toDelimitedString(String delim){
  String objDelim = delim;

  // Nulls print as "null". For example, with delim "." the result is
  // E1.Smith.Ann.A.null.null.null.null when no optional column is set.
  return getElemKey() + objDelim + getName() + objDelim +
          getFirstname() + objDelim + getTyp() + objDelim +
          getTitre() + objDelim + getEmail() + objDelim +
          getMailDate() + objDelim + getMailKey();
}

/** Updates the modified columns of the database row matching the current key.
* If the data identity has been modified, all columns are written.
* @throws DaException An Exception is thrown if no changes were made, if the method affected no rows or more
* than one row, or if an attribute is larger than what the column can take or is Null and the column cannot
* accept Nulls.
 * @see Author#getDataId
 */
public void update() throws DaException {
    // dispatcher
    if( !isLocal() && isRemote() ) {
        // Same remote hand-off as in add(). Here the argument array is null rather than empty.
        invokeRemote("update()",(Object[])null);
        return;
    }
    try {
        // connection
        if(getConnection()==null)
            throw new DaException("NO_CONNECT_EXIST");
        // Calling update with nothing changed is an error, not a no-op.
        if(!isModified())
            throw new DaException("NO_CHANGES_MADE");
        // Any key change forces all non-key columns into the SET clause.
        if(data.getModified()) { markAllChanged(); }
        // SQL
        String sqlString = updateBuilder.buildUpdateSql(getTablePrefix(),this.modifiedFlags);
        // statement
        this.statement = getConnection().getJdbcConnection().prepareStatement(sqlString);
        // Parameters are numbered by position. Each flagged column takes the next index in flag
        // order, then the four key values follow for the WHERE clause. For example, if only flags
        // 1 and 3 are set, e_mail is 1, mailkey is 2 and elemkey to typ are 3 to 6.
        int index=1;
        if(modifiedFlags[0]) {
            if(this.getTitre() == null)
                this.statement.setNull(index++,java.sql.Types.VARCHAR);
            else {
                if(this.getTitre().length() > 40)
                    throw new DaException("INVALID_LENGTH", "titre");
                this.statement.setObject(index++,this.getTitre(),java.sql.Types.VARCHAR);
            }
        }
        if(modifiedFlags[1]) {
            if(this.getEmail() == null)
                this.statement.setNull(index++,java.sql.Types.VARCHAR);
            else {
                if(this.getEmail().length() > 70)
                    throw new DaException("INVALID_LENGTH", "e_mail");
                this.statement.setObject(index++,this.getEmail(),java.sql.Types.VARCHAR);
            }
        }
        if(modifiedFlags[2]) {
            if(this.getMailDate() == null)
                this.statement.setNull(index++,java.sql.Types.DATE);
            else
                this.statement.setDate(index++,this.getMailDate());
        }
        if(modifiedFlags[3]) {
            if(this.getMailKey() == null)
                this.statement.setNull(index++,java.sql.Types.CHAR);
            else {
                if(this.getMailKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "mailkey");
                this.statement.setObject(index++,this.getMailKey(),java.sql.Types.CHAR);
            }
        }
        // The WHERE clause uses the current key values. After a key change these are the
        // identity's present values, not the ones originally loaded.
        if(getElemKey()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        if(getElemKey().length() > 10)
            throw new DaException("INVALID_LENGTH", "elemkey");
        this.statement.setObject(index++,getElemKey(),java.sql.Types.CHAR);
        if(getName()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if(getName().length() > 40)
            throw new DaException("INVALID_LENGTH", "name");
        this.statement.setObject(index++,getName(),java.sql.Types.VARCHAR);
        if(getFirstname()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        if(getFirstname().length() > 30)
            throw new DaException("INVALID_LENGTH", "firstname");
        this.statement.setObject(index++,getFirstname(),java.sql.Types.VARCHAR);
        if(getTyp()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        if(getTyp().length() > 1)
            throw new DaException("INVALID_LENGTH", "typ");
        this.statement.setObject(index++,getTyp(),java.sql.Types.CHAR);
        // Exactly one row must be updated. Unlike add(), the statement is closed in finally rather
        // than before each throw.
        int count = this.statement.executeUpdate();
        if(count == 0)
            throw new DaException("METHOD_AFFCTD_NOROWS");
        if(count > 1)
            throw new DaException("METHOD_AFFCTD_MULTROWS");
    } catch(java.sql.SQLException sqlException) {
        throw new DaException("ERROR_IN_METHOD", "update() ", sqlException);
    } finally {
        // the statement is null when an error occurs before it is prepared
        try { if(this.statement != null) this.statement.close(); } catch(java.sql.SQLException sqlException2)
            { throw new DaException("ERROR_IN_METHOD", "update() ", sqlException2); }
        // The statement is cleared on all paths after the close attempt. A failing close is
        // rethrown as DaException from finally.
        this.statement = null;
        setBusy(false);
    }
    // dispatcher
    setModified(false);
    this.dispatcher.fireStatement("update()", null);
}

/** Moves the database row of the current key to the key of the given identity,
* writing the modified columns, and then takes the given identity as the current one.
* If the data identity has been modified, all columns are written.
* @param dataId the new identity
* @throws DaException An Exception is thrown if dataId is null, if the method affected no rows or more
 * than one row, or if an attribute is invalid for its column.
 * @see Author#getDataId
 */
public void update(AuthorIdentity dataId) throws DaException {
    // dispatcher
    if( !isLocal() && isRemote() ) {
        // Same remote hand-off as in add(). The new identity travels as the only argument.
        invokeRemote("update(dataId)",new Object[]{dataId});
        return;
    }

    try {
        // connection
        if(getConnection()==null)
            throw new DaException("NO_CONNECT_EXIST");
        if(dataId == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        // The connection is checked before the null test on dataId, so a missing connection is
        // reported first.
        if(data.getModified()) { markAllChanged(); }
        // SQL
        String sqlString = updateBuilder.buildFullUpdateSql(getTablePrefix(),this.modifiedFlags);
        // statement
        this.statement = getConnection().getJdbcConnection().prepareStatement(sqlString);
        // The order is the new key values (SET), then the flagged non-key columns, then the
        // current key (WHERE). This must match buildFullUpdateSql. For example, with no flags set,
        // parameters 1 to 4 are the new key and 5 to 8 are the old key.
        int index=1;
        if(dataId.getElemkey()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        if(dataId.getElemkey().length() > 10)
            throw new DaException("INVALID_LENGTH", "elemkey");
        this.statement.setObject(index++,dataId.getElemkey(),java.sql.Types.CHAR);
        if(dataId.getName()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if(dataId.getName().length() > 40)
            throw new DaException("INVALID_LENGTH", "name");
        this.statement.setObject(index++,dataId.getName(),java.sql.Types.VARCHAR);
        if(dataId.getFirstname()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        if(dataId.getFirstname().length() > 30)
            throw new DaException("INVALID_LENGTH", "firstname");
        this.statement.setObject(index++,dataId.getFirstname(),java.sql.Types.VARCHAR);
        if(dataId.getTyp()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        if(dataId.getTyp().length() > 1)
            throw new DaException("INVALID_LENGTH", "typ");
        this.statement.setObject(index++,dataId.getTyp(),java.sql.Types.CHAR);
        // The non-key columns are appended only when flagged, exactly as in update(). The index
        // keeps counting from 5.
        if(modifiedFlags[0]) {
            if(this.getTitre() == null)
                this.statement.setNull(index++,java.sql.Types.VARCHAR);
            else {
                if(this.getTitre().length() > 40)
                    throw new DaException("INVALID_LENGTH", "titre");
                this.statement.setObject(index++,this.getTitre(),java.sql.Types.VARCHAR);
            }
        }
        if(modifiedFlags[1]) {
            if(this.getEmail() == null)
                this.statement.setNull(index++,java.sql.Types.VARCHAR);
            else {
                if(this.getEmail().length() > 70)
                    throw new DaException("INVALID_LENGTH", "e_mail");
                this.statement.setObject(index++,this.getEmail(),java.sql.Types.VARCHAR);
            }
        }
        if(modifiedFlags[2]) {
            if(this.getMailDate() == null)
                this.statement.setNull(index++,java.sql.Types.DATE);
            else
                this.statement.setDate(index++,this.getMailDate());
        }
        if(modifiedFlags[3]) {
            if(this.getMailKey() == null)
                this.statement.setNull(index++,java.sql.Types.CHAR);
            else {
                if(this.getMailKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "mailkey");
                this.statement.setObject(index++,this.getMailKey(),java.sql.Types.CHAR);
            }
        }
        // The current identity still holds the old key here. It selects the row being moved.
        if(getElemKey()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        if(getElemKey().length() > 10)
            throw new DaException("INVALID_LENGTH", "elemkey");
        this.statement.setObject(index++,getElemKey(),java.sql.Types.CHAR);
        if(getName()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if(getName().length() > 40)
            throw new DaException("INVALID_LENGTH", "name");
        this.statement.setObject(index++,getName(),java.sql.Types.VARCHAR);
        if(getFirstname()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        if(getFirstname().length() > 30)
            throw new DaException("INVALID_LENGTH", "firstname");
        this.statement.setObject(index++,getFirstname(),java.sql.Types.VARCHAR);
        if(getTyp()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        if(getTyp().length() > 1)
            throw new DaException("INVALID_LENGTH", "typ");
        this.statement.setObject(index++,getTyp(),java.sql.Types.CHAR);
        // Exactly one row must change. The identity is only swapped after this succeeds.
        int count = this.statement.executeUpdate();
        if(count == 0)
            throw new DaException("METHOD_AFFCTD_NOROWS");
        if(count > 1)
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        // set new identity
        replaceData(dataId);
    } catch(java.sql.SQLException sqlException) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlException);
    } finally {
        // the statement is null when an error occurs before it is prepared
        try { if(this.statement != null) this.statement.close(); } catch(java.sql.SQLException sqlException2)
            { throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlException2); }
        this.statement = null;
        setBusy(false);
    }
    // dispatcher
    setModified(false);
    this.dispatcher.fireStatement("update(dataId)", null);
}

/** Updates all columns of the database row whose primary key columns match the object's primary key values.
*  The attributes of the Author are used as parameters to a SQL update statement.
 * @throws DaException An Exception is thrown if the method affected no rows or more
 * than one row. It also fails if the length of an attribute is larger than what the column can take or the
 * attribute is Null and the column cannot accept Nulls.
 * @see Author#getDataId
 */
public void updateAll() throws DaException {
    // dispatcher
    if(!isLocal() && isRemote()) {
        invokeRemote("updateAll()",new Object[0]);
        return;
    }
    try {
        // connection
        if(this.getConnection()==null)
            throw new DaException("NO_CONNECT_EXIST");
        // SQL
        String sqlString = "UPDATE "+getTablePrefix()+"AUTHOR SET "+
                   "                   TITRE = ?, "+
                   "                   E_MAIL = ?, "+
                   "                   MAILDATE = ?, "+
                   "                   MAILKEY = ?"+
                   "         WHERE "+
                   "             ELEMKEY = ? AND "+
                   "             NAME = ? AND "+
                   "             FIRSTNAME = ? AND "+
                   "             TYP = ? ";
        // statement
        this.statement = this.getConnection().getJdbcConnection().prepareStatement(sqlString);
        // Every non-key column is always written, regardless of modifiedFlags. The positions are
        // fixed: 1 to 4 are SET values and 5 to 8 are the key.
        if(this.getTitre() == null)
            this.statement.setNull(1,java.sql.Types.VARCHAR);
        else {
            if(this.getTitre().length() > 40)
                throw new DaException("INVALID_LENGTH", "titre");
            this.statement.setObject(1,this.getTitre(),java.sql.Types.VARCHAR);
        }
        if(this.getEmail() == null)
            this.statement.setNull(2,java.sql.Types.VARCHAR);
        else {
            if(this.getEmail().length() > 70)
                throw new DaException("INVALID_LENGTH", "e_mail");
            this.statement.setObject(2,this.getEmail(),java.sql.Types.VARCHAR);
        }
        if(this.getMailDate() == null)
            this.statement.setNull(3,java.sql.Types.DATE);
        else
            this.statement.setDate(3,this.getMailDate());
        if(this.getMailKey() == null)
            this.statement.setNull(4,java.sql.Types.CHAR);
        else {
            if(this.getMailKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "mailkey");
            this.statement.setObject(4,this.getMailKey(),java.sql.Types.CHAR);
        }
        if(getElemKey()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        if(getElemKey().length() > 10)
            throw new DaException("INVALID_LENGTH", "elemkey");
        this.statement.setObject(5,getElemKey(),java.sql.Types.CHAR);
        if(getName()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if(getName().length() > 40)
            throw new DaException("INVALID_LENGTH", "name");
        this.statement.setObject(6,getName(),java.sql.Types.VARCHAR);
        if(getFirstname()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        if(getFirstname().length() > 30)
            throw new DaException("INVALID_LENGTH", "firstname");
        this.statement.setObject(7,getFirstname(),java.sql.Types.VARCHAR);
        if(getTyp()==null)
            throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        if(getTyp().length() > 1)
            throw new DaException("INVALID_LENGTH", "typ");
        this.statement.setObject(8,getTyp(),java.sql.Types.CHAR);
        // Exactly one row must match the key. Zero or several rows close the statement and throw.
        int count = this.statement.executeUpdate();
        if(count == 0) {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if(count > 1) {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        this.statement.close();
    } catch(java.sql.SQLException sqlException) {
        throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqlException);
    } finally {
        closeStatementQuietly();
        this.statement = null;
        setBusy(false);
    }
    // dispatcher
    setModified(false);
    this.dispatcher.fireStatement("updateAll()", null);
}
}
