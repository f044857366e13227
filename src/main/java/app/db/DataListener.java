/*
 * Callbacks for row fetch, insert, delete and update events, each of which receives a data event.
 */
package app.db;

public interface DataListener extends java.util.EventListener{
 
  public void rowFetched       (app.db.DataEvent dataEvent); 
  public void rowInserted      (app.db.DataEvent dataEvent);
  public void rowDeleted       (app.db.DataEvent dataEvent);
  public void rowUpdated       (app.db.DataEvent dataEvent);
}
