package app.model2;

import java.sql.Date;

/**
 * One filed item (an ITEM row) as the search results show it, whatever the database type.
 * Read only: the rows come from the type's ITEM cursor. Each getter returns the column named beside it.
 */
public interface RecordFields
{
    /** AUTHORFIRSTNAME */
    public abstract String getPrimkey();

    /** AUTHORNAME */
    public abstract String getEtat();

    /** BINDERNUMBER */
    public abstract String getIntitule();

    /** BSTACKNUMBER */
    public abstract String getDescription();

    /** CABNUMBER */
    public abstract String getResultat();

    /** CONTENTTYPE */
    public abstract String getVersion();

    /** CREATIONDATE */
    public abstract Date getDebut();

    /** FOLDERNUMBER */
    public abstract String getOwner();

    /** ITEMNAME */
    public abstract String getCreated();

    /** ITEMNUMBER */
    public abstract String getUpdated();

    /** ITEMSTATE */
    public abstract String getGroup();

    /** ITEMTYPE */
    public abstract String getStatus();

    /** MODIFDATA */
    public abstract Date getFin();

    /** REFERENCE1 */
    public abstract String getLabel();

    /** REFERENCE2 */
    public abstract String getNote();

    /** REFERENCE3 */
    public abstract String getCode();

    /** ROOMNUMBER */
    public abstract String getName();
}
