/*
 * Declares what an element must provide: string getters and setters for its fields, update,
 * select, delete and open actions that may throw DatabaseException, and access to the DbSession
 * they work through.
 */
package entity;

import store.DatabaseException;
import store.DbSession;

public interface ElementData
{
    public abstract void setCod(String s);

    public abstract String getCod();

    public abstract void update() throws DatabaseException;

    public abstract void select() throws DatabaseException;

    public abstract void delete() throws DatabaseException;

    public abstract void open() throws DatabaseException;

    public abstract void setDirname(String s);

    public abstract void setName(String s);

    public abstract void setType(String s);

    public abstract void setTypelem(String s);

    public abstract void setRef1(String s);

    public abstract void setNbcont(String s);

    public abstract void setPostit(String s);

    public abstract String getTypelem();

    public abstract String getType();

    /**
     * The count is exchanged as text here.
     */
    public abstract String getNbcont();

    public abstract String getPostit();

    public abstract String getRef1();

    public abstract String getName();

    public abstract String getDirname();

    public abstract void setConnection(DbSession dbsession);

    public abstract DbSession getConnection();
}
