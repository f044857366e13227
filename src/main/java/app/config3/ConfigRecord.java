/*
 * Contract for a configuration record. It pairs a getter and setter for each column and gives
 * access to a key, a changed flag, the DbSession the record is bound to and a copy of that
 * session. It also provides cursor-style fetch and move operations. AbstractRecord implements it,
 * and AbstractRecord.create returns one implementation per database product.
 */
package app.config3;

import store.DatabaseException;
import store.DbSession;

public interface ConfigRecord
{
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

  public abstract void setConfigName(String name);

  public abstract void setExtension(String name);

  public abstract void setDirectoryName(String name);

  public abstract void setFileName(String name);

  public abstract void setSortOrder(int n);

  public abstract void setIcon(short n);

  public abstract void setTitle(String name);

  public abstract void setDescription(String name);

  public abstract void setPath(String name);

  public abstract void setCommand(String name);

  public abstract void setArguments(String name);

  public abstract void setWorkingDirectory(String name);

  public abstract void setEditor(String name);

  public abstract void setViewer(String name);

  public abstract Object getKey();

  public abstract boolean isChanged();

  public abstract void setRow(DbSession paramDbSession);

  public abstract DbSession getRow();

  public abstract DbSession getRowCopy();

  /**
   * fetch and each move method signal database failures through the checked DatabaseException, so
   * callers must catch or declare it.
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
