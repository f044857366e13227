package db.solderex;

import core.AbstractRecord;
import core.Record;

import app.db.DaException;
import app.db.DbConnection;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.sql.Time;
import java.util.Date;
import java.util.Vector;

/**
 * Record facade over AuthorData. Accessors and mutators forward to the wrapped data, and
 * DaException from the database methods is rethrown as DatabaseException.
 */
public class AuthorRecord extends AbstractRecord implements Record
{
    // Member variables

    private AuthorData data;

    /**
      Constructs an AuthorRecord using an AuthorData.
      @param data data
    */
    public AuthorRecord(AuthorData data)
    {
        // Wraps data as given and skips initDefaults, so its current values are kept. wrapAll
        // relies on this.
        this.data = data;
    }

    /**
      Constructs an AuthorRecord using a database connection.
      @param con connection
      @param ckey schema prefix, or null for the program's prefix
    */
    public AuthorRecord(DbConnection con, String ckey)
    {
        data = new AuthorData(con);
        // setSchema is called on the AuthorData class, not on data. A null ckey falls back to the
        // program's schema prefix.
        if (ckey == null)
            AuthorData.setSchema(AppContext.instance.getSchemaPrefix());
        else
            AuthorData.setSchema(ckey);
        // Runs after the schema is set. A record built this way always starts from the defaults,
        // not stored values.
        initDefaults();
    }

    /**
      Constructs an AuthorRecord using a hierarchical key
      and a database connection.
      @param key hierarchical key
      @param con connection
      @param ckey schema prefix, or null for the program's prefix
    */
    public AuthorRecord(SolderexKey key, DbConnection con, String ckey)
    {
        // Same as the constructor above, but the data is built for the given key.
        data = new AuthorData(key, con);
        if (ckey == null)
            AuthorData.setSchema(AppContext.instance.getSchemaPrefix());
        else
            AuthorData.setSchema(ckey);
        initDefaults();
    }

    //Accessors
    /**
      Returns the Description.
      @return Description.
    */
    public String getDescription() {return data.getDescription();}
    /**
      Returns the Sequence.
      @return Sequence.
    */
    public Integer getSequence() {return data.getSequence();}
    /**
      Returns the Code.
      @return Code.
    */
    public String getCode() {return data.getCode();}
    /**
      Returns the Owner.
      @return Owner.
    */
    public String getOwner() {return data.getOwner();}
    /**
      Returns the Region.
      @return Region.
    */
    public String getRegion() {return data.getRegion();}
    /**
      Returns the Tag.
      @return Tag.
    */
    public String getTag() {return data.getTag();}
    /**
      Returns the Label.
      @return Label.
    */
    public String getLabel() {return data.getLabel();}
    /**
      Returns the Unit.
      @return Unit.
    */
    public String getUnit() {return data.getUnit();}
    /**
      Returns the Note.
      @return Note.
    */
    public String getNote() {return data.getNote();}
    /**
      Returns the Alias.
      @return Alias.
    */
    public String getAlias() {return data.getAlias();}
    /**
      Returns the Source.
      @return Source.
    */
    public String getSource() {return data.getSource();}
    /**
      Returns the Target.
      @return Target.
    */
    public String getTarget() {return data.getTarget();}
    /**
      Returns the Category.
      @return Category.
    */
    public String getCategory() {return data.getCategory();}
    /**
      Returns the GroupName.
      @return GroupName.
    */
    public String getGroupName() {return data.getGroupName();}
    /**
      Returns the Host.
      @return Host.
    */
    public String getHost() {return data.getHost();}
    /**
      Returns the Prefix.
      @return Prefix.
    */
    public String getPrefix() {return data.getPrefix();}
    /**
      Returns the Status.
      @return Status.
    */
    public String getStatus() {return data.getStatus();}
    /**
      Returns the Comment.
      @return Comment.
    */
    public String getComment() {return data.getComment();}

    public boolean isActive() {return data.getModified();}

    //Mutators
    /**
      Sets the Code.
      @param value Code.
    */
    public void setCode(String value) {data.setCode(value);}
    /**
      Sets the Sequence.
      @param value Sequence.
    */
    public void setSequence(Integer value) {data.setSequence(value);}
    /**
      Sets the Owner.
      @param value Owner.
    */
    public void setOwner(String value) {data.setOwner(value);}
    /**
      Sets the Region.
      @param value Region.
    */
    public void setRegion(String value) {data.setRegion(value);}
    /**
      Sets the Tag.
      @param value Tag.
    */
    public void setTag(String value) {data.setTag(value);}
    /**
      Sets the Label.
      @param value Label.
    */
    public void setLabel(String value) {data.setLabel(value);}
    /**
      Sets the Unit.
      @param value Unit.
    */
    public void setUnit(String value) {data.setUnit(value);}
    /**
      Sets the Note.
      @param value Note.
    */
    public void setNote(String value) {data.setNote(value);}
    /**
      Sets the Alias.
      @param value Alias.
    */
    public void setAlias(String value) {data.setAlias(value);}
    /**
      Sets the Source.
      @param value Source.
    */
    public void setSource(String value) {data.setSource(value);}
    /**
      Sets the Target.
      @param value Target.
    */
    public void setTarget(String value) {data.setTarget(value);}
    /**
      Sets the Category.
      @param value Category.
    */
    public void setCategory(String value) {data.setCategory(value);}
    /**
      Sets the GroupName.
      @param value GroupName.
    */
    public void setGroupName(String value) {data.setGroupName(value);}
    /**
      Sets the Host.
      @param value Host.
    */
    public void setHost(String value) {data.setHost(value);}
    /**
      Sets the Prefix.
      @param value Prefix.
    */
    public void setPrefix(String value) {data.setPrefix(value);}
    /**
      Sets the Status.
      @param value Status.
    */
    public void setStatus(String value) {data.setStatus(value);}
    /**
      Sets the Comment.
      @param value Comment.
    */
    public void setComment(String value) {data.setComment(value);}
    /**
      Sets the Description.
      @param value Description.
    */
    public void setDescription(String value) {data.setDescription(value);}

    /**
      Returns a copy of this record with a cloned hierarchical key.
      @return a new AuthorRecord
    */
    public Object getValue()
    {
        // The copy gets a cloned key, the same connection and the current schema. Every field is
        // then copied over the defaults its constructor wrote.
        AuthorRecord value =
            new AuthorRecord((SolderexKey)data.getKey().clone(),
                             data.getConnection(), AuthorData.getSchema());
        value.setStatus(getStatus());
        value.setSequence(getSequence());
        value.setDescription(getDescription());
        value.setCode(getCode());
        value.setRegion(getRegion());
        value.setOwner(getOwner());
        value.setUnit(getUnit());
        value.setNote(getNote());
        value.setAlias(getAlias());
        value.setSource(getSource());
        value.setTarget(getTarget());
        value.setCategory(getCategory());
        value.setGroupName(getGroupName());
        value.setHost(getHost());
        value.setPrefix(getPrefix());
        value.setCreatedDate(getCreatedDate());
        value.setModifiedDate(getModifiedDate());
        value.setStartDate(getStartDate());
        value.setDeadlineTime(getDeadlineTime());
        value.setEndDate(getEndDate());
        value.setEndTime(getEndTime());
        value.setStartTime(getStartTime());
        value.setLabel(getLabel());
        value.setComment(getComment());
        value.setTag(getTag());
        return value;
    }

    /**
      Converts a vector of data elements to a vector of record elements
      @param list a list of elements
    */
    public static void wrapAll(Vector list)
    {
        // Replaces elements in place, and every element must be an AuthorData. A
        // ClassCastException partway leaves the earlier elements already wrapped.
        int size = list.size();
        for (int i=0; i < size; i++)
            list.setElementAt(new AuthorRecord((AuthorData)list.elementAt(i)), i);
    }

    //Database methods
    public void refresh()
        throws DatabaseException
    {
        // The database methods all wrap DaException in DatabaseException the same way.
        try
        {
            data.refresh();
        }
        catch(DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    //Database methods
    public void load()
        throws DatabaseException
    {
        try
        {
            data.load();
        }
        catch(DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public void save()
        throws DatabaseException
    {
        try
        {
            data.save();
        }
        catch(DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    /**
      Deletes the record.
    */
    public void delete()
        throws DatabaseException
    {
        try
        {
            data.delete();
        }
        catch(DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    //Accessors
    public DbSession getConnection()
    {
        // A new DbSession is built on every call.
        return new DbSession(data.getConnection());
    }

    //Mutators
    public void setConnection(DbSession session)
    {
        // Sets the default connection on the AuthorData class, not this record's data.
        AuthorData.setDefaultConnection(session.getConnection());
    }

    //Initialization
    private final void initDefaults()
    {
        // One timestamp feeds all the dates and times, so they start equal. Sequence starts at 0,
        // label at "0", and the other text fields at null.
        Date today = new Date();
        data.setCode(null);
        data.setDescription(null);
        data.setRegion(null);
        data.setOwner(null);
        data.setUnit(null);
        data.setSequence(new Integer(0));
        data.setStatus(null);
        data.setNote(null);
        data.setAlias(null);
        data.setSource(null);
        data.setTarget(null);
        data.setCategory(null);
        data.setGroupName(null);
        data.setHost(null);
        data.setPrefix(null);
        setCreatedDate(new java.sql.Date(today.getTime()));
        setModifiedDate(new java.sql.Date(today.getTime()));
        setStartDate(new java.sql.Date(today.getTime()));
        setStartTime(new Time(today.getTime()));
        setEndTime(new Time(today.getTime()));
        setEndDate(new java.sql.Date(today.getTime()));
        setDeadlineTime(new Time(today.getTime()));
        setLabel("0");
    }

    public void setCreatedDate(java.sql.Date n)
    {
        data.setCreatedDate(n);
    }

    public void setModifiedDate(java.sql.Date n)
    {
        data.setModifiedDate(n);
    }

    public void setStartTime(Time x)
    {
        data.setStartTime(x);
    }

    public java.sql.Date getCreatedDate()
    {
        return data.getCreatedDate();
    }

    public java.sql.Date getModifiedDate()
    {
        return data.getModifiedDate();
    }

    public Time getStartTime()
    {
        return data.getStartTime();
    }

    public void setStartDate(java.sql.Date n)
    {
        data.setStartDate(n);
    }

    public java.sql.Date getStartDate()
    {
        return data.getStartDate();
    }

    public void setEndTime(Time x)
    {
        data.setEndTime(x);
    }

    public Time getDeadlineTime()
    {
        return data.getDeadlineTime();
    }

    public void setEndDate(java.sql.Date n)
    {
        data.setEndDate(n);
    }

    public void setDeadlineTime(Time n)
    {
        data.setDeadlineTime(n);
    }

    public java.sql.Date getEndDate()
    {
        return data.getEndDate();
    }

    public Time getEndTime()
    {
        return data.getEndTime();
    }
}
