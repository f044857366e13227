/*
 * Maps one row of the AUTHOR table to an object. The four key columns (ELEMKEY, NAME, FIRSTNAME,
 * TYP) live in an AuthorRow, and the four other columns (TITRE, E_MAIL, MAILDATE, MAILKEY) are
 * fields here. Each database operation first checks isLocal/isRemote, then either runs JDBC itself
 * or forwards its name to invokeRemote; invokeMethod accepts those same names. A local run
 * resolves a connection, validates nullness and lengths while binding parameters, and requires
 * exactly one affected row (for retrieve, at least one found row). It then closes the statement,
 * resets busy, clears all dirty state and fires a dispatcher event. Setters raise per-column
 * changed flags that update() uses to write only edited columns, while retrieve loads through
 * apply methods that leave those flags alone.
 */
package author;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;
import app.author5.AuthorRow;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public class AuthorRecord extends BaseRecord implements
  Cloneable,
  Serializable {

  /**
   * Non-key column values. Null means SQL NULL, which add, update and updateAll bind with setNull
   * rather than rejecting, unlike the key columns.
   */
  private String email = null;
  private Timestamp maildate = null;
  private String mailkey = null;
  private String titre = null;

  /**
   * Holds the four key columns and is never null after construction: the constructor substitutes
   * an empty AuthorRow and setDataId rejects null. Key getters and setters on this record delegate
   * to it.
   */
  private AuthorRow dataId;

  /**
   * Transient, so it is rebuilt in readObject; setDataId repoints it whenever the key row is
   * replaced.
   */
  private transient PropertyForwarder binder;

  /**
   * Static, so it is shared by every AuthorRecord and not serialized with an instance.
   * getConnection falls back to it when a record has no own connection.
   */
  private static DbConnection defaultConnection;
  /**
   * Kept by setSchemaPrefix as either empty or ending in a dot, so it can be concatenated directly
   * before the quoted table name in every statement.
   */
  private static String schemaPrefix = "";

  /**
   * One flag per non-key column in the order TITRE, E_MAIL, MAILDATE, MAILKEY, the same order as
   * the second column list given to table. Setters raise single flags, markAllChanged raises all
   * four, and setModified(false) clears them; update and update(dataObj) bind only flagged
   * columns.
   */
  public boolean[] changed = {
      false, false, false, false
  };

  /**
   * Supplies the UPDATE text for update and update(dataObj) from the changed flags. The other
   * statements are written out by hand below with the same table and column names.
   */
  public static UpdateSqlBuilder table = new UpdateSqlBuilder("AUTHOR", new String[] {
      "ELEMKEY", "NAME", "FIRSTNAME", "TYP"
    }, new String[] {
      "TITRE", "E_MAIL", "MAILDATE", "MAILKEY"
    }, new String[] {
      "ELEMKEY", "NAME", "FIRSTNAME", "TYP"
    }, null);

  /**
   * Default constructor. Initializes the data access object to use the default
   * connection.
   */
  public AuthorRecord() {
    this(null, null);
  }


  /**
   * Constructor refering to the specified connection.
   *
   * @param connection a Da instance
   */

  public AuthorRecord(DbConnection connection) {
    this(null, connection);
  }



  /**
   * Constructor referring to the specified data object.
   *
   * @param dataId a datastructure used as key in this dao
   */

  public AuthorRecord(AuthorRow dataId) {
    this(dataId, null);
  }

  /**
   * All constructors end here. A null row becomes a fresh AuthorRow so key getters never
   * dereference null, and the forwarder is attached to whichever row is kept; the connection
   * argument is passed on to the base class as given.
   */
  public AuthorRecord(AuthorRow dataId, DbConnection connection) {
    super(connection);
    if (dataId == null) {
      this.dataId = new AuthorRow();
    } else {
      this.dataId = dataId;
    }
    binder = new PropertyForwarder(this.dataId, this);
  }

  /**
   * Standard serialization hook. defaultReadObject restores dataId, the value fields and the
   * changed array, and the forwarder is then recreated because it was not written.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    // The transient forwarder is tied to the key again after deserialization.
    binder = new PropertyForwarder(this.dataId, this);
  }

  /**
   * Runs an operation by the same name strings the CRUD methods pass to invokeRemote. Names must
   * match exactly, including the parentheses, and an unknown name falls through without any
   * effect. For "update(dataId)", args must have at least one element and args[0] must be an
   * AuthorRow, or a cast or index exception results.
   */
  public void invokeMethod(String methodName, Object[] args) throws Exception {
    if (methodName.equals("retrieve()")) {
      retrieve();
    } else if (methodName.equals("add()")) {
      add();
    } else if (methodName.equals("delete()")) {
      delete();
    } else if (methodName.equals("updateAll()")) {
      updateAll();
    } else if (methodName.equals("update(dataId)")) {
      update((AuthorRow)args[0]);
    } else if (methodName.equals("update()")) {
      update();
    }
  }


  /**
   * Exposes the inherited dispatcher on which the CRUD methods fire their completion events.
   */
  protected StatementEventDispatcher getEventLog() {
    return dispatcher;
  }

  /**
   * Static fallback that needs no record: the class default if set, otherwise the global default.
   * getConnection puts the record's own connection ahead of both.
   */
  protected static DbConnection getConnectionOrDefault() {
    if (defaultConnection != null) {
      return defaultConnection;
    } else {
      return DbConnection.getDefault();
    }
  }

  protected void setBusy(boolean exec) {
    super.setBusy(exec);
  }

  /**
   * The apply methods set a value without touching the changed flags or the dirty state. Used by
   * retrieve, they load database values without making them look like pending edits. An event
   * fires only while enabled is set.
   */
  public void applyEmail(String email) {
    if (enabled) {
      String old = this.email;
      this.email = email;
      changeSupport.firePropertyChange("e_mail", old, this.email);
    } else {
      this.email = email;
    }
  }

  /**
   * The key apply methods hand the value to the row's store methods; this class fires no event for
   * them, whatever enabled is.
   */
  public void applyElemkey(String elemkey) {
    dataId.storeElemkey(elemkey);
  }

  public void applyName(String name) {
    dataId.storeName(name);
  }

  public void applyMaildate(Timestamp maildate) {
    if (enabled) {
      Timestamp old = this.maildate;
      this.maildate = maildate;
      changeSupport.firePropertyChange("maildate", old, this.maildate);
    } else {
      this.maildate = maildate;
    }
  }

  public void applyMailkey(String mailkey) {
    if (enabled) {
      String old = this.mailkey;
      this.mailkey = mailkey;
      changeSupport.firePropertyChange("mailkey", old, this.mailkey);
    } else {
      this.mailkey = mailkey;
    }
  }

  public void applyFirstname(String firstname) {
    dataId.storeFirstname(firstname);
  }

  public void applyTitre(String titre) {
    if (enabled) {
      String old = this.titre;
      this.titre = titre;
      changeSupport.firePropertyChange("titre", old, this.titre);
    } else {
      this.titre = titre;
    }
  }

  public void applyTyp(String typ) {
    dataId.storeTyp(typ);
  }

  /**
   * Inserts the current state of the data access object to the database.
   *
   * @throws DaException if an error occur with underlying the database.
   */
  public void add() throws DaException {
    // Runs locally when the record is local or not remote; otherwise the call is forwarded by name
    // and nothing in the local branch runs.
    if (this.isLocal() || !isRemote()) {
      try {

        // Null here means all three sources tried by getConnection came up empty.
        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // The column order fixes the parameter positions below: four key columns first, then
        // TITRE, E_MAIL, MAILDATE, MAILKEY, the same order as getValues. With the prefix "app."
        // the target becomes app."AUTHOR".
        String sql =
        "INSERT INTO ".concat(String.valueOf(getSchemaPrefix())).concat("\"AUTHOR\" (").concat("                   \"ELEMKEY\",").concat("                   \"NAME\",").concat("                   \"FIRSTNAME\",").concat("                   \"TYP\",").concat("                   \"TITRE\",").concat("                   \"E_MAIL\",").concat("                   \"MAILDATE\",").concat("                   \"MAILKEY\" )").concat("           VALUES (?,").concat("                   ?,").concat("                   ?,").concat("                   ?,").concat("                   ?,").concat("                   ?,").concat("                   ?,").concat("                   ?) ")
        ;
        // The statement is kept in the inherited field so the finally block can close it on any
        // exit, including the validation throws below, which happen after it is prepared.
        statement = getConnection().getJdbcConnection().prepareStatement(sql);

        // Key columns may not be null and are length-checked before binding. For example, a
        // 41-character name raises INVALID_LENGTH before anything is sent. Length is counted in
        // Java chars.
        if (getElemkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        } else if (getElemkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "elemkey");
        } else {
          statement.setObject(1, getElemkey(), Types.CHAR);
        }

        if (getName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else if (getName().length() > 40) {
          throw new DaException("INVALID_LENGTH", "name");
        } else {
          statement.setObject(2, getName(), Types.VARCHAR);
        }

        if (getFirstname() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else if (getFirstname().length() > 30) {
          throw new DaException("INVALID_LENGTH", "firstname");
        } else {
          statement.setObject(3, getFirstname(), Types.VARCHAR);
        }

        if (getTyp() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        } else if (getTyp().length() > 1) {
          throw new DaException("INVALID_LENGTH", "typ");
        } else {
          statement.setObject(4, getTyp(), Types.CHAR);
        }

        // Non-key columns accept null as SQL NULL but still enforce their limits: 40 for titre, 70
        // for e_mail and 10 for mailkey. Maildate has no length check.
        if (getTitre() == null) {
          statement.setNull(5, Types.VARCHAR);
        } else if (getTitre().length() > 40) {
          throw new DaException("INVALID_LENGTH", "titre");
        } else {
          statement.setObject(5, getTitre(), Types.VARCHAR);
        }

        if (getEmail() == null) {
          statement.setNull(6, Types.VARCHAR);
        } else if (getEmail().length() > 70) {
          throw new DaException("INVALID_LENGTH", "e_mail");
        } else {
          statement.setObject(6, getEmail(), Types.VARCHAR);
        }

        if (getMaildate() == null) {
          statement.setNull(7, Types.TIMESTAMP);
        } else {
          statement.setObject(7, getMaildate(), Types.TIMESTAMP);
        }

        if (getMailkey() == null) {
          statement.setNull(8, Types.CHAR);
        } else if (getMailkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "mailkey");
        } else {
          statement.setObject(8, getMailkey(), Types.CHAR);
        }
        // Exactly one row must be affected. Zero or several rows raise an error, and the dirty
        // state is then left unchanged because setModified below is not reached.
        int resultCount = statement.executeUpdate();
        if (resultCount == 0) {
          // JDBC treats closing an already closed statement as a no-op, so the later
          // closeStatementQuietly in finally does no harm here. That later call also covers paths
          // that throw before any explicit close.
          statement.close();
          throw new DaException("METHOD_AFFCTD_NOROWS");

        } else if (resultCount > 1) {
          statement.close();
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        statement.close();
      } catch (SQLException e) {
        // Failures from prepare, bind or execute are wrapped with the method name as detail.
        throw new DaException("ERROR_IN_METHOD", "add() ", e);
      } finally {
        // Runs on every exit: the statement is closed and the field cleared, and busy is reset, so
        // a failed add leaves no open statement behind.
        closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // Reached only on success. Clearing modified also clears the changed flags and the row's
      // dirty state, so the inserted values no longer count as pending edits.
      this.setModified(false);
      dispatcher.fireStatement("add()", null);
    } else {
      invokeRemote("add()", new Object[] {});
    }

  }

  /**
   * Returns a copy of this data access object with a cloned data id. The
   * object values are shared with the copy.
   *
   */
  public Object clone() {
    // The copy gets a cloned key row and the same own connection. The value fields are assigned by
    // reference, so the Timestamp is one object shared by both records. The changed flags are not
    // copied, so the copy starts with a fresh all-false array.
    AuthorRecord clone = new AuthorRecord( (AuthorRow) dataId.clone(),
                                                        getOwnConnection());

    clone.titre = this.titre;
    clone.email = this.email;
    clone.maildate = this.maildate;
    clone.mailkey = this.mailkey;
    return clone;
  }

  /**
   * Removes the object representing this data access object in the database.
   *
   * @throws DaException if an error occurs with the underlying database.
   */

  public void delete() throws DaException {

    // Deletes by the full four-column key taken from the current key row. If key setters have
    // edited the row, the statement targets the edited key rather than the one last loaded.
    if (this.isLocal() || !isRemote()) {
      try {

        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        String sql =

        "DELETE FROM ".concat(String.valueOf(getSchemaPrefix())).concat("\"AUTHOR\" WHERE ").concat("             \"ELEMKEY\" = ? AND ").concat("             \"NAME\" = ? AND ").concat("             \"FIRSTNAME\" = ? AND ").concat("             \"TYP\" = ? ")
        ;
        statement = getConnection().getJdbcConnection().prepareStatement(sql);

        if (getElemkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        } else if (getElemkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "elemkey");
        } else {
          statement.setObject(1, getElemkey(), Types.CHAR);
        }

        if (getName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else if (getName().length() > 40) {
          throw new DaException("INVALID_LENGTH", "name");
        } else {
          statement.setObject(2, getName(), Types.VARCHAR);
        }

        if (getFirstname() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else if (getFirstname().length() > 30) {
          throw new DaException("INVALID_LENGTH", "firstname");
        } else {
          statement.setObject(3, getFirstname(), Types.VARCHAR);
        }

        if (getTyp() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        } else if (getTyp().length() > 1) {
          throw new DaException("INVALID_LENGTH", "typ");
        } else {
          statement.setObject(4, getTyp(), Types.CHAR);
        }
        // A missing row is reported as METHOD_AFFCTD_NOROWS rather than ignored, and more than one
        // match raises METHOD_AFFCTD_MULTROWS. Both checks run after executeUpdate has taken
        // effect.
        int resultCount = statement.executeUpdate();
        if (resultCount == 0) {
          statement.close();
          throw new DaException("METHOD_AFFCTD_NOROWS");

        } else if (resultCount > 1) {
          statement.close();
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        statement.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "delete() ", e);
      } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // After a delete, the object still holds its values but reports itself unmodified, so a
      // following add would insert the same row again.
      this.setModified(false);
      dispatcher.fireStatement("delete()", null);
    } else {
      invokeRemote("delete()", new Object[] {});
    }

  }

  /**
   * Checks if an other object is equal to this. Two objects are equal if their
   * data ids and all object values are equal.
   *
   * @param obj another data access object
   */

  public boolean equals(Object obj) {
    // Compares the key row and the four value fields; changed flags, dirty state and connection
    // are ignored. A null argument also returns false because instanceof fails.
    if (! (obj instanceof AuthorRecord)) {
      return false;
    }
    AuthorRecord other = (AuthorRecord) obj;

    if (!this.dataId.equals(other.dataId)) {
      return false;
    }

    // The same reference, including both null, counts as equal. Otherwise both must be non-null
    // and equal by equals.
    if (this.titre != other.titre) {
      if (this.titre == null || other.titre == null) {
      return false;
      }
      if (!this.titre.equals(other.titre)) {
        return false;
      }
    }

    if (this.email != other.email) {
      if (this.email == null || other.email == null) {
      return false;
      }
      if (!this.email.equals(other.email)) {
        return false;
      }
    }

    if (this.maildate != other.maildate) {
      if (this.maildate == null || other.maildate == null) {
      return false;
      }
      if (!this.maildate.equals(other.maildate)) {
        return false;
      }
    }

    if (this.mailkey != other.mailkey) {
      if (this.mailkey == null || other.mailkey == null) {
      return false;
      }
      if (!this.mailkey.equals(other.mailkey)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Calling this method will return the updatable value objects in this
   * DataAccess object
   *
   * @return all the fields within this PL Object.
   */

  public Object[] getValues() {
    // The order is the four key columns, then TITRE, E_MAIL, MAILDATE, MAILKEY, matching the
    // INSERT column list in add.
    Object values[] = new Object[] {
        getElemkey(),
        getName(),
        getFirstname(),
        getTyp(),
        getTitre(),
        getEmail(),
        getMaildate(),
        getMailkey()
    };
    return values;
  }


  public String[] getStringValues() {
    // Same order as getValues. Only maildate passes through String.valueOf, so a null date becomes
    // the text "null" while other null fields stay null.
    String values[] = new String[] {
        getElemkey()
        ,getName()
        ,getFirstname()
        ,getTyp()
      ,getTitre()
      ,getEmail()
      ,String.valueOf(getMaildate())
      ,getMailkey()
    };
    return values;
  }


  /**
   * Resolution order is own connection, then the class-wide default, then
   * DbConnection.getDefault(). The first non-null source wins, and the result is null only if the
   * global default is null too.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    } else if (getDefaultConnection() != null) {
      return getDefaultConnection();
    } else {
      return DbConnection.getDefault();
    }
  }

  public AuthorRow getDataId() {
    return this.dataId;
  }

  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  public String getEmail() {
    return email;
  }

  public String getElemkey() {
    return dataId.getElemkey();
  }

  public String getFirstname() {
    return dataId.getFirstname();
  }

  public Timestamp getMaildate() {
    return maildate;
  }

  public String getMailkey() {
    return mailkey;
  }

  public String getName() {
    return dataId.getName();
  }

  /**
   * Exposes the key row through the ObservableModel type. The matching setData casts back to
   * AuthorRow, so any other model class fails there with ClassCastException.
   */
  public ObservableModel getData() {
    return dataId;
  }

  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  public String getTitre() {
    return titre;
  }

  public String getTyp() {
    return dataId.getTyp();
  }

  /**
   * Fixed capability answers for this table. Insert, update, query, edit and record report true;
   * cached, nullable, sorted, generated and locked report false.
   */
  public boolean isInsertable() {
    return true;
  }

  public boolean isUpdatable() {
    return true;
  }

  public boolean isCached() {
    return false;
  }

  public boolean isNullable() {
    return false;
  }

  public boolean isQueryable() {
    return true;
  }

  public boolean isEditable() {
    return true;
  }

  /**
   * Dirty if the base flag is set (by value setters or setDataId) or the key row reports
   * modification on its own.
   */
  public boolean isModified() {
    return super.isModified() || dataId.getModified();
  }

  public boolean isSorted() {
    return false;
  }

  public boolean isGenerated() {
    return false;
  }

  public boolean isRecordable() {
    return true;
  }

  public boolean isLocked() {
    return false;
  }

  /**
   * Loads the non-key column values of the row identified by the data id.
   *
   * @throws DaException if an error occur with underlying the database.
   */
  public void retrieve() throws DaException {
    // Selects only the four non-key columns by the current key; the key row itself is not
    // refreshed from the database.
    if (this.isLocal() || !isRemote()) {
      try {

        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // The selected positions 1 to 4 match the rs.getString and rs.getTimestamp indexes used
        // below.
        String sql = "SELECT              \"TITRE\",             \"E_MAIL\",             \"MAILDATE\",             \"MAILKEY\"         FROM "
                    .concat(String.valueOf(getSchemaPrefix())).concat("\"AUTHOR\" WHERE ").concat("             \"ELEMKEY\" = ? AND ").concat("             \"NAME\" = ? AND ").concat("             \"FIRSTNAME\" = ? AND ").concat("             \"TYP\" = ? ")
        ;
        statement = getConnection().getJdbcConnection().prepareStatement(sql);

        if (getElemkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        } else if (getElemkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "elemkey");
        } else {
          statement.setObject(1, getElemkey(), Types.CHAR);
        }

        if (getName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else if (getName().length() > 40) {
          throw new DaException("INVALID_LENGTH", "name");
        } else {
          statement.setObject(2, getName(), Types.VARCHAR);
        }

        if (getFirstname() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else if (getFirstname().length() > 30) {
          throw new DaException("INVALID_LENGTH", "firstname");
        } else {
          statement.setObject(3, getFirstname(), Types.VARCHAR);
        }

        if (getTyp() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        } else if (getTyp().length() > 1) {
          throw new DaException("INVALID_LENGTH", "typ");
        } else {
          statement.setObject(4, getTyp(), Types.CHAR);
        }
        ResultSet rs = statement.executeQuery();
        // Only the first row is read. With no row, the method fails with METHOD_NO_RESULTS and the
        // fields keep their previous values.
        if (rs.next()) {

          // Values go through the apply methods, so loading neither raises changed flags nor marks
          // the record dirty. wasNull re-applies null explicitly for a column the driver reported
          // as SQL NULL.
          applyTitre(rs.getString(1));
          if (rs.wasNull()) {
            applyTitre(null);
          }

          applyEmail(rs.getString(2));
          if (rs.wasNull()) {
            applyEmail(null);
          }

          applyMaildate(rs.getTimestamp(3));
          if (rs.wasNull()) {
            applyMaildate(null);
          }

          applyMailkey(rs.getString(4));
          if (rs.wasNull()) {
            applyMailkey(null);
          }

        } else {
          statement.close();
          throw new DaException("METHOD_NO_RESULTS");

        }

        statement.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
      } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // Marks the freshly loaded state as clean, clearing the changed flags and the key row's
      // dirty state. Unlike the other operations, the completion event goes through fireSqlEvent.
      this.setModified(false);
      dispatcher.fireSqlEvent("retrieve()", null);
    } else {
      invokeRemote("retrieve()", new Object[] {});
    }
  }

  /**
   * Used when the key row is dirty, so that update writes every non-key column and binds eight
   * parameters in total.
   */
  void markAllChanged() {
    for (int i = 0; i < changed.length; i++) {
      changed[i] = true;
    }
  }

  /**
   * Replaces the key row and treats the whole key as edited: the record becomes modified and every
   * flag in the new row's changed array is raised. Events for dataId and each key property carry
   * the old row's values and fire only after the new row is in place and the forwarder is
   * repointed.
   */
  public void setDataId(AuthorRow dataId) throws DaException {
    if (dataId == null) {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    AuthorRow old = this.dataId;
    this.dataId = dataId;
    binder.setSource(this.dataId);
    this.setModified(true);
    for (int i = 0; i < this.dataId.changed.length; i++) {
      this.dataId.changed[i] = true;
    }
    firePropertyChange("dataId", old, dataId);
    firePropertyChange("elemkey", old.getElemkey(), dataId.getElemkey());
    firePropertyChange("name", old.getName(), dataId.getName());
    firePropertyChange("firstname", old.getFirstname(), dataId.getFirstname());
    firePropertyChange("typ", old.getTyp(), dataId.getTyp());
  }

  /**
   * Affects every AuthorRecord without its own connection. Passing null restores the fallback to
   * DbConnection.getDefault().
   */
  public static void setDefaultConnection(DbConnection defaultConnection) {
    AuthorRecord.defaultConnection = defaultConnection;
  }

  /**
   * Value setters raise their column flag, mark the record dirty and fire an event. The property
   * names follow the column names, so this one is "e_mail", not "email".
   */
  public void setEmail(String email) {
    final String old = this.email;
    changed[1] = true;
    this.email = email;
    this.setModified(true);
   changeSupport.firePropertyChange("e_mail", old, this.email);
  }

  /**
   * Key setters only forward to the row; this record keeps no flag of its own for key columns.
   */
  public void setName(String name) {
    dataId.setName(name);
  }

  public void setFirstname(String firstname) {
    dataId.setFirstname(firstname);
  }

  public void setMaildate(Timestamp maildate) {
    final Timestamp old = this.maildate;
    changed[2] = true;
    this.maildate = maildate;
    this.setModified(true);
   changeSupport.firePropertyChange("maildate", old, this.maildate);
  }

  public void setMailkey(String mailkey) {
    final String old = this.mailkey;
    changed[3] = true;
    this.mailkey = mailkey;
    this.setModified(true);
   changeSupport.firePropertyChange("mailkey", old, this.mailkey);
  }

  /**
   * Clearing resets the key row's dirty state and all changed flags before the base flag. Setting
   * true leaves the flags unchanged, so only the setters decide which columns update writes.
   */
  public void setModified(boolean dirty) {
    if (!dirty) {
      dataId.setModified(false);
      for (int i = 0; i < changed.length; i++) {
        changed[i] = false;
      }
    }
    super.setModified(dirty);
  }

  public void setElemkey(String elemkey) {
    dataId.setElemkey(elemkey);
  }

  public void setData(ObservableModel model) throws DaException {
    setDataId( (AuthorRow) model);
  }

  /**
   * Normalizes the prefix so it can be concatenated before the table name: null becomes "", ""
   * stays, "app" becomes "app.", and "app." is kept as is. It is static, so it applies to all
   * records at once.
   */
  public static void setSchemaPrefix(String schemaPrefix) {
    if (schemaPrefix == null) {
      AuthorRecord.schemaPrefix = "";
    } else if (schemaPrefix.equals("")) {
      AuthorRecord.schemaPrefix = schemaPrefix;
    } else if (!schemaPrefix.endsWith(".")) {
      AuthorRecord.schemaPrefix = schemaPrefix.concat(".");
    } else {
      AuthorRecord.schemaPrefix = schemaPrefix;
    }
  }

  public void setTitre(String titre) {
    final String old = this.titre;
    changed[0] = true;
    this.titre = titre;
    this.setModified(true);
   changeSupport.firePropertyChange("titre", old, this.titre);
  }

  public void setTyp(String typ) {
    dataId.setTyp(typ);
  }

  /**
   * Key and value fields joined with dots; for example, a record with only its key set prints
   * "K1.N.F.T.null.null.null.null".
   */
  public String toString() {
    return joinFields(".");
  }

  /**
   * Each part goes through String.valueOf, so null fields and a null delim appear as the text
   * "null" instead of causing an exception.
   */
  public String joinFields(String delim) {

    return String.valueOf(getElemkey()).concat(String.valueOf(delim)).concat(String.valueOf(getName())).concat(String.valueOf(delim)).concat(String.valueOf(getFirstname())).concat(String.valueOf(delim)).concat(String.valueOf(getTyp())).concat(String.valueOf(delim)).concat(String.valueOf(getTitre())).concat(String.valueOf(delim)).concat(String.valueOf(getEmail())).concat(String.valueOf(delim)).concat(String.valueOf(getMaildate())).concat(String.valueOf(delim)).concat(String.valueOf(getMailkey()))
    ;

  }

  /**
   * Updates the changed column values of the row identified by the data id.
   *
   * @throws DaException if an error occur with underlying the database.
   */
  public void update() throws DaException {
    if (this.isLocal() || !isRemote()) {
      try {

        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // Refuses to run with nothing to write; dirty state comes from this record or the key row,
        // as in isModified.
        if (!isModified()) {
          throw new DaException("NO_CHANGES_MADE");
        }
        if (dataId.getModified()) { // mark all for update if id column changed
          // With a dirty key row all four value flags are raised, so the SET list and the bindings
          // below cover every value column.
          markAllChanged();
        }

        // The SQL is built from the same flags that drive the bindings below, so the flags must
        // not change between these steps. Example: if only email changed, changed = {false, true,
        // false, false}; parameter 1 is E_MAIL and parameters 2 to 5 are the four key columns.
        String sql = table.buildUpdateSql(getSchemaPrefix(), changed);
        statement = getConnection().getJdbcConnection().prepareStatement(sql);
        // Tracks the next parameter position and advances only for flagged columns, keeping the
        // positions gap-free.
        int count = 1;
        if (changed[0]) {
          if (getTitre() == null) {
            statement.setNull(count++, Types.VARCHAR);
          } else if (getTitre().length() > 40) {
            throw new DaException("INVALID_LENGTH", "titre");
          } else {
            statement.setObject(count++, getTitre(), Types.VARCHAR);
          }
        }
        if (changed[1]) {
          if (getEmail() == null) {
            statement.setNull(count++, Types.VARCHAR);
          } else if (getEmail().length() > 70) {
            throw new DaException("INVALID_LENGTH", "e_mail");
          } else {
            statement.setObject(count++, getEmail(), Types.VARCHAR);
          }
        }
        if (changed[2]) {
          if (getMaildate() == null) {
            statement.setNull(count++, Types.TIMESTAMP);
          } else {
            statement.setObject(count++, getMaildate(), Types.TIMESTAMP);
          }
        }
        if (changed[3]) {
          if (getMailkey() == null) {
            statement.setNull(count++, Types.CHAR);
          } else if (getMailkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "mailkey");
          } else {
            statement.setObject(count++, getMailkey(), Types.CHAR);
          }
        }

        // The WHERE key is bound last, after however many value columns were flagged.
        if (getElemkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        } else if (getElemkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "elemkey");
        } else {
          statement.setObject(count++, getElemkey(), Types.CHAR);
        }

        if (getName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else if (getName().length() > 40) {
          throw new DaException("INVALID_LENGTH", "name");
        } else {
          statement.setObject(count++, getName(), Types.VARCHAR);
        }

        if (getFirstname() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else if (getFirstname().length() > 30) {
          throw new DaException("INVALID_LENGTH", "firstname");
        } else {
          statement.setObject(count++, getFirstname(), Types.VARCHAR);
        }

        if (getTyp() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        } else if (getTyp().length() > 1) {
          throw new DaException("INVALID_LENGTH", "typ");
        } else {
          statement.setObject(count++, getTyp(), Types.CHAR);
        }
        // Unlike add, the statement is not closed before these throws; the finally block closes it
        // whether or not the checks pass.
        int resultCount = statement.executeUpdate();
        if (resultCount == 0) {

          throw new DaException("METHOD_AFFCTD_NOROWS");
        } else if (resultCount > 1) {
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      } finally {
        // A close failure is also wrapped as DaException. Because it is thrown from finally, it
        // replaces any exception already propagating from the try block.
        try {
          if (statement != null) {
            statement.close();
          }
        } catch (SQLException e) {
          throw new DaException("ERROR_IN_METHOD", "update() ", e);
        }
        statement = null;
        setBusy(false);
      }
      // Runs only after a successful write and clears the flags and dirty state, so the same edits
      // are not written twice.
      this.setModified(false);
      dispatcher.fireStatement("update()", null);
    } else {
      // Forwarded with null arguments, while the other operations pass an empty array;
      // invokeMethod ignores args for "update()".
      invokeRemote("update()", null);
    }

  }

  /**
   * Updates the row identified by the current data id, setting its key columns
   * to those of the given data id and its changed column values, and then makes
   * the given data id the current one.
   *
   * @param dataObj an data for which to modify the persistent object.
   * @throws DaException if an error occurs with underlying database
   */

  public void update(AuthorRow dataObj)
      throws DaException {
    if (this.isLocal() || !isRemote()) {
      try {

        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }
        if (dataObj == null) {
          throw new DaException("CANT_SET_DATAID_NULL");
        }
        if (dataId.getModified()) { // mark all for update if id column changed
          markAllChanged();
        }

        // Builds an UPDATE that also rewrites the key columns. Bindings come in three groups: the
        // four new key values from dataObj, then the flagged value columns, then the four current
        // key values for the WHERE clause. With only titre flagged, positions are 1 to 4 for the
        // new key, 5 for TITRE and 6 to 9 for the current key.
        String sql = table.buildFullUpdateSql(getSchemaPrefix(), changed);
        statement = getConnection().getJdbcConnection().prepareStatement(sql);
        int count = 1;

        // New key values come from dataObj and follow the same null and length rules as the
        // current key.
        if (dataObj.getElemkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        } else if (dataObj.getElemkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "elemkey");
        } else {
          statement.setObject(count++, dataObj.getElemkey(), Types.CHAR);
        }

        if (dataObj.getName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else if (dataObj.getName().length() > 40) {
          throw new DaException("INVALID_LENGTH", "name");
        } else {
          statement.setObject(count++, dataObj.getName(), Types.VARCHAR);
        }

        if (dataObj.getFirstname() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else if (dataObj.getFirstname().length() > 30) {
          throw new DaException("INVALID_LENGTH", "firstname");
        } else {
          statement.setObject(count++, dataObj.getFirstname(), Types.VARCHAR);
        }

        if (dataObj.getTyp() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        } else if (dataObj.getTyp().length() > 1) {
          throw new DaException("INVALID_LENGTH", "typ");
        } else {
          statement.setObject(count++, dataObj.getTyp(), Types.CHAR);
        }

        // Value columns follow in flag order, with count continuing from 5.
        if (changed[0]) {
          if (getTitre() == null) {
            statement.setNull(count++, Types.VARCHAR);
          } else if (getTitre().length() > 40) {
            throw new DaException("INVALID_LENGTH", "titre");
          } else {
            statement.setObject(count++, getTitre(), Types.VARCHAR);
          }
        }

        if (changed[1]) {
          if (getEmail() == null) {
            statement.setNull(count++, Types.VARCHAR);
          } else if (getEmail().length() > 70) {
            throw new DaException("INVALID_LENGTH", "e_mail");
          } else {
            statement.setObject(count++, getEmail(), Types.VARCHAR);
          }
        }

        if (changed[2]) {
          if (getMaildate() == null) {
            statement.setNull(count++, Types.TIMESTAMP);
          } else {
            statement.setObject(count++, getMaildate(), Types.TIMESTAMP);
          }
        }

        if (changed[3]) {
          if (getMailkey() == null) {
            statement.setNull(count++, Types.CHAR);
          } else if (getMailkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "mailkey");
          } else {
            statement.setObject(count++, getMailkey(), Types.CHAR);
          }
        }

        // Current key values, read from the row before setDataId swaps it, select the row to
        // rewrite.
        if (getElemkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        } else if (getElemkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "elemkey");
        } else {
          statement.setObject(count++, getElemkey(), Types.CHAR);
        }

        if (getName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else if (getName().length() > 40) {
          throw new DaException("INVALID_LENGTH", "name");
        } else {
          statement.setObject(count++, getName(), Types.VARCHAR);
        }

        if (getFirstname() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else if (getFirstname().length() > 30) {
          throw new DaException("INVALID_LENGTH", "firstname");
        } else {
          statement.setObject(count++, getFirstname(), Types.VARCHAR);
        }

        if (getTyp() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        } else if (getTyp().length() > 1) {
          throw new DaException("INVALID_LENGTH", "typ");
        } else {
          statement.setObject(count++, getTyp(), Types.CHAR);
        }
        int resultCount = statement.executeUpdate();
        if (resultCount == 0) {

          throw new DaException("METHOD_AFFCTD_NOROWS");
        } else if (resultCount > 1) {
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        // update the model only after executing sql properly;
        setDataId(dataObj);
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      } finally {
        try {
          if (statement != null) {
            statement.close();
          }
        } catch (SQLException e) {
          throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        }
        statement = null;
        setBusy(false);
      }
      // Follows setDataId, which left the record modified and all of dataObj's changed flags
      // raised. This call clears them, so after a successful rekey the record is clean and dataObj
      // is its key row.
      this.setModified(false);
      dispatcher.fireStatement("update(dataId)", null);
    } else {
      // dataObj travels as args[0], the shape invokeMethod expects for "update(dataId)".
      invokeRemote("update(dataId)", new Object[] {dataObj});
    }

  }

  /**
   * Updates all non-key column values of the row identified by the data id.
   *
   * @throws DaException if an error occur with underlying the database.
   */
  public void updateAll() throws DaException {

    // Writes all four value columns regardless of the changed flags, and does not require the
    // record to be modified.
    if (this.isLocal() || !isRemote()) {
      try {

        if (getConnection() == null) {
          throw new DaException("NO_CONNECT_EXIST");
        }

        String sql = "UPDATE ".concat(String.valueOf(getSchemaPrefix())).concat("\"AUTHOR\" SET ").concat("                   \"TITRE\" = ?, ").concat("                   \"E_MAIL\" = ?, ").concat("                   \"MAILDATE\" = ?, ").concat("                   \"MAILKEY\" = ?").concat("         WHERE ").concat("             \"ELEMKEY\" = ? AND ").concat("             \"NAME\" = ? AND ").concat("             \"FIRSTNAME\" = ? AND ").concat("             \"TYP\" = ? ")
        ;
        statement = getConnection().getJdbcConnection().prepareStatement(sql);

        // Fixed positions matching the SET list: TITRE 1, E_MAIL 2, MAILDATE 3, MAILKEY 4, then
        // the key at 5 to 8.
        if (getTitre() == null) {
          statement.setNull(1, Types.VARCHAR);
        } else if (getTitre().length() > 40) {
          throw new DaException("INVALID_LENGTH", "titre");
        } else {
          statement.setObject(1, getTitre(), Types.VARCHAR);
        }

        if (getEmail() == null) {
          statement.setNull(2, Types.VARCHAR);
        } else if (getEmail().length() > 70) {
          throw new DaException("INVALID_LENGTH", "e_mail");
        } else {
          statement.setObject(2, getEmail(), Types.VARCHAR);
        }

        if (getMaildate() == null) {
          statement.setNull(3, Types.TIMESTAMP);
        } else {
          statement.setObject(3, getMaildate(), Types.TIMESTAMP);
        }

        if (getMailkey() == null) {
          statement.setNull(4, Types.CHAR);
        } else if (getMailkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "mailkey");
        } else {
          statement.setObject(4, getMailkey(), Types.CHAR);
        }

        if (getElemkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        } else if (getElemkey().length() > 10) {
          throw new DaException("INVALID_LENGTH", "elemkey");
        } else {
          statement.setObject(5, getElemkey(), Types.CHAR);
        }

        if (getName() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        } else if (getName().length() > 40) {
          throw new DaException("INVALID_LENGTH", "name");
        } else {
          statement.setObject(6, getName(), Types.VARCHAR);
        }

        if (getFirstname() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        } else if (getFirstname().length() > 30) {
          throw new DaException("INVALID_LENGTH", "firstname");
        } else {
          statement.setObject(7, getFirstname(), Types.VARCHAR);
        }

        if (getTyp() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        } else if (getTyp().length() > 1) {
          throw new DaException("INVALID_LENGTH", "typ");
        } else {
          statement.setObject(8, getTyp(), Types.CHAR);
        }
        int resultCount = statement.executeUpdate();
        if (resultCount == 0) {
          statement.close();
          throw new DaException("METHOD_AFFCTD_NOROWS");

        } else if (resultCount > 1) {
          statement.close();
          throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        statement.close();
      } catch (SQLException e) {
        throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
      } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
      }
      // Clears the flags after the full write, just as the selective update does.
      this.setModified(false);
      dispatcher.fireStatement("updateAll()", null);
    } else {
      invokeRemote("updateAll()", new Object[] {});
    }
  }

}
