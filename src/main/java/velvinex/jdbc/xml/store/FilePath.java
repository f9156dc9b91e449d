package velvinex.jdbc.xml.store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  The file of a table: the input it is loaded from and the output it is
 *  written to.
 */
public class FilePath {
  private File file = null;

  public FilePath(File file) {
    this.file = file;
  }

  public InputStream getInputStream() throws IOException {
    return new FileInputStream(file);
  }

  /**
   * With append false the file is truncated before writing; with true, output goes after its end.
   */
  public OutputStream getOutputStream(boolean append) throws IOException {
    return new FileOutputStream(file, append);
  }
}
