/*
 * Base type for configuration records, with one implementation per database product selected by
 * ProductType. create builds the implementation that matches the type from the session's
 * connection and the schema. initializeAll hands a row list to the matching implementation's
 * wrapAll. Every other member restates the ConfigRecord interface as an abstract method that each
 * product class supplies.
 */
package app.config3;

import store.DatabaseException;
import store.DbSession;

import app.support.ProductType;
import app.support.Messages;

import postgresql.PostgresqlRecord;

import hsql.HsqlRecord;

import db2.Db2Record;

import java.util.Vector;

import mysql.MysqlRecord;

import sqlserver.SqlServerRecord;

import instantdb.InstantDbRecord;

import oracledb.OracleRecord;

public abstract class AbstractRecord
  implements ConfigRecord
{
  public static AbstractRecord create(ProductType type, DbSession session, String schema)
  {
    // Types are tried in a fixed order with sameAs, and the first match is returned.
    if (type.sameAs(ProductType.HSQL))
      return new HsqlRecord(
        session.getConnection(), schema);
    if (type.sameAs(ProductType.POSTGRESQL))
      return new PostgresqlRecord(
        session.getConnection(), schema);
    if (type.sameAs(ProductType.INSTANTDB))
      return new InstantDbRecord(
        session.getConnection(), schema);
    if (type.sameAs(ProductType.MYSQL))
      return new MysqlRecord(
        session.getConnection(), schema);
    if (type.sameAs(ProductType.SQL_SERVER))
      return new SqlServerRecord(
        session.getConnection(), schema);
    if (type.sameAs(ProductType.ORACLE))
      return new OracleRecord(
        session.getConnection(), schema);
    if (type.sameAs(ProductType.DB2))
      return new Db2Record(
        session.getConnection(), schema);
    // A type that matches none of the seven products shows an invalid-database error through
    // Messages and returns null, so callers must handle a null result.
    Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");

    return null;
  }

  public static void initializeAll(Vector rows, ProductType type)
  {
    // Unlike create, these checks are not chained with else or return, so every check runs, and
    // each type whose sameAs matches calls its wrapAll on the same list.
    if (type.sameAs(ProductType.HSQL))
      HsqlRecord.wrapAll(rows);
    if (type.sameAs(ProductType.POSTGRESQL))
      PostgresqlRecord.wrapAll(rows);
    if (type.sameAs(ProductType.INSTANTDB))
      InstantDbRecord.wrapAll(rows);
    if (type.sameAs(ProductType.MYSQL))
      MysqlRecord.wrapAll(rows);
    if (type.sameAs(ProductType.SQL_SERVER))
      SqlServerRecord.wrapAll(rows);
    if (type.sameAs(ProductType.ORACLE))
      OracleRecord.wrapAll(rows);
    if (type.sameAs(ProductType.DB2))
      Db2Record.wrapAll(rows);
  }

  public abstract String getConfigName();

  public abstract String getExtension();

  public abstract String getDirectoryName();

  public abstract String getFileName();

  public abstract int getSortOrder();

  public abstract short getIcon();

  public abstract String getTitle();

  public abstract String getDescription();

  public abstract String getPath();

  public abstract String getCommand();

  public abstract String getArguments();

  public abstract String getWorkingDirectory();

  public abstract String getEditor();

  public abstract String getViewer();

  public abstract void setConfigName(String paramString);

  public abstract void setExtension(String paramString);

  public abstract void setDirectoryName(String paramString);

  public abstract void setFileName(String paramString);

  public abstract void setSortOrder(int paramInt);

  public abstract void setIcon(short paramShort);

  public abstract void setTitle(String paramString);

  public abstract void setDescription(String paramString);

  public abstract void setPath(String paramString);

  public abstract void setCommand(String paramString);

  public abstract void setArguments(String paramString);

  public abstract void setWorkingDirectory(String paramString);

  public abstract void setEditor(String paramString);

  public abstract void setViewer(String paramString);

  public abstract Object getKey();

  public abstract boolean isChanged();

  public abstract void setRow(DbSession paramDbSession);

  public abstract DbSession getRow();

  public abstract DbSession getRowCopy();

  /**
   * fetch and the move operations report failures as DatabaseException, the same wrapper
   * ProgramRecord uses for DaException.
   */
  public abstract void fetch(int paramInt)
    throws DatabaseException;

  public abstract void moveFirst()
    throws DatabaseException;

  public abstract void moveLast()
    throws DatabaseException;

  public abstract void moveNext()
    throws DatabaseException;

  public abstract void movePrevious()
    throws DatabaseException;
}
