package app.access3;

import java.io.Serializable;

/**
 * AccessRecord es un objeto singular y existe en la tabla TACCES. Encapsula
 * todos los comportamientos de la tabla incluyendo add, retrieve, update,
 * delete. AccessRecord también ejercita notificación de eventos de tipo
 * statement, eventos de cambio de propiedad, y soporte de componentes
 * Java Beans.
 */
public class AccessRecord
    extends app.db.BaseRecord
    implements Cloneable, Serializable {

    /** conexión a BDs por defecto. Por defecto una conexión compartida es usada
        si null es especificado en los argumentos de conexión de
        constructores.
    */
    private static app.db.DbConnection defaultConnection;

    /** cuando sea cargado el prefijo, será usado como prefijo de la tabla */
    private static String tablePrefix = "";

    /** el dataId impleemnta el ObservableModel acoplando el atributo de clave primaria
        de esta clase a una vista en un patrón MVC origen-vista.
    */
    private PrimaryKeyValue dataId;

    /** un objeto a cargo de reenviar los cambios del dataId a este registro */
    private transient app.db.PropertyForwarder dataBinder;

    // Valor persistente
    /**
     * Mapeado a columna acckey de la tabla TACCES
     */
    private String accKey = null;

    // Valor persistente
    /**
     * Mapeado a columna urlNm de la tabla TACCES
     */
    private String urlNm = null;

    /* Banderas de Modificado
     */
    boolean[] modified = {
        false, false};

    /** plantilla de actualizaciones */
    static app.db.UpdateSqlBuilder updateTemplate =
        new app.db.UpdateSqlBuilder("TACCES",
                                    new String[] {
                                    "PRIMKEY"},
                                    new String[] {
                                    "ACCKEY", "URLNM"},
                                    new String[] {
                                    "PRIMKEY"},
                                    null);

    /** Construir registro por defecto.
        esto es el registo para un valor de la clave primaria de retrieve
        con setDataId() o updateWithDataId().
    */
    public AccessRecord() {
        this(null, null);
    }

    /** Construir registro con conexión por defecto.
         Registro con valor de clave primaria por default para retrieve con
         setDataId() o updateWithDataId().
         @param cn conexión a ser asociada a este registro.
    */
    public AccessRecord(app.db.DbConnection cn) {
        this(null, cn);
    }

    /** Construir registro con clave primaria especifica.
        Registo con valor de clave primaria espeficada.
        @param dataIdValue el objeto clave primaria->
    */
    public AccessRecord(PrimaryKeyValue dataIdValue) {
        this(dataIdValue, null);
    }

    /** Construir registro con clave primaria y conexión especifica.
        Registo con valor de clave primaria espeficada.
        @param dataIdValue el objeto clave primaria->
        @param cn conexión asociada a este registro.
    */
    public AccessRecord(PrimaryKeyValue dataIdValue, app.db.DbConnection cn) {
        super(cn);
        // A null key gives a fresh, empty key object, so dataId is never null after construction.
        if (dataIdValue == null) {
            dataId = new PrimaryKeyValue();
        }
        else {
            dataId = dataIdValue;
        }
        // The binder links this record to the key object, so key changes are seen as changes to
        // this record.
        dataBinder = new app.db.PropertyForwarder(dataId, this);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        dataBinder = new app.db.PropertyForwarder(dataId, this);
    }

    /** implementa interfaz de invocación dinámica */
    public void invokeMethod(String methodHash, Object[] o) throws Exception {
        // Each name must match the one its method sends to invokeRemote; an unknown name is
        // ignored without an error.
        if (methodHash.equals("retrieve()")) {
            this.retrieve();
        }
        else if (methodHash.equals("add()")) {
            this.add();
        }
        else if (methodHash.equals("delete()")) {
            this.delete();
        }
        else if (methodHash.equals("updateAll()")) {
            this.updateAll();
        }
        else if (methodHash.equals("update(dataId)")) {
            // For "update(dataId)" the caller must pass the new key as the first element of o.
            this.updateWithDataId( (PrimaryKeyValue) o[0]);
        }
        else if (methodHash.equals("update()")) {
            this.update();
        }
    }

    protected app.db.StatementEventDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * The class default comes first and the shared connection is the fallback; the instance
     * connection is not checked here.
     */
    protected static app.db.DbConnection resolveDefaultConnection() {
        if (defaultConnection != null) {
            return defaultConnection;
        }
        return app.db.DbConnection.getDefault();
    }

    /** Cargador objetos en bruto sin marcar como modificado. */
    void loadAccKey(String newValue) {
        if (enabled) {
            String old = accKey;
            accKey = newValue;
            // The property event goes out only while enabled is on; otherwise the value is set
            // with no event.
            changeSupport.firePropertyChange("acckey", old, newValue);
        }
        else {
           accKey = newValue;
        }
    }

    protected void setBusy(boolean busyFlag) {
        super.setBusy(busyFlag);
    }

    /** Cargador valor primaryKey en bruto dentro del objeto */
    void setPrimKey(String primKey) {
        // Writes straight into the existing key object and does not go through setDataId, so no
        // dataId or primkey events are fired from here.
        dataId.updateValue(primKey);
    }

    /** Cargador objeto bruto sin marcar como modificado. */
    void loadUrlNm(String newValue) {
        if (enabled) {
            String old = urlNm;
            urlNm = newValue;
            changeSupport.firePropertyChange("urlnm", old, newValue);
        }
        else {
           urlNm = newValue;
        }
    }

    /**
     * Insertar la instancia de este objeto como un nuevo registro
     * en la tabla TACCES.
     * @throws app.db.DaException Size, type mismatch,
     * JDBC, or other error occurred.
     */
    public void add() throws app.db.DaException {
        // On a client with remote calls turned on, the work is passed on under the same name that
        // invokeMethod() expects, and nothing runs locally.
        if (!isLocal() && isRemote()) {
            this.invokeRemote("add()", new Object[] {});
            return;
        }

        try {
 // .......................... CHECK FOR CONNECTION
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }

            // The prefix is read on every call, so a change through setTablePrefix applies to all
            // records from the next statement on.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "INSERT INTO " + getTablePrefix() + "TACCES ("
                + "                   PRIMKEY,"
                + "                   ACCKEY,"
                + "                   URLNM )"
                + "           VALUES (?,"
                + "                   ?,"
                + "                   ?) ");

            // primKey
            if (getPrimKey() == null) {
                // PRIMKEY and ACCKEY must be non-null and at most 10 characters; URLNM may be null
                // and may be at most 255 characters.
                throw new app.db.DaException("COLUMN_NOT_NULLABLE",
                                                "primkey");
            }
            else if (getPrimKey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH",
                                                "primkey");
            }
            statement.setObject(1, getPrimKey(),
                                java.sql.Types.CHAR);

            // accKey
            if (getAccKey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE",
                                                "acckey");
            }
            else if (getAccKey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH",
                                                "acckey");
            }
            statement.setObject(2, getAccKey(),
                                java.sql.Types.CHAR);

            // urlNm
            if (getUrlNm() == null) {
                // A null urlNm is bound as SQL NULL with the VARCHAR type, so the column accepts
                // it.
                statement.setNull(3, java.sql.Types.VARCHAR);
            }
            else if (getUrlNm().length() > 255) {
                throw new app.db.DaException("INVALID_LENGTH",
                                                "urlnm");
            }
            else {
                statement.setObject(3, getUrlNm(),
                                    java.sql.Types.VARCHAR);
            }
            int nrows = statement.executeUpdate();
            // Exactly one row must be inserted; any other count is reported as an error after the
            // statement is closed.
            if (nrows == 0) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            else if (nrows > 1) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
 // ..... CATCHING SQLException traps generic SQL problems ...................
        }
        catch (java.sql.SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD", "add() ", e);
        }
        finally {
            // The shared statement field is always cleared and the busy state always reset,
            // whether the call succeeded or threw.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // This runs only after success: a thrown exception skips the flag reset and the event, so
        // the record stays marked as modified.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * Clone este objeto, incluida una copia de la clave primaria.
     * @return un Objeto conteniendo los miembros del objeto para ser clonado
     */
    public Object clone() {
        // The key is cloned so that the copy can change its key without touching this one; the
        // connection object is shared. The copy starts with every modified flag cleared.
        AccessRecord dst =
            new AccessRecord( (PrimaryKeyValue)dataId.clone(), getOwnConnection());
        dst.accKey = accKey;
        dst.urlNm = urlNm;
        return dst;
    }

    /**
     * Borrar el registro cuya clave primaria coincide con esta instancia
     * de este objeto.
     * @throws app.db.DaException No data to delete,
     * more data to delete than expected,
     * JDBC, or other error occurred.
     */
    public void delete() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            this.invokeRemote("delete()", new Object[] {});
            return;
        }

        try {
 // .......................... CHECK FOR CONNECTION
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }

            statement = getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM " + getTablePrefix() + "TACCES WHERE "
                + "             PRIMKEY = ? ");
            // primKey
            if (getPrimKey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            else if (getPrimKey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(1, getPrimKey(), java.sql.Types.CHAR);

            int nrows = statement.executeUpdate();
            if (nrows == 0) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            else if (nrows > 1) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
 // ..... CATCHING SQLException traps generic SQL problems ...................
        }
        catch (java.sql.SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD", "delete() ", e);
        }
        finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AccessRecord)) {
            return false;
        }
        AccessRecord dest = (AccessRecord) obj;
        // Two records are equal only when the key and both columns match; two nulls count as
        // equal, and a null against a value does not.
        if (!dataId.equals(dest.dataId)) {
            return false;
        }
        // The != test on references is only a shortcut for the same object or two nulls; the real
        // comparison is equals().
        if (accKey != dest.accKey) {
            if (accKey != null && dest.accKey != null) {
                if (!accKey.equals(dest.accKey)) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        if (urlNm != dest.urlNm) {
            if (urlNm != null && dest.urlNm != null) {
                if (!urlNm.equals(dest.urlNm)) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }

    /**
     * Devuelve el valor del campo, sino nulo.
     * Las conversiones no estan permitidas.
     * @return un atributo del objeto
     */
    public String getAccKey() {
        return accKey;
    }

    /**
     * Regresar el contenido del registro como un array de objetos
     * para implementar el metodo getValues del Interface.
     * @return un array del objeto
     */
    public Object[] getValues() {
        return new Object[] {
            getPrimKey(), getAccKey(), getUrlNm()
        };
    }

    /**
     * Regresar el contenido del registro como un String de arrays.
     * @return un String del array.
     */
    public String[] getValueStrings() {
        return new String[] {
            getPrimKey(), getAccKey(), getUrlNm()
        };
    }

    /** Regresan la conexión local de este objeto
        La asociación de conexión es determinada por
        la siguiente jerarquía:
         1. si esta instancia tiene una conexión directamente asociada, regresa
            esa conexión de lo contrario
         2. si la clase tiene una conexión por defecto asociada, regresa esa de
            lo contrario
         3. regresa la conexión compartida.
        @return conexión asociada;
     */
    public app.db.DbConnection getConnection() {
        // A connection set on this instance wins over the class default, and the default wins over
        // the shared one.
        if (getOwnConnection() != null) {
            return getOwnConnection();
        }
        else if (getDefaultConnection() != null) {
            return getDefaultConnection();
        }
        return app.db.DbConnection.getDefault();
    }

    public PrimaryKeyValue getDataId() {
        return dataId;
    }

    /** Devuelve la conexión por defecto a ser utilizada si alguna es asociada
         con un objeto creado sin conexión.
    */
    public static app.db.DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    public app.db.ObservableModel getDataIdAsObservable() {
        return dataId;
    }

    public String getPrimKey() {
        return dataId.getValue();
    }

    /** obtiene el prefijo de la tabla */
    public static String getTablePrefix() {
        return tablePrefix;
    }

    /**
     * Devuelve el valor del campo, sino nulo.
     * Las conversiones no estan permitidas.
     * @return un atributo del objeto
     */
    public String getUrlNm() {
        return urlNm;
    }

    /**
      Devuelve true que indica este objeto en la tabla TACCES tiene una clave
      primaria simple definida por setDataId().
    */
    public boolean hasPrimaryKey() {
        return true;
    }

    /**
     * Devuelve false que indica este objeto ha de ser
     *  leido/escrito.
     * @return un código
     */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Devuelve false que indica este objeto
     * no es de una Cached View.
     * @return un código
     */
    public boolean isCached() {
        return false;
    }

    /**
     * Devuelve false que indica esta tabla
     * no sera tratada para Lazy Restricting
     * al ser recuperada.
     * @return un código
     */
    public boolean isLazy() {
        return false;
    }

    /**
     * Devuelve true que indica este objeto
     * ha de ser recuperado.
     * @return un código
     */
     public boolean isRetrievable() {
        return true;
    }

    /** getter para la bandera modificada. <p>
        Sobreescrito para tener en cuenta también un estado dataId modificado.
        @return valor de la bandera modificada.
    */
    public boolean isModified() {
        // A change to the key alone also counts as a modification.
        return super.isModified() || dataId.getModified();
    }

    /**
     * Recuperar el registro de la tabla TACCES.
     * El WHERE clause está formado por las propiedades de la clave
     * primaria.
     * @throws app.db.DaException No data to retrieve,
     * SQL, size, type mismatch, or other error occurred.
     */
    public void retrieve() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            this.invokeRemote("retrieve()", new Object[] {});
            return;
        }

        try {
 // .........................CHECK FOR CONNECTION
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }

            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT              ACCKEY,             URLNM         FROM " +
                getTablePrefix() + "TACCES WHERE "
                + "             PRIMKEY = ? ");
            // primKey
            if (getPrimKey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            else if (getPrimKey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(1, getPrimKey(), java.sql.Types.CHAR);
            java.sql.ResultSet rs = statement.executeQuery();
            // Only the first row is read; PRIMKEY is used as a unique key, so no more rows are
            // expected.
            if (rs.next()) {
                // accKey
                loadAccKey(rs.getString(1));
                // getString gives null for SQL NULL, and wasNull makes that explicit before the
                // field is loaded.
                if (rs.wasNull()) {
                    loadAccKey(null);
                }
                // urlNm
                loadUrlNm(rs.getString(2));
                if (rs.wasNull()) {
                    loadUrlNm(null);
                }
            }
            else {
                // No matching key is an error, not an empty record; the fields keep the values
                // they had before.
                statement.close();
                throw new app.db.DaException("METHOD_NO_RESULTS");
            }
            statement.close();
 // .....CATCHING SQLException traps generic SQL problems ...................
        }
        catch (java.sql.SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", e);
        }
        finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // A successful read leaves the record unmodified, because the fields now match the
        // database.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Establecer el valor de la columna acckey de la tabla TACCES.
     * @param newValue el nuevo atributo para el objeto.
     */
    public void setAccKey(String newValue) {
        String old = accKey;
        // Index 0 of the modified array stands for ACCKEY and index 1 for URLNM, the same order as
        // the column list in updateTemplate, so update() writes this column only when this flag is
        // set.
        modified[0] = true;
        accKey = newValue;
        setModified(true);
        changeSupport.firePropertyChange("acckey", old, newValue);
    }

    /**
     * Sets every column flag so the next update writes all columns.
     */
    void markAllModified() {
        for (int i = 0; i < modified.length; ++i) {
            modified[i] = true;
        }
    }

    /** establecer clave primaria de este registro y llevarlo actualizado.
        @see dataId
       @param dataIdValue Clave primaria ->
       @throws app.db.DaException si la clave primaria es null
    */
    public void setDataId(
        final PrimaryKeyValue dataIdValue) throws app.db.DaException {
        // A null key is refused; every method reads the key through dataId and would fail with a
        // null.
        if (dataIdValue == null) {
            throw new app.db.DaException("CANT_SET_DATAID_NULL");
        }
        PrimaryKeyValue old = dataId;
        dataId = dataIdValue;
        // The binder is pointed at the new key object so that its changes keep reaching this
        // record.
        dataBinder.setSource(dataId);
        setModified(true);
        // Every key flag is set, so the next update() finds the key modified and writes all
        // columns.
        for (int i = 0; i < dataId.modifiedFlags.length;
            ++i) {
            dataId.modifiedFlags[i] = true;
        }
        // Two events are fired: one with the old and new key objects, and one with their plain
        // string values.
        firePropertyChange("dataId", old, dataIdValue);
        firePropertyChange("primkey", old.getValue(),  dataIdValue.getValue());
    }

    /** establecer la conexión por defecto a ser utilizada por registros no
         asociados con alguna una conexión.
        @param cn objeto conexión a ser utilizado por defecto.
    */
    public static void setDefaultConnection(app.db.DbConnection cn) {
        defaultConnection = cn;
    }

    /**
     * establece la bandera Modificado; al limpiarla, limpia también las
     * banderas de cada columna y las del dataId.
     * @see modified
     * @see isModified
     * @param modified el nuevo valor de bandera.
     */
    public void setModified(boolean modified) {
        // Clearing resets the key and every column flag along with the base flag; setting true
        // leaves the column flags as they are, and the setters raise those one at a time.
        if (modified == false) {
            dataId.setModified(false);
            for (int i = 0; i < this.modified.length; ++i) {
                this.modified[i] = false;
            }
        }
        super.setModified(modified);
    }

    /**
     * Establecer la clave primaria de un objeto como otro objeto.
     * @param o el objeto con clave primaria desde el cual extraemos
     * @throws app.db.DaException
     * Length invalid or value invalid
     */
    public void setDataIdFrom(app.db.ObservableModel o) throws
        app.db.DaException {
        // The argument must be a PrimaryKeyValue, or the cast throws ClassCastException; null is
        // passed on and refused by setDataId.
        setDataId( (PrimaryKeyValue) o);
    }

    /**
     * Modificar el valor del campo clave primaria.
     * @param primKey el nuevo valor de la clave primaria.
     * @see setDataId
     */
    public void setDataIdPrimKey(String primKey) {
        // Changes the value inside the current key object; unlike setDataId, it raises no events
        // here and does not set the key flags.
        dataId.setValue(primKey);
    }

    /** establecemos el prefijo de la tabla. Si no es vacío y no termina en
        un punto, se le agrega un punto al final. null se trata como sin prefijo.
    */
    public static void setTablePrefix(String prefix) {
        // For example, "SCH" becomes "SCH." and the table name becomes "SCH.TACCES"; "SCH." stays
        // as it is, and null or "" adds no prefix.
        if (prefix == null) {
            tablePrefix = "";
        }
        else if (prefix.equals("")) {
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
     * Establecer el valor del campo urlNm de la tabla TACCES.
     * @param newValue el nuevo atributo para el objeto.
     */
    public void setUrlNm(String newValue) {
        String old = urlNm;
        modified[1] = true;
        urlNm = newValue;
        setModified(true);
        changeSupport.firePropertyChange("urlnm", old, newValue);
 }

    /**
     * Devuelve los valores de primkey, acckey y urlnm unidos por un punto.
     * @return un String, como se acaba de describir.
     */
    public String toString() {
        return joinKeys(".");
    }

    /**
     * Concatena los valores de primkey, acckey y urlnm, en ese orden,
     * separados por el separador especificado.
     * @param separator un String a ser contatenado entre los valores.
     * @return cadena unida de valores como se indica anteriormente.
     */
    public String joinKeys(String separator) {
        // Null fields show up as the text "null"; for example key "K1", accKey "A" and a null
        // urlNm with "." give "K1.A.null".
        return (getPrimKey() + separator + getAccKey() + separator + getUrlNm());
    }

    /**
     * Actualizar el registro de la tabla TACCES con las columnas
     * modificadas del objeto actual.
     * @throws app.db.DaException No data to update,
     * SQL, size, type mismatch, or other error occurred.
     */
    public void update() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            this.invokeRemote("update()", null);
            return;
        }

        try {
 // ......................CHECK FOR CONNECTION
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }
            // isModified() also counts changes in the key object, so a key-only change still
            // passes this check.
            if (!isModified()) {
                throw new app.db.DaException("NO_CHANGES_MADE");
            }
            // When the key object itself has changed, every column is flagged so the statement
            // writes all of them and no field is left out.
            if (dataId.getModified()) {
                this.markAllModified();
            }

            // The SQL holds a SET entry only for each column whose flag is true, so the bind calls
            // below must follow the same order: accKey if flagged, then urlNm if flagged, then the
            // key in the WHERE clause. With only urlNm flagged, urlNm takes parameter 1 and the
            // key takes parameter 2.
            statement = getConnection().getJdbcConnection().prepareStatement(
                updateTemplate.buildUpdateSql(getTablePrefix(), modified));

            // The parameter index goes up only when a value is bound, which keeps it in step with
            // the columns the template chose.
            int atom = 1;
            if (modified[0]) { // accKey
                if (getAccKey() == null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "acckey");
                }
                else if (getAccKey().length() > 10) {
                    throw new app.db.DaException("INVALID_LENGTH", "acckey");
                }
                else {
                    statement.setObject(atom++, getAccKey(), java.sql.Types.CHAR);
                }
            }
            if (modified[1]) { // urlNm
                if (getUrlNm() == null) {
                    statement.setNull(atom++, java.sql.Types.VARCHAR);
                }
                else if (getUrlNm().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "urlnm");
                }
                else {
                    statement.setObject(atom++, getUrlNm(), java.sql.Types.VARCHAR);
                }
            }
            // primKey
            if (getPrimKey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            else if (getPrimKey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            statement.setObject(atom++, getPrimKey(), java.sql.Types.CHAR);

            int nrows = statement.executeUpdate();
            if (nrows == 0) {
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            else if (nrows > 1) {
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
 // ........................ CATCHING SQLException traps generic SQL problems ...
        }
        catch (java.sql.SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD", "update() ", e);
        }

        finally {
            // Unlike the other methods, both update variants close the statement here in finally,
            // so it is closed on every path, including the row-count errors.
            try {
                // the statement is not prepared yet if a check failed early
                if (statement != null) {
                    statement.close();
                }
            }
            catch (java.sql.SQLException e) {
                // An error while closing is reported as a failure of the whole call, even if the
                // update itself succeeded.
                throw new app.db.DaException("ERROR_IN_METHOD",
                                                "update() ", e);
            }

            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * Actualiza un registro de la tabla TACCES, del
     * objeto actual, cambiando también su clave primaria.
     * @throws app.db.DaException
     * SQL, size, type mismatch, or other error occurred.
     */
    public void updateWithDataId(PrimaryKeyValue
                                 argDataId) throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            this.invokeRemote("update(dataId)", new Object[] {argDataId});
            return;
        }

        try {
 // ........................ CHECK FOR CONNECTION
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }

            if (argDataId == null) {
                throw new app.db.DaException("CANT_SET_DATAID_NULL");
            }
            if (dataId.getModified()) {
                this.markAllModified();
            }

            // The full-update SQL takes the new key first, then the flagged columns, then the
            // current key in the WHERE clause; the binds below keep that order.
            statement = getConnection().getJdbcConnection().prepareStatement(
                updateTemplate.buildFullUpdateSql(getTablePrefix(), modified));

            int atom = 1;
            // dataIdValue
            if (argDataId.getValue() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            else if (argDataId.getValue().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            // The new key is checked with the same rules as the stored key: not null and at most
            // 10 characters.
            statement.setObject(atom++, argDataId.getValue(), java.sql.Types.CHAR);

            if (modified[0]) { // accKey
                if (getAccKey() == null) {
                    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "acckey");
                }
                else if (getAccKey().length() > 10) {
                    throw new app.db.DaException("INVALID_LENGTH", "acckey");
                }
                else {
                    statement.setObject(atom++, getAccKey(), java.sql.Types.CHAR);
                }
            }
            if (modified[1]) { // urlNm
                if (getUrlNm() == null) {
                    statement.setNull(atom++, java.sql.Types.VARCHAR);
                }
                else if (getUrlNm().length() > 255) {
                    throw new app.db.DaException("INVALID_LENGTH", "urlnm");
                }
                else {
                    statement.setObject(atom++, getUrlNm(), java.sql.Types.VARCHAR);
                }
            }
            // primKey
            if (getPrimKey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            else if (getPrimKey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }
            // The WHERE clause still uses the key this object holds now, so the row is found under
            // its old key before it is moved to the new one.
            statement.setObject(atom++, getPrimKey(), java.sql.Types.CHAR);

            int nrows = statement.executeUpdate();
            if (nrows == 0) {
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            else if (nrows > 1) {
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            // actualiza la clave primaria de este objeto
            setDataId(argDataId);
 // ......................CATCHING SQLException traps generic SQL problems ...
        }
        catch (java.sql.SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD",
                                            "update(dataId) ", e);
        }

        finally {
            try {
                // the statement is not prepared yet if a check failed early
                if (statement != null) {
                    statement.close();
                }
            }
            catch (java.sql.SQLException e) {
                throw new app.db.DaException("ERROR_IN_METHOD",
                                                "update(dataId) ", e);
            }

            statement = null;
            setBusy(false);
        }
        // setDataId above sets the modified state, and this call clears it again, together with
        // the column and key flags, once the row is stored.
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Update an instance of this object as an update
     * to an existing record. Only update columns that are NOT key attributs.
     * @throws app.db.DaException No data to update,
     * SQL, size, type mismatch, or other error occurred.
     */
    public void updateAll() throws app.db.DaException {
        if (!isLocal() && isRemote()) {
            this.invokeRemote("updateAll()", new Object[] {});
            return;
        }

        try {
 // ......................CHECK FOR CONNECTION
            if (getConnection() == null) {
                throw new app.db.DaException("NO_CONNECT_EXIST");
            }

            // Every column is written here whatever the flags say, and the key is used only in the
            // WHERE clause.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " + getTablePrefix() + "TACCES SET "
                + "                   ACCKEY = ?, "
                + "                   URLNM = ?"
                + "         WHERE "
                + "             PRIMKEY = ? ");
            // accKey

            if (getAccKey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "acckey");
            }
            else if (getAccKey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "acckey");
            }

            // The same length and null rules as add() apply, so a value that could be inserted can
            // also be written here.
            statement.setObject(1, getAccKey(), java.sql.Types.CHAR);
            // urlNm
            if (getUrlNm() == null) {
                statement.setNull(2, java.sql.Types.VARCHAR);
            }
            else if (getUrlNm().length() > 255) {
                throw new app.db.DaException("INVALID_LENGTH", "urlnm");
            }
            else {
                statement.setObject(2, getUrlNm(), java.sql.Types.VARCHAR);
            }
            // primKey
            if (getPrimKey() == null) {
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            else if (getPrimKey().length() > 10) {
                throw new app.db.DaException("INVALID_LENGTH", "primkey");
            }

            statement.setObject(3, getPrimKey(), java.sql.Types.CHAR);

            int nrows = statement.executeUpdate();
            if (nrows == 0) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
            }
            else if (nrows > 1) {
                statement.close();
                throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
 // ..........CATCHING SQLException traps generic SQL problems ...................
        }
        catch (java.sql.SQLException e) {
            throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ", e);
        }
        finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false); // reset the modified flags after successful change in database
        dispatcher.fireStatement("updateAll()", null);
    }
}
