package app.query3;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Filter on the three key columns. The package-level setters only fire change events while
 * enabled; the update methods also set the modified flags.
 */
public class QueryCriteria extends ObservableModel implements Cloneable, Serializable
{

    private String queryName = null;
    private String name = null;
    private String firstName = null;
    /**
     * Modified flags by index: 0 is queryname, 1 is name, 2 is firstname. UpdatableQuery reads
     * them to choose which key columns to update.
     */
    boolean[] modified8 = 
    {
        false, false, false
    };

    public QueryCriteria()
    {
    }
    
    public QueryCriteria(String queryName1,String name2,String firstName3)
    {
        setQueryName(queryName1);
        setName(name2);
        setFirstName(firstName3);
    }
    
    void setFirstName(String firstName)
    {
        if (enabled)
        {
            String oldValue = this.firstName;
            this.firstName = firstName;
            changeSupport.firePropertyChange("firstname", oldValue, firstName);
        }
        else
        {
            this.firstName = firstName;
        }
    }


    void setName(String name)
    {
        if (enabled)
        {
            String oldValue = this.name;
            this.name = name;
            changeSupport.firePropertyChange("name", oldValue, name);
        }
        else
        {
            this.name = name;
        }
    }


    void setQueryName(String queryName)
    {
        if (enabled)
        {
            String oldValue = this.queryName;
            this.queryName = queryName;
            changeSupport.firePropertyChange("queryname", oldValue, queryName);
        }
        else
        {
            this.queryName = queryName;
        }
    }


    /**
        Clone the current criteria.
        @return copy of this criteria object as an Object type
    */
    public Object clone()
    {
        // The copy does not carry over the modified flags or listeners, and it is built without
        // calling super.clone.
        QueryCriteria f = new QueryCriteria();
        f.queryName = this.queryName;
        f.name = this.name;
        f.firstName = this.firstName;
        return f;
    }


    /**
        Check for equality of the current criteria with the parameter object.
        @param obj the object to compare with this criteria, must be an instance
        of QueryCriteria
        @return true if both filters have exactly the same attribute values, false otherwise
    */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof QueryCriteria))
            return false;
        QueryCriteria f = (QueryCriteria)obj;
        // The reference check first treats two nulls, or the same string, as equal; only when one
        // side is null does the comparison fail.
        if (this.queryName != f.queryName)
        {
            if (this.queryName == null || f.queryName == null)
                return false;
            if (!this.queryName.equals(f.queryName))
                return false;
        }
        if (this.name != f.name)
        {
            if (this.name == null || f.name == null)
                return false;
            if (!this.name.equals(f.name))
                return false;
        }
        if (this.firstName != f.firstName)
        {
            if (this.firstName == null || f.firstName == null)
                return false;
            if (!this.firstName.equals(f.firstName))
                return false;
        }
        return true;
    }


    /**
        Compute a hash code consistent with equals.
        @return hash code built from the three attribute values
    */
    public int hashCode()
    {
        return java.util.Objects.hash(queryName, name, firstName);
    }


    /**
        Return all values of this criteria in an array Object.
        @return array of Objects, each element corresponds to the database column of the same ordinal position
    */
    public Object[] getValues()
    {
        return new Object[]
        {
            getQueryName(),getName(),getFirstName()
        };
    }


    /**
     * Returns the field values, not the column names.
     */
    public String[] getNames()
    {
        return new String[]
        {
            getQueryName(),getName(),getFirstName()
        };
    }


    public String getFirstName()
    {
        return this.firstName;
    }


    public String getName()
    {
        return this.name;
    }


    public String getQueryName()
    {
        return this.queryName;
    }


    public boolean isUpdatable()
    {        
        return false;
    }


    public boolean isInsertable()
    {        
        return false;
    }


    public boolean isDeletable()
    {
        return false;
    }



    /**
        Update the firstname attribute of the record.
        @param firstName New firstname
    */
    public void updateFirstName(String firstName)
    {
        String oldValue = this.firstName;
        modified8[2] = true;
        this.firstName = firstName;
        setModified(true);
        changeSupport.firePropertyChange("firstname", oldValue, firstName);
    }


    /**
        Set flag indicating whether the record is new or has been modified and needs to be saved.
        @param flag boolean value indicating pending changes to this record
    */
    public void setModified(boolean flag)
    {
        // Clearing the modified state also resets each per-column flag; setting it leaves the
        // flags unchanged.
        if (!flag)
        {
            for (int i = 0; i < modified8.length; i++)
            {
                modified8[i] = false;
            }
        }
        super.setModified(flag);
    }


    /**
        Update the name attribute of the record.
        @param name New name
    */
    public void updateName(String name)
    {
        String oldValue = this.name;
        modified8[1] = true;
        this.name = name;
        setModified(true);
        changeSupport.firePropertyChange("name", oldValue, name);
    }


    /**
        Update the queryname attribute of the record.
        @param queryName New queryname
    */
    public void updateQueryName(String queryName)
    {
        String oldValue = this.queryName;
        modified8[0] = true;
        this.queryName = queryName;
        setModified(true);
        changeSupport.firePropertyChange("queryname", oldValue, queryName);
    }


    public String toString()
    {
        return formatValue(".");
    }


    public String formatValue(String separator)
    {
        // A null field is printed as "null"; for example ("a", null, "b") with "." gives
        // "a.null.b".
        return new String(this.getQueryName() + separator +
			this.getName() + separator +
            this.getFirstName());
    }

}
