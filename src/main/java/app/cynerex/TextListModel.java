/*
 * Keeps a Vector of items behind a Swing list model and mirrors most Vector operations. After each
 * change it fires the matching list data event so attached lists update. Structural changes report
 * the added or removed index range, and replacements report a contents change on that index.
 * toArray and toStringArray copy into a String array, so they need every item to be a String.
 */
package app.cynerex;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;

public class TextListModel extends AbstractListModel implements Serializable {

  /**
   * Holds the list contents. setItems replaces this Vector with a new one rather than changing it
   * in place.
   */
  protected Vector items = new Vector();

  public String[] toStringArray(){
    return (String[])toArray();
  }
  /**
   * Fires a removal or an addition for the size difference, then a whole-list contents change with
   * -1, -1. For example, going from 5 items to 3 fires a removal of indexes 3 to 4.
   */
  public void setItems(String[] i)
  {
    Vector new_items = new Vector(i.length);
    for(int j=0;j<i.length;j++)
    {
      new_items.addElement(i[j]);
    }
    int old_size=items.size();
    int new_size=i.length;
    items=new_items;
    if(old_size>new_size)
    {
      fireIntervalRemoved(this,new_size,old_size-1);
    }else if(old_size<new_size)
    {
      fireIntervalAdded(this,old_size,new_size-1);
    }
    fireContentsChanged(this,-1,-1);
  }
  public int getSize()
  {
    return items.size();
  }
  public Object getElementAt(int index)
  {
    return items.elementAt(index);
  }
  /**
   * anArray must be at least as long as the list; otherwise Vector.copyInto throws an
   * IndexOutOfBoundsException.
   */
  public void copyInto( Object anArray[])
  {
    items.copyInto(anArray);
  }
  public void trimToSize()
  {
    items.trimToSize();
  }
  public void ensureCapacity( int minCapacity)
  {
    items.ensureCapacity(minCapacity);
  }
  /**
   * Growing pads the list with null entries through Vector.setSize. Only the added or removed
   * range is fired, with no contents-changed event.
   */
  public void setSize( int newSize)
  {
    int old_size=items.size();
    items.setSize(newSize);
    if(old_size>newSize)
    {
      fireIntervalRemoved(this,newSize,old_size-1);
    }else if(old_size<newSize)
    {
      fireIntervalAdded(this,old_size,newSize-1);
    }
  }
  public int capacity()
  {
    return items.capacity();
  }
  public int size()
  {
    return items.size();
  }
  public boolean isEmpty()
  {
    return items.isEmpty();
  }
  public Enumeration elements()
  {
    return items.elements();
  }
  public boolean contains(Object elem)
  {
    return items.contains(elem);
  }
  public int indexOf(Object elem)
  {
    return items.indexOf(elem);
  }
  public int indexOf(Object elem, int index)
  {
    return items.indexOf(elem, index);
  }
  public int lastIndexOf(Object elem)
  {
    return items.lastIndexOf(elem);
  }
  public int lastIndexOf(Object elem, int index)
  {
    return items.lastIndexOf(elem, index);
  }
  public Object getItem(int index)
  {
    return items.elementAt(index);
  }
  public Object firstItem()
  {
    return items.firstElement();
  }
  public Object lastItem()
  {
    return items.lastElement();
  }
  public void setItem(Object element, int index)
  {
    items.setElementAt(element, index);
    fireContentsChanged(
            this,
            index,
            index);
  }
  public void removeAt(int index)
  {
    items.removeElementAt(index);
    fireIntervalRemoved(
            this,
            index,
            index);
  }
  public void insertItem(Object element, int index)
  {
    items.insertElementAt(element, index);
    fireIntervalAdded(this, index, index);
  }
  public void addItem(Object element)
  {
    int old_size=items.size();
    items.addElement(element);
    fireIntervalAdded(
            this,
            old_size,
            old_size);
  }
  public boolean removeItem(Object element)
  {
    // The index is looked up before removal because the event needs the removed position. Only the
    // first matching item is removed, and no event fires when nothing matches.
    int index=indexOf(element);
    boolean result = items.removeElement(element);
    if(index>=0){
      fireIntervalRemoved(this,
                          index,
                          index);
    }
    return result;
  }
  public void clear()
  {
    // Size minus one is the last index. An empty list gives -1, and then no event fires.
    int old_size=items.size()-1;
    items.removeAllElements();
    if(old_size>=0)
    {
      fireIntervalRemoved(this,0,old_size);
    }
  }
  public String toString()
  {
    return items.toString();
  }
  /**
   * Copies into a String array, so a non-String item makes Vector.copyInto throw
   * ArrayStoreException. toStringArray relies on this array type for its cast.
   */
  public Object[] toArray()
  {
    String[] result = new String[items.size()];
    items.copyInto(result);
    return result;
  }
  public Object elementAt(  int index)
  {
    return items.elementAt(index);
  }
  /**
   * Returns the item that was replaced.
   */
  public Object replaceItem(int index, Object element){
    Object res = items.elementAt(index);
    items.setElementAt(element,index);
    fireContentsChanged(this,index,index);
    return res;
  }
  public void insertAt(int idx, Object value){
    items.insertElementAt(value,idx);
    fireIntervalAdded(this,idx,idx);
  }
  /**
   * Returns the item that was removed.
   */
  public Object takeAt(int idx){
    Object res = items.elementAt(idx);
    items.removeElementAt(idx);
    fireIntervalRemoved(this,idx,idx);
    return res;
  }
  /**
   * Behaves the same as clear.
   */
  public void clearAll()
  {
    int old_size = items.size()-1;
    items.removeAllElements();
    if(old_size>=0)
    {
      fireIntervalRemoved(this,0,old_size);
    }
  }

  /**
   * Note the parameter order: to is the lower index and from is the higher one, both inclusive.
   * Removing from the top down keeps the lower indexes valid. For example, removeRange(2, 4)
   * removes indexes 4, 3 and 2, then fires one removal for 2 to 4.
   */
  public void removeRange(int to,int from){
    for(int i=from;i>=to;i--){
      items.removeElementAt(i);
    }
    fireIntervalRemoved(this,to,from);
  }
}
