/*
 * Backs a Swing table with delimited text, splitting each input line with StringTokenizer into a
 * row of String cells. Each row is a Vector inside rows, and cellEditable holds a parallel Vector
 * of Boolean flags per row. columnCount tracks the widest row seen, and inserts pad every row up
 * to it with empty strings and columnNames with single-space names. Many row-level helpers change
 * one row Vector and fire a row update without touching cellEditable, columnCount or columnNames.
 */
package app.cynerex;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TextTableModel extends AbstractTableModel implements Serializable {
  /**
   * Columns Count.
   */
  protected int columnCount = 0;
  /**
   * Rows Vector will contain Items for each column.
   */
  protected Vector rows = new Vector();
  /**
   * Items Editable Vector (JTable interface).
   */
  protected Vector cellEditable = new Vector();
  /**
   * Column Names.
   */
  protected Vector columnNames = new Vector();
  protected boolean autoFire = false;

  public int getRowCount() {
    return rows.size();
  }
  public int getColumnCount() {
    return columnCount;
  }
  public String getColumnName(int col)
  {
    return (String)columnNames.elementAt(col);
  }
  /**
   * Cached String class, filled in on the first getColumnClass call.
   */
  static Class stringClass;
  /**
   * Every column reports String, which is loaded by name once and then reused.
   */
  public Class getColumnClass(int col)
  {
    return stringClass=stringClass!=null?stringClass:loadClass("java.lang.String");
  }
  /**
   * Because of the cast, every cell read here must be a String or null; any other type throws
   * ClassCastException.
   */
  public Object getValueAt(int row, int col)
  {
    return (String)((Vector)rows.elementAt(row)).elementAt(col);
  }
  /**
   * Editing a cell also marks that cell editable.
   */
  public void setValueAt(Object val,int row, int col)
  {
    ((Vector)rows.elementAt(row)).setElementAt(val, col);
    ((Vector)cellEditable.elementAt(row)).setElementAt(Boolean.TRUE, col);
    fireTableCellUpdated(row, col);
  }
  public void setCellEditableAt(int row, int col, boolean editable)
  {
    ((Vector)cellEditable.elementAt(row)).setElementAt(new Boolean(editable), col);
  }
  public boolean isCellEditable(int row, int col)
  {
    return ((Boolean)((Vector)cellEditable.elementAt(row)).elementAt(col)).booleanValue();
  }
  public String[] toStringArray()
  {
    return toStringArray(',');
  }
  /**
   * Joins each row's first columnCount cells with delim, then drops the final delimiter. This
   * needs columnCount to be at least 1, because an empty buffer would be given length -1.
   */
  public String[] toStringArray(char delim)
  {
    int length=rows.size();
    String result[] = new String[length];
    for(int i=0;i<length;i++)
    {
      StringBuffer sb = new StringBuffer();
      for(int j=0;j<columnCount;j++)
      {
        sb.append(((Vector)rows.elementAt(i)).elementAt(j));
        sb.append(delim);
      }
      sb.setLength(sb.length()-1);
      result[i]=sb.toString();
    }
    return result;
  }
  public void setData(String[] data)
  {
    setData(data,",");
  }
  /**
   * Rebuilds rows from scratch. columnCount and rows are reset, each line is inserted at its own
   * index without events, and then one structure-changed event fires. For example, lines "a,b" and
   * "c,d,e" give columnCount 3, and the first row becomes a, b, "".
   */
  public void setData(String[] data,String delim)
  {
    columnCount=0;
    rows.setSize(0);
    for(int i=0;i<data.length;i++)insertRow(data[i],i,false,delim);
    int length=rows.size();
    for(int i=0;i<length;i++)
    {
      int rlength=((Vector)rows.elementAt(i)).size();
      // Short rows are padded with empty strings so every row has columnCount cells; cellEditable
      // rows are padded to match.
      if(rlength<columnCount)
      {
        int addc=columnCount-rlength;
        for(int j=0;j<addc;j++)
        {
          ((Vector)rows.elementAt(i)).addElement("");
          ((Vector)cellEditable.elementAt(i)).addElement(Boolean.TRUE);
        }
      }
    }
    fireTableStructureChanged();
  }
  public void insertRow(String line, int idx, boolean do_fire)
  {
    insertRow(line,idx,do_fire,",");
  }
  /**
   * Empty row and flag Vectors are inserted at idx before they are filled, so both outer Vectors
   * keep the same row order.
   */
  public void insertRow(String line,int idx,boolean do_fire,String delim)
  {
    rows.insertElementAt(new Vector(), idx);
    cellEditable.insertElementAt(new Vector(), idx);
    // StringTokenizer skips empty fields, so "a,,b" yields two cells. Every character of delim
    // counts as a separator.
    StringTokenizer st = new StringTokenizer(line, delim);
    // columnCount only grows here; a shorter line never reduces it.
    columnCount=Math.max(columnCount,st.countTokens());
    while(st.hasMoreTokens())
    {
      String val = st.nextToken();
      ((Vector)rows.elementAt(idx)).addElement(val);
      ((Vector)cellEditable.elementAt(idx)).addElement(Boolean.TRUE);
      // Adds one placeholder name each time this row passes the current number of names, so
      // columnNames keeps up with the widest row.
      if(((Vector)rows.elementAt(idx)).size()>columnNames.size())columnNames.addElement(" ");
    }
    // A shorter row, or the rows before a wider one, are padded with empty strings to columnCount.
    for(int i=0;i<rows.size();i++)
    {
      while(((Vector)rows.elementAt(i)).size()<columnCount)
      {
        ((Vector)rows.elementAt(i)).addElement("");
        ((Vector)cellEditable.elementAt(i)).addElement(Boolean.TRUE);
      }
    }
    // With do_fire false, the caller fires its own event, as setData and insertRow(String, int)
    // do.
    if(do_fire)fireTableDataChanged();
  }
  public String toHeaderString()
  {
    return toHeaderString(',');
  }
  /**
   * Joins the first columnCount names, which relies on columnNames having at least columnCount
   * entries; insertRow and setColumnNames keep that true. An empty result skips the trailing trim.
   */
  public String toHeaderString(char delim)
  {
    StringBuffer sb = new StringBuffer();
    for(int i=0;i<columnCount;i++)
    {
      sb.append((String)columnNames.elementAt(i));
      sb.append(delim);
    }
    if(sb.length()>0)
    {
      sb.setLength(sb.length()-1);
    }
    return sb.toString();
  }
  public void setColumnNames(String line)
  {
    setColumnNames(line,",");
  }
  /**
   * Replaces the names and pads with " " up to columnCount when the line has fewer tokens. Tokens
   * beyond columnCount are kept, but columnCount does not grow. For example, columnCount 3 and
   * "Id,Name" give Id, Name and a blank third name.
   */
  public void setColumnNames(String line,String delim)
  {
    columnNames=new Vector();
    StringTokenizer st = new StringTokenizer(line,delim);
    int tokens=st.countTokens();
    for(int i=0;i<Math.max(tokens, columnCount);i++)
    {
      if(st.hasMoreTokens())
      {
        columnNames.addElement(st.nextToken());
      }else{
        columnNames.addElement(" ");
      }
    }
    fireTableStructureChanged();
    fireTableDataChanged();
  }
  public boolean isAutoFire()
  {
    return this.autoFire;
  }
  public void setAutoFire(boolean bool)
  {
    this.autoFire=bool;
  }
  /**
   * Returns all row values in one String.
   * @param idx int
   * @return String
   */
  public String getRowString(int idx)
  {
    return getRowString(idx,',');
  }
  /**
   * Returns all row values in one String.
   * @param idx int
   * @param delim char
   * @return String
   */
  public String getRowString(int idx,char delim)
  {
    // Joins every cell in the row, not only the first columnCount, and trims the trailing
    // delimiter. Cells must be Strings, and an empty row makes setLength(-1) throw.
    StringBuffer sb = new StringBuffer();
    Enumeration enu =getRowElements(idx);
    while(enu.hasMoreElements()){
      sb.append((String)enu.nextElement());
      sb.append(delim);
    }
    sb.setLength(sb.length()-1);
    return sb.toString();
  }
  /**
   * Adds the Item to the end of the Vector.
   * @param item
   */
  public void addRow(String item)
  {
    // Appends by inserting at the current row count.
    insertRow(item, rows.size());
  }
  /**
   * Inserts the Items to the specified index.
   * @param item
   */
  public void insertRow(String item, int idx)
  {
    // The three-argument insert fires nothing, so this sends exactly one rows-inserted event.
    insertRow(item,idx, false);
    fireTableRowsInserted(idx,idx);
  }
  /**
   * Removes a Item at specified index.
   * @param idx
   */
  public void removeRow(int idx)
  {
    // The cell row and its matching cellEditable row are removed together.
    rows.removeElementAt(idx);
    cellEditable.removeElementAt(idx);
    fireTableRowsDeleted(idx,idx);
  }
  /**
   * Removes all the Items.
   */
  public void clearRows()
  {
    // The size is taken before clearing so the deletion event covers indexes 0 to size-1.
    int i=rows.size();
    rows.removeAllElements();
    fireTableRowsDeleted(0,i-1);
  }
  /**
   * Returns the row count.
   * @return int
   */
  public int countRows()
  {
    return rows.size();
  }
  /**
   * Returns the value at the given row and column.
   */
  public Object getItemAt(int row, int col)
  {
    return ((Vector)rows.elementAt(row)).elementAt(col);
  }
  /**
   * Copies the Cell values into the given Object array.
   * @param arr Object[][]
   */
  public void copyInto( Object arr[][])
  {
    // The dimensions of arr must fit inside the table, because getCell throws
    // ArrayIndexOutOfBoundsException for a missing row or cell.
    for (int e= 0;e < arr.length; e++)
    {
     for (int f= 0; f < arr[e].length; f++)
      {
        arr[e][f] = getCell(e,f);
      }
    }
  }

  /**
   * Trims a row to the size.
   * @param idx int
   */
  public void trimRow( int idx)
  {
    ((Vector)rows.elementAt(idx)).trimToSize();
  }
  /**
   * Increases a rows capacity.
   * @param val int
   * @param idx int
   */
  public void ensureRowCapacity( int val, int idx)
  {
    ((Vector)rows.elementAt(idx)).ensureCapacity(val);
  }
  /**
   * Vector.setSize pads a grown row with nulls or cuts a shrunk one. An update fires only when the
   * size actually changes.
   */
  public void setRowSize( int size, int idx)
  {
    Vector v  = (Vector)rows.elementAt(idx);
    int o_size= v.size();
    v.setSize(size);
    if(o_size!=size)
      fireTableRowsUpdated(idx,idx);
  }
  public int rowCapacity( int idx)
  {
    return ((Vector)rows.elementAt(idx)).capacity();
  }
  public int rowTotal()
  {
    return rows.size();
  }
  public int rowSize( int idx)
  {
    return ((Vector)rows.elementAt(idx)).size();
  }
  public boolean isRowEmpty( int idx)
  {
    return ((Vector)rows.elementAt(idx)).isEmpty();
  }
  public Enumeration getRowElements( int idx)
  {
    return ((Vector)rows.elementAt(idx)).elements();
  }
  public boolean rowContains(Object entry, int idx)
  {
    return ((Vector)rows.elementAt(idx)).contains(entry);
  }
  /**
   * Compares each row's cell at col with equals, so every row needs a non-null cell at that index.
   */
  public boolean columnContains( Object entry, int col)
  {
    int size = rowTotal();
    for(int i=0;i<size;i++){
      if(((Vector)rows.elementAt(i)).elementAt(col).equals(entry))return true;
    }
    return false;
  }
  public int indexInRow( Object elem, int idx)
  {
    return ((Vector)rows.elementAt(idx)).indexOf(elem);
  }
  public int indexInRow( Object elem, int idx, int index)
  {
    return ((Vector)rows.elementAt(idx)).indexOf(elem, index);
  }
  public int lastIndexInRow( Object elem, int idx)
  {
    return ((Vector)rows.elementAt(idx)).lastIndexOf(elem);
  }
  public int lastIndexInRow( Object elem, int idx, int index)
  {
    return ((Vector)rows.elementAt(idx)).lastIndexOf(elem, index);
  }
  public Object getCell( int idx, int index)
  {
    return ((Vector)rows.elementAt(idx)).elementAt(index);
  }
  public Object firstInRow( int idx)
  {
    return ((Vector)rows.elementAt(idx)).firstElement();
  }
  public Object lastInRow( int idx)
  {
    return ((Vector)rows.elementAt(idx)).lastElement();
  }
  /**
   * Changes only the row Vector, then fires an update for the whole row. Unlike setValueAt, it
   * leaves the editable flag alone.
   */
  public void setCellValue( Object entry, int idx, int index)
  {
    ((Vector)rows.elementAt(idx)).setElementAt(entry, index);
    fireTableRowsUpdated(idx,idx);
  }
  /**
   * The cell helpers from here on change only the row Vector, not its editable flags or
   * columnCount, so a row can end up with a different cell count than columnCount.
   */
  public void removeCell( int idx, int index)
  {
    ((Vector)rows.elementAt(idx)).removeElementAt(index);
    fireTableRowsUpdated(idx,idx);
  }
  public void insertCell( Object elem, int idx, int index)
  {
    ((Vector)rows.elementAt(idx)).insertElementAt(elem, index);
    fireTableRowsUpdated(idx,idx);
  }
  public void addCell( Object elem, int idx)
  {
    ((Vector)rows.elementAt(idx)).addElement(elem);
    fireTableRowsUpdated(idx,idx);
  }
  /**
   * An update fires only when something was removed.
   */
  public boolean removeFromRow( Object elem, int idx)
  {
    boolean result = ((Vector)rows.elementAt(idx)).removeElement(elem);
    if(result)fireTableRowsUpdated(idx,idx);
    return result;
  }
  public void clearRow( int idx)
  {
    ((Vector)rows.elementAt(idx)).removeAllElements();
    fireTableRowsUpdated(idx,idx);
  }
  /**
   * Helper method for loading classes.
   * @param name String
   * @return Class
   */
  static Class loadClass(String name)
  {
    // Turns a missing class into NoClassDefFoundError, an unchecked error, so getColumnClass needs
    // no throws clause.
    try{
      return Class.forName(name);
    }catch(ClassNotFoundException ec){
      throw new NoClassDefFoundError(ec.getMessage());
    }
  }
}
