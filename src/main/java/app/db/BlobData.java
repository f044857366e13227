package app.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file-backed BLOB column value: records bind it with setBinaryStream(getInputStream(),
 * getLength()) and read the column back into the file at getPath().
 */
public class BlobData implements Cloneable, java.io.Serializable {
  private String path;
  private String encoding;

  public BlobData() {
  }

  public BlobData(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getEncoding() {
    return encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  /** A new stream over the file; FILE_OPEN_FAILED when it cannot be opened. */
  public InputStream getInputStream() throws DaException {
    try {
      return new FileInputStream(path);
    } catch (IOException | NullPointerException e) {
      throw new DaException(DaMessageCatalog.FILE_OPEN_FAILED, " " + path);
    }
  }

  /** The file's length in bytes; READ_ERROR when there is no such file. */
  public int getLength() throws DaException {
    // A missing file, a directory or a null path is refused.
    if (path == null || !new File(path).isFile()) throw new DaException(DaMessageCatalog.READ_ERROR, " " + path);
    // The length is narrowed to int, the type of the length that setBinaryStream takes.
    return (int) new File(path).length();
  }

  public Object clone() {
    try {
      // The copy is shallow, but both fields are immutable Strings, so the clone changes
      // independently.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }
}
