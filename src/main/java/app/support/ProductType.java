/*
 * Defines a fixed set of database kinds as shared constants, each holding a display label wrapped
 * in parentheses and spaces.
 */
package app.support;

import java.io.Serializable;

public class ProductType implements Serializable {
	private String label;
	public static ProductType DB2 = new ProductType(" (Db2) ");
	public static ProductType ORACLE = new ProductType(" (Oracle) ");
    public static ProductType SQL_SERVER = new ProductType ( " (Sql server, Odbc ..) ");
    public static ProductType POSTGRESQL = new ProductType ( " (PostgreSQL) ");
	public static ProductType INSTANTDB = new ProductType(" (Instantdb) ");
	public static ProductType MYSQL = new ProductType(" (Mysql) ");
    public static ProductType HSQL = new ProductType(" (Hsql) ");
    public static ProductType WEB_SERVICES = new ProductType(" (Web Services) ");


	private ProductType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
	/**
	 * Compares by label text rather than by identity, so equal labels match; a null argument
	 * throws.
	 */
	public boolean sameAs(ProductType pt)
	{
		if ( pt.getLabel().equals(this.label))  return true;
		else return false;
		
	}

}
