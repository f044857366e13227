/*
 * Supplies English display names for component group keys as a resource bundle; getContents
 * returns the shared static array itself.
 */
package app.strings;

import java.util.ListResourceBundle;

public class GroupStrings extends ListResourceBundle{
  static final Object[][] groupEntries={
    {"GroupAWTAdditions","AWT Additions"},
    {"GroupAWTMultimedia","AWT Multimedia"},
    {"GroupShape","Shape"},
    {"GroupPreDefinedTF","Predefined TextFields"},
    {"GroupSwingAdditions","Swing Additions"},
  };
  public Object[][] getContents(){
    return groupEntries;
  }
}
