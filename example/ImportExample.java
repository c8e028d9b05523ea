/*
 * Imports the spreadsheet file named by the first argument and prints each row with its number;
 * any further arguments are passed to addColumn.
 */
import java.io.FileInputStream;

import webutil.DataImporter;
import webutil.ExcelDataImporter;

/**
 * Prints each row of an .xls file: ImportExample file.xls [column ...]
 */
public class ImportExample {
    public static void main(String[] args) throws Exception {
        DataImporter importer = new ExcelDataImporter();
        // Starts at 1 because args[0] is the file path.
        for (int i = 1; i < args.length; i++) {
            importer.addColumn(args[i]);
        }
        importer.importData(new FileInputStream(args[0]), (rowData, rowNum) -> System.out.println(rowNum + ": " + rowData));
    }
}
