/*
 * Wraps one JDBC connection with the settings needed to open it, and keeps a program-wide default
 * instance in a static field. connect() opens the connection, applies the stored auto-commit,
 * read-only and isolation settings, reapplies identifier quoting to UpdateSqlBuilder and fires a
 * connected event. disconnect(), commit(), rollback(), executeSql() and cancel() each fire their
 * own event, and none fires when its JDBC call throws. The settings setters act on a live
 * connection at once and are otherwise kept for the next connect(). The JDBC objects and the
 * dispatcher are transient, so a deserialized instance starts disconnected.
 */
package app.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * The framework's database connection: a JDBC connection with its settings, the program-wide
 * default connection, and connection events. Records and cursors reach JDBC through
 * getJdbcConnection().
 */
public class DbConnection implements java.io.Serializable {
  /**
   * Null until setDefault is called; records such as UserConfigRow fall back to it when neither
   * they nor their class hold a connection.
   */
  private static DbConnection defaultConnection;

  private String driver;
  private String url;
  private Properties properties;
  /**
   * Null whenever disconnected; isConnected() and getJdbcConnection() both test it, and being
   * transient it is null again after deserialization.
   */
  private transient Connection jdbcConnection;
  /**
   * Holds the statement only while executeSql runs it, so cancel(), called from another thread,
   * can reach it.
   */
  private transient Statement runningStatement;
  private boolean autoCommit = true;
  private boolean readOnly;
  /**
   * -1 means no level was chosen, so connect() leaves the driver's default level in place.
   */
  private int transactionIsolation = -1;
  /**
   * Transient, so null after deserialization; code reaches it through events(), which recreates
   * it.
   */
  private transient ConnectionEventDispatcher events = new ConnectionEventDispatcher(this);

  /** When true, UpdateSqlBuilder quotes identifiers with quoteString (see setQuoteIdentifiers). */
  public boolean quoteIdentifiers;
  /**
   * Read only by setQuoteIdentifiers, so a new value takes effect at the next setQuoteIdentifiers
   * or connect().
   */
  public String quoteString = "\"";

  public DbConnection() {
  }

  /**
   * Builds the properties from user and password, skipping nulls; the driver stays unset, so
   * connect() relies on a driver already registered with DriverManager.
   */
  public DbConnection(String url, String user, String password) {
    this.url = url;
    properties = new Properties();
    if (user != null) properties.setProperty("user", user);
    if (password != null) properties.setProperty("password", password);
  }

  public DbConnection(String driver, String url, Properties properties) {
    this.driver = driver;
    this.url = url;
    this.properties = properties;
  }

  public static DbConnection getDefault() {
    return defaultConnection;
  }

  public static void setDefault(DbConnection c) {
    defaultConnection = c;
  }

  public String getDriver() {
    return driver;
  }

  public void setDriver(String driver) {
    this.driver = driver;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public Properties getProperties() {
    return properties;
  }

  public void setProperties(Properties properties) {
    this.properties = properties;
  }

  /** Sets the quoting of identifiers and makes UpdateSqlBuilder follow it. */
  public void setQuoteIdentifiers(boolean quote) {
    quoteIdentifiers = quote;
    // UpdateSqlBuilder.quote is static, so this changes statements built for every connection and
    // the latest call wins; with quoting off it becomes the empty string.
    UpdateSqlBuilder.quote = quote ? quoteString : "";
  }

  public Connection getJdbcConnection() throws DaException {
    if (jdbcConnection == null) throw new DaException(DaMessageCatalog.NO_CONNECT_EXIST);
    return jdbcConnection;
  }

  public boolean isConnected() {
    return jdbcConnection != null;
  }

  public void connect() throws DaException {
    if (url == null) throw new DaException(DaMessageCatalog.NO_URL_SET);
    if (properties == null) throw new DaException(DaMessageCatalog.PROPERTIES_NULL);
    try {
      // Loading the class by name lets a JDBC driver register itself; with no driver set the step
      // is skipped.
      if (driver != null) Class.forName(driver);
    } catch (ClassNotFoundException e) {
      throw new DaException(DaMessageCatalog.NO_SUITABLE_DRIVER, " " + driver);
    }
    try {
      Connection c = DriverManager.getConnection(url, properties);
      // The stored settings go onto the new connection before jdbcConnection is assigned, so a
      // failure here leaves the instance disconnected.
      c.setAutoCommit(autoCommit);
      if (readOnly) c.setReadOnly(true);
      if (transactionIsolation != -1) c.setTransactionIsolation(transactionIsolation);
      jdbcConnection = c;
    } catch (SQLException e) {
      // DriverManager reports a URL that no registered driver accepts with this message text, so
      // it maps to the same catalog entry as a failed class load.
      if (e.getMessage() != null && e.getMessage().startsWith("No suitable driver"))
        throw new DaException(DaMessageCatalog.NO_SUITABLE_DRIVER, e);
      throw new DaException(DaMessageCatalog.CONNECT_FAILED, e);
    }
    // Reapplies the quoting flag so UpdateSqlBuilder matches this connection once it is open.
    setQuoteIdentifiers(quoteIdentifiers);
    events().fireConnected(url);
  }

  public void disconnect() throws DaException {
    // A second disconnect returns here without firing an event.
    if (jdbcConnection == null) return;
    try {
      jdbcConnection.close();
    } catch (SQLException e) {
      throw new DaException(DaMessageCatalog.DISCONNECT_FAILED, e);
    } finally {
      // Cleared even when close() fails, so the instance counts as disconnected either way; in
      // that case the disconnected event is not fired.
      jdbcConnection = null;
    }
    events().fireDisconnected();
  }

  public void close() throws DaException {
    disconnect();
  }

  public void commit() throws DaException {
    try {
      getJdbcConnection().commit();
    } catch (SQLException e) {
      throw new DaException(DaMessageCatalog.COMMIT_FAILED, e);
    }
    events().fireCommitted();
  }

  public void rollback() throws DaException {
    try {
      getJdbcConnection().rollback();
    } catch (SQLException e) {
      throw new DaException(DaMessageCatalog.ROLLBACK_FAILED, e);
    }
    events().fireRolledBack();
  }

  /** Runs one SQL statement and returns its update count. */
  public int executeSql(String sql) throws DaException {
    int count;
    try (Statement st = getJdbcConnection().createStatement()) {
      // Publishing the statement before execute lets cancel() reach it while execute blocks.
      runningStatement = st;
      st.execute(sql);
      // Per JDBC this is -1 when the statement produced a result set or no count, for example a
      // SELECT.
      count = st.getUpdateCount();
    } catch (SQLException e) {
      throw new DaException(DaMessageCatalog.EXECUTESQL_FAILED, e);
    } finally {
      // Cleared on every exit so cancel() finds nothing once this call has finished.
      runningStatement = null;
    }
    events().fireExecutedSql();
    return count;
  }

  /** Cancels the statement that executeSql is running. */
  public void cancel() throws DaException {
    // Read once into a local so that executeSql clearing the field between the test and the call
    // cannot cause a NullPointerException.
    Statement st = runningStatement;
    try {
      if (st != null) st.cancel();
    } catch (SQLException e) {
      throw new DaException(DaMessageCatalog.CANCEL_FAILED, e);
    }
    // Fired even when no statement was running.
    events().fireCancelled();
  }

  public void setAutoCommit(boolean autoCommit) throws DaException {
    try {
      // When disconnected the value is only stored for the next connect(); the field changes only
      // if the live call succeeds.
      if (jdbcConnection != null) jdbcConnection.setAutoCommit(autoCommit);
    } catch (SQLException e) {
      throw new DaException(DaMessageCatalog.SET_AUTOCOMMIT_FAILED, e);
    }
    this.autoCommit = autoCommit;
  }

  public void setReadOnly(boolean readOnly) throws DaException {
    try {
      // Same pattern as setAutoCommit: applied now if connected, else at connect().
      if (jdbcConnection != null) jdbcConnection.setReadOnly(readOnly);
    } catch (SQLException e) {
      throw new DaException(DaMessageCatalog.SET_READONLY_FAILED, e);
    }
    this.readOnly = readOnly;
  }

  public void setTransactionIsolation(int level) throws DaException {
    try {
      // Stored only after the live call succeeds, so -1 stays until a level is set without error.
      if (jdbcConnection != null) jdbcConnection.setTransactionIsolation(level);
    } catch (SQLException e) {
      throw new DaException(DaMessageCatalog.SET_TRANS_ISOL_FAILED, e);
    }
    transactionIsolation = level;
  }

  public void addConnectionListener(ConnectionListener l) {
    events().addConnectionListener(l);
  }

  public void removeConnectionListener(ConnectionListener l) {
    events().removeConnectionListener(l);
  }

  private ConnectionEventDispatcher events() {
    // Recreates the dispatcher that deserialization left null.
    if (events == null) events = new ConnectionEventDispatcher(this);
    return events;
  }
}
