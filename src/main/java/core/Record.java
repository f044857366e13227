/*
 * Declares the contract each database-specific element class fulfils: one get/set pair per
 * SOLDEREX column, 25 pairs of String, Integer, java.sql.Date or java.sql.Time values. It also
 * declares the pending-change test, a copy, the four database operations and the DbSession they
 * run on.
 */
package core;

import store.DatabaseException;
import store.DbSession;

/**
 * One element of the hierarchy (a SOLDEREX row) as the program sees it, whatever the database type.
 * The operations: refresh reads the row by its key, load inserts it, save updates its changed
 * columns, delete deletes it.
 */
public interface Record
{
    /**
     * The String columns come first, from code through description, each as a getter followed by
     * its setter.
     */
    public abstract String getCode();

    public abstract void setCode(String value);

    public abstract String getOwner();

    public abstract void setOwner(String value);

    public abstract String getRegion();

    public abstract void setRegion(String value);

    public abstract String getTag();

    public abstract void setTag(String value);

    public abstract String getLabel();

    public abstract void setLabel(String value);

    public abstract String getUnit();

    public abstract void setUnit(String value);

    public abstract String getNote();

    public abstract void setNote(String value);

    public abstract String getAlias();

    public abstract void setAlias(String value);

    public abstract String getSource();

    public abstract void setSource(String value);

    public abstract String getTarget();

    public abstract void setTarget(String value);

    public abstract String getCategory();

    public abstract void setCategory(String value);

    public abstract String getGroupName();

    public abstract void setGroupName(String value);

    public abstract String getHost();

    public abstract void setHost(String value);

    public abstract String getPrefix();

    public abstract void setPrefix(String value);

    public abstract String getStatus();

    public abstract void setStatus(String value);

    public abstract String getComment();

    public abstract void setComment(String value);

    public abstract String getDescription();

    public abstract void setDescription(String value);

    /**
     * The only numeric column; being Integer rather than int, it can hold null.
     */
    public abstract Integer getSequence();

    public abstract void setSequence(Integer value);

    /**
     * Four date columns typed as java.sql.Date, which carries a date without a time of day.
     */
    public abstract java.sql.Date getCreatedDate();

    public abstract void setCreatedDate(java.sql.Date value);

    public abstract java.sql.Date getModifiedDate();

    public abstract void setModifiedDate(java.sql.Date value);

    public abstract java.sql.Date getStartDate();

    public abstract void setStartDate(java.sql.Date value);

    public abstract java.sql.Date getEndDate();

    public abstract void setEndDate(java.sql.Date value);

    /**
     * Three time columns typed as java.sql.Time, which carries a time of day without a date.
     */
    public abstract java.sql.Time getStartTime();

    public abstract void setStartTime(java.sql.Time value);

    public abstract java.sql.Time getEndTime();

    public abstract void setEndTime(java.sql.Time value);

    public abstract java.sql.Time getDeadlineTime();

    public abstract void setDeadlineTime(java.sql.Time value);

    /** True while the element has changes not yet written. */
    public abstract boolean isActive();

    /** A copy of this element (same key, connection and values). */
    public abstract Object getValue();

    /**
     * Each of the four operations reports a database failure through the checked
     * DatabaseException, so callers must catch or declare it.
     */
    public abstract void refresh() throws DatabaseException;

    public abstract void load() throws DatabaseException;

    public abstract void save() throws DatabaseException;

    public abstract void delete() throws DatabaseException;

    /**
     * The session the operations run on; setConnection rebinds an element to another session.
     */
    public abstract DbSession getConnection();

    public abstract void setConnection(DbSession session);
}
