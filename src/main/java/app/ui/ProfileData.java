/*
 * Stores a connection profile as six UTF strings, then a database-type code and the query timeout.
 * read must take the fields in the same order write puts them, and both methods close the stream
 * they are given.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.support.ProductType;

/**
 * The connection profile as stored in the profile file: driver, URL, login, encoded password,
 * schema qualifier, driver path, database type (codes 1 to 8 as in ConnectionConfig) and query
 * timeout.
 */
public class ProfileData
{
	public String driverClass = "", url = "", user = "", password = "", qualifier = "", driverPath = "";

	public ProductType dbType = ProductType.HSQL;

	public int queryTimeout = 5;

	private static final ProductType[] TYPES = { ProductType.DB2, ProductType.HSQL, ProductType.INSTANTDB,
			ProductType.MYSQL, ProductType.ORACLE, ProductType.POSTGRESQL, ProductType.SQL_SERVER,
			ProductType.WEB_SERVICES };

	public void write(DataOutputStream os) throws IOException
	{
		os.writeUTF(driverClass);
		os.writeUTF(url);
		os.writeUTF(user);
		os.writeUTF(password);
		os.writeUTF(qualifier);
		os.writeUTF(driverPath);
		// Code is the index in TYPES plus one, so HSQL (index 1) is written as 2; a type matching
		// none of TYPES stays 0.
		int code = 0;
		for (int i = 0; i < TYPES.length; i++)
			if (dbType.sameAs(TYPES[i])) code = i + 1;
		os.writeInt(code);
		os.writeInt(queryTimeout);
		// Closing here means nothing else can follow the profile in the same stream.
		os.close();
	}

	public void read(DataInputStream is) throws IOException
	{
		try
		{
			driverClass = is.readUTF();
			url = is.readUTF();
			user = is.readUTF();
			password = is.readUTF();
			qualifier = is.readUTF();
			driverPath = is.readUTF();
			int code = is.readInt();
			// Codes outside 1 to 8, including the 0 above, throw instead of picking a type.
			if (code < 1 || code > TYPES.length) throw new IOException("database type undefined");
			dbType = TYPES[code - 1];
			queryTimeout = is.readInt();
		}
		finally
		{
			is.close();
		}
	}
}
