/*
 * Holds the settings for one database connection and saves or restores them through a binary data
 * stream. write emits a header int, six UTF strings, the port, and then an integer code for the
 * product type. read consumes the same values in the same order, so any change to one method must
 * be mirrored in the other. Both methods close the stream they are handed once they succeed.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.support.ProductType;

public class ConnectionConfig {

  /**
   * Only options starts as an empty string; the other five start null and must be set before
   * write, because DataOutputStream.writeUTF throws NullPointerException on null.
   */
  public String server, database, user, password, driver, options = "";

  public ProductType databaseType;
  public int port;

  public ConnectionConfig() {

  }

  public void write(DataOutputStream os) throws IOException {

    // read takes this header int and discards it without checking its value.
    os.writeInt(1); // format version

    os.writeUTF(this.server);
    os.writeUTF(this.database);
    os.writeUTF(this.user);
    os.writeUTF(this.password);
    os.writeUTF(this.driver);
    os.writeUTF(this.options);
    os.writeInt(this.port);

    // Codes 1 to 8 must match the switch in read; for example, POSTGRESQL is written as 6 and read
    // maps 6 back to POSTGRESQL. A type matching none of them throws before the stream is closed.
    if (this.databaseType.sameAs(ProductType.DB2)) {
      os.writeInt(1);
    } else if (this.databaseType.sameAs(ProductType.HSQL)) {
      os.writeInt(2);
    } else if (this.databaseType.sameAs(ProductType.INSTANTDB)) {
      os.writeInt(3);
    } else if (this.databaseType.sameAs(ProductType.MYSQL)) {
      os.writeInt(4);
    } else if (this.databaseType.sameAs(ProductType.ORACLE)) {
      os.writeInt(5);
    } else if (this.databaseType.sameAs(ProductType.POSTGRESQL)) {
      os.writeInt(6);
    } else if (this.databaseType.sameAs(ProductType.SQL_SERVER)) {
      os.writeInt(7);
    } else if (this.databaseType.sameAs(ProductType.WEB_SERVICES)) {
      os.writeInt(8);
    }

    else
      throw new IOException("database type undefined");

    os.close();

  }

  public void read(DataInputStream is) throws IOException {

    is.readInt(); // format version

    this.server = is.readUTF();
    this.database = is.readUTF();
    this.user = is.readUTF();
    this.password = is.readUTF();
    this.driver = is.readUTF();
    this.options = is.readUTF();
    this.port = is.readInt();

    int dbcode = is.readInt();

    // An unknown code throws after server through port have already been overwritten, leaving the
    // object partly updated.
    switch (dbcode) {
    case 1:
      this.databaseType = ProductType.DB2;
      break;
    case 2:
      this.databaseType = ProductType.HSQL;
      break;
    case 3:
      this.databaseType = ProductType.INSTANTDB;
      break;
    case 4:
      this.databaseType = ProductType.MYSQL;
      break;
    case 5:
      this.databaseType = ProductType.ORACLE;
      break;
    case 6:
      this.databaseType = ProductType.POSTGRESQL;
      break;
    case 7:
      this.databaseType = ProductType.SQL_SERVER;
      break;
    case 8:
      this.databaseType = ProductType.WEB_SERVICES;
      break;
    default:
      throw new IOException("database type undefined");
    }

    is.close();

  }

}
