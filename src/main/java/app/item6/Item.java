/*
 * Declares a stored item: lifecycle operations that may throw DatabaseException, the session it
 * uses, text fields with getters and setters, and a modified flag.
 */
package app.item6;

import store.DbSession;
import store.DatabaseException;

public interface Item {
    void delete() throws DatabaseException;
    void open() throws DatabaseException;
    void update() throws DatabaseException;
    void close() throws DatabaseException;

    DbSession getConnection();

    void setObjet(String objet);
    void setPostit(String postit);
    void setDirName(String dirName);
    void setType(String type);
    void setName(String name);

    boolean isModified();

    String getObjet();
    String getPostit();
    String getDirName();
    String getType();
    String getName();
}
