/*
 * ItemRecord holds one row of an ITEM table as seventeen column values and writes that row with a
 * single parameterized INSERT. The public setters record which column changed in a per-column flag
 * array, mark the record modified and notify listeners. The package-level update methods only
 * store the value, and notify only while the inherited enabled flag is set. insertItem resolves a
 * connection, checks each value for null and length in column order, binds it, requires exactly
 * one affected row, then clears the change flags and fires "add()" on the dispatcher. A record
 * that is remote and not local forwards the insert by name, and invokeMethod maps that name back
 * to insertItem.
 */
package app.item5;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Only inserts are offered. The supports flags for update, delete, select and query all return
 * false, and insertItem is the only method that runs SQL.
 */
public class ItemRecord extends BaseRecord implements Cloneable, Serializable {
   /**
    * Class-wide connection, shared by every instance and set through setDefaultConnection.
    * getConnection uses it only when a record has no connection of its own.
    */
   private static DbConnection defaultConnection;
   /**
    * Schema prefix placed before ITEM in the insert SQL. setTablePrefix keeps it either empty or
    * ending in a dot, so "ARCH" is stored as "ARCH." and the statement targets "ARCH.ITEM".
    */
   private static String tablePrefix = "";
   private String itemNumber;
   private String roomNumber;
   private String cabNumber;
   private String bstackNumber;
   private String binderNumber;
   private String folderNumber;
   /**
    * java.sql.Date, bound with setDate rather than setObject.
    */
   private Date creationDate;
   private Date modifData;
   private String itemState;
   private String itemType;
   private String itemName;
   private String contentType;
   private String reference1;
   private String reference2;
   private String reference3;
   private String authorName;
   private String authorFirstName;
   // one flag per column, in column order
   boolean[] changedFlags;
   /**
    * Set once in the static initializer with table ITEM and the seventeen column names, in the
    * same order as changedFlags indices and insert parameters.
    */
   static UpdateSqlBuilder tableInfo;

   /**
    * Passes null to the base constructor. If no own connection is then held, getConnection falls
    * back to the class default and then to DbConnection.getDefault().
    */
   public ItemRecord() {
      super(null);
      this.itemNumber = null;
      this.roomNumber = null;
      this.cabNumber = null;
      this.bstackNumber = null;
      this.binderNumber = null;
      this.folderNumber = null;
      this.creationDate = null;
      this.modifData = null;
      this.itemState = null;
      this.itemType = null;
      this.itemName = null;
      this.contentType = null;
      this.reference1 = null;
      this.reference2 = null;
      this.reference3 = null;
      this.authorName = null;
      this.authorFirstName = null;
      // Seventeen entries, one per column. The setters write fixed indices 0 to 16, so adding a
      // column means growing this array in both constructors.
      this.changedFlags = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
   }

   /**
    * Same field setup as the no-argument constructor, but the given connection goes to the base
    * class and takes precedence in getConnection.
    */
   public ItemRecord(DbConnection connection) {
      super(connection);
      this.itemNumber = null;
      this.roomNumber = null;
      this.cabNumber = null;
      this.bstackNumber = null;
      this.binderNumber = null;
      this.folderNumber = null;
      this.creationDate = null;
      this.modifData = null;
      this.itemState = null;
      this.itemType = null;
      this.itemName = null;
      this.contentType = null;
      this.reference1 = null;
      this.reference2 = null;
      this.reference3 = null;
      this.authorName = null;
      this.authorFirstName = null;
      this.changedFlags = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
   }

   /**
    * Receiving end of the call that insertItem forwards with invokeRemote: "add()" runs
    * insertItem. Any other name is ignored without error, and args is not read.
    */
   public void invokeMethod(String methodName, Object[] args) throws Exception {
      if (methodName.equals("add()")) {
         this.insertItem();
      }

   }

   /**
    * Returns the dispatcher that insertItem notifies with "add()" after a successful insert.
    */
   protected StatementEventDispatcher getSession() {
      return this.dispatcher;
   }

   /**
    * Checks only the class default and then DbConnection.getDefault(). Unlike getConnection, it
    * does not look at the record's own connection.
    */
   protected static DbConnection getConnectionOrDefault() {
      return defaultConnection != null ? defaultConnection : DbConnection.getDefault();
   }

   /**
    * Stores the value without touching changedFlags or the modified state, so a later
    * setModified(false) has nothing to clear for it. Listeners hear "authorfirstname" only while
    * enabled is true; otherwise the field is written silently.
    */
   void updateAuthorFirstName(String value) {
      if (this.enabled) {
         String oldValue = this.authorFirstName;
         this.authorFirstName = value;
         this.changeSupport.firePropertyChange("authorfirstname", oldValue, value);
      } else {
         this.authorFirstName = value;
      }

   }

   /**
    * Same pattern as updateAuthorFirstName, for the "authorname" property.
    */
   void updateAuthorName(String value) {
      if (this.enabled) {
         String oldValue = this.authorName;
         this.authorName = value;
         this.changeSupport.firePropertyChange("authorname", oldValue, value);
      } else {
         this.authorName = value;
      }

   }

   void updateBinderNumber(String value) {
      if (this.enabled) {
         String oldValue = this.binderNumber;
         this.binderNumber = value;
         this.changeSupport.firePropertyChange("bindernumber", oldValue, value);
      } else {
         this.binderNumber = value;
      }

   }

   /**
    * Same pattern as updateAuthorFirstName, for the "bstacknumber" property.
    */
   void updateBstackNumber(String value) {
      if (this.enabled) {
         String oldValue = this.bstackNumber;
         this.bstackNumber = value;
         this.changeSupport.firePropertyChange("bstacknumber", oldValue, value);
      } else {
         this.bstackNumber = value;
      }

   }

   /**
    * Only delegates to the base class. insertItem calls it with false in its finally block, so the
    * record leaves the busy state whether the insert succeeds or fails.
    */
   protected void setBusy(boolean enabled) {
      super.setBusy(enabled);
   }

   void updateCabNumber(String value) {
      if (this.enabled) {
         String oldValue = this.cabNumber;
         this.cabNumber = value;
         this.changeSupport.firePropertyChange("cabnumber", oldValue, value);
      } else {
         this.cabNumber = value;
      }

   }

   void updateContentType(String value) {
      if (this.enabled) {
         String oldValue = this.contentType;
         this.contentType = value;
         this.changeSupport.firePropertyChange("contenttype", oldValue, value);
      } else {
         this.contentType = value;
      }

   }

   /**
    * Date variant of the update pattern. The reference is stored as given, so later changes to
    * that Date object also show through this record.
    */
   void updateCreationDate(Date value) {
      if (this.enabled) {
         Date oldValue = this.creationDate;
         this.creationDate = value;
         this.changeSupport.firePropertyChange("creationdate", oldValue, value);
      } else {
         this.creationDate = value;
      }

   }

   void updateFolderNumber(String value) {
      if (this.enabled) {
         String oldValue = this.folderNumber;
         this.folderNumber = value;
         this.changeSupport.firePropertyChange("foldernumber", oldValue, value);
      } else {
         this.folderNumber = value;
      }

   }

   void updateItemName(String value) {
      if (this.enabled) {
         String oldValue = this.itemName;
         this.itemName = value;
         this.changeSupport.firePropertyChange("itemname", oldValue, value);
      } else {
         this.itemName = value;
      }

   }

   void updateItemNumber(String value) {
      if (this.enabled) {
         String oldValue = this.itemNumber;
         this.itemNumber = value;
         this.changeSupport.firePropertyChange("itemnumber", oldValue, value);
      } else {
         this.itemNumber = value;
      }

   }

   void updateItemState(String value) {
      if (this.enabled) {
         String oldValue = this.itemState;
         this.itemState = value;
         this.changeSupport.firePropertyChange("itemstate", oldValue, value);
      } else {
         this.itemState = value;
      }

   }

   void updateItemType(String value) {
      if (this.enabled) {
         String oldValue = this.itemType;
         this.itemType = value;
         this.changeSupport.firePropertyChange("itemtype", oldValue, value);
      } else {
         this.itemType = value;
      }

   }

   /**
    * Update pattern for the modifdata column, whose property name is spelled "modifdata" as in
    * setModifData.
    */
   void updateModifData(Date value) {
      if (this.enabled) {
         Date oldValue = this.modifData;
         this.modifData = value;
         this.changeSupport.firePropertyChange("modifdata", oldValue, value);
      } else {
         this.modifData = value;
      }

   }

   void updateReference1(String value) {
      if (this.enabled) {
         String oldValue = this.reference1;
         this.reference1 = value;
         this.changeSupport.firePropertyChange("reference1", oldValue, value);
      } else {
         this.reference1 = value;
      }

   }

   void updateReference2(String value) {
      if (this.enabled) {
         String oldValue = this.reference2;
         this.reference2 = value;
         this.changeSupport.firePropertyChange("reference2", oldValue, value);
      } else {
         this.reference2 = value;
      }

   }

   void updateReference3(String value) {
      if (this.enabled) {
         String oldValue = this.reference3;
         this.reference3 = value;
         this.changeSupport.firePropertyChange("reference3", oldValue, value);
      } else {
         this.reference3 = value;
      }

   }

   void updateRoomNumber(String value) {
      if (this.enabled) {
         String oldValue = this.roomNumber;
         this.roomNumber = value;
         this.changeSupport.firePropertyChange("roomnumber", oldValue, value);
      } else {
         this.roomNumber = value;
      }

   }

   /**
    * Checks run per column in parameter order, after the statement is prepared, and the first
    * failing check ends the insert with a DaException naming the column. contenttype and
    * reference1 to reference3 may be null and are bound as SQL NULL. Every other column is
    * required. Length limits are 10 for the six number columns, 1 for itemstate and itemtype, 255
    * for itemname, 40 for contenttype, the references and authorname, and 30 for authorfirstname.
    */
   public void insertItem() throws DaException {
      // A client-side record bound to a remote peer forwards the call by name; invokeMethod maps that
      // same name back to insertItem on the receiving side.
      if (!this.isLocal() && this.isRemote()) {
         // hand the call over to the remote side
         this.invokeRemote("add()", new Object[0]);
      } else {
         try {
            // getConnection has already tried the own connection, the class default and
            // DbConnection.getDefault(). Null here means none exists, so the insert stops before
            // any SQL is prepared.
            if (this.getConnection() == null) {
               throw new DaException("NO_CONNECT_EXIST");
            }

            // Seventeen columns and seventeen placeholders. Parameter index n below binds the nth
            // column listed here, so the two lists and the setObject indices must change together.
            this.statement = this.getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + getTablePrefix() + "ITEM ("
                  + "                   ITEMNUMBER,"
                  + "                   ROOMNUMBER,"
                  + "                   CABNUMBER,"
                  + "                   BSTACKNUMBER,"
                  + "                   BINDERNUMBER,"
                  + "                   FOLDERNUMBER,"
                  + "                   CREATIONDATE,"
                  + "                   MODIFDATA,"
                  + "                   ITEMSTATE,"
                  + "                   ITEMTYPE,"
                  + "                   ITEMNAME,"
                  + "                   CONTENTTYPE,"
                  + "                   REFERENCE1,"
                  + "                   REFERENCE2,"
                  + "                   REFERENCE3,"
                  + "                   AUTHORNAME,"
                  + "                   AUTHORFIRSTNAME )"
                  + "           VALUES (?," + "                   ?,"
                  + "                   ?," + "                   ?,"
                  + "                   ?," + "                   ?,"
                  + "                   ?," + "                   ?,"
                  + "                   ?," + "                   ?,"
                  + "                   ?," + "                   ?,"
                  + "                   ?," + "                   ?,"
                  + "                   ?," + "                   ?,"
                  + "                   ?) ");
            // The null check comes before the length check, so length() is never called on null.
            // An unset item number reports COLUMN_NOT_NULLABLE rather than failing with a
            // NullPointerException.
            if (this.getItemNumber() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "itemnumber");
            }

            // Length is counted in Java chars. "1234567890" (10) passes, while "12345678901" (11)
            // throws INVALID_LENGTH for itemnumber before anything is executed.
            if (this.getItemNumber().length() > 10) {
               throw new DaException("INVALID_LENGTH", "itemnumber");
            }

            // CHAR is used for the fixed-width numeric-style columns and the one-character state
            // and type.
            this.statement.setObject(1, this.getItemNumber(), Types.CHAR);
            if (this.getRoomNumber() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "roomnumber");
            }

            if (this.getRoomNumber().length() > 10) {
               throw new DaException("INVALID_LENGTH", "roomnumber");
            }

            this.statement.setObject(2, this.getRoomNumber(), Types.CHAR);
            if (this.getCabNumber() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "cabnumber");
            }

            if (this.getCabNumber().length() > 10) {
               throw new DaException("INVALID_LENGTH", "cabnumber");
            }

            this.statement.setObject(3, this.getCabNumber(), Types.CHAR);
            if (this.getBstackNumber() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "bstacknumber");
            }

            if (this.getBstackNumber().length() > 10) {
               throw new DaException("INVALID_LENGTH", "bstacknumber");
            }

            this.statement.setObject(4, this.getBstackNumber(), Types.CHAR);
            if (this.getBinderNumber() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "bindernumber");
            }

            if (this.getBinderNumber().length() > 10) {
               throw new DaException("INVALID_LENGTH", "bindernumber");
            }

            this.statement.setObject(5, this.getBinderNumber(), Types.CHAR);
            if (this.getFolderNumber() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "foldernumber");
            }

            if (this.getFolderNumber().length() > 10) {
               throw new DaException("INVALID_LENGTH", "foldernumber");
            }

            this.statement.setObject(6, this.getFolderNumber(), Types.CHAR);
            // Date columns are only checked for null; they have no length rule.
            if (this.getCreationDate() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "creationdate");
            }

            this.statement.setDate(7, this.getCreationDate());
            if (this.getModifData() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "modifdata");
            }

            this.statement.setDate(8, this.getModifData());
            if (this.getItemState() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "itemstate");
            }

            // Single-character limit: "A" is bound, "AB" is rejected. An empty string has length 0
            // and passes this check.
            if (this.getItemState().length() > 1) {
               throw new DaException("INVALID_LENGTH", "itemstate");
            }

            this.statement.setObject(9, this.getItemState(), Types.CHAR);
            if (this.getItemType() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "itemtype");
            }

            if (this.getItemType().length() > 1) {
               throw new DaException("INVALID_LENGTH", "itemtype");
            }

            this.statement.setObject(10, this.getItemType(), Types.CHAR);
            if (this.getItemName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "itemname");
            }

            // itemname allows up to 255 characters, far more than the 40 used for the other text
            // columns.
            if (this.getItemName().length() > 255) {
               throw new DaException("INVALID_LENGTH", "itemname");
            }

            // From here on the type code is VARCHAR, for the variable-length text columns.
            this.statement.setObject(11, this.getItemName(), Types.VARCHAR);
            // First optional column. Null binds an SQL NULL typed VARCHAR instead of throwing, and
            // only a non-null value is checked against the 40-character limit.
            if (this.getContentType() == null) {
               this.statement.setNull(12, Types.VARCHAR);
            } else {
               if (this.getContentType().length() > 40) {
                  throw new DaException("INVALID_LENGTH", "contenttype");
               }

               this.statement.setObject(12, this.getContentType(), Types.VARCHAR);
            }

            if (this.getReference1() == null) {
               this.statement.setNull(13, Types.VARCHAR);
            } else {
               if (this.getReference1().length() > 40) {
                  throw new DaException("INVALID_LENGTH", "reference1");
               }

               this.statement.setObject(13, this.getReference1(), Types.VARCHAR);
            }

            if (this.getReference2() == null) {
               this.statement.setNull(14, Types.VARCHAR);
            } else {
               if (this.getReference2().length() > 40) {
                  throw new DaException("INVALID_LENGTH", "reference2");
               }

               this.statement.setObject(14, this.getReference2(), Types.VARCHAR);
            }

            if (this.getReference3() == null) {
               this.statement.setNull(15, Types.VARCHAR);
            } else {
               if (this.getReference3().length() > 40) {
                  throw new DaException("INVALID_LENGTH", "reference3");
               }

               this.statement.setObject(15, this.getReference3(), Types.VARCHAR);
            }

            // Unlike the references just before it, authorname is required again.
            if (this.getAuthorName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "authorname");
            }

            if (this.getAuthorName().length() > 40) {
               throw new DaException("INVALID_LENGTH", "authorname");
            }

            this.statement.setObject(16, this.getAuthorName(), Types.VARCHAR);
            if (this.getAuthorFirstName() == null) {
               throw new DaException("COLUMN_NOT_NULLABLE", "authorfirstname");
            }

            // The limit here is 30, not the 40 used for authorname.
            if (this.getAuthorFirstName().length() > 30) {
               throw new DaException("INVALID_LENGTH", "authorfirstname");
            }

            this.statement.setObject(17, this.getAuthorFirstName(), Types.VARCHAR);
            // An INSERT of one VALUES row is expected to report exactly one row. Zero and more
            // than one are both treated as errors, each closing the statement before throwing.
            int updatedRows = this.statement.executeUpdate();
            if (updatedRows == 0) {
               this.statement.close();
               throw new DaException("METHOD_AFFCTD_NOROWS");
            }

            if (updatedRows > 1) {
               this.statement.close();
               throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            this.statement.close();
         } catch (SQLException e) {
            // Only SQLException is wrapped here, keeping the cause and tagging it with the method
            // name "add() ".
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
         } finally {
            // Runs on success and on every failure path, so the statement field is always reset to
            // null and the busy state cleared before the method exits.
            closeStatementQuietly();

            this.statement = null;
            this.setBusy(false);
         }

         // Reached only when no exception escaped. setModified(false) clears all seventeen change
         // flags, then listeners on the dispatcher receive "add()" with no arguments.
         this.setModified(false);
         this.dispatcher.fireStatement("add()", null);
      }

   }

   /**
    * Builds a new record on the same own connection and copies the seventeen column values. The
    * copy gets fresh changedFlags, all false, and the two Date objects are shared with the
    * original rather than duplicated.
    */
   public Object clone() {
      ItemRecord copy = new ItemRecord(this.getOwnConnection());
      copy.itemNumber = this.itemNumber;
      copy.roomNumber = this.roomNumber;
      copy.cabNumber = this.cabNumber;
      copy.bstackNumber = this.bstackNumber;
      copy.binderNumber = this.binderNumber;
      copy.folderNumber = this.folderNumber;
      copy.creationDate = this.creationDate;
      copy.modifData = this.modifData;
      copy.itemState = this.itemState;
      copy.itemType = this.itemType;
      copy.itemName = this.itemName;
      copy.contentType = this.contentType;
      copy.reference1 = this.reference1;
      copy.reference2 = this.reference2;
      copy.reference3 = this.reference3;
      copy.authorName = this.authorName;
      copy.authorFirstName = this.authorFirstName;
      return copy;
   }

   /**
    * Compares all seventeen fields, treating two nulls as equal and one null as different;
    * hashCode hashes the same fields.
    */
   public boolean equals(Object other) {
      if (!(other instanceof ItemRecord)) {
         return false;
      } else {
         ItemRecord that = (ItemRecord)other;
         // Each field uses the same three-way test. Identical references, including both null,
         // fall through as equal. If exactly one side is null the records differ, and otherwise
         // the values decide through equals.
         if (this.itemNumber != that.itemNumber) {
            if (this.itemNumber != null && that.itemNumber != null) {
               if (!this.itemNumber.equals(that.itemNumber)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.roomNumber != that.roomNumber) {
            if (this.roomNumber != null && that.roomNumber != null) {
               if (!this.roomNumber.equals(that.roomNumber)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.cabNumber != that.cabNumber) {
            if (this.cabNumber != null && that.cabNumber != null) {
               if (!this.cabNumber.equals(that.cabNumber)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.bstackNumber != that.bstackNumber) {
            if (this.bstackNumber != null && that.bstackNumber != null) {
               if (!this.bstackNumber.equals(that.bstackNumber)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.binderNumber != that.binderNumber) {
            if (this.binderNumber != null && that.binderNumber != null) {
               if (!this.binderNumber.equals(that.binderNumber)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.folderNumber != that.folderNumber) {
            if (this.folderNumber != null && that.folderNumber != null) {
               if (!this.folderNumber.equals(that.folderNumber)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         // java.sql.Date equality compares the underlying millisecond value, so two distinct Date
         // objects for the same instant count as equal.
         if (this.creationDate != that.creationDate) {
            if (this.creationDate != null && that.creationDate != null) {
               if (!this.creationDate.equals(that.creationDate)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.modifData != that.modifData) {
            if (this.modifData != null && that.modifData != null) {
               if (!this.modifData.equals(that.modifData)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.itemState != that.itemState) {
            if (this.itemState != null && that.itemState != null) {
               if (!this.itemState.equals(that.itemState)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.itemType != that.itemType) {
            if (this.itemType != null && that.itemType != null) {
               if (!this.itemType.equals(that.itemType)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.itemName != that.itemName) {
            if (this.itemName != null && that.itemName != null) {
               if (!this.itemName.equals(that.itemName)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.contentType != that.contentType) {
            if (this.contentType != null && that.contentType != null) {
               if (!this.contentType.equals(that.contentType)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.reference1 != that.reference1) {
            if (this.reference1 != null && that.reference1 != null) {
               if (!this.reference1.equals(that.reference1)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.reference2 != that.reference2) {
            if (this.reference2 != null && that.reference2 != null) {
               if (!this.reference2.equals(that.reference2)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.reference3 != that.reference3) {
            if (this.reference3 != null && that.reference3 != null) {
               if (!this.reference3.equals(that.reference3)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.authorName != that.authorName) {
            if (this.authorName != null && that.authorName != null) {
               if (!this.authorName.equals(that.authorName)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         if (this.authorFirstName != that.authorFirstName) {
            if (this.authorFirstName != null && that.authorFirstName != null) {
               if (!this.authorFirstName.equals(that.authorFirstName)) {
                  return false;
               }
            } else {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Hashes the same seventeen fields that equals compares, so equal records get equal hash codes.
    * Objects.hash treats each null field as 0.
    */
   public int hashCode() {
      return java.util.Objects.hash(itemNumber, roomNumber, cabNumber, bstackNumber, binderNumber, folderNumber,
              creationDate, modifData, itemState, itemType, itemName, contentType, reference1, reference2, reference3,
              authorName, authorFirstName);
   }

   /**
    * Values come back in column order, matching the tableInfo column names and the changedFlags
    * indices.
    */
   public Object[] getValues() {
      return new Object[]{this.getItemNumber(), this.getRoomNumber(), this.getCabNumber(), this.getBstackNumber(), this.getBinderNumber(), this.getFolderNumber(), this.getCreationDate(), this.getModifData(), this.getItemState(), this.getItemType(), this.getItemName(), this.getContentType(), this.getReference1(), this.getReference2(), this.getReference3(), this.getAuthorName(), this.getAuthorFirstName()};
   }

   /**
    * The two dates pass through String.valueOf, so a null date becomes the text "null". Every
    * other null field stays a real null in the array.
    */
   public String[] getStringValues() {
      return new String[]{this.getItemNumber(), this.getRoomNumber(), this.getCabNumber(), this.getBstackNumber(), this.getBinderNumber(), this.getFolderNumber(), String.valueOf(this.getCreationDate()), String.valueOf(this.getModifData()), this.getItemState(), this.getItemType(), this.getItemName(), this.getContentType(), this.getReference1(), this.getReference2(), this.getReference3(), this.getAuthorName(), this.getAuthorFirstName()};
   }

   public String getAuthorFirstName() {
      return this.authorFirstName;
   }

   public String getAuthorName() {
      return this.authorName;
   }

   public String getBinderNumber() {
      return this.binderNumber;
   }

   public String getBstackNumber() {
      return this.bstackNumber;
   }

   public String getCabNumber() {
      return this.cabNumber;
   }

   public String getContentType() {
      return this.contentType;
   }

   public Date getCreationDate() {
      return this.creationDate;
   }

   /**
    * Resolution order is own connection, then the class default, then DbConnection.getDefault().
    * insertItem relies on this chain and fails with NO_CONNECT_EXIST only when all three are null.
    */
   public DbConnection getConnection() {
      if (this.getOwnConnection() != null) {
         return this.getOwnConnection();
      } else {
         return getDefaultConnection() != null ? getDefaultConnection() : DbConnection.getDefault();
      }
   }

   public static DbConnection getDefaultConnection() {
      return defaultConnection;
   }

   public String getFolderNumber() {
      return this.folderNumber;
   }

   public String getItemName() {
      return this.itemName;
   }

   public String getItemNumber() {
      return this.itemNumber;
   }

   public String getItemState() {
      return this.itemState;
   }

   public String getItemType() {
      return this.itemType;
   }

   public Date getModifData() {
      return this.modifData;
   }

   /**
    * Read by insertItem each time it builds its SQL, so changing the prefix affects every later
    * insert on every instance.
    */
   public static String getTablePrefix() {
      return tablePrefix;
   }

   public String getReference1() {
      return this.reference1;
   }

   public String getReference2() {
      return this.reference2;
   }

   public String getReference3() {
      return this.reference3;
   }

   public String getRoomNumber() {
      return this.roomNumber;
   }

   /**
    * Fixed capability flags follow. supportsUpdate, supportsDelete, supportsSelect and
    * supportsQuery are false, isInsertable is true, and none of them read instance state.
    */
   public boolean supportsUpdate() {
      return false;
   }

   public boolean supportsDelete() {
      return false;
   }

   public boolean supportsSelect() {
      return false;
   }

   public boolean supportsQuery() {
      return false;
   }

   public boolean hasGeneratedKeys() {
      return false;
   }

   public boolean isCacheable() {
      return false;
   }

   public boolean isInsertable() {
      return true;
   }

   public boolean isSortable() {
      return false;
   }

   public boolean isIndexed() {
      return false;
   }

   public boolean isLocked() {
      return false;
   }

   public boolean isVersioned() {
      return false;
   }

   public boolean isAuditable() {
      return false;
   }

   public boolean isTransient() {
      return false;
   }

   public boolean isNullable() {
      return false;
   }

   /**
    * Only delegates to the base class. setModified below controls when that state is cleared
    * together with the change flags.
    */
   public boolean isModified() {
      return super.isModified();
   }

   public boolean isReadOnly() {
      return false;
   }

   /**
    * A constant true, independent of supportsUpdate above, which returns false.
    */
   public boolean isUpdatable() {
      return true;
   }

   public boolean isSearchable() {
      return true;
   }

   public boolean isValid() {
      return true;
   }

   public boolean isExported() {
      return false;
   }

   /**
    * Sets every column's flag without calling setModified, so the inherited modified state is left
    * as it was.
    */
   void markAllChanged() {
      for(int i = 0; i < this.changedFlags.length; ++i) {
         this.changedFlags[i] = true;
      }

   }

   /**
    * Setter pattern: remember the old value, flag the column (16 is AUTHORFIRSTNAME, the last
    * column), store the value, mark the record modified, then notify. Unlike the update methods,
    * it fires regardless of enabled.
    */
   public void setAuthorFirstName(String value) {
      String oldValue = this.authorFirstName;
      this.changedFlags[16] = true;
      this.authorFirstName = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("authorfirstname", oldValue, value);
   }

   /**
    * Flags index 15, the AUTHORNAME column.
    */
   public void setAuthorName(String value) {
      String oldValue = this.authorName;
      this.changedFlags[15] = true;
      this.authorName = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("authorname", oldValue, value);
   }

   public void setBinderNumber(String value) {
      String oldValue = this.binderNumber;
      this.changedFlags[4] = true;
      this.binderNumber = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("bindernumber", oldValue, value);
   }

   public void setBstackNumber(String value) {
      String oldValue = this.bstackNumber;
      this.changedFlags[3] = true;
      this.bstackNumber = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("bstacknumber", oldValue, value);
   }

   public void setCabNumber(String value) {
      String oldValue = this.cabNumber;
      this.changedFlags[2] = true;
      this.cabNumber = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("cabnumber", oldValue, value);
   }

   public void setContentType(String value) {
      String oldValue = this.contentType;
      this.changedFlags[11] = true;
      this.contentType = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("contenttype", oldValue, value);
   }

   /**
    * Flags index 6, the CREATIONDATE column. The given Date reference is stored as is.
    */
   public void setCreationDate(Date value) {
      Date oldValue = this.creationDate;
      this.changedFlags[6] = true;
      this.creationDate = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("creationdate", oldValue, value);
   }

   /**
    * Affects every instance without its own connection, on its next getConnection call.
    */
   public static void setDefaultConnection(DbConnection connection) {
      defaultConnection = connection;
   }

   public void setFolderNumber(String value) {
      String oldValue = this.folderNumber;
      this.changedFlags[5] = true;
      this.folderNumber = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("foldernumber", oldValue, value);
   }

   public void setItemName(String value) {
      String oldValue = this.itemName;
      this.changedFlags[10] = true;
      this.itemName = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("itemname", oldValue, value);
   }

   /**
    * Flags index 0, ITEMNUMBER, the first column of the insert.
    */
   public void setItemNumber(String value) {
      String oldValue = this.itemNumber;
      this.changedFlags[0] = true;
      this.itemNumber = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("itemnumber", oldValue, value);
   }

   public void setItemState(String value) {
      String oldValue = this.itemState;
      this.changedFlags[8] = true;
      this.itemState = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("itemstate", oldValue, value);
   }

   public void setItemType(String value) {
      String oldValue = this.itemType;
      this.changedFlags[9] = true;
      this.itemType = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("itemtype", oldValue, value);
   }

   /**
    * Flags index 7, the MODIFDATA column.
    */
   public void setModifData(Date value) {
      Date oldValue = this.modifData;
      this.changedFlags[7] = true;
      this.modifData = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("modifdata", oldValue, value);
   }

   /**
    * Only false clears the change flags. True leaves them untouched, so each setter's own flag
    * survives its call to setModified(true) and earlier flags stay set.
    */
   public void setModified(boolean changed) {
      if (!changed) {
         for(int i = 0; i < this.changedFlags.length; ++i) {
            this.changedFlags[i] = false;
         }
      }

      super.setModified(changed);
   }

   /**
    * Normalizes the prefix. Null becomes "", an empty string stays empty, "ARCH." is kept as is
    * and "ARCH" becomes "ARCH.", so it can be placed directly before ITEM.
    */
   public static void setTablePrefix(String prefix) {
      if (prefix == null) {
         tablePrefix = "";
      } else if (prefix.equals("")) {
         tablePrefix = prefix;
      } else if (prefix.endsWith(".")) {
         tablePrefix = prefix;
      } else {
         tablePrefix = prefix + ".";
      }

   }

   /**
    * Flags index 12, the REFERENCE1 column.
    */
   public void setReference1(String value) {
      String oldValue = this.reference1;
      this.changedFlags[12] = true;
      this.reference1 = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("reference1", oldValue, value);
   }

   public void setReference2(String value) {
      String oldValue = this.reference2;
      this.changedFlags[13] = true;
      this.reference2 = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("reference2", oldValue, value);
   }

   public void setReference3(String value) {
      String oldValue = this.reference3;
      this.changedFlags[14] = true;
      this.reference3 = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("reference3", oldValue, value);
   }

   /**
    * Flags index 1, ROOMNUMBER, the second column.
    */
   public void setRoomNumber(String value) {
      String oldValue = this.roomNumber;
      this.changedFlags[1] = true;
      this.roomNumber = value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("roomnumber", oldValue, value);
   }

   /**
    * Joins all seventeen values with dots. Null fields appear as "null", so a new record prints
    * seventeen "null" entries separated by dots.
    */
   public String toString() {
      return this.joinValues(".");
   }

   /**
    * Values are concatenated in column order, the same order as getValues. The separator is placed
    * between values only, never at either end.
    */
   public String joinValues(String separator) {
      return this.getItemNumber() + separator + this.getRoomNumber() + separator + this.getCabNumber() + separator + this.getBstackNumber() + separator + this.getBinderNumber() + separator + this.getFolderNumber() + separator + this.getCreationDate() + separator + this.getModifData() + separator + this.getItemState() + separator + this.getItemType() + separator + this.getItemName() + separator + this.getContentType() + separator + this.getReference1() + separator + this.getReference2() + separator + this.getReference3() + separator + this.getAuthorName() + separator + this.getAuthorFirstName();
   }

   static {
      // Runs once when the class loads. The column names follow the same order as the insert
      // statement and changedFlags.
      tableInfo = new UpdateSqlBuilder("ITEM", null, new String[]{"ITEMNUMBER", "ROOMNUMBER", "CABNUMBER", "BSTACKNUMBER", "BINDERNUMBER", "FOLDERNUMBER", "CREATIONDATE", "MODIFDATA", "ITEMSTATE", "ITEMTYPE", "ITEMNAME", "CONTENTTYPE", "REFERENCE1", "REFERENCE2", "REFERENCE3", "AUTHORNAME", "AUTHORFIRSTNAME"}, null, null);
   }
}
