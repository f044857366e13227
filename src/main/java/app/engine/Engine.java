/*
 * Declares what every engine offers: a file name and directory, reading a record of a given
 * length, skipping ahead, flushing and closing its stream.
 */
package app.engine;

import store.DatabaseException;

public interface Engine {
	
	public String getFileName();
	
	public String getDirectory();
	
	public void setDirectory(String dir);
	
	public void setFileName(String fileName);
	
	public String readRecord(int recordLength) throws Exception;
	
	public void skip(int length) throws DatabaseException;

	public void flush() throws DatabaseException;

	public void closeStream() throws DatabaseException;
	
}
