/*
 * Adapts an ItemRecord to RecordFields: each getter returns one ItemRecord column, and the pairing
 * follows the code, not the names; getPrimkey returns the author first name, for example. One
 * constructor builds a new record on a connection and sets the static schema prefix, and the other
 * wraps an existing record. wrapAll converts a Vector of records into wrappers in place.
 */
package app.item2;

import store.AppContext;

import app.db.DbConnection;

import app.model2.RecordFields;
import app.model2.RecordFactory;

import java.sql.Date;
import java.util.Vector;

public class ItemWrapper extends RecordFactory implements RecordFields {

    private ItemRecord record;

    public ItemWrapper(DbConnection conn, String schemaPrefix) {
        record = new ItemRecord(conn);
        // setSchemaPrefix is static, so this changes the prefix for all ItemRecord SQL, including
        // ItemCursor's, not just for this wrapper. With a null argument, the prefix comes from
        // AppContext.
        if (schemaPrefix == null) {
            ItemRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        } else {
            ItemRecord.setSchemaPrefix(schemaPrefix);
        }
    }
    public ItemWrapper(ItemRecord record) {
        this.record = record;
    }

    /**
     * Getter and column pairs: getEtat gives authorName, getIntitule binderNumber, getUpdated
     * itemNumber, getName roomNumber.
     */
    @Override
    public String getPrimkey() {
        return record.getAuthorFirstName();
    }

    @Override
    public String getEtat() {
        return record.getAuthorName();
    }

    @Override
    public String getIntitule() {
        return record.getBinderNumber();
    }

    @Override
    public String getDescription() {
        return record.getBstackNumber();
    }

    @Override
    public String getResultat() {
        return record.getCabNumber();
    }

    @Override
    public String getVersion() {
        return record.getContentType();
    }

    @Override
    public Date getDebut() {
        return record.getCreationDate();
    }

    @Override
    public String getOwner() {
        return record.getFolderNumber();
    }

    @Override
    public String getCreated() {
        return record.getItemName();
    }

    @Override
    public String getUpdated() {
        return record.getItemNumber();
    }

    @Override
    public String getGroup() {
        return record.getItemState();
    }

    @Override
    public String getStatus() {
        return record.getItemType();
    }

    @Override
    public Date getFin() {
        return record.getModifData();
    }

    @Override
    public String getLabel() {
        return record.getReference1();
    }

    @Override
    public String getNote() {
        return record.getReference2();
    }

    @Override
    public String getCode() {
        return record.getReference3();
    }

    @Override
    public String getName() {
        return record.getRoomNumber();
    }

    /**
     * Replaces each element with a wrapper at the same index, so a Vector of three ItemRecords
     * becomes three ItemWrappers. Every element must be an ItemRecord. Otherwise the cast throws
     * midway, after earlier elements were already replaced.
     */
    public static void wrapAll(Vector records) {
        int size = records.size();
        for(int i = 0; i < size; i++) {
            ItemWrapper ww = new ItemWrapper((ItemRecord)records.elementAt(i));
            records.setElementAt(ww, i);
        }
    }
}
