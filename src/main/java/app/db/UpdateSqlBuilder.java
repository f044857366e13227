/*
 * Builds SQL UPDATE text with a ? placeholder for each assigned column and each key column, ready
 * to be prepared as a statement. The constructor fixes the table, a main column list, an optional
 * column list, the key columns and a raw extra SET fragment. Each build method then takes a schema
 * prefix and change flags and walks these arrays in order. Placeholders appear in array order, SET
 * columns first and key columns after, so callers must bind parameters in that same order. When
 * the static quote is not empty, it wraps the table name and every column name.
 */
package app.db;

import java.io.Serializable;

public class UpdateSqlBuilder implements Serializable {
  private static String copyright = "Acme(R) VisualAge(TM) for Java(TM), Version 1 and others\n - Licensed Material - Program-Property of Acme\n(C) Copyright Acme Inc. 1997 - All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Inc.";
	
	/**
	 * Identifier quote; the empty string means no quoting.
	 */
	public static String quote = "";

	private String tableName;
	private String columns[];
	private String optionalColumns[];
	private String whereColumns[];
	/**
	 * Appended as-is after the SET assignments, with a comma in front only when at least one
	 * assignment was written before it.
	 */
	private String extraSql;

public UpdateSqlBuilder(
	String tableNameValue,
	String column[],
	String optionalColumn[],
	String whereColumn[],
	String extraUpdateClause) {
	super();
	this.tableName = tableNameValue;
	this.columns = column;
	this.optionalColumns = optionalColumn;
	this.extraSql = extraUpdateClause;
	this.whereColumns = whereColumn;
}
/**
 * Writes only the changed columns. When an optional column list exists it replaces the main
 * columns entirely, and changed is then indexed against the optional list. Example with schema
 * "HR.", table EMP, columns NAME and SAL, changed {false, true}, key ID and an empty quote: UPDATE
 * HR.EMP SET SAL = ? WHERE ID = ?
 */
public String buildUpdateSql(String schemaName, boolean[] changed) {
	StringBuffer sqlBuf = new StringBuffer();
	int i;
	// Stays true until the first assignment is written. This puts ", " only between items and
	// later tells whether the extra fragment needs a comma.
	boolean needComma = true;

	if( quote != "" ){
		// schemaName is appended directly, with no separator and outside the quotes, so any dot
		// must already be part of it.
		sqlBuf.append("UPDATE ").append(schemaName).append(quote).append(tableName).append(quote).append(" SET ");
	}else{
		sqlBuf.append("UPDATE ").append(schemaName).append(tableName).append(" SET ");
	}

	if (this.optionalColumns == null) {
		for (i = 0; i < this.columns.length; ++i) {
			if (changed[i]) {
				if (needComma)
					needComma = false;
				else
					sqlBuf.append(", ");

				if( quote != "" ){
					sqlBuf.append(quote).append(this.columns[i]).append(quote).append(" = ?");
				}else{
					sqlBuf.append(this.columns[i]).append(" = ?");
				}
			}
		}
	} else {
		for (i = 0; i < this.optionalColumns.length; ++i) {
			if (changed[i]) {
				if (needComma)
					needComma = false;
				else
					sqlBuf.append(", ");

				if( quote != "" ){
					sqlBuf.append(quote).append(this.optionalColumns[i]).append(quote).append(" = ?");
				}else{
					sqlBuf.append(this.optionalColumns[i]).append(" = ?");
				}
			}
		}
	}

	if (this.extraSql != null) {
		if (!needComma)
			sqlBuf.append(", ");
		sqlBuf.append(this.extraSql);
	}

	// Key columns are joined by AND, each compared to a placeholder. The flag is reset so that no
	// AND comes before the first one.
	sqlBuf.append(" WHERE ");
	needComma = true;

	for (i = 0; i < this.whereColumns.length; ++i) {
		if (needComma)
			needComma = false;
		else
			sqlBuf.append(" AND ");
		if( quote != "" ){
			sqlBuf.append(quote).append(this.whereColumns[i]).append(quote).append(" = ?");
		}else{
			sqlBuf.append(this.whereColumns[i]).append(" = ?");
		}
	}

	return sqlBuf.toString();
}
/**
 * Assigns every main column whatever the flags say, then only those optional columns whose entry
 * in changed is set. Here changed is indexed by optional column and must be at least as long as
 * that list.
 */
public String buildFullUpdateSql(String schemaName, boolean[] changed) {
  StringBuffer sqlBuf = new StringBuffer();
  int i = 0;
  boolean needComma = true;
  
  if( quote != "" ){
	sqlBuf.append("UPDATE ").append(schemaName).append(quote).append(tableName).append(quote).append(" SET ");
  }else{
	sqlBuf.append("UPDATE ").append(schemaName).append(tableName).append(" SET ");
  }

  for (i=0; i<columns.length; ++i) {
    if (needComma) {
      needComma = false;
    } else {
      sqlBuf.append(", ");
    }
    
    if( quote != "" ){
	  sqlBuf.append(quote).append(columns[i]).append(quote).append(" = ?");
    }else{
      sqlBuf.append(columns[i]).append(" = ?");
    }
  }
  
  if (optionalColumns != null) {
    for (i=0; i<optionalColumns.length; ++i) {
      if (changed[i]) {
        if (needComma) {
          needComma = false;
        } else {
          sqlBuf.append(", ");
        }
        if( quote != "" ){
			sqlBuf.append(quote).append(optionalColumns[i]).append(quote).append(" = ?");
        }else{
          sqlBuf.append(optionalColumns[i]).append(" = ?");
        }
      }
    }
  }

  if (extraSql != null) {
    if (!needComma) {
      sqlBuf.append(", ");
    }
    sqlBuf.append(extraSql);
  }
  
  sqlBuf.append(" WHERE ");
  needComma = true;
  
  for (i=0; i<whereColumns.length; ++i) {
    if (needComma) {
      needComma = false;
    } else {
      sqlBuf.append(" AND ");
    }
    if( quote != "" ){
      sqlBuf.append(quote).append(whereColumns[i]).append(quote).append(" = ?");
    }else{
      sqlBuf.append(whereColumns[i]).append(" = ?");
    }
  }
  
  return sqlBuf.toString();
}
/**
 * Takes separate flag arrays for the main and optional columns and skips either list when the list
 * or its flags are null. The text ends with "WHERE CURRENT OF " and a trailing space, so the
 * caller appends the cursor name.
 */
public String buildPositionedUpdateSql(String schemaName, boolean[] changed,
									   boolean[] optionalChanged) {
  StringBuffer sqlBuf = new StringBuffer();
  int i;
  boolean needComma = true;
  
  if( quote != "" ){
	sqlBuf.append("UPDATE ").append(schemaName).append(quote).append(tableName).append(quote).append(" SET ");
  }else{
	sqlBuf.append("UPDATE ").append(schemaName).append(tableName).append(" SET ");
  }

  if (columns != null && changed != null) {
    for (i=0; i<columns.length; ++i) {
      if (changed[i]) {
        if (needComma) {
          needComma = false;
        } else {
          sqlBuf.append(", ");
        }
        if( quote != "" ){
		  sqlBuf.append(quote).append(columns[i]).append(quote).append(" = ?");
        }else{
          sqlBuf.append(columns[i]).append(" = ?");
        }
      }
    }
  }
  
  if (optionalColumns != null && optionalChanged != null) {
    for (i=0; i<optionalColumns.length; ++i) {
      if (optionalChanged[i]) {
        if (needComma) {
          needComma = false;
        } else {
          sqlBuf.append(", ");
        }
        if( quote != "" ){
		  sqlBuf.append(quote).append(optionalColumns[i]).append(quote).append(" = ?");
        }else{
          sqlBuf.append(optionalColumns[i]).append(" = ?");
        }
      }
    }
  }

  if (extraSql != null) {
    if (!needComma) {
      sqlBuf.append(", ");
    }
    sqlBuf.append(extraSql);
  }
  
  sqlBuf.append(" WHERE CURRENT OF ");
  
  return sqlBuf.toString();
}
/**
 * Works like the positioned form but covers only the main columns and never the optional list.
 * changed must not be null and must be at least as long as columns.
 */
public String buildCursorUpdateSql(
	String schemaName,
	boolean[] changed) {
	StringBuffer sqlBuf = new StringBuffer();
	int i;
	boolean needComma = true;

	if( quote != "" ){
	sqlBuf.append("UPDATE ").append(schemaName).append(quote).append(tableName).append(quote).append(" SET ");
	}else{
	sqlBuf.append("UPDATE ").append(schemaName).append(tableName).append(" SET ");
	}

	for (i = 0; i < this.columns.length; ++i) {
		if (changed[i]) {
			if (needComma)
				needComma = false;
			else
				sqlBuf.append(", ");

			if( quote != "" ){
				sqlBuf.append(quote).append(columns[i]).append(quote).append(" = ?");
			}else{
				sqlBuf.append(columns[i]).append(" = ?");
			}
		}
	}

	if (this.extraSql != null) {
		if (!needComma) {
			sqlBuf.append(", ");
		}
		sqlBuf.append(this.extraSql);
	}

	sqlBuf.append(" WHERE CURRENT OF ");

	return sqlBuf.toString();
}
}
