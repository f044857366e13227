/*
 * Wraps a RenronorTable row as an Item, so each item getter, setter and lifecycle call forwards to
 * exactly one table member. The getters and setters pass values straight through. update, open,
 * delete and close call the table's add, update, retrieve and delete, and turn a DaException into
 * a DatabaseException. Each constructor also sets RenronorTable's class-wide schema prefix, and
 * applyRecord sets its class-wide default connection, so these choices reach every table instance
 * and not just this handle.
 */
package app.alnera;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import app.item6.AbstractItem;
import app.item6.Item;

/**
 * Item adapter over an RenronorTable row; its accessor and action names map to differently named
 * table members.
 */
public class NameHandle
   extends AbstractItem
   implements Item
{
  /**
   * Table row that backs every accessor and action; it is set only in the constructors.
   */
  private RenronorTable state;

   public NameHandle(PersonName state, DbConnection conn)
   {
      // The schema prefix is set on the RenronorTable class, so every constructor call changes it
      // for all instances.
      this.state = new RenronorTable(state, conn);
      RenronorTable.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
   }

   /**
    * Builds a handle over a table that has no PersonName; a null prefix falls back to the
    * application's schema prefix, and any other value is used as given.
    */
   public NameHandle(DbConnection conn, String prefix)
   {
      this.state = new RenronorTable(conn);
      if (prefix == null)
         RenronorTable.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
      else
         RenronorTable.setSchemaPrefix(prefix);
   }

   /**
    * Same as the first constructor, except the table is built without a connection argument.
    */
   public NameHandle(PersonName state)
   {
      this.state = new RenronorTable(state);
      RenronorTable.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
   }

   /**
    * The item name is the row's element key; the other getters below likewise read table fields
    * under different names.
    */
   public String getName()
   {
      return this.state.getElemkey();
   }

   public String getType()
   {
      return this.state.getFirstname();
   }

   public String getDirName()
   {
      return this.state.getName();
   }

   public String getPostit()
   {
      return this.state.getTitle();
   }

   public String getObjet()
   {
      return this.state.getType();
   }

   public boolean isModified()
   {
      return this.state.isModified();
   }

   /**
    * The name and dir name setters go to setOwner and setRole, while the type, postit and objet
    * setters go to the table's update methods.
    */
   public void setName(String value)
   {
      this.state.setOwner(value);
   }

   public void setType(String value)
   {
      this.state.updateFirstname(value);
   }

   public void setDirName(String value)
   {
      this.state.setRole(value);
   }

   public void setPostit(String value)
   {
      this.state.updateTitle(value);
   }

   public void setObjet(String value)
   {
      this.state.updateType(value);
   }

   /**
    * Persists through the table's add. A DaException is wrapped in a DatabaseException, while
    * EmptyStackException and NoSuchElementException are rethrown as they are; open, delete and
    * close follow the same pattern.
    */
   public void update()
         throws DatabaseException
   {
      try
      {
         this.state.add();
      }
      catch (DaException da)
      {
         throw new DatabaseException(da);
      }
      catch (EmptyStackException _x) { throw _x; }
      catch (NoSuchElementException _x) { throw _x;
      }
   }

   public void open()
         throws DatabaseException
   {
      try
      {
         this.state.update();
      }
      catch (DaException da)
      {
         throw new DatabaseException(da);
      }
      catch (EmptyStackException _x) { throw _x; }
      catch (NoSuchElementException _x) { throw _x;
      }
   }

   public void delete()
         throws DatabaseException
   {
      try
      {
         this.state.retrieve();
      }
      catch (DaException da)
      {
         throw new DatabaseException(da);
      }
      catch (EmptyStackException _x) { throw _x; }
      catch (NoSuchElementException _x) { throw _x;
      }
   }

   public void close()
         throws DatabaseException
   {
      try
      {
         this.state.delete();
      }
      catch (DaException da)
      {
         throw new DatabaseException(da);
      }
      catch (EmptyStackException _x) { throw _x; }
      catch (NoSuchElementException _x) { throw _x;
      }
   }

   /**
    * Wraps the table's current connection in a new DbSession on each call, so two calls return two
    * distinct session objects.
    */
   public DbSession getConnection()
   {
      return new DbSession(this.state.getConnection());
   }

   public void applyRecord(DbSession conn)
   {
      // Sets the default connection on the RenronorTable class, so it applies to every table
      // instance, not just this item.
      RenronorTable.setDefaultConnection(conn.getConnection());
   }
}
