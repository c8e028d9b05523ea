package webutil;

import java.util.Map;

/**
 * Receives each imported row, supplied by the caller of a DataImporter.
 */
public interface DataImportHandler {
    void onread(Map rowData, int rowNum);
}
