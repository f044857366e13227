/*
 * Maps one row of the TPERSON table, keyed by NAME and FIRSTNAME, to an in-memory record with
 * thirteen nullable string columns and a PersonName key object. Loading goes through retrieve and
 * package-level setters that leave the per-column flags alone, while edits go through the public
 * ...Modified setters, which set a flag in modifiedFlags and mark the record modified. The
 * operations add, delete, retrieve, update, updateAll and updateByDataId each prepare a JDBC
 * statement on the resolved connection, validate and bind values, and check the affected-row
 * count; on success they clear the modified state and notify the dispatcher. When the record is
 * remote rather than local, each operation instead forwards its command string through
 * invokeRemote, and invokeMethod maps the same strings back to the local methods. The schema
 * prefix and default connection are static and shared by every instance.
 */
package app.person;

import app.db.DaException;
import app.db.DbConnection;
import app.db.BaseRecord;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Column values are held as strings, with null meaning SQL NULL; TYPE is bound as CHAR and every
 * other column as VARCHAR. The key is not kept in fields of this class: getName and getFirstName
 * read it from dataId, so replacing or changing dataId changes which row every later statement
 * targets.
 */
public class PersonRecord
        extends BaseRecord
        implements
        Cloneable,
        Serializable {
    // ----------------------------------------------------------
    // DATENFELDER
    // ----------------------------------------------------------
    private String type = null;
    /**
     * Backs the FONCTION column; property events and length errors use the lower-case name
     * "fonction".
     */
    private String function = null;
    private String company = null;
    private String streetAddress = null;
    private String zipCode = null;
    private String city = null;
    private String adState = null;
    private String country = null;
    /**
     * Backs the E_MAIL column; property events and length errors name it "e_mail".
     */
    private String email = null;
    private String tel1 = null;
    private String tel2 = null;
    private String fax = null;
    private String extension = null;
    /**
     * Holds the NAME/FIRSTNAME key. Every constructor sets it and setDataId rejects null, so the
     * methods dereference it without checks.
     */
    private PersonName dataId;

    // array in which we keep track of modified fields
    boolean[] modifiedFlags = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false};

    /**
     * Concatenated unquoted in front of "\"TPERSON\"" in every statement. setSchemaPrefix keeps it
     * either empty or ending in a dot, so "app" yields INSERT INTO app."TPERSON".
     */
    private static String schemaPrefix = "";
    /**
     * Class-wide fallback connection, consulted by getConnection only when an instance has no
     * connection of its own.
     */
    private static DbConnection defaultConnection = null;
    /**
     * The third array lists the thirteen data columns in the same order as modifiedFlags indices 0
     * to 12. update and updateByDataId bind one parameter per set flag in that index order, so the
     * SQL the builder returns has to place its placeholders in the same order.
     */
    static UpdateSqlBuilder updateSqlBuilder = new UpdateSqlBuilder("TPERSON", new String[]{"NAME", "FIRSTNAME"}, new String[]{"TYPE", "FONCTION", "COMPANY", "STREETADDRESS", "ZIPCODE", "CITY", "ADSTATE", "COUNTRY", "E_MAIL", "TEL1", "TEL2", "FAX", "EXTENSION"}, new String[]{"NAME", "FIRSTNAME"}, null);
    /**
     * Relays property changes from dataId to this record. Because it is transient it is null after
     * deserialization; setDataId creates a new one when it finds null.
     */
    private transient PropertyForwarder propertyForwarder;

    // ----------------------------------------------------------
    // ----------------------------------------------------------
    // ZUGRIFFSFUNKTIONEN
    // ----------------------------------------------------------
    // ----------------------------------------------------------
    public void add()
            throws DaException {
        // Remote path: the command is forwarded by name and the method returns at once, so no
        // local validation, modified reset or dispatcher event happens on this side.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[]{});
            return;
        }

        try {
            // ----------------------------------------------------
            //	Initialisiere die Datenbank-Verbindung
            // ----------------------------------------------------
            if (getConnection() == null) {
                // getConnection falls back from the own connection to the class default to
                // DbConnection.getDefault(), so this is reached only when all three are null.
                throw new DaException("NO_CONNECT_EXIST");
            }

            // ----------------------------------------------------
            //	Formuliere den SQL-Befehl des Moduls
            // ----------------------------------------------------
            String sql = "INSERT INTO " + getSchemaPrefix()
                    + "\"TPERSON\" (" + "                   \"TYPE\"," + "                   \"NAME\"," + "                   \"FIRSTNAME\"," + "                   \"FONCTION\"," + "                   \"COMPANY\"," + "                   \"STREETADDRESS\"," + "                   \"ZIPCODE\"," + "                   \"CITY\"," + "                   \"ADSTATE\"," + "                   \"COUNTRY\"," + "                   \"E_MAIL\"," + "                   \"TEL1\"," + "                   \"TEL2\"," + "                   \"FAX\"," + "                   \"EXTENSION\" )" + "           VALUES (?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?) ";
            // ----------------------------------------------------
            //  Preparierung des SQL-Statements
            // ----------------------------------------------------
            statement = getConnection().getJdbcConnection().prepareStatement(sql);
            // ----------------------------------------------------
            //	Setze die Parameter des SQL-Befehls
            // ----------------------------------------------------
            if (getType() == null) {
                // A null type is stored as SQL NULL. TYPE is bound as CHAR, and a non-null value
                // may be at most one character long.
                statement.setNull(1, Types.CHAR);
            } else {
                // length() counts Java chars, so every limit in this class is measured in UTF-16
                // units, not bytes.
                if (getType().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "type");
                }
                statement.setObject(1, getType(), Types.CHAR);
            }
            // NAME and FIRSTNAME form the key, so null is rejected instead of being bound as SQL
            // NULL; both values come from dataId.
            if (getName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }
            // Length checks run before execution, so an over-long value aborts the insert with
            // INVALID_LENGTH naming the column, and the prepared statement is never executed.
            // Limits: name 40, firstname 30, fonction and company 60, streetaddress and e_mail 70,
            // zipcode 10, city, adstate and country 30, tel1, tel2 and fax 20, extension 6.
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            // Parameter positions follow the INSERT column list: TYPE is 1, NAME 2, FIRSTNAME 3,
            // then FONCTION through EXTENSION take 4 to 15.
            statement.setObject(2, getName(), Types.VARCHAR);
            if (getFirstName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }
            if (getFirstName().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            }
            statement.setObject(3, getFirstName(), Types.VARCHAR);
            // Every optional column uses the same pattern: null becomes SQL NULL; otherwise the
            // length is checked and the value is bound as VARCHAR.
            if (getFunction() == null) {
                statement.setNull(4, Types.VARCHAR);
            } else {
                if (getFunction().length() > 60) {
                    throw new DaException("INVALID_LENGTH", "fonction");
                }
                statement.setObject(4, getFunction(), Types.VARCHAR);
            }
            if (getCompany() == null) {
                statement.setNull(5, Types.VARCHAR);
            } else {
                if (getCompany().length() > 60) {
                    throw new DaException("INVALID_LENGTH", "company");
                }
                statement.setObject(5, getCompany(), Types.VARCHAR);
            }
            if (getStreetAddress() == null) {
                statement.setNull(6, Types.VARCHAR);
            } else {
                if (getStreetAddress().length() > 70) {
                    throw new DaException("INVALID_LENGTH", "streetaddress");
                }
                statement.setObject(6, getStreetAddress(), Types.VARCHAR);
            }
            if (getZipCode() == null) {
                statement.setNull(7, Types.VARCHAR);
            } else {
                if (getZipCode().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "zipcode");
                }
                statement.setObject(7, getZipCode(), Types.VARCHAR);
            }
            if (getCity() == null) {
                statement.setNull(8, Types.VARCHAR);
            } else {
                if (getCity().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "city");
                }
                statement.setObject(8, getCity(), Types.VARCHAR);
            }
            if (getAdState() == null) {
                statement.setNull(9, Types.VARCHAR);
            } else {
                if (getAdState().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "adstate");
                }
                statement.setObject(9, getAdState(), Types.VARCHAR);
            }
            if (getCountry() == null) {
                statement.setNull(10, Types.VARCHAR);
            } else {
                if (getCountry().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "country");
                }
                statement.setObject(10, getCountry(), Types.VARCHAR);
            }
            if (getEmail() == null) {
                statement.setNull(11, Types.VARCHAR);
            } else {
                if (getEmail().length() > 70) {
                    throw new DaException("INVALID_LENGTH", "e_mail");
                }
                statement.setObject(11, getEmail(), Types.VARCHAR);
            }
            if (getTel1() == null) {
                statement.setNull(12, Types.VARCHAR);
            } else {
                if (getTel1().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "tel1");
                }
                statement.setObject(12, getTel1(), Types.VARCHAR);
            }
            if (getTel2() == null) {
                statement.setNull(13, Types.VARCHAR);
            } else {
                if (getTel2().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "tel2");
                }
                statement.setObject(13, getTel2(), Types.VARCHAR);
            }
            if (getFax() == null) {
                statement.setNull(14, Types.VARCHAR);
            } else {
                if (getFax().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "fax");
                }
                statement.setObject(14, getFax(), Types.VARCHAR);
            }
            if (getExtension() == null) {
                statement.setNull(15, Types.VARCHAR);
            } else {
                if (getExtension().length() > 6) {
                    throw new DaException("INVALID_LENGTH", "extension");
                }
                statement.setObject(15, getExtension(), Types.VARCHAR);
            }

            // ----------------------------------------------------
            //	Führe das SQL-Statement aus
            // ----------------------------------------------------
            int affectedRows = statement.executeUpdate();
            // The insert must write exactly one row; a count of zero or more than one is reported
            // as a DaException even though the driver raised no error.
            if (affectedRows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedRows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException e) {
            // DaExceptions from the validation steps are not SQLExceptions, so they pass this
            // catch unchanged; only driver errors are wrapped together with the method name.
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        } finally {
            // Runs on success and on failure alike, so statement is null and busy is cleared
            // before the next operation starts.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // Reached only when nothing was thrown, so a failed insert leaves the record and its
        // column flags modified for a retry.
        setModified(false);
        // Listeners are notified only after the modified state has been cleared.
        dispatcher.fireStatement("add()", null);
    }

    /**
     * Copies the key by cloning dataId and shares the column strings, which is enough because
     * String is immutable. The copy keeps this record's own connection but gets its own freshly
     * initialised modifiedFlags array, so every column flag in it starts false.
     */
    public Object clone() {
        PersonRecord copy = new PersonRecord((PersonName) (dataId.clone()), getOwnConnection());
        copy.type = type;
        copy.function = function;
        copy.company = company;
        copy.streetAddress = streetAddress;
        copy.zipCode = zipCode;
        copy.city = city;
        copy.adState = adState;
        copy.country = country;
        copy.email = email;
        copy.tel1 = tel1;
        copy.tel2 = tel2;
        copy.fax = fax;
        copy.extension = extension;
        return copy;
    }

    public void delete()
            throws DaException {
        // Same remote forwarding as in add.
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[]{});
            return;
        }

        try {
            // ----------------------------------------------------
            //	Initialisiere die Datenbank-Verbindung
            // ----------------------------------------------------
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // ----------------------------------------------------
            //	Formuliere den SQL-Befehl des Moduls
            // ----------------------------------------------------
            String sql = "DELETE FROM " + getSchemaPrefix() + "\"TPERSON\" WHERE " + "             \"NAME\" = ? AND " + "             \"FIRSTNAME\" = ? ";
            // ----------------------------------------------------
            //  Preparierung des SQL-Statements
            // ----------------------------------------------------
            statement = getConnection().getJdbcConnection().prepareStatement(sql);
            // ----------------------------------------------------
            //	Setze die Parameter des SQL-Befehls
            // ----------------------------------------------------
            if (getName() == null) {
                // The DELETE matches on NAME and FIRSTNAME only, so both must be present and
                // within the key limits of 40 and 30 characters.
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(1, getName(), Types.VARCHAR);
            if (getFirstName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }
            if (getFirstName().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            }
            statement.setObject(2, getFirstName(), Types.VARCHAR);

            // ----------------------------------------------------
            //	Führe das SQL-Statement aus
            // ----------------------------------------------------
            int affectedRows = statement.executeUpdate();
            // Zero rows means no row has this key, and more than one means the key matched several
            // rows. Both cases throw, and the modified state is then left as it was.
            if (affectedRows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedRows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException e) {
            // Wraps only driver errors; key validation errors propagate as thrown.
            throw new DaException("ERROR_IN_METHOD", "delete() ", e);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // After a successful delete the record still holds all its values and is marked
        // unmodified, so calling add afterwards would insert the same values again.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /**
     * Two records are equal when their dataId objects are equal and all thirteen columns match,
     * with two nulls counting as equal. The connection, the modified flags and the busy state are
     * not compared.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof PersonRecord)) {
            return false;
        }
        PersonRecord dataRecord = (PersonRecord) obj;
        if ((!(dataId.equals(dataRecord.dataId)))) {
            return false;
        }
        // The reference check covers identical strings and the both-null case. Only when the
        // references differ does a single null mean unequal; otherwise String.equals decides.
        if (type != dataRecord.type) {
            if ((type == null) || (dataRecord.type == null)) {
                return false;
            } else if (!(type.equals(dataRecord.type))) {
                return false;
            }
        }
        if (function != dataRecord.function) {
            if ((function == null) || (dataRecord.function == null)) {
                return false;
            } else if (!(function.equals(dataRecord.function))) {
                return false;
            }
        }
        if (company != dataRecord.company) {
            if ((company == null) || (dataRecord.company == null)) {
                return false;
            } else if (!(company.equals(dataRecord.company))) {
                return false;
            }
        }
        if (streetAddress != dataRecord.streetAddress) {
            if ((streetAddress == null) || (dataRecord.streetAddress == null)) {
                return false;
            } else if (!(streetAddress.equals(dataRecord.streetAddress))) {
                return false;
            }
        }
        if (zipCode != dataRecord.zipCode) {
            if ((zipCode == null) || (dataRecord.zipCode == null)) {
                return false;
            } else if (!(zipCode.equals(dataRecord.zipCode))) {
                return false;
            }
        }
        if (city != dataRecord.city) {
            if ((city == null) || (dataRecord.city == null)) {
                return false;
            } else if (!(city.equals(dataRecord.city))) {
                return false;
            }
        }
        if (adState != dataRecord.adState) {
            if ((adState == null) || (dataRecord.adState == null)) {
                return false;
            } else if (!(adState.equals(dataRecord.adState))) {
                return false;
            }
        }
        if (country != dataRecord.country) {
            if ((country == null) || (dataRecord.country == null)) {
                return false;
            } else if (!(country.equals(dataRecord.country))) {
                return false;
            }
        }
        if (email != dataRecord.email) {
            if ((email == null) || (dataRecord.email == null)) {
                return false;
            } else if (!(email.equals(dataRecord.email))) {
                return false;
            }
        }
        if (tel1 != dataRecord.tel1) {
            if ((tel1 == null) || (dataRecord.tel1 == null)) {
                return false;
            } else if (!(tel1.equals(dataRecord.tel1))) {
                return false;
            }
        }
        if (tel2 != dataRecord.tel2) {
            if ((tel2 == null) || (dataRecord.tel2 == null)) {
                return false;
            } else if (!(tel2.equals(dataRecord.tel2))) {
                return false;
            }
        }
        if (fax != dataRecord.fax) {
            if ((fax == null) || (dataRecord.fax == null)) {
                return false;
            } else if (!(fax.equals(dataRecord.fax))) {
                return false;
            }
        }
        if (extension != dataRecord.extension) {
            if ((extension == null) || (dataRecord.extension == null)) {
                return false;
            } else if (!(extension.equals(dataRecord.extension))) {
                return false;
            }
        }
        return true;
    }

    public String getAdState() {
        return adState;
    }

    /**
     * Order is TYPE, NAME, FIRSTNAME, then the remaining columns, matching the INSERT column list
     * in add. Null fields stay null in the array.
     */
    public Object[] getValues() {
        return new Object[]{getType(), getName(), getFirstName(), getFunction(), getCompany(), getStreetAddress(), getZipCode(), getCity(), getAdState(), getCountry(), getEmail(), getTel1(), getTel2(), getFax(), getExtension()};
    }

    /**
     * Returns the same fifteen values as getValues in the same order, typed as String.
     */
    public String[] getValuesAsStrings() {
        return new String[]{getType(), getName(), getFirstName(), getFunction(), getCompany(), getStreetAddress(), getZipCode(), getCity(), getAdState(), getCountry(), getEmail(), getTel1(), getTel2(), getFax(), getExtension()};
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Resolution order is the record's own connection, then the class-wide default, then
     * DbConnection.getDefault(). Every operation calls this again, so changing the static default
     * between calls redirects later statements of records without their own connection.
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

    /**
     * Returns the live key object, not a copy, so changes made through it alter this record's key
     * and feed into isModified.
     */
    public PersonName getDataId() {
        return dataId;
    }

    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    public String getEmail() {
        return email;
    }

    public String getExtension() {
        return extension;
    }

    public String getFax() {
        return fax;
    }

    /**
     * The first name is read from dataId on each call rather than stored in this class.
     */
    public String getFirstName() {
        return dataId.getFirstname();
    }

    public String getFunction() {
        return function;
    }

    /**
     * The key object doubles as the observable model; setModel accepts it back and routes it
     * through setDataId.
     */
    public ObservableModel getModel() {
        return dataId;
    }

    public String getName() {
        return dataId.getName();
    }

    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getTel1() {
        return tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public String getType() {
        return type;
    }

    public String getZipCode() {
        return zipCode;
    }

    /*
     *  fuehrt das durch einen String repraesentierte Command aus und ruft aufgrund der Methodenbezeichnung
     *  die auszufuehrende Methode auf. Dabei werden die Command-Datenobjekte
     *  dem Command entsprechend in den zugehoerigen Parametern der Methode uebergeben.
     *
     *  @param  command   der auszufuehrende Methodenname
     *  @param  oParam    kompletter gefuellter Container mit allen noetigen Datenobjekten
     */

    public void invokeMethod(String command, Object[] oParam)
            throws Exception {
        // The strings must match exactly what the methods pass to invokeRemote, because remote
        // calls arrive back through here. An unknown command does nothing and returns normally.
        if (command.equals("retrieve()")) {
            retrieve();
        } else if (command.equals("add()")) {
            add();
        } else if (command.equals("delete()")) {
            delete();
        } else if (command.equals("updateAll()")) {
            updateAll();
        } else if (command.equals("update(dataId)")) {
            // oParam[0] must be a PersonName. Any other type fails with a ClassCastException, and
            // a null or empty oParam fails before updateByDataId is reached.
            updateByDataId((PersonName) oParam[0]);
        } else if (command.equals("update()")) {
            update();
        }
        return;
    }

    /**
     * The capability methods from here to isVersioned return constants, apart from isModified. Of
     * those constants, only isReadOnly, isTransactional and isVersioned return false.
     */
    public boolean isAddable() {
        return true;
    }

    public boolean isAuditable() {
        return true;
    }

    public boolean isCacheable() {
        return true;
    }

    public boolean isDeletable() {
        return true;
    }

    public boolean isExportable() {
        return true;
    }

    public boolean isLockable() {
        return true;
    }

    public boolean isLoggable() {
        return true;
    }

    /**
     * A change held in dataId counts as a modification even when the base flag is clear, which
     * lets update proceed after only the key has changed.
     */
    public boolean isModified() {
        return super.isModified() || dataId.getModified();
    }

    public boolean isNotifiable() {
        return true;
    }

    public boolean isPrintable() {
        return true;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isRetrievable() {
        return true;
    }

    public boolean isSearchable() {
        return true;
    }

    public boolean isSortable() {
        return true;
    }

    public boolean isTransactional() {
        return false;
    }

    public boolean isUpdatable() {
        return true;
    }

    public boolean isValidatable() {
        return true;
    }

    public boolean isVersioned() {
        return false;
    }

    public void retrieve()
            throws DaException {
        // Same remote forwarding as in add; the remote side performs the load, not this instance.
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[]{});
            return;
        }

        try {
            // ----------------------------------------------------
            //	Initialisiere die Datenbank-Verbindung
            // ----------------------------------------------------
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // ----------------------------------------------------
            //	Formuliere den SQL-Befehl des Moduls
            // ----------------------------------------------------
            String sql = "SELECT              \"TYPE\"," + "             \"FONCTION\"," + "             \"COMPANY\"," + "             \"STREETADDRESS\"," + "             \"ZIPCODE\"," + "             \"CITY\"," + "             \"ADSTATE\"," + "             \"COUNTRY\"," + "             \"E_MAIL\"," + "             \"TEL1\"," + "             \"TEL2\"," + "             \"FAX\"," + "             \"EXTENSION\"" + "         FROM " + getSchemaPrefix() + "\"TPERSON\" WHERE " + "             \"NAME\" = ? AND " + "             \"FIRSTNAME\" = ? ";
            // ----------------------------------------------------
            //  Preparierung des SQL-Statements
            // ----------------------------------------------------
            statement = getConnection().getJdbcConnection().prepareStatement(sql);
            // ----------------------------------------------------
            //	Setze die Parameter des SQL-Befehls
            // ----------------------------------------------------
            if (getName() == null) {
                // The SELECT looks the row up by key, so the key must be complete before the call;
                // a missing or over-long part throws before any query runs.
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(1, getName(), Types.VARCHAR);
            if (getFirstName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }
            if (getFirstName().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            }
            statement.setObject(2, getFirstName(), Types.VARCHAR);

            // ----------------------------------------------------
            //	Führe das SQL-Statement aus
            // ----------------------------------------------------
            ResultSet resultSet = statement.executeQuery();
            // Only the first row is read. Result columns 1 to 13 map in order to TYPE, FONCTION,
            // COMPANY, STREETADDRESS, ZIPCODE, CITY, ADSTATE, COUNTRY, E_MAIL, TEL1, TEL2, FAX and
            // EXTENSION.
            if (resultSet.next()) {
                // Loading uses the package-level setters, so it fires property events only while
                // enabled is set and never sets a column flag.
                setType(resultSet.getString(1));
                // wasNull reports on the last column read, so it is checked right after each
                // getString, before the next read.
                if (resultSet.wasNull()) {
                    setType(null);
                }

                setFunction(resultSet.getString(2));
                if (resultSet.wasNull()) {
                    setFunction(null);
                }

                setCompany(resultSet.getString(3));
                if (resultSet.wasNull()) {
                    setCompany(null);
                }

                setStreetAddress(resultSet.getString(4));
                if (resultSet.wasNull()) {
                    setStreetAddress(null);
                }

                setZipCode(resultSet.getString(5));
                if (resultSet.wasNull()) {
                    setZipCode(null);
                }

                setCity(resultSet.getString(6));
                if (resultSet.wasNull()) {
                    setCity(null);
                }

                setAdState(resultSet.getString(7));
                if (resultSet.wasNull()) {
                    setAdState(null);
                }

                setCountry(resultSet.getString(8));
                if (resultSet.wasNull()) {
                    setCountry(null);
                }

                setEmail(resultSet.getString(9));
                if (resultSet.wasNull()) {
                    setEmail(null);
                }

                setTel1(resultSet.getString(10));
                if (resultSet.wasNull()) {
                    setTel1(null);
                }

                setTel2(resultSet.getString(11));
                if (resultSet.wasNull()) {
                    setTel2(null);
                }

                setFax(resultSet.getString(12));
                if (resultSet.wasNull()) {
                    setFax(null);
                }

                setExtension(resultSet.getString(13));
                if (resultSet.wasNull()) {
                    setExtension(null);
                }

            } else {
                // When no row matches, the fields keep their previous values and METHOD_NO_RESULTS
                // is thrown, which skips the modified reset below.
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
            statement.close();
        } catch (SQLException e) {
            // A driver error partway through the row leaves the columns read before it already
            // overwritten.
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // Loaded values are treated as unchanged, so a following update throws NO_CHANGES_MADE
        // until something is set through a Modified setter.
        setModified(false);
        // The read path notifies through fireSqlEvent, while the writing operations use
        // fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Package-level setter used while loading. It never marks the column as modified, and it
     * notifies listeners only while enabled is set.
     */
    void setAdState(String adState) {
        if (enabled) {
            String oldValue = this.adState;
            this.adState = adState;
            changeSupport.firePropertyChange("adstate", oldValue, adState);
        } else {
            this.adState = adState;
        }
    }

    /**
     * Public setter for edits. It flags index 6 (ADSTATE) so update writes the column, marks the
     * record modified, and always fires the change event.
     */
    public void setAdStateModified(String adState) {
        String oldValue = this.adState;
        modifiedFlags[6] = true;
        this.adState = adState;
        setModified(true);
        changeSupport.firePropertyChange("adstate", oldValue, adState);
    }

    /**
     * Each data operation calls this with false in its finally block, whatever the outcome.
     */
    protected void setBusy(boolean busy) {
        super.setBusy(busy);
    }

    /**
     * Sets all thirteen column flags without touching the base modified state. update and
     * updateByDataId call it when the key in dataId reports a change, so every column is written.
     */
    void markAllModified() {
        for (int i = 0; i < modifiedFlags.length; i++) {
            modifiedFlags[i] = true;
        }
    }

    /**
     * Same load-time pattern as setAdState: no column flag is set, and events fire only while
     * enabled is set.
     */
    void setCity(String city) {
        if (enabled) {
            String oldValue = this.city;
            this.city = city;
            changeSupport.firePropertyChange("city", oldValue, city);
        } else {
            this.city = city;
        }
    }

    /**
     * Index 5 is CITY. Like every ...Modified setter it sets the flag even when the new value
     * equals the old one, so update writes that column anyway.
     */
    public void setCityModified(String city) {
        String oldValue = this.city;
        modifiedFlags[5] = true;
        this.city = city;
        setModified(true);
        changeSupport.firePropertyChange("city", oldValue, city);
    }

    void setCompany(String company) {
        if (enabled) {
            String oldValue = this.company;
            this.company = company;
            changeSupport.firePropertyChange("company", oldValue, company);
        } else {
            this.company = company;
        }
    }

    /**
     * Index 2 is COMPANY.
     */
    public void setCompanyModified(String company) {
        String oldValue = this.company;
        modifiedFlags[2] = true;
        this.company = company;
        setModified(true);
        changeSupport.firePropertyChange("company", oldValue, company);
    }

    void setCountry(String country) {
        if (enabled) {
            String oldValue = this.country;
            this.country = country;
            changeSupport.firePropertyChange("country", oldValue, country);
        } else {
            this.country = country;
        }
    }

    /**
     * Index 7 is COUNTRY.
     */
    public void setCountryModified(String country) {
        String oldValue = this.country;
        modifiedFlags[7] = true;
        this.country = country;
        setModified(true);
        changeSupport.firePropertyChange("country", oldValue, country);
    }

    /**
     * Replacing the key marks the record modified and sets every entry of dataId.modified2 on the
     * new key. A null argument is refused before any state changes.
     */
    public void setDataId(PersonName dataId)
            throws DaException {
        if (dataId == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        PersonName oldDataId = this.dataId;
        this.dataId = dataId;
        // The existing forwarder is pointed at the new key; a new forwarder is created only when
        // the field is null, as after deserialization.
        if (propertyForwarder == null) {
            propertyForwarder = new PropertyForwarder(this.dataId, this);
        } else {
            propertyForwarder.setSource(this.dataId);
        }
        // setModified(true) reaches only the base class, so the column flags keep whatever values
        // they had.
        setModified(true);
        for (int i = 0; i < this.dataId.modified2.length; i++) {
            this.dataId.modified2[i] = true;
        }
        // Events fire after the swap with the old and new key parts. oldDataId is never null here
        // because every constructor sets a key.
        firePropertyChange("dataId", oldDataId, dataId);
        firePropertyChange("name", oldDataId.getName(), dataId.getName());
        firePropertyChange("firstname", oldDataId.getFirstname(), dataId.getFirstname());
    }

    /**
     * Static, so it changes the fallback for every PersonRecord that has no connection of its own.
     */
    public static void setDefaultConnection(DbConnection defaultConnection) {
        PersonRecord.defaultConnection = defaultConnection;
    }

    void setEmail(String email) {
        if (enabled) {
            String oldValue = this.email;
            this.email = email;
            changeSupport.firePropertyChange("e_mail", oldValue, email);
        } else {
            this.email = email;
        }
    }

    /**
     * Index 8 is E_MAIL; the event is named "e_mail".
     */
    public void setEmailModified(String email) {
        String oldValue = this.email;
        modifiedFlags[8] = true;
        this.email = email;
        setModified(true);
        changeSupport.firePropertyChange("e_mail", oldValue, email);
    }

    void setExtension(String extension) {
        if (enabled) {
            String oldValue = this.extension;
            this.extension = extension;
            changeSupport.firePropertyChange("extension", oldValue, extension);
        } else {
            this.extension = extension;
        }
    }

    /**
     * Index 12 is EXTENSION, the last flag.
     */
    public void setExtensionModified(String extension) {
        String oldValue = this.extension;
        modifiedFlags[12] = true;
        this.extension = extension;
        setModified(true);
        changeSupport.firePropertyChange("extension", oldValue, extension);
    }

    void setFax(String fax) {
        if (enabled) {
            String oldValue = this.fax;
            this.fax = fax;
            changeSupport.firePropertyChange("fax", oldValue, fax);
        } else {
            this.fax = fax;
        }
    }

    /**
     * Index 11 is FAX.
     */
    public void setFaxModified(String fax) {
        String oldValue = this.fax;
        modifiedFlags[11] = true;
        this.fax = fax;
        setModified(true);
        changeSupport.firePropertyChange("fax", oldValue, fax);
    }

    void setFirstName(String firstname) {
        dataId.setName(firstname);
    }

    public void setFirstNameInternal(String firstname) {
        dataId.assignName(firstname);
    }

    void setFunction(String function) {
        if (enabled) {
            String oldValue = this.function;
            this.function = function;
            changeSupport.firePropertyChange("fonction", oldValue, function);
        } else {
            this.function = function;
        }
    }

    /**
     * Index 1 is FONCTION; the event is named "fonction".
     */
    public void setFunctionModified(String function) {
        String oldValue = this.function;
        modifiedFlags[1] = true;
        this.function = function;
        setModified(true);
        changeSupport.firePropertyChange("fonction", oldValue, function);
    }

    /**
     * Clearing also resets the key's modified state and all thirteen column flags. Setting true
     * reaches only the base class and leaves the flags untouched.
     */
    public void setModified(boolean modified) {
        if (!modified) {
            dataId.setModified(false);
            for (int i = 0; i < modifiedFlags.length; i++) {
                modifiedFlags[i] = false;
            }
        }
        super.setModified(modified);
    }

    /**
     * The model must be a PersonName; any other ObservableModel fails at the cast before setDataId
     * runs.
     */
    public void setModel(ObservableModel observableModel)
            throws DaException {
        setDataId((PersonName) observableModel);
    }

    void setName(String name) {
        dataId.assignFirstname(name);
    }

    public void setName2(String name) {
        dataId.setFirstname(name);
    }

    /**
     * Normalises the prefix so it can be concatenated directly before the table name: null and ""
     * give "", "app" gives "app.", and "app." stays "app.".
     */
    public static void setSchemaPrefix(String prefix) {
        if (prefix == null) {
            schemaPrefix = "";
        } else if (prefix.equals("") == true) {
            schemaPrefix = prefix;
        } else if (prefix.endsWith(".") == false) {
            schemaPrefix = prefix + ".";
        } else {
            schemaPrefix = prefix;
        }
    }

    void setStreetAddress(String streetAddress) {
        if (enabled) {
            String oldValue = this.streetAddress;
            this.streetAddress = streetAddress;
            changeSupport.firePropertyChange("streetaddress", oldValue, streetAddress);
        } else {
            this.streetAddress = streetAddress;
        }
    }

    /**
     * Index 3 is STREETADDRESS.
     */
    public void setStreetAddressModified(String streetAddress) {
        String oldValue = this.streetAddress;
        modifiedFlags[3] = true;
        this.streetAddress = streetAddress;
        setModified(true);
        changeSupport.firePropertyChange("streetaddress", oldValue, streetAddress);
    }

    void setTel1(String tel1) {
        if (enabled) {
            String oldValue = this.tel1;
            this.tel1 = tel1;
            changeSupport.firePropertyChange("tel1", oldValue, tel1);
        } else {
            this.tel1 = tel1;
        }
    }

    /**
     * Index 9 is TEL1.
     */
    public void setTel1Modified(String tel1) {
        String oldValue = this.tel1;
        modifiedFlags[9] = true;
        this.tel1 = tel1;
        setModified(true);
        changeSupport.firePropertyChange("tel1", oldValue, tel1);
    }

    void setTel2(String tel2) {
        if (enabled) {
            String oldValue = this.tel2;
            this.tel2 = tel2;
            changeSupport.firePropertyChange("tel2", oldValue, tel2);
        } else {
            this.tel2 = tel2;
        }
    }

    /**
     * Index 10 is TEL2.
     */
    public void setTel2Modified(String tel2) {
        String oldValue = this.tel2;
        modifiedFlags[10] = true;
        this.tel2 = tel2;
        setModified(true);
        changeSupport.firePropertyChange("tel2", oldValue, tel2);
    }

    /**
     * Used by retrieve for TYPE. It accepts a value of any length, because the one-character limit
     * is checked only when a statement binds it.
     */
    void setType(String type) {
        if (enabled) {
            String oldValue = this.type;
            this.type = type;
            changeSupport.firePropertyChange("type", oldValue, type);
        } else {
            this.type = type;
        }
    }

    /**
     * Index 0 is TYPE. There is no length check here either; an over-long value is rejected only
     * by the next write.
     */
    public void setTypeModified(String type) {
        String oldValue = this.type;
        modifiedFlags[0] = true;
        this.type = type;
        setModified(true);
        changeSupport.firePropertyChange("type", oldValue, type);
    }

    void setZipCode(String zipCode) {
        if (enabled) {
            String oldValue = this.zipCode;
            this.zipCode = zipCode;
            changeSupport.firePropertyChange("zipcode", oldValue, zipCode);
        } else {
            this.zipCode = zipCode;
        }
    }

    /**
     * Index 4 is ZIPCODE.
     */
    public void setZipCodeModified(String zipCode) {
        String oldValue = this.zipCode;
        modifiedFlags[4] = true;
        this.zipCode = zipCode;
        setModified(true);
        changeSupport.firePropertyChange("zipcode", oldValue, zipCode);
    }

    /**
     * Same chain as getConnection minus an instance's own connection, for callers that have no
     * record.
     */
    protected static DbConnection resolveDefaultConnection() {
        if (defaultConnection != null) {
            return defaultConnection;
        } else {
            return DbConnection.getDefault();
        }
    }

    /**
     * Joins all fifteen values with dots, and null values appear as the text "null". For example,
     * type "A", name "N", first name "F" and nothing else set gives A.N.F followed by twelve
     * ".null" parts.
     */
    public String toString() {
        return joinValues(".");
    }

    /**
     * The order matches getValues, with fourteen separators between the fifteen values.
     */
    public String joinValues(String separator) {
        return getType() + separator + getName() + separator + getFirstName() + separator + getFunction() + separator + getCompany() + separator + getStreetAddress() + separator + getZipCode() + separator + getCity() + separator + getAdState() + separator + getCountry() + separator + getEmail() + separator + getTel1() + separator + getTel2() + separator + getFax() + separator + getExtension();
    }

    /**
     * Writes only the columns whose flags are set, and binds the current name and first name last.
     */
    public void update()
            throws DaException {
        if (!isLocal() && isRemote()) {
            // Forwarded with a null argument array. invokeMethod() never reads oParam for "update()".
            invokeRemote("update()", null);
            return;
        }

        // paramPos advances once per bound value, because the number of placeholders depends on
        // which flags are set.
        int paramPos = 1;
        try {
            // ----------------------------------------------------
            //	Initialisiere die Datenbank-Verbindung
            // ----------------------------------------------------
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // A record with no edits is rejected before any SQL is built, so this throws
            // NO_CHANGES_MADE until an edit or setDataId marks the record modified.
            if (!isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }

            // When the key reports a change, every column is flagged, so all thirteen columns plus
            // the two key values are bound, fifteen parameters in total.
            if (dataId.getModified()) {
                markAllModified();
            }

            // ----------------------------------------------------
            //	Formuliere den SQL-Befehl des Moduls
            // ----------------------------------------------------
            String sql = updateSqlBuilder.buildUpdateSql(getSchemaPrefix(), modifiedFlags);
            // ----------------------------------------------------
            //  Preparierung des SQL-Statements
            // ----------------------------------------------------
            statement = getConnection().getJdbcConnection().prepareStatement(sql);
            // ----------------------------------------------------
            //	Setze die Parameter des SQL-Befehls
            // ----------------------------------------------------
            if (modifiedFlags[0]) {
                if (getType() == null) {
                    statement.setNull(paramPos++, Types.CHAR);
                } else {
                    // These are the same limits as in add, but they are checked only for flagged
                    // columns, so an over-long value in an unflagged column is not examined here.
                    if (getType().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "type");
                    }
                    statement.setObject(paramPos++, getType(), Types.CHAR);
                }
            }
            if (modifiedFlags[1]) {
                if (getFunction() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getFunction().length() > 60) {
                        throw new DaException("INVALID_LENGTH", "fonction");
                    }
                    statement.setObject(paramPos++, getFunction(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[2]) {
                if (getCompany() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getCompany().length() > 60) {
                        throw new DaException("INVALID_LENGTH", "company");
                    }
                    statement.setObject(paramPos++, getCompany(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[3]) {
                if (getStreetAddress() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getStreetAddress().length() > 70) {
                        throw new DaException("INVALID_LENGTH", "streetaddress");
                    }
                    statement.setObject(paramPos++, getStreetAddress(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[4]) {
                if (getZipCode() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getZipCode().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "zipcode");
                    }
                    statement.setObject(paramPos++, getZipCode(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[5]) {
                if (getCity() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getCity().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "city");
                    }
                    statement.setObject(paramPos++, getCity(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[6]) {
                if (getAdState() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getAdState().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "adstate");
                    }
                    statement.setObject(paramPos++, getAdState(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[7]) {
                if (getCountry() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getCountry().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "country");
                    }
                    statement.setObject(paramPos++, getCountry(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[8]) {
                if (getEmail() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getEmail().length() > 70) {
                        throw new DaException("INVALID_LENGTH", "e_mail");
                    }
                    statement.setObject(paramPos++, getEmail(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[9]) {
                if (getTel1() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getTel1().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "tel1");
                    }
                    statement.setObject(paramPos++, getTel1(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[10]) {
                if (getTel2() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getTel2().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "tel2");
                    }
                    statement.setObject(paramPos++, getTel2(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[11]) {
                if (getFax() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getFax().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "fax");
                    }
                    statement.setObject(paramPos++, getFax(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[12]) {
                if (getExtension() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getExtension().length() > 6) {
                        throw new DaException("INVALID_LENGTH", "extension");
                    }
                    statement.setObject(paramPos++, getExtension(), Types.VARCHAR);
                }
            }
            // The key values are bound after all the column parameters.
            if (getName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(paramPos++, getName(), Types.VARCHAR);
            if (getFirstName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }
            if (getFirstName().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            }
            statement.setObject(paramPos++, getFirstName(), Types.VARCHAR);

            // ----------------------------------------------------
            //	Führe das SQL-Statement aus
            // ----------------------------------------------------
            int affectedRows = statement.executeUpdate();
            // Unlike add, the statement is not closed before throwing here; the finally block
            // closes it.
            if (affectedRows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedRows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        } finally {
            // If close fails, the DaException thrown here replaces any exception already leaving
            // the try block.
            try {
                // the statement is not prepared yet when the checks above fail
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e2) {
                throw new DaException("ERROR_IN_METHOD", "update() ", e2);
            }
            statement = null;
            setBusy(false);
        }

        // Clearing the modified state also resets every column flag, so the next update needs
        // fresh edits.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * The values bound are the argument's name and first name, then the flagged columns, then this
     * record's current name and first name. On success the argument becomes this record's dataId.
     */
    public void updateByDataId(PersonName dataId)
            throws DaException {
        if (!isLocal() && isRemote()) {
            // The argument travels in the array, and invokeMethod reads it back from index 0.
            invokeRemote("update(dataId)", new Object[]{dataId});
            return;
        }

        int paramPos = 1;
        try {
            // ----------------------------------------------------
            //	Initialisiere die Datenbank-Verbindung
            // ----------------------------------------------------
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // Unlike update, there is no NO_CHANGES_MADE check. With no flags set, only the
            // argument's two key parts and the current two key parts are bound.
            if (dataId == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }

            // This tests the key the record already holds, not the argument.
            if (this.dataId.getModified()) {
                markAllModified();
            }

            // ----------------------------------------------------
            //	Formuliere den SQL-Befehl des Moduls
            // ----------------------------------------------------
            String sql = updateSqlBuilder.buildFullUpdateSql(getSchemaPrefix(), modifiedFlags);
            // ----------------------------------------------------
            //  Preparierung des SQL-Statements
            // ----------------------------------------------------
            statement = getConnection().getJdbcConnection().prepareStatement(sql);
            // ----------------------------------------------------
            //	Setze die Parameter des SQL-Befehls
            // ----------------------------------------------------
            if (dataId.getName() == null) {
                // The argument's key is checked against the same limits as the current key: 40 for
                // name and 30 for first name.
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }
            if (dataId.getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(paramPos++, dataId.getName(), Types.VARCHAR);
            if (dataId.getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }
            if (dataId.getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            }
            statement.setObject(paramPos++, dataId.getFirstname(), Types.VARCHAR);
            // With only TEL1 flagged, the argument's name binds at 1, its first name at 2, TEL1 at
            // 3, and the current name and first name at 4 and 5.
            if (modifiedFlags[0]) {
                if (getType() == null) {
                    statement.setNull(paramPos++, Types.CHAR);
                } else {
                    if (getType().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "type");
                    }
                    statement.setObject(paramPos++, getType(), Types.CHAR);
                }
            }
            if (modifiedFlags[1]) {
                if (getFunction() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getFunction().length() > 60) {
                        throw new DaException("INVALID_LENGTH", "fonction");
                    }
                    statement.setObject(paramPos++, getFunction(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[2]) {
                if (getCompany() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getCompany().length() > 60) {
                        throw new DaException("INVALID_LENGTH", "company");
                    }
                    statement.setObject(paramPos++, getCompany(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[3]) {
                if (getStreetAddress() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getStreetAddress().length() > 70) {
                        throw new DaException("INVALID_LENGTH", "streetaddress");
                    }
                    statement.setObject(paramPos++, getStreetAddress(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[4]) {
                if (getZipCode() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getZipCode().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "zipcode");
                    }
                    statement.setObject(paramPos++, getZipCode(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[5]) {
                if (getCity() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getCity().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "city");
                    }
                    statement.setObject(paramPos++, getCity(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[6]) {
                if (getAdState() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getAdState().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "adstate");
                    }
                    statement.setObject(paramPos++, getAdState(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[7]) {
                if (getCountry() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getCountry().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "country");
                    }
                    statement.setObject(paramPos++, getCountry(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[8]) {
                if (getEmail() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getEmail().length() > 70) {
                        throw new DaException("INVALID_LENGTH", "e_mail");
                    }
                    statement.setObject(paramPos++, getEmail(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[9]) {
                if (getTel1() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getTel1().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "tel1");
                    }
                    statement.setObject(paramPos++, getTel1(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[10]) {
                if (getTel2() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getTel2().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "tel2");
                    }
                    statement.setObject(paramPos++, getTel2(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[11]) {
                if (getFax() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getFax().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "fax");
                    }
                    statement.setObject(paramPos++, getFax(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[12]) {
                if (getExtension() == null) {
                    statement.setNull(paramPos++, Types.VARCHAR);
                } else {
                    if (getExtension().length() > 6) {
                        throw new DaException("INVALID_LENGTH", "extension");
                    }
                    statement.setObject(paramPos++, getExtension(), Types.VARCHAR);
                }
            }
            // The record's current key is bound last, after the argument's key and the flagged
            // columns.
            if (getName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(paramPos++, getName(), Types.VARCHAR);
            if (getFirstName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }
            if (getFirstName().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            }
            statement.setObject(paramPos++, getFirstName(), Types.VARCHAR);

            // ----------------------------------------------------
            //	Führe das SQL-Statement aus
            // ----------------------------------------------------
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedRows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            // Runs only after exactly one row has changed. setDataId marks the record modified
            // again, and setModified(false) below clears that state once the finally block has
            // run.
            setDataId(dataId);
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        } finally {
            try {
                // the statement is not prepared yet when the checks above fail
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e2) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e2);
            }
            statement = null;
            setBusy(false);
        }

        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Writes all thirteen columns regardless of the flags and without a NO_CHANGES_MADE check,
     * using the current name and first name.
     */
    public void updateAll()
            throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[]{});
            return;
        }

        // Every parameter is bound unconditionally here: TYPE through EXTENSION take 1 to 13, NAME
        // takes 14 and FIRSTNAME takes 15.
        int paramPos = 1;
        try {
            // ----------------------------------------------------
            //	Initialisiere die Datenbank-Verbindung
            // ----------------------------------------------------
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // ----------------------------------------------------
            //	Formuliere den SQL-Befehl des Moduls
            // ----------------------------------------------------
            String sql = "UPDATE " + getSchemaPrefix() + "\"TPERSON\" SET " + "                   \"TYPE\" = ?, " + "                   \"FONCTION\" = ?, " + "                   \"COMPANY\" = ?, " + "                   \"STREETADDRESS\" = ?, " + "                   \"ZIPCODE\" = ?, " + "                   \"CITY\" = ?, " + "                   \"ADSTATE\" = ?, " + "                   \"COUNTRY\" = ?, " + "                   \"E_MAIL\" = ?, " + "                   \"TEL1\" = ?, " + "                   \"TEL2\" = ?, " + "                   \"FAX\" = ?, " + "                   \"EXTENSION\" = ?" + "         WHERE " + "             \"NAME\" = ? AND " + "             \"FIRSTNAME\" = ? ";
            // ----------------------------------------------------
            //  Preparierung des SQL-Statements
            // ----------------------------------------------------
            statement = getConnection().getJdbcConnection().prepareStatement(sql);
            // ----------------------------------------------------
            //	Setze die Parameter des SQL-Befehls
            // ----------------------------------------------------
            if (getType() == null) {
                statement.setNull(paramPos++, Types.CHAR);
            } else {
                if (getType().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "type");
                }
                statement.setObject(paramPos++, getType(), Types.CHAR);
            }
            if (getFunction() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getFunction().length() > 60) {
                    throw new DaException("INVALID_LENGTH", "fonction");
                }
                statement.setObject(paramPos++, getFunction(), Types.VARCHAR);
            }
            if (getCompany() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getCompany().length() > 60) {
                    throw new DaException("INVALID_LENGTH", "company");
                }
                statement.setObject(paramPos++, getCompany(), Types.VARCHAR);
            }
            if (getStreetAddress() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getStreetAddress().length() > 70) {
                    throw new DaException("INVALID_LENGTH", "streetaddress");
                }
                statement.setObject(paramPos++, getStreetAddress(), Types.VARCHAR);
            }
            if (getZipCode() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getZipCode().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "zipcode");
                }
                statement.setObject(paramPos++, getZipCode(), Types.VARCHAR);
            }
            if (getCity() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getCity().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "city");
                }
                statement.setObject(paramPos++, getCity(), Types.VARCHAR);
            }
            if (getAdState() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getAdState().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "adstate");
                }
                statement.setObject(paramPos++, getAdState(), Types.VARCHAR);
            }
            if (getCountry() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getCountry().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "country");
                }
                statement.setObject(paramPos++, getCountry(), Types.VARCHAR);
            }
            if (getEmail() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getEmail().length() > 70) {
                    throw new DaException("INVALID_LENGTH", "e_mail");
                }
                statement.setObject(paramPos++, getEmail(), Types.VARCHAR);
            }
            if (getTel1() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getTel1().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "tel1");
                }
                statement.setObject(paramPos++, getTel1(), Types.VARCHAR);
            }
            if (getTel2() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getTel2().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "tel2");
                }
                statement.setObject(paramPos++, getTel2(), Types.VARCHAR);
            }
            if (getFax() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getFax().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "fax");
                }
                statement.setObject(paramPos++, getFax(), Types.VARCHAR);
            }
            if (getExtension() == null) {
                statement.setNull(paramPos++, Types.VARCHAR);
            } else {
                if (getExtension().length() > 6) {
                    throw new DaException("INVALID_LENGTH", "extension");
                }
                statement.setObject(paramPos++, getExtension(), Types.VARCHAR);
            }
            if (getName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(paramPos++, getName(), Types.VARCHAR);
            if (getFirstName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }
            if (getFirstName().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            }
            statement.setObject(paramPos++, getFirstName(), Types.VARCHAR);

            // ----------------------------------------------------
            //	Führe das SQL-Statement aus
            // ----------------------------------------------------
            int affectedRows = statement.executeUpdate();
            // Exactly one row must change; otherwise a DaException is thrown and the modified
            // state is kept.
            if (affectedRows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedRows > 1) {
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

        // Clears the flags even though this method never read them, so earlier edits count as
        // written.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

    /**
     * Exposes the inherited dispatcher that the add, delete, retrieve and update methods notify.
     */
    protected StatementEventDispatcher getStatementEventDispatcher() {
        return dispatcher;
    }

    /**
     * No key and no own connection: dataId becomes an empty PersonName, and statements use the
     * default connection chain.
     */
    public PersonRecord() {
        this(null, null);
    }

    public PersonRecord(DbConnection localConnection) {
        this(null, localConnection);
    }

    public PersonRecord(PersonName dataId) {
        this(dataId, null);
    }

    /**
     * Every constructor ends here, so a newly built record always has a non-null dataId and a
     * forwarder bound to it.
     */
    public PersonRecord(PersonName dataId, DbConnection localConnection) {
        super(localConnection);
        if (dataId == null) {
            this.dataId = new PersonName();
        } else {
            this.dataId = dataId;
        }
        this.propertyForwarder = new PropertyForwarder(this.dataId, this);
    }

}
