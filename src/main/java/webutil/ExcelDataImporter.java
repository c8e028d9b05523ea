/*
 * Reads the first sheet of an .xls workbook, takes its first row as column names, and hands each
 * later row to the handler as a name-to-value map. Names added through addColumn before importData
 * narrow which columns are kept; with none added, every named column is kept.
 */
package webutil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelDataImporter extends DataImporter {
    /**
     * Column names to keep, matched exactly against header text; empty keeps all.
     */
    private List<String> columnsList = new ArrayList<>();

    @Override
    public void addColumn(String columnName) {
        columnsList.add(columnName);
    }

    @Override
    public void importData(InputStream is, DataImportHandler dih) throws Exception {
        try {
            // Counts rows as the iterator yields them, so the first existing row is the header
            // even when earlier sheet rows are absent.
            int rowCtr = 0;

            // Header text by column index; a repeated name makes the later cell in a row overwrite
            // the earlier one.
            Map<Integer, String> columns = new HashMap<Integer, String>();

            Map rowData = null;

            HSSFWorkbook workbook = new HSSFWorkbook(is);
            HSSFSheet worksheet = workbook.getSheetAt(0);
            Iterator rows = worksheet.rowIterator();
            String colName;
            while (rows.hasNext()) {
                // A new map for each row, so a map given to onread is never refilled by later
                // rows.
                rowData = new HashMap();
                HSSFRow row = (HSSFRow) rows.next();
                Iterator column = row.cellIterator();
                while (column.hasNext()) {
                    HSSFCell cell = (HSSFCell)column.next();
                    if (rowCtr == 0) {  // row 0 sa excel sheet ang nagtatake ng column names
                        columns.put(cell.getColumnIndex(), cell.getStringCellValue());
                    }
                    else {  // epapasok ang rows after row 0
                        colName = columns.get(cell.getColumnIndex());  // ang column name ng cell, based sa column index nito

                        if (colName == null) {  // a cell with no column name above it is dropped
                            continue;
                        }

                        if (columnsList.size() == 0  ||
                                columnsList.size() > 0 && columnsList.contains(colName)) {
                            // Numbers arrive as Double; blank, formula and other cell types add
                            // nothing.
                            if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
                                rowData.put(colName, cell.getNumericCellValue());
                            }
                            else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
                                rowData.put(colName, cell.getStringCellValue());
                            }
                            else if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
                                rowData.put(colName, cell.getBooleanCellValue());
                            }
                        }
                    }
                }
                // The header row and rows with no kept values are not passed on.
                if (rowData.size() > 0) {
                    // The row's own index in the sheet, so the first data row under row 0 arrives as 1.
                    dih.onread(rowData, row.getRowNum());
                }
                rowCtr++;
            }
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            try {
                // Closed whether or not reading failed; a close failure is swallowed so it cannot
                // replace an earlier exception.
                is.close();
            }
            catch (Exception ex) {}
        }
    }
}
