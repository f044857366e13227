/*
 * Builds the cursor implementation that matches a database product type on the session's
 * connection for one table. The rest of the class declares the navigation and attribute members of
 * Cursor2 as abstract, so each product-specific subclass supplies all of them. Callers get a
 * cursor through createFor and then move it and read its attributes through the Cursor2 methods.
 */
package app.cursor3;

import store.DatabaseException;
import store.DbSession;

import app.jaldavio.SqlServerCursor;

import app.primkey.MySqlCursor;

import app.util.PostgresqlCursor;

import app.key.Db2Cursor;

import app.records.OracleCursor;

import app.model6.InstantDbCursor;

import app.keys.HsqlCursor;

import app.support.Messages;
import app.support.ProductType;

public abstract class AbstractCursor implements Cursor2 {
  // Picks the cursor implementation for the database type; unknown types
  // report an error and yield null.
  public static app.cursor3.AbstractCursor createFor(ProductType databaseType,
      DbSession p_context, 
      String table) {
    // Stays null unless one of the branches below assigns it.
    AbstractCursor n = null;
    // Types are tested with sameAs in a fixed order, and the first match decides the class. Every
    // branch passes the same connection from the session and the same table name.
    if (databaseType.sameAs(ProductType.HSQL)) {
      n = new HsqlCursor(p_context.getConnection(), table);

    } else if (databaseType.sameAs(ProductType.POSTGRESQL)) {
      n = new PostgresqlCursor(p_context.getConnection(), table);

    } else if (databaseType.sameAs(ProductType.INSTANTDB)) {
      n = new InstantDbCursor(p_context.getConnection(), table);

    } else if (databaseType.sameAs(ProductType.MYSQL)) {
      n = new MySqlCursor(p_context.getConnection(), table);

    } else if (databaseType.sameAs(ProductType.SQL_SERVER)) {
      n = new SqlServerCursor(p_context.getConnection(), table);

    } else if (databaseType.sameAs(ProductType.ORACLE)) {
      n = new OracleCursor(p_context.getConnection(), table);

    } else if (databaseType.sameAs(ProductType.DB2)) {
      n = new Db2Cursor(p_context.getConnection(), table);

    } else {
      // No exception is raised here, so the caller must test the returned cursor for null before
      // moving it.
      Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
    }
    return n;
  }


  /**
   * Positions the cursor at the given index; how an index outside the rows is treated is left to
   * each subclass.
   */
  public abstract void moveTo(int index) throws DatabaseException;


  public abstract void movePrevious() throws DatabaseException;


  public abstract void moveNext() throws DatabaseException;


  public abstract void moveLast() throws DatabaseException;


  public abstract void moveFirst() throws DatabaseException;


  /**
   * Context setter and getter form a pair that each subclass stores as it chooses.
   */
  public abstract void setContext(DbSession value);


  public abstract DbSession getContext();


  /**
   * The result tells callers when moveNext has gone past the last row.
   */
  public abstract boolean isAtEnd();


  /**
   * Nine string attributes, each with a setter and a getter, are all left to the subclasses.
   */
  public abstract void setAttr9(String _attr9);


  public abstract void setAttr8(String _attr8);


  public abstract void setAttr7(String _attr7);


  public abstract void setAttr6(String _attr6);


  public abstract void setAttr5(String _attr5);


  public abstract void setAttr4(String _attr4);


  public abstract void setAttr3(String _attr3);


  public abstract void setAttr2(String _attr2);


  public abstract void setAttr1(String _attr1);


  public abstract String getAttr9();


  public abstract String getAttr8();


  public abstract String getAttr7();


  public abstract String getAttr6();


  public abstract String getAttr5();


  public abstract String getAttr4();


  public abstract String getAttr3();


  public abstract String getAttr2();


  public abstract String getAttr1();
}
