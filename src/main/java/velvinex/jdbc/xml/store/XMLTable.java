package velvinex.jdbc.xml.store;

import com.fenrerio.xmlman.RecordSpec;
import com.syroZo.Columns;

import velvinex.database.StoreTableIF;

/**
 *  A table of the schema: its data file, the RecordSpec that
 *  finds its records and fields, and its Columns.
 */
public class XMLTable
  implements StoreTableIF
{
  private FilePath filePath = null;
  private RecordSpec recordSpec = null;
  private Columns columns = null;

  /**
   * Column i of columns is read through field path i of recordSpec; XMLSchema builds both in the
   * same order.
   */
  public XMLTable(FilePath filePath, RecordSpec recordSpec, Columns columns) {
    this.filePath = filePath;
    this.recordSpec = recordSpec;
    this.columns = columns;
  }

  public FilePath getFilePath() {
    return filePath;
  }

  public RecordSpec getRecordSpec() {
    return recordSpec;
  }

  public Columns getColumns() {
    return columns;
  }
}
