/*
 * Maps one row of table TPERSON to an object and runs insert, select, update and delete for that
 * row over JDBC. The key columns NAME and FIRSTNAME live in a separate PersonName object held in
 * data, and the thirteen other columns are plain String fields here. The public setters mark a
 * per-column flag in changed so that update() writes only those columns, while the load methods
 * used by retrieve() fill fields without marking them. Each store operation either hands itself to
 * invokeRemote under a string name, which invokeMethod maps back to the call, or prepares a
 * statement on the connection chosen by getConnection, checks lengths while binding, checks the
 * row count, then clears the modification state and fires a dispatcher event. The table prefix and
 * the shared connection are static, so they apply to every Person at once.
 */
package td;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Persons.
 */
public class Person
    extends BaseRecord
    implements Cloneable, Serializable {

    /**
     * Non-key column values, one field per column of TPERSON other than NAME and FIRSTNAME. A null
     * here stands for SQL NULL: add, update and updateAll bind it with setNull, and retrieve loads
     * null when the column is SQL NULL.
     */
    private String                    type           = null;
    private String                    fonction       = null;
    private String                    company        = null;
    private String                    streetAddress  = null;
    private String                    zipCode        = null;
    private String                    city           = null;
    private String                    adState        = null;
    private String                    country        = null;
    private String                    eMail          = null;
    private String                    tel1           = null;
    private String                    tel2           = null;
    private String                    fax            = null;
    private String                    extension      = null;
    /**
     * Holds the key columns NAME and FIRSTNAME. getName, getFirstName, setName and setFirstName
     * all go through it. It is never null after construction, because the constructor replaces
     * null with a new PersonName and setData rejects null.
     */
    private PersonName                data;
    /**
     * Transient, so it is not written by serialization. readObject rebuilds it after reading, and
     * setData repoints it at a new key object with setSource.
     */
    private transient PropertyForwarder forwarder;

    /**
     * Indices for the changedflags
     */
    static final int    TYPE          = 0;
    /**
     * The indices run without gaps in the column order used by the INSERT, by the SELECT list in
     * retrieve and by the non-key names given to tableInfo. Index i of changed therefore describes
     * the i-th of those columns, from TYPE = 0 to EXTENSION = 12.
     */
    static final int    FONCTION      = 1;
    static final int    COMPANY       = 2;
    static final int    STREETADDRESS = 3;
    static final int    ZIPCODE       = 4;
    static final int    CITY          = 5;
    static final int    ADSTATE       = 6;
    static final int    COUNTRY       = 7;
    static final int    E_MAIL        = 8;
    static final int    TEL1          = 9;
    static final int    TEL2          = 10;
    static final int    FAX           = 11;
    static final int    EXTENSION     = 12;
    /**
     * One flag per non-key column, 13 in all. A flag is set by the public setter for that column
     * and cleared by setModified(false). update() and update(PersonName) write only the columns
     * whose flag is set.
     */
    boolean             changed[]     = {false, false, false, false, false,
                                         false, false, false, false, false,
                                         false, false, false};

    /**
     * Static variables
     */
    private static DbConnection defaultConnection = null;
    /**
     * Shared by every instance and placed in front of TPERSON in all SQL built here.
     * setTablePrefix keeps it either empty or ending in a period. defaultConnection above is
     * likewise shared: setDefaultConnection sets it, and getSharedConnection and
     * getDefaultConnection read it.
     */
    private static String     tablePrefix       = "";

    /**
     * Table Info
     */
    static UpdateSqlBuilder tableInfo     = new UpdateSqlBuilder("TPERSON",
        new String[] {"NAME", "FIRSTNAME"}, new String[] {"TYPE", "FONCTION",
            "COMPANY", "STREETADDRESS", "ZIPCODE", "CITY", "ADSTATE",
            "COUNTRY", "E_MAIL", "TEL1", "TEL2", "FAX", "EXTENSION"},
        new String[] {"NAME", "FIRSTNAME"}, null);

    /**
     * Person Constructor
     * 
     * @param _data
     *            The pre-loaded Dataobject
     */
    public Person(PersonName _data) {
        // Delegates with no connection of its own, so getConnection falls back to the shared
        // connection or the default one.
        this(_data, null);
    }

    /**
     * Person Constructor
     * 
     * @param local_con
     *            The DbConnection to associate with this object
     */
    public Person(DbConnection local_con) {
        // A new PersonName is created by the main constructor. Its key values must be valid before
        // retrieve, delete or update, each of which throws COLUMN_NOT_NULLABLE when a key value is
        // null.
        this(null, local_con);
    }

    public Person() {
        // Neither a key object nor a connection is given: a new PersonName is made, and
        // connections resolve through the fallbacks in getConnection.
        this(null, null);
    }

    /**
     * Person Constructor
     * 
     * @param data
     *            The DataObject to associate with this object
     * @param local_con
     *            The DbConnection to associate with this object
     */
    public Person(PersonName data, DbConnection local_con) {
        // Hands the connection, possibly null, to the base record before any field of this class
        // is set up.
        super(local_con);
        if (data == null) {
            this.data = new PersonName();
        }
        else {
            // The given object is kept by reference, not copied, so a change made to it through
            // another reference shows up in this record.
            this.data = data;
        }
        // Built last, after data is settled, so it is tied to the key object this instance
        // actually holds.
        forwarder = new PropertyForwarder(this.data, this);
    }

    /**
     * Java serialization calls this private hook while reading. defaultReadObject restores the
     * non-transient fields, including data, and then the transient forwarder is rebuilt over that
     * data. Without this step the forwarder would stay null and setData would fail when it calls
     * setSource.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        forwarder = new PropertyForwarder(data, this);
    }

    /**
     * Invoke one of the data store operations by its name. Unknown names are
     * ignored.
     * 
     * @param methodName
     *            the method to invokeMethod
     * @throws Exception
     *             the invoked method failed
     */
    public void invokeMethod(String methodName, Object[] params)
        throws Exception {
        // Dispatches by exact string, including the parentheses. Any other name does nothing and
        // raises no error. These are the same names the store operations pass to invokeRemote().
        if (methodName.equals("retrieve()")) {
            retrieve();
        }
        else if (methodName.equals("add()")) {
            // Each branch calls the local method. Those methods run their SQL here rather than
            // hand off again when isLocal() is true or isRemote() is false.
            add();
        }
        else if (methodName.equals("delete()")) {
            delete();
        }
        else if (methodName.equals("updateAll()")) {
            updateAll();
        }
        else if (methodName.equals("update(dataId)")) {
            // params must hold a PersonName at index 0. A null or empty array fails with the usual
            // Java exception, and any other type fails with ClassCastException.
            update(((PersonName) params[0]));
        }
        else if (methodName.equals("update()")) {
            // update() passes null to invokeRemote as its parameters, and this branch reads none.
            update();
        }
    }

    protected StatementEventDispatcher getDispatcher() {
        // Returns the inherited dispatcher, through which each successful store operation reports
        // its name.
        return dispatcher;
    }

    protected static DbConnection getDefaultConnection() {
        // Uses the same chain as getConnection but without the per-instance connection: the
        // connection set by setDefaultConnection if there is one, otherwise
        // DbConnection.getDefault().
        if (defaultConnection != null) {
            return defaultConnection;
        }
        else {
            return DbConnection.getDefault();
        }
    }

    /**
     * load the _adState for restoring the values of a record
     */
    void loadAdState(String _adState) {
        // The load methods assign without setting a changed flag or calling setModified(), so
        // values restored from the store are not written back as changes. An event is fired only
        // while enabled is set.
        if (!enabled) {
            adState = _adState;
            return;
        }
        String oldVal = adState;
        adState = _adState;
        // The event name is the lower-case column name, the same one setAdState fires, so
        // listeners see loaded and edited values under one name.
        changeSupport.firePropertyChange("adstate", oldVal, adState);
    }

    protected void setBusy(boolean _dirty) {
        // Only forwards to the base record. Every store operation calls it with false in its
        // finally block.
        super.setBusy(_dirty);
    }

    /**
     * load the _city for restoring the values of a record
     */
    void loadCity(String _city) {
        if (!enabled) {
            city = _city;
            return;
        }
        String oldVal = city;
        city = _city;
        changeSupport.firePropertyChange("city", oldVal, city);
    }

    /**
     * load the _company for restoring the values of a record
     */
    void loadCompany(String _company) {
        if (!enabled) {
            company = _company;
            return;
        }
        String oldVal = company;
        company = _company;
        changeSupport.firePropertyChange("company", oldVal, company);
    }

    /**
     * load the _country for restoring the values of a record
     */
    void loadCountry(String _country) {
        if (!enabled) {
            country = _country;
            return;
        }
        String oldVal = country;
        country = _country;
        changeSupport.firePropertyChange("country", oldVal, country);
    }

    /**
     * load the _eMail for restoring the values of a record
     */
    void loadEMail(String _eMail) {
        if (!enabled) {
            eMail = _eMail;
            return;
        }
        String oldVal = eMail;
        eMail = _eMail;
        // Fired as e_mail, which follows the column E_MAIL rather than the field eMail. setEMail
        // uses the same name.
        changeSupport.firePropertyChange("e_mail", oldVal, eMail);
    }

    /**
     * load the _extension for restoring the values of a record
     */
    void loadExtension(String _extension) {
        if (!enabled) {
            extension = _extension;
            return;
        }
        String oldVal = extension;
        extension = _extension;
        changeSupport.firePropertyChange("extension", oldVal, extension);
    }

    /**
     * load the _fax for restoring the values of a record
     */
    void loadFax(String _fax) {
        if (!enabled) {
            fax = _fax;
            return;
        }
        String oldVal = fax;
        fax = _fax;
        changeSupport.firePropertyChange("fax", oldVal, fax);
    }

    /**
     * load the _firstName for restoring the values of a record
     */
    void loadFirstName(String _firstName) {
        // Goes through the internal setter of the key object rather than setFirstName, so neither
        // changed nor this record's modified flag is touched here.
        data.setFirstNameInternal(_firstName);
    }

    /**
     * load the _fonction for restoring the values of a record
     */
    void loadFonction(String _fonction) {
        if (!enabled) {
            fonction = _fonction;
            return;
        }
        String oldVal = fonction;
        fonction = _fonction;
        changeSupport.firePropertyChange("fonction", oldVal, fonction);
    }

    /**
     * load the _name for restoring the values of a record
     */
    void loadName(String _name) {
        // Takes the same route as loadFirstName, for the NAME key column.
        data.setNameInternal(_name);
    }

    /**
     * load the _streetAddress for restoring the values of a record
     */
    void loadStreetAddress(String _streetAddress) {
        if (!enabled) {
            streetAddress = _streetAddress;
            return;
        }
        String oldVal = streetAddress;
        streetAddress = _streetAddress;
        // streetaddress, all in lower case, is the event name shared with setStreetAddress.
        changeSupport.firePropertyChange("streetaddress", oldVal, streetAddress);
    }

    /**
     * load the _tel1 for restoring the values of a record
     */
    void loadTel1(String _tel1) {
        if (!enabled) {
            tel1 = _tel1;
            return;
        }
        String oldVal = tel1;
        tel1 = _tel1;
        changeSupport.firePropertyChange("tel1", oldVal, tel1);
    }

    /**
     * load the _tel2 for restoring the values of a record
     */
    void loadTel2(String _tel2) {
        if (!enabled) {
            tel2 = _tel2;
            return;
        }
        String oldVal = tel2;
        tel2 = _tel2;
        changeSupport.firePropertyChange("tel2", oldVal, tel2);
    }

    /**
     * load the _type for restoring the values of a record
     */
    void loadType(String _type) {
        if (!enabled) {
            type = _type;
            return;
        }
        String oldVal = type;
        type = _type;
        changeSupport.firePropertyChange("type", oldVal, type);
    }

    /**
     * load the _zipCode for restoring the values of a record
     */
    void loadZipCode(String _zipCode) {
        if (!enabled) {
            zipCode = _zipCode;
            return;
        }
        String oldVal = zipCode;
        zipCode = _zipCode;
        changeSupport.firePropertyChange("zipcode", oldVal, zipCode);
    }

    /**
     * Add this Person object to the data store
     * 
     * @throws DaException
     *             Add method failed.
     */
    public void add()
        throws DaException {

        // When a invokeRemote is available and this call is not already delegated, the whole operation
        // is handed over. Nothing below runs in that case, including the changed-flag reset and
        // the event.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[] {});
            return;
        }

        // From here on the finally block runs whatever happens. The statement field is therefore
        // cleared and busy is reset even when a length check throws.
        try {
            // getConnection falls back to DbConnection.getDefault(), so this throws only when that
            // default also yields null.
            if ((getConnection() == null)) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Fifteen placeholders in the order of the column list: TYPE first, then the two key
            // columns, then the other twelve non-key columns. The binds below use fixed indices 1
            // to 15 in that order, which is also the order of getValues.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "INSERT INTO " + getTablePrefix() + "TPERSON (" +
                "                   TYPE," +
                "                   NAME," +
                "                   FIRSTNAME," +
                "                   FONCTION," +
                "                   COMPANY," +
                "                   STREETADDRESS," +
                "                   ZIPCODE," +
                "                   CITY," +
                "                   ADSTATE," +
                "                   COUNTRY," +
                "                   E_MAIL," +
                "                   TEL1," +
                "                   TEL2," +
                "                   FAX," +
                "                   EXTENSION )" +
                "           VALUES (?," +
                "                   ?," +
                "                   ?," +
                "                   ?," +
                "                   ?," +
                "                   ?," +
                "                   ?," +
                "                   ?," +
                "                   ?," +
                "                   ?," +
                "                   ?," +
                "                   ?," +
                "                   ?," +
                "                   ?," +
                "                   ?) ");

            // set type
            if (getType() == null) {
                // TYPE is bound as CHAR and may hold at most one character. A null value inserts
                // SQL NULL.
                statement.setNull(1, java.sql.Types.CHAR);
            }
            else if (getType().length() > 1) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "type");
            }
            else {
                statement.setObject(1, getType(), java.sql.Types.CHAR);
            }

            // set name
            if (getName() == null) {
                // The key columns may not be null, so a PersonName without both values cannot be
                // inserted.
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "name");
            }
            else if (getName().length() > 40) {
                // All limits here count characters: name 40, firstName 30, fonction and company
                // 60, streetAddress and eMail 70, zipCode 10, city, adState and country 30, tel1,
                // tel2 and fax 20, extension 6. A 41-character name throws INVALID_LENGTH before
                // anything is sent.
                throw new DaException(
                    "INVALID_LENGTH",
                    "name");
            }
            else {
                statement.setObject(2, getName(), java.sql.Types.VARCHAR);
            }

            // set firstName
            if (getFirstName() == null) {
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "firstname");
            }
            else if (getFirstName().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "firstname");
            }
            else {
                statement.setObject(3, getFirstName(), java.sql.Types.VARCHAR);
            }

            // set fonction
            if (getFonction() == null) {
                statement.setNull(4, java.sql.Types.VARCHAR);
            }
            else if (getFonction().length() > 60) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "fonction");
            }
            else {
                statement.setObject(4, getFonction(), java.sql.Types.VARCHAR);
            }

            // set company
            if (getCompany() == null) {
                statement.setNull(5, java.sql.Types.VARCHAR);
            }
            else if (getCompany().length() > 60) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "company");
            }
            else {
                statement.setObject(5, getCompany(), java.sql.Types.VARCHAR);
            }

            // set streetAddress
            if (getStreetAddress() == null) {
                statement.setNull(6, java.sql.Types.VARCHAR);
            }
            else if (getStreetAddress().length() > 70) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "streetaddress");
            }
            else {
                statement.setObject(6, getStreetAddress(), java.sql.Types.VARCHAR);
            }

            // set zipCode
            if (getZipCode() == null) {
                statement.setNull(7, java.sql.Types.VARCHAR);
            }
            else if (getZipCode().length() > 10) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "zipcode");
            }
            else {
                statement.setObject(7, getZipCode(), java.sql.Types.VARCHAR);
            }

            // set city
            if (getCity() == null) {
                statement.setNull(8, java.sql.Types.VARCHAR);
            }
            else if (getCity().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "city");
            }
            else {
                statement.setObject(8, getCity(), java.sql.Types.VARCHAR);
            }

            // set adState
            if (getAdState() == null) {
                statement.setNull(9, java.sql.Types.VARCHAR);
            }
            else if (getAdState().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "adstate");
            }
            else {
                statement.setObject(9, getAdState(), java.sql.Types.VARCHAR);
            }

            // set country
            if (getCountry() == null) {
                statement.setNull(10, java.sql.Types.VARCHAR);
            }
            else if (getCountry().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "country");
            }
            else {
                statement.setObject(10, getCountry(), java.sql.Types.VARCHAR);
            }

            // set eMail
            if (getEMail() == null) {
                statement.setNull(11, java.sql.Types.VARCHAR);
            }
            else if (getEMail().length() > 70) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "e_mail");
            }
            else {
                statement.setObject(11, getEMail(), java.sql.Types.VARCHAR);
            }

            // set tel1
            if (getTel1() == null) {
                statement.setNull(12, java.sql.Types.VARCHAR);
            }
            else if (getTel1().length() > 20) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "tel1");
            }
            else {
                statement.setObject(12, getTel1(), java.sql.Types.VARCHAR);
            }

            // set tel2
            if (getTel2() == null) {
                statement.setNull(13, java.sql.Types.VARCHAR);
            }
            else if (getTel2().length() > 20) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "tel2");
            }
            else {
                statement.setObject(13, getTel2(), java.sql.Types.VARCHAR);
            }

            // set fax
            if (getFax() == null) {
                statement.setNull(14, java.sql.Types.VARCHAR);
            }
            else if (getFax().length() > 20) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "fax");
            }
            else {
                statement.setObject(14, getFax(), java.sql.Types.VARCHAR);
            }

            // set extension
            if (getExtension() == null) {
                statement.setNull(15, java.sql.Types.VARCHAR);
            }
            else if (getExtension().length() > 6) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "extension");
            }
            else {
                statement.setObject(15, getExtension(), java.sql.Types.VARCHAR);
            }

            // An INSERT of a single row reports 1 on success. A count of 0 and a count above 1
            // turn into distinct DaException codes.
            int updateCount = statement.executeUpdate();
            if (updateCount == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (updateCount > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();
        }
        catch (SQLException ex) {
            // Only SQLException is wrapped here. The DaException thrown by the checks above passes
            // through unchanged, with the finally block still run.
            throw new DaException("ERROR_IN_METHOD", "add() ",
                ex);
        }
        finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only on success. It clears the changed flags and the modified state of both this
        // object and data, then notifies listeners with the operation name.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * Make a copy of this object
     * 
     * @return a copy
     */
    public Object clone() {
        // The copy gets a clone of the key object and the same own connection. The thirteen
        // non-key Strings are shared by reference, which is enough because String is immutable.
        Person anotherInstance = new Person((PersonName) data.clone(),
                                            getOwnConnection());
        // changed is not copied, so every flag in the copy starts false whatever was pending here.
        anotherInstance.type = type;
        anotherInstance.fonction = fonction;
        anotherInstance.company = company;
        anotherInstance.streetAddress = streetAddress;
        anotherInstance.zipCode = zipCode;
        anotherInstance.city = city;
        anotherInstance.adState = adState;
        anotherInstance.country = country;
        anotherInstance.eMail = eMail;
        anotherInstance.tel1 = tel1;
        anotherInstance.tel2 = tel2;
        anotherInstance.fax = fax;
        anotherInstance.extension = extension;
        return anotherInstance;
    }

    /**
     * Delete this Person object from the data store
     * 
     * @throws DaException
     *             Delete method failed.
     */
    public void delete()
        throws DaException {

        // The same hand-off as in add(). When it is taken, no local state changes.
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[] {});
            return;
        }
        try {
            if ((getConnection() == null)) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Only the two key columns appear in the WHERE clause, so the non-key fields play no
            // part in finding the row.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM " + getTablePrefix() + "TPERSON WHERE " +
                "             NAME = ? AND " +
                "             FIRSTNAME = ? ");

            // set name
            if (getName() == null) {
                // The same key rules as in add(): a null value is rejected, name may hold up to 40
                // and firstName up to 30 characters.
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "name");
            }
            else if (getName().length() > 40) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "name");
            }
            else {
                statement.setObject(1, getName(), java.sql.Types.VARCHAR);
            }

            // set firstName
            if (getFirstName() == null) {
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "firstname");
            }
            else if (getFirstName().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "firstname");
            }
            else {
                statement.setObject(2, getFirstName(), java.sql.Types.VARCHAR);
            }

            // A count of 0 means no row has this name and first name, and a count above 1 means
            // the pair matched several rows. Either case throws, and on that path the flags stay
            // as they were.
            int updateCount = statement.executeUpdate();
            if (updateCount == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (updateCount > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();
        }
        catch (SQLException ex) {
            throw new DaException(
                "ERROR_IN_METHOD",
                "delete() ",
                ex);
        }
        finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // The fields keep their values after the delete; only the modification state is cleared.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /**
     * Compare this object with another. Note: all column values are tested.
     * 
     * @param another
     *            the object you want to compare with
     * @return true, if all data values are the same; otherwise false
     */
    public boolean equals(Object another) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(another instanceof Person)) {
            return false;
        }
        Person anotherInstance = (Person) another;
        // The key columns are compared by the key object's own equals first, then each non-key
        // field in index order.
        if (!data.equals(anotherInstance.data)) {
            return false;
        }
        // The same pattern repeats for every field. Identical references pass, including both
        // null; exactly one null fails; otherwise String.equals decides.
        if (type != anotherInstance.type) {
            if ((type == null) || (anotherInstance.type == null)) {
                return false;
            }
            if (!type.equals(anotherInstance.type)) {
                return false;
            }
        }
        if (fonction != anotherInstance.fonction) {
            if ((fonction == null) || (anotherInstance.fonction == null)) {
                return false;
            }
            if (!fonction.equals(anotherInstance.fonction)) {
                return false;
            }
        }
        if (company != anotherInstance.company) {
            if ((company == null) || (anotherInstance.company == null)) {
                return false;
            }
            if (!company.equals(anotherInstance.company)) {
                return false;
            }
        }
        if (streetAddress != anotherInstance.streetAddress) {
            if ((streetAddress == null) ||
                (anotherInstance.streetAddress == null)) {
                return false;
            }
            if (!streetAddress.equals(anotherInstance.streetAddress)) {
                return false;
            }
        }
        if (zipCode != anotherInstance.zipCode) {
            if ((zipCode == null) || (anotherInstance.zipCode == null)) {
                return false;
            }
            if (!zipCode.equals(anotherInstance.zipCode)) {
                return false;
            }
        }
        if (city != anotherInstance.city) {
            if ((city == null) || (anotherInstance.city == null)) {
                return false;
            }
            if (!city.equals(anotherInstance.city)) {
                return false;
            }
        }
        if (adState != anotherInstance.adState) {
            if ((adState == null) || (anotherInstance.adState == null)) {
                return false;
            }
            if (!adState.equals(anotherInstance.adState)) {
                return false;
            }
        }
        if (country != anotherInstance.country) {
            if ((country == null) || (anotherInstance.country == null)) {
                return false;
            }
            if (!country.equals(anotherInstance.country)) {
                return false;
            }
        }
        if (eMail != anotherInstance.eMail) {
            if ((eMail == null) || (anotherInstance.eMail == null)) {
                return false;
            }
            if (!eMail.equals(anotherInstance.eMail)) {
                return false;
            }
        }
        if (tel1 != anotherInstance.tel1) {
            if ((tel1 == null) || (anotherInstance.tel1 == null)) {
                return false;
            }
            if (!tel1.equals(anotherInstance.tel1)) {
                return false;
            }
        }
        if (tel2 != anotherInstance.tel2) {
            if ((tel2 == null) || (anotherInstance.tel2 == null)) {
                return false;
            }
            if (!tel2.equals(anotherInstance.tel2)) {
                return false;
            }
        }
        if (fax != anotherInstance.fax) {
            if ((fax == null) || (anotherInstance.fax == null)) {
                return false;
            }
            if (!fax.equals(anotherInstance.fax)) {
                return false;
            }
        }
        if (extension != anotherInstance.extension) {
            if ((extension == null) || (anotherInstance.extension == null)) {
                return false;
            }
            if (!extension.equals(anotherInstance.extension)) {
                return false;
            }
        }
        return true;
    }

    /**
     * get adState
     */
    public String getAdState() {
        return adState;
    }

    /**
     * get all the values of the columns for this table
     */
    public Object[] getValues() {
        // Fifteen values in the INSERT column order: TYPE, NAME, FIRSTNAME, then the other twelve.
        // A null field stays a null entry.
        return new Object[] {getType(), getName(), getFirstName(),
            getFonction(), getCompany(), getStreetAddress(), getZipCode(),
            getCity(), getAdState(), getCountry(), getEMail(), getTel1(),
            getTel2(), getFax(), getExtension()};
    }

    /**
     * Get the value of the string columns in the table, in the form of Java
     * Strings, suitable for printing
     * 
     * @return the value of the string columns in the table
     */
    public String[] getStringValues() {
        // The same order and contents as getValues, since every column here is a String.
        return new String[] {getType(), getName(), getFirstName(),
            getFonction(), getCompany(), getStreetAddress(), getZipCode(),
            getCity(), getAdState(), getCountry(), getEMail(), getTel1(),
            getTel2(), getFax(), getExtension()};
    }

    /**
     * get city
     */
    public String getCity() {
        return city;
    }

    /**
     * get company
     */
    public String getCompany() {
        return company;
    }

    /**
     * get country
     */
    public String getCountry() {
        return country;
    }

    /**
     * get a connection. If this object doesn't point to one, a default one is
     * retrieved.
     * 
     * @return a db connection
     */
    public DbConnection getConnection() {
        // Resolution order: the instance's own connection, then the shared one set by
        // setDefaultConnection, then DbConnection.getDefault(). Every store operation that runs
        // locally gets its connection here.
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        if (getSharedConnection() != null) {
            return getSharedConnection();
        }
        else {
            return DbConnection.getDefault();
        }
    }

    /**
     * get data
     */
    public PersonName getData() {
        // Returns the live key object, not a copy, so changing it changes this record's key.
        return data;
    }

    public static DbConnection getSharedConnection() {
        // Returns only the static connection. There is no DbConnection.getDefault() fallback here,
        // unlike getDefaultConnection.
        return defaultConnection;
    }

    /**
     * get eMail
     */
    public String getEMail() {
        return eMail;
    }

    /**
     * get extension
     */
    public String getExtension() {
        return extension;
    }

    /**
     * get fax
     */
    public String getFax() {
        return fax;
    }

    /**
     * get firstName
     */
    public String getFirstName() {
        // Key values are read from data, not from fields of this object; getName does the same.
        return data.getFirstName();
    }

    /**
     * get fonction
     */
    public String getFonction() {
        return fonction;
    }

    /**
     * get name
     */
    public String getName() {
        return data.getName();
    }

    /**
     * get data
     */
    public ObservableModel getDataObject() {
        // Returns the same object as getData, typed for callers that only know ObservableModel.
        return data;
    }

    /**
     * Shared table prefix
     * 
     * @return prefiex
     */
    public static String getTablePrefix() {
        // Either empty or ending in a period, as setTablePrefix arranges.
        return tablePrefix;
    }

    /**
     * get streetAddress
     */
    public String getStreetAddress() {
        return streetAddress;
    }

    /**
     * get tel1
     */
    public String getTel1() {
        return tel1;
    }

    /**
     * get tel2
     */
    public String getTel2() {
        return tel2;
    }

    /**
     * get type
     */
    public String getType() {
        return type;
    }

    /**
     * get zipCode
     */
    public String getZipCode() {
        return zipCode;
    }

    /**
     * Does this table support add operations?
     * 
     * @return the result
     */
    public boolean supportsAdd() {
        // These capability answers are fixed for Person and do not depend on the state of the
        // instance.
        return true;
    }

    /**
     * Does this table support retrieve operations?
     * 
     * @return the result
     */
    public boolean supportsRetrieve() {
        return true;
    }

    /**
     * Does this table support update operations?
     * 
     * @return the result
     */
    public boolean supportsUpdate() {
        return true;
    }

    /**
     * Does this table support delete operations?
     * 
     * @return the result
     */
    public boolean supportsDelete() {
        return true;
    }

    /**
     * Does this table support updateAll operations?
     * 
     * @return the result
     */
    public boolean supportsUpdateAll() {
        return true;
    }

    /**
     * Does this table support addAll operations?
     * 
     * @return the result
     */
    public boolean supportsAddAll() {
        return true;
    }

    /**
     * Does this table support retrieveAll operations?
     * 
     * @return the result
     */
    public boolean supportsRetrieveAll() {
        return true;
    }

    /**
     * Does this table support deleteAll operations?
     * 
     * @return the result
     */
    public boolean supportsDeleteAll() {
        return true;
    }

    public boolean isSharable() {
        // Fixed at false. isNotifiable and isRecordable below are the other fixed false answers.
        return false;
    }

    /**
     * Does this table support cloning?
     * 
     * @return flag
     */
    public boolean isCloneable() {
        // Matches the clone override above, which builds a separate Person with a cloned key
        // object.
        return true;
    }

    public boolean isModified() {
        // A change to name or first name is tracked by data, not by this object's flag, so both
        // are checked. This lets update() accept a change made only to the key.
        return super.isModified() || data.getModified();
    }

    /**
     * Is run-time observer registration ever possible?
     * 
     * @return the result
     */
    public boolean isNotifiable() {
        return false;
    }

    /**
     * Is recordable - ie, supports modification recording?
     * 
     * @return the result
     */
    public boolean isRecordable() {
        return false;
    }

    /**
     * Are batch operations allowed?
     * 
     * @return the result
     */
    public boolean isBatchable() {
        return true;
    }

    /**
     * Are application-specific validation operations ever allowed?
     * 
     * @return the result
     */
    public boolean isValidatable() {
        return true;
    }

    /**
     * Are field-delta type updates allowed?
     * 
     * @return the result
     */
    public boolean isLoggable() {
        return true;
    }

    /**
     * Are transactional updates (JTA) allowed?
     * 
     * @return the result
     */
    public boolean isTransactional() {
        return true;
    }

    /**
     * Is modification checking allowed (dirty read prevention)?
     * 
     * @return the result
     */
    public boolean isDirtyCheckable() {
        return true;
    }

    /**
     * Retrieve this Person object from the data store, looked up by name and
     * first name
     * 
     * @throws DaException
     *             retrieve method failed.
     */
    public void retrieve()
        throws DaException {

        // The same remote hand-off as the other store operations.
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[] {});
            return;
        }
        try {
            if ((getConnection() == null)) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // Selects the thirteen non-key columns in index order from TYPE to EXTENSION, read
            // back below by positions 1 to 13. The key columns are only used to find the row.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT " +
                "             TYPE," +
                "             FONCTION," +
                "             COMPANY," +
                "             STREETADDRESS," +
                "             ZIPCODE," +
                "             CITY," +
                "             ADSTATE," +
                "             COUNTRY," +
                "             E_MAIL," +
                "             TEL1," +
                "             TEL2," +
                "             FAX," +
                "             EXTENSION" +
                "         FROM " + getTablePrefix() + "TPERSON WHERE " +
                "             NAME = ? AND " +
                "             FIRSTNAME = ? ");

            // set name
            if (getName() == null) {
                // The lookup key must pass the same null and length rules as in add() before the
                // query runs.
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "name");
            }
            else if (getName().length() > 40) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "name");
            }
            else {
                statement.setObject(1, getName(), java.sql.Types.VARCHAR);
            }

            // set firstName
            if (getFirstName() == null) {
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "firstname");
            }
            else if (getFirstName().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "firstname");
            }
            else {
                statement.setObject(2, getFirstName(), java.sql.Types.VARCHAR);
            }

            // Only the first row is read. When no row matches, METHOD_NO_RESULTS is thrown after
            // the statement is closed.
            ResultSet results = statement.executeQuery();
            if (results.next()) {

                // Values go through the load methods, so no changed flag is set, and an event
                // fires only while enabled is set. The wasNull check loads null again when the
                // column was SQL NULL.
                loadType(results.getString(1));
                if (results.wasNull()) {
                    loadType(null);
                }

                loadFonction(results.getString(2));
                if (results.wasNull()) {
                    loadFonction(null);
                }

                loadCompany(results.getString(3));
                if (results.wasNull()) {
                    loadCompany(null);
                }

                loadStreetAddress(results.getString(4));
                if (results.wasNull()) {
                    loadStreetAddress(null);
                }

                loadZipCode(results.getString(5));
                if (results.wasNull()) {
                    loadZipCode(null);
                }

                loadCity(results.getString(6));
                if (results.wasNull()) {
                    loadCity(null);
                }

                loadAdState(results.getString(7));
                if (results.wasNull()) {
                    loadAdState(null);
                }

                loadCountry(results.getString(8));
                if (results.wasNull()) {
                    loadCountry(null);
                }

                loadEMail(results.getString(9));
                if (results.wasNull()) {
                    loadEMail(null);
                }

                loadTel1(results.getString(10));
                if (results.wasNull()) {
                    loadTel1(null);
                }

                loadTel2(results.getString(11));
                if (results.wasNull()) {
                    loadTel2(null);
                }

                loadFax(results.getString(12));
                if (results.wasNull()) {
                    loadFax(null);
                }

                loadExtension(results.getString(13));
                if (results.wasNull()) {
                    loadExtension(null);
                }

            }
            else {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
            statement.close();
        }
        catch (SQLException ex) {
            throw new DaException(
                "ERROR_IN_METHOD",
                "retrieve() ",
                ex);
        }
        finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        // Success clears all flags, since the fields now match the stored row. The result is
        // announced through fireSqlEvent rather than the fireStatement that the other operations
        // use.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * set _adState
     * 
     * @param _adState
     *            the state
     * 
     */
    public void setAdState(String _adState) {
        // Every non-key setter follows this pattern: keep the old value, flag the column for
        // update(), mark the record modified, then fire an event under the lower-case column name.
        // The flag is set even when the new value equals the old one, so update() still writes
        // that column.
        String oldVal = adState;
        changed[ADSTATE] = true;
        adState = _adState;
        setModified(true);
        changeSupport.firePropertyChange("adstate", oldVal, adState);
    }

    /**
     * Mark all the change flags of this object. Applied by update() and
     * update(dataId) when the key data has been modified.
     */
    void resetChanged() {
        // Sets every flag to true, so the next update() writes all thirteen non-key columns. Only
        // setModified(false) clears them again.
        for (int i = 0; i < changed.length; i++) {
            changed[i] = true;
        }
    }

    /**
     * set _city
     * 
     * @param _city
     *            the city
     * 
     */
    public void setCity(String _city) {
        String oldVal = city;
        changed[CITY] = true;
        city = _city;
        setModified(true);
        changeSupport.firePropertyChange("city", oldVal, city);
    }

    /**
     * set _company
     * 
     * @param _company
     *            the (official) company name
     * 
     */
    public void setCompany(String _company) {
        String oldVal = company;
        changed[COMPANY] = true;
        company = _company;
        setModified(true);
        changeSupport.firePropertyChange("company", oldVal, company);
    }

    /**
     * set _country
     * 
     * @param _country
     *            the country
     * 
     */
    public void setCountry(String _country) {
        String oldVal = country;
        changed[COUNTRY] = true;
        country = _country;
        setModified(true);
        changeSupport.firePropertyChange("country", oldVal, country);
    }

    /**
     * set data
     * 
     * @param _data
     *            an instance of 'PersonName'
     * @exception DaException
     *                the object is null, or some other problem
     * 
     */
    public void setData(PersonName _data)
        throws DaException {
        // A null key object is refused before anything changes, so data never becomes null.
        if (_data == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        PersonName oldValue = data;
        data = _data;
        // Repoints the forwarder to the new key object before the flags and events are handled.
        forwarder.setSource(data);
        setModified(true);
        // mark all fields of the new object as changed
        for (int i = 0; i < data.modifiedFlags.length; i++) {
            data.modifiedFlags[i] = true;
        }
        // Fires three events: the swap of the object as dataId, then name and firstname, with the
        // old and new values read from the two key objects.
        this.firePropertyChange("dataId", oldValue, _data);
        this.firePropertyChange("name", oldValue.getName(), _data.getName());
        this.firePropertyChange(
            "firstname",
            oldValue.getFirstName(),
            _data.getFirstName());
    }

    /**
     * Change the default connection manager
     * 
     * @param con
     *            new connection
     */
    public static void setDefaultConnection(DbConnection con) {
        // Affects every Person that has no connection of its own. Passing null brings back the
        // DbConnection.getDefault() fallback.
        defaultConnection = con;
    }

    /**
     * set _eMail
     * 
     * @param _eMail
     *            E-Mail address
     * 
     */
    public void setEMail(String _eMail) {
        String oldVal = eMail;
        changed[E_MAIL] = true;
        eMail = _eMail;
        setModified(true);
        changeSupport.firePropertyChange("e_mail", oldVal, eMail);
    }

    /**
     * set _extension
     * 
     * @param _extension
     *            the extension
     * 
     */
    public void setExtension(String _extension) {
        String oldVal = extension;
        changed[EXTENSION] = true;
        extension = _extension;
        setModified(true);
        changeSupport.firePropertyChange("extension", oldVal, extension);
    }

    /**
     * set _fax
     * 
     * @param _fax
     *            Fax number
     * 
     */
    public void setFax(String _fax) {
        String oldVal = fax;
        changed[FAX] = true;
        fax = _fax;
        setModified(true);
        changeSupport.firePropertyChange("fax", oldVal, fax);
    }

    /**
     * set _firstName
     * 
     * @param _firstName
     *            First name of contact
     * 
     */
    public void setFirstName(String _firstName) {
        // Key columns have no slot in changed. Any tracking of their changes happens in data,
        // which isModified and update() consult through getModified.
        data.setFirstName(_firstName);
    }

    /**
     * set _fonction
     * 
     * @param _fonction
     *            the function
     * 
     */
    public void setFonction(String _fonction) {
        String oldVal = fonction;
        changed[FONCTION] = true;
        fonction = _fonction;
        setModified(true);
        changeSupport.firePropertyChange("fonction", oldVal, fonction);
    }

    /**
     * Set the flag to indicate whether the fields of this object has been
     * altered.
     * 
     * @param flag
     *            true - the fields have been modified; otherwise false
     */
    public void setModified(boolean flag) {
        // Only false reaches the flags: it clears the key object's modified state and all thirteen
        // changed flags. true goes to the base record alone and leaves the flags as the setters
        // left them.
        if (!flag) {
            data.setModified(false);
            for (int i = 0; i < changed.length; i++) {
                changed[i] = false;
            }
        }
        super.setModified(flag);
    }

    /**
     * set _name
     * 
     * @param _name
     *            Name of contact
     * 
     */
    public void setName(String _name) {
        // Like setFirstName, this writes through data and sets no flag here.
        data.setName(_name);
    }

    /**
     * set data
     * 
     * @param _data
     *            an instance of 'PersonName'
     * @exception DaException
     *                the object is null, or some other problem
     * 
     */
    public void setDataObject(ObservableModel _data)
        throws DaException {
        // A null argument passes the cast and is refused by setData with CANT_SET_DATAID_NULL. An
        // object of any type other than PersonName throws ClassCastException.
        setData((PersonName) _data);
    }

    /**
     * Change the TablePrefix for this table. Note: this has only an effect on
     * statements for INSERT, UPDATE, DELETE and SELECT.
     * 
     * @param prefix
     *            the new prefix
     */
    public static void setTablePrefix(String prefix) {
        // Examples: null and an empty string both give an empty prefix, so the SQL names TPERSON.
        // APP becomes APP., and the SQL then names APP.TPERSON. A value already ending in a
        // period, such as APP., is kept as it is.
        if (prefix == null) {
            tablePrefix = "";
        }
        else if (prefix.equals("")) {
            // An empty prefix stays empty instead of becoming a lone period, which would turn the
            // table name into .TPERSON.
            tablePrefix = prefix;
        }
        else if (!prefix.endsWith(".")) {
            tablePrefix = prefix + ".";
        }
        else {
            tablePrefix = prefix;
        }
    }

    /**
     * set _streetAddress
     * 
     * @param _streetAddress
     *            Address for contact
     * 
     */
    public void setStreetAddress(String _streetAddress) {
        String oldVal = streetAddress;
        changed[STREETADDRESS] = true;
        streetAddress = _streetAddress;
        setModified(true);
        changeSupport.firePropertyChange("streetaddress", oldVal, streetAddress);
    }

    /**
     * set _tel1
     * 
     * @param _tel1
     *            Tel number
     * 
     */
    public void setTel1(String _tel1) {
        String oldVal = tel1;
        changed[TEL1] = true;
        tel1 = _tel1;
        setModified(true);
        changeSupport.firePropertyChange("tel1", oldVal, tel1);
    }

    /**
     * set _tel2
     * 
     * @param _tel2
     *            Tel number
     * 
     */
    public void setTel2(String _tel2) {
        String oldVal = tel2;
        changed[TEL2] = true;
        tel2 = _tel2;
        setModified(true);
        changeSupport.firePropertyChange("tel2", oldVal, tel2);
    }

    /**
     * set _type
     * 
     * @param _type
     *            the personal title
     * 
     */
    public void setType(String _type) {
        String oldVal = type;
        changed[TYPE] = true;
        type = _type;
        setModified(true);
        changeSupport.firePropertyChange("type", oldVal, type);
    }

    /**
     * set _zipCode
     * 
     * @param _zipCode
     *            code of the city
     * 
     */
    public void setZipCode(String _zipCode) {
        String oldVal = zipCode;
        changed[ZIPCODE] = true;
        zipCode = _zipCode;
        setModified(true);
        changeSupport.firePropertyChange("zipcode", oldVal, zipCode);
    }

    /**
     * Represent the value of the columns of this table as a String, delimited
     * with a period
     */
    public String toString() {
        return joinFields(".");
    }

    /**
     * Test operation - return the value of the columns in this table, delimited
     * with the given string
     * 
     * @return the values of the columns, seperated by the given string
     */
    public String joinFields(String delimit) {
        // String concatenation renders a null field as the text null. With type null, name N,
        // first name F and every other field null, the result for a period is null.N.F followed by
        // twelve more .null parts: fifteen values and fourteen delimiters.
        return getType() + delimit + getName() + delimit + getFirstName() +
            delimit + getFonction() + delimit + getCompany() + delimit +
            getStreetAddress() + delimit + getZipCode() + delimit + getCity() +
            delimit + getAdState() + delimit + getCountry() + delimit +
            getEMail() + delimit + getTel1() + delimit + getTel2() + delimit +
            getFax() + delimit + getExtension();
    }

    /**
     * Update the fields for this Person object to the data store
     * 
     * @throws DaException
     *             Update method failed.
     */
    public void update()
        throws DaException {

        if (!isLocal() && isRemote()) {
            // invokeRemote gets null as its parameters here, where the other operations pass an
            // empty array.
            invokeRemote("update()", null);
            return;
        }

        try {
            if ((getConnection() == null)) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Checked before any statement is prepared here. A record with neither its own nor
            // data's modified state set throws NO_CHANGES_MADE.
            if (!isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }

            // A change recorded in the key object flags all thirteen columns, so the statement
            // then writes every non-key value.
            if( data.getModified() ) {
               resetChanged();
            }
            // The binds below assume that the SQL lists one placeholder per set flag, in index
            // order, followed by NAME and FIRSTNAME for the WHERE clause.
            statement = getConnection().getJdbcConnection()
                    .prepareStatement(tableInfo.buildUpdateSql(getTablePrefix(), changed));
            // start counts placeholders as they are bound. Example: with only CITY and TEL1
            // flagged, city binds at 1, tel1 at 2, name at 3 and first name at 4.
            int start = 1;

            // set type
            if (changed[TYPE]) {
                // Each block runs only for a flagged column and advances start only when it binds,
                // so an unflagged column leaves no gap in the numbering.
                if (getType() == null) {
                    statement.setNull(start++, java.sql.Types.CHAR);
                }
                else if (getType().length() > 1) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "type");
                }
                else {
                    statement.setObject(start++, getType(), java.sql.Types.CHAR);
                }
            }

            // set fonction
            if (changed[FONCTION]) {
                if (getFonction() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getFonction().length() > 60) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "fonction");
                }
                else {
                    statement.setObject(
                        start++,
                        getFonction(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set company
            if (changed[COMPANY]) {
                if (getCompany() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getCompany().length() > 60) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "company");
                }
                else {
                    statement.setObject(
                        start++,
                        getCompany(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set streetAddress
            if (changed[STREETADDRESS]) {
                if (getStreetAddress() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getStreetAddress().length() > 70) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "streetaddress");
                }
                else {
                    statement.setObject(
                        start++,
                        getStreetAddress(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set zipCode
            if (changed[ZIPCODE]) {
                if (getZipCode() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getZipCode().length() > 10) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "zipcode");
                }
                else {
                    statement.setObject(
                        start++,
                        getZipCode(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set city
            if (changed[CITY]) {
                if (getCity() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getCity().length() > 30) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "city");
                }
                else {
                    statement.setObject(
                        start++,
                        getCity(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set adState
            if (changed[ADSTATE]) {
                if (getAdState() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getAdState().length() > 30) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "adstate");
                }
                else {
                    statement.setObject(
                        start++,
                        getAdState(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set country
            if (changed[COUNTRY]) {
                if (getCountry() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getCountry().length() > 30) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "country");
                }
                else {
                    statement.setObject(
                        start++,
                        getCountry(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set eMail
            if (changed[E_MAIL]) {
                if (getEMail() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getEMail().length() > 70) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "e_mail");
                }
                else {
                    statement.setObject(
                        start++,
                        getEMail(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set tel1
            if (changed[TEL1]) {
                if (getTel1() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getTel1().length() > 20) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "tel1");
                }
                else {
                    statement.setObject(
                        start++,
                        getTel1(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set tel2
            if (changed[TEL2]) {
                if (getTel2() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getTel2().length() > 20) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "tel2");
                }
                else {
                    statement.setObject(
                        start++,
                        getTel2(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set fax
            if (changed[FAX]) {
                if (getFax() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getFax().length() > 20) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "fax");
                }
                else {
                    statement.setObject(start++, getFax(), java.sql.Types.VARCHAR);
                }
            }

            // set extension
            if (changed[EXTENSION]) {
                if (getExtension() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getExtension().length() > 6) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "extension");
                }
                else {
                    statement.setObject(
                        start++,
                        getExtension(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set name
            if (getName() == null) {
                // The key goes last, into the WHERE clause, at whatever position start has
                // reached; that is 14 and 15 when all thirteen flags are set.
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "name");
            }
            else if (getName().length() > 40) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "name");
            }
            else {
                statement.setObject(start++, getName(), java.sql.Types.VARCHAR);
            }

            // set firstName
            if (getFirstName() == null) {
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "firstname");
            }
            else if (getFirstName().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "firstname");
            }
            else {
                statement.setObject(
                    start++,
                    getFirstName(),
                    java.sql.Types.VARCHAR);
            }

            int updateCount = statement.executeUpdate();
            if (updateCount == 0) {
                // Unlike add(), the row-count checks do not close the statement themselves; the
                // finally block does it.
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (updateCount > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        }
        catch (SQLException ex) {
            throw new DaException(
                "ERROR_IN_METHOD",
                "update() ",
                ex);
        }
        finally {
            // A failure to close becomes a DaException. Thrown from a finally block, it replaces
            // any exception already on its way out.
            try {
                // the statement is not yet prepared when an early check fails
                if (statement != null) {
                    statement.close();
                }
            }
            catch (SQLException ex) {
                throw new DaException(
                    "ERROR_IN_METHOD",
                    "update() ",
                    ex);
            }
            statement = null;
            setBusy(false);
        }
        // The changed flags are cleared only after a successful write, so after a failed update
        // the same flags are still set for a retry.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * Update the keys and fields for this Person object to the data store
     * 
     * @param newData
     *            the new key data, taken over by this object afterwards
     * @throws DaException
     *             Update method failed.
     */
    public void update(PersonName newData)
        throws DaException {

        if (!isLocal() && isRemote()) {
            // The new key object travels as the single parameter, which is what invokeMethod
            // unpacks for update(dataId).
            invokeRemote("update(dataId)", new Object[] {newData});
            return;
        }

        try {
            if ((getConnection() == null)) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Checked before preparing, so a null key object throws CANT_SET_DATAID_NULL without
            // touching the store. Unlike update(), there is no isModified check.
            if (newData == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }

            if( data.getModified() ) {
               // As in update(), a change recorded in the current key object flags all thirteen
               // non-key columns.
               resetChanged();
            }
            // The binds below assume that this SQL sets NAME and FIRSTNAME first, then has one
            // placeholder per flagged column, then the current NAME and FIRSTNAME in the WHERE
            // clause.
            statement = getConnection().getJdbcConnection()
                    .prepareStatement(tableInfo.buildFullUpdateSql(getTablePrefix(), changed));
            // Example: with only FAX flagged, the new name binds at 1, the new first name at 2,
            // fax at 3, the current name at 4 and the current first name at 5.
            int start = 1;

            // set name
            if (newData.getName() == null) {
                // The new key values face the same null and length rules as the current ones.
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "name");
            }
            else if (newData.getName().length() > 40) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "name");
            }
            else {
                statement.setObject(
                    start++,
                    newData.getName(),
                    java.sql.Types.VARCHAR);
            }

            // set firstName
            if (newData.getFirstName() == null) {
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "firstname");
            }
            else if (newData.getFirstName().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "firstname");
            }
            else {
                statement.setObject(
                    start++,
                    newData.getFirstName(),
                    java.sql.Types.VARCHAR);
            }

            // set type
            if (changed[TYPE]) {
                if (getType() == null) {
                    statement.setNull(start++, java.sql.Types.CHAR);
                }
                else if (getType().length() > 1) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "type");
                }
                else {
                    statement.setObject(start++, getType(), java.sql.Types.CHAR);
                }
            }

            // set fonction
            if (changed[FONCTION]) {
                if (getFonction() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getFonction().length() > 60) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "fonction");
                }
                else {
                    statement.setObject(
                        start++,
                        getFonction(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set company
            if (changed[COMPANY]) {
                if (getCompany() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getCompany().length() > 60) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "company");
                }
                else {
                    statement.setObject(
                        start++,
                        getCompany(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set streetAddress
            if (changed[STREETADDRESS]) {
                if (getStreetAddress() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getStreetAddress().length() > 70) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "streetaddress");
                }
                else {
                    statement.setObject(
                        start++,
                        getStreetAddress(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set zipCode
            if (changed[ZIPCODE]) {
                if (getZipCode() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getZipCode().length() > 10) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "zipcode");
                }
                else {
                    statement.setObject(
                        start++,
                        getZipCode(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set city
            if (changed[CITY]) {
                if (getCity() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getCity().length() > 30) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "city");
                }
                else {
                    statement.setObject(
                        start++,
                        getCity(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set adState
            if (changed[ADSTATE]) {
                if (getAdState() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getAdState().length() > 30) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "adstate");
                }
                else {
                    statement.setObject(
                        start++,
                        getAdState(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set country
            if (changed[COUNTRY]) {
                if (getCountry() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getCountry().length() > 30) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "country");
                }
                else {
                    statement.setObject(
                        start++,
                        getCountry(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set eMail
            if (changed[E_MAIL]) {
                if (getEMail() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getEMail().length() > 70) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "e_mail");
                }
                else {
                    statement.setObject(
                        start++,
                        getEMail(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set tel1
            if (changed[TEL1]) {
                if (getTel1() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getTel1().length() > 20) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "tel1");
                }
                else {
                    statement.setObject(
                        start++,
                        getTel1(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set tel2
            if (changed[TEL2]) {
                if (getTel2() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getTel2().length() > 20) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "tel2");
                }
                else {
                    statement.setObject(
                        start++,
                        getTel2(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set fax
            if (changed[FAX]) {
                if (getFax() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getFax().length() > 20) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "fax");
                }
                else {
                    statement.setObject(start++, getFax(), java.sql.Types.VARCHAR);
                }
            }

            // set extension
            if (changed[EXTENSION]) {
                if (getExtension() == null) {
                    statement.setNull(start++, java.sql.Types.VARCHAR);
                }
                else if (getExtension().length() > 6) {
                    throw new DaException(
                        "INVALID_LENGTH",
                        "extension");
                }
                else {
                    statement.setObject(
                        start++,
                        getExtension(),
                        java.sql.Types.VARCHAR);
                }
            }

            // set name
            if (getName() == null) {
                // These are the current key values from data, which locate the row before its key
                // changes.
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "name");
            }
            else if (getName().length() > 40) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "name");
            }
            else {
                statement.setObject(start++, getName(), java.sql.Types.VARCHAR);
            }

            // set firstName
            if (getFirstName() == null) {
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "firstname");
            }
            else if (getFirstName().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "firstname");
            }
            else {
                statement.setObject(
                    start++,
                    getFirstName(),
                    java.sql.Types.VARCHAR);
            }

            // After exactly one row changes, setData adopts newData as this object's key, marks
            // its fields and fires the dataId, name and firstname events. A failure before that
            // point leaves the old key in place.
            int updateCount = statement.executeUpdate();
            if (updateCount == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (updateCount > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            // update primary key
            setData(newData);
        }
        catch (SQLException ex) {
            throw new DaException(
                "ERROR_IN_METHOD",
                "update(dataId) ",
                ex);
        }
        finally {
            try {
                // the statement is not yet prepared when an early check fails
                if (statement != null) {
                    statement.close();
                }
            }
            catch (SQLException ex) {
                throw new DaException(
                    "ERROR_IN_METHOD",
                    "update(dataId) ",
                    ex);
            }
            statement = null;
            setBusy(false);
        }
        // Also resets the key object's modified state, including the marks that setData has just
        // set.
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Update all the non-key columns for this Person object in the data store
     * 
     * @throws DaException
     *             Update method failed.
     */
    public void updateAll()
        throws DaException {

        if (!isLocal() && isRemote()) {
            // The same remote hand-off as the other store operations.
            invokeRemote("updateAll()", new Object[] {});
            return;
        }

        try {
            if ((getConnection() == null)) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // Writes every non-key column regardless of the changed flags, and without the
            // isModified check of update(). Placeholders 1 to 13 follow index order from TYPE to
            // EXTENSION; 14 and 15 are the WHERE keys.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " + getTablePrefix() + "TPERSON SET " +
                "                   TYPE = ?, " +
                "                   FONCTION = ?, " +
                "                   COMPANY = ?, " +
                "                   STREETADDRESS = ?, " +
                "                   ZIPCODE = ?, " +
                "                   CITY = ?, " +
                "                   ADSTATE = ?, " +
                "                   COUNTRY = ?, " +
                "                   E_MAIL = ?, " +
                "                   TEL1 = ?, " +
                "                   TEL2 = ?, " +
                "                   FAX = ?, " +
                "                   EXTENSION = ?" +
                "         WHERE " +
                "             NAME = ? AND " +
                "             FIRSTNAME = ? ");

            // set type
            if (getType() == null) {
                // A null value overwrites the stored column with SQL NULL, because every column is
                // written here.
                statement.setNull(1, java.sql.Types.CHAR);
            }
            else if (getType().length() > 1) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "type");
            }
            else {
                statement.setObject(1, getType(), java.sql.Types.CHAR);
            }

            // set fonction
            if (getFonction() == null) {
                statement.setNull(2, java.sql.Types.VARCHAR);
            }
            else if (getFonction().length() > 60) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "fonction");
            }
            else {
                statement.setObject(2, getFonction(), java.sql.Types.VARCHAR);
            }

            // set company
            if (getCompany() == null) {
                statement.setNull(3, java.sql.Types.VARCHAR);
            }
            else if (getCompany().length() > 60) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "company");
            }
            else {
                statement.setObject(3, getCompany(), java.sql.Types.VARCHAR);
            }

            // set streetAddress
            if (getStreetAddress() == null) {
                statement.setNull(4, java.sql.Types.VARCHAR);
            }
            else if (getStreetAddress().length() > 70) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "streetaddress");
            }
            else {
                statement.setObject(4, getStreetAddress(), java.sql.Types.VARCHAR);
            }

            // set zipCode
            if (getZipCode() == null) {
                statement.setNull(5, java.sql.Types.VARCHAR);
            }
            else if (getZipCode().length() > 10) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "zipcode");
            }
            else {
                statement.setObject(5, getZipCode(), java.sql.Types.VARCHAR);
            }

            // set city
            if (getCity() == null) {
                statement.setNull(6, java.sql.Types.VARCHAR);
            }
            else if (getCity().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "city");
            }
            else {
                statement.setObject(6, getCity(), java.sql.Types.VARCHAR);
            }

            // set adState
            if (getAdState() == null) {
                statement.setNull(7, java.sql.Types.VARCHAR);
            }
            else if (getAdState().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "adstate");
            }
            else {
                statement.setObject(7, getAdState(), java.sql.Types.VARCHAR);
            }

            // set country
            if (getCountry() == null) {
                statement.setNull(8, java.sql.Types.VARCHAR);
            }
            else if (getCountry().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "country");
            }
            else {
                statement.setObject(8, getCountry(), java.sql.Types.VARCHAR);
            }

            // set eMail
            if (getEMail() == null) {
                statement.setNull(9, java.sql.Types.VARCHAR);
            }
            else if (getEMail().length() > 70) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "e_mail");
            }
            else {
                statement.setObject(9, getEMail(), java.sql.Types.VARCHAR);
            }

            // set tel1
            if (getTel1() == null) {
                statement.setNull(10, java.sql.Types.VARCHAR);
            }
            else if (getTel1().length() > 20) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "tel1");
            }
            else {
                statement.setObject(10, getTel1(), java.sql.Types.VARCHAR);
            }

            // set tel2
            if (getTel2() == null) {
                statement.setNull(11, java.sql.Types.VARCHAR);
            }
            else if (getTel2().length() > 20) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "tel2");
            }
            else {
                statement.setObject(11, getTel2(), java.sql.Types.VARCHAR);
            }

            // set fax
            if (getFax() == null) {
                statement.setNull(12, java.sql.Types.VARCHAR);
            }
            else if (getFax().length() > 20) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "fax");
            }
            else {
                statement.setObject(12, getFax(), java.sql.Types.VARCHAR);
            }

            // set extension
            if (getExtension() == null) {
                statement.setNull(13, java.sql.Types.VARCHAR);
            }
            else if (getExtension().length() > 6) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "extension");
            }
            else {
                statement.setObject(13, getExtension(), java.sql.Types.VARCHAR);
            }

            // set name
            if (getName() == null) {
                // The row is found by the current key. The key itself is not rewritten here;
                // update(PersonName) is the call that changes it.
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "name");
            }
            else if (getName().length() > 40) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "name");
            }
            else {
                statement.setObject(14, getName(), java.sql.Types.VARCHAR);
            }

            // set firstName
            if (getFirstName() == null) {
                throw new DaException(
                    "COLUMN_NOT_NULLABLE",
                    "firstname");
            }
            else if (getFirstName().length() > 30) {
                throw new DaException(
                    "INVALID_LENGTH",
                    "firstname");
            }
            else {
                statement.setObject(15, getFirstName(), java.sql.Types.VARCHAR);
            }

            // The same row-count rules as in add() and delete().
            int updateCount = statement.executeUpdate();
            if (updateCount == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (updateCount > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            statement.close();
        }
        catch (SQLException ex) {
            throw new DaException(
                "ERROR_IN_METHOD",
                "updateAll() ",
                ex);
        }
        finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clears the flags left by the setters, since this write has just covered every column.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }
}
