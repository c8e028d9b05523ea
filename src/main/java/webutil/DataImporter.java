/*
 * Base for importers: register columns first, then read rows from a stream.
 */
package webutil;

import java.io.InputStream;

public abstract class DataImporter {
    public abstract void addColumn(String columnName);

    public abstract void importData(InputStream is, DataImportHandler dih) throws Exception;
}
