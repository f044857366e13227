/*
 * Contract for a database cursor: nine string attributes with getters and setters, a session
 * context, an end-of-rows test, and moves to the first, last, next, previous or an indexed row,
 * each of which may fail with DatabaseException.
 */
package app.cursor3;

import store.DatabaseException;
import store.DbSession;

public interface Cursor2 {
  public String getAttr1();


  public String getAttr2();


  public String getAttr3();


  public String getAttr4();


  public String getAttr5();


  public String getAttr6();


  public String getAttr7();


  public String getAttr8();


  public String getAttr9();


  public void setAttr1(String attr1);


  public void setAttr2(String attr2);


  public void setAttr3(String attr3);


  public void setAttr4(String attr4);


  public void setAttr5(String attr5);


  public void setAttr6(String attr6);


  public void setAttr7(String attr7);


  public void setAttr8(String attr8);


  public void setAttr9(String attr9);


  /**
   * Lets callers stop a loop of moveNext calls.
   */
  public boolean isAtEnd();


  public DbSession getContext();


  public void setContext(DbSession context);


  /**
   * Every move method may throw DatabaseException, so callers need a handler around navigation.
   */
  public void moveFirst() throws DatabaseException;


  public void moveLast() throws DatabaseException;


  public void moveNext() throws DatabaseException;


  public void movePrevious() throws DatabaseException;


  public void moveTo(int index) throws DatabaseException;
}
