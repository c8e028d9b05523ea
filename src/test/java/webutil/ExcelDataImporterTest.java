/*
 * Tests ExcelDataImporter against a small workbook built in memory with POI. sheet() writes the
 * workbook to bytes, importSheet() records each row number followed by its map in one flat list,
 * and each test compares that list with an expected list built by row(). The tests cover the
 * default import, filtering with addColumn, and closing the stream when the input is not a
 * workbook.
 */
package webutil;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class ExcelDataImporterTest {
    // Header Name | Age | (empty) | Active, then: Ann | 30 | note | true; Ben | (empty) | (empty) | false;
    // a formula alone; no row 4; Cy | 5 | (empty) | (empty) | extra
    private static ByteArrayInputStream sheet() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();
        HSSFRow row = sheet.createRow(0);
        row.createCell(0).setCellValue("Name");
        row.createCell(1).setCellValue("Age");
        row.createCell(3).setCellValue("Active");
        row = sheet.createRow(1);
        row.createCell(0).setCellValue("Ann");
        row.createCell(1).setCellValue(30);
        row.createCell(2).setCellValue("note");
        row.createCell(3).setCellValue(true);
        row = sheet.createRow(2);
        row.createCell(0).setCellValue("Ben");
        row.createCell(3).setCellValue(false);
        sheet.createRow(3).createCell(1).setCellFormula("1+1");
        row = sheet.createRow(5);
        row.createCell(0).setCellValue("Cy");
        row.createCell(1).setCellValue(5);
        row.createCell(4).setCellValue("extra");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Arguments alternate key then value; an odd count throws ArrayIndexOutOfBoundsException at i
     * + 1.
     */
    private static Map row(Object... keysAndValues) {
        Map map = new HashMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    // The row numbers and maps that the handler receives, in turn
    private static List<Object> importSheet(DataImporter importer) throws Exception {
        List<Object> got = new ArrayList<>();
        importer.importData(sheet(), (rowData, rowNum) -> {
            got.add(rowNum);
            got.add(rowData);
        });
        return got;
    }

    @Test
    public void importsEachDataRowWithItsNumber() throws Exception {
        // Expects header cells as keys, numbers as Double, and empty cells and the headerless
        // column 4 left out. Row 3, holding only a formula, is not reported, and the absent row 4
        // leaves a gap before 5.
        assertEquals(Arrays.asList(1, row("Name", "Ann", "Age", 30.0, "Active", true),
                2, row("Name", "Ben", "Active", false), 5, row("Name", "Cy", "Age", 5.0)),
                importSheet(new ExcelDataImporter()));
    }

    @Test
    public void keepsOnlyAddedColumns() throws Exception {
        DataImporter importer = new ExcelDataImporter();
        importer.addColumn("Age");
        // With only Age kept, Ben's row has no value and is not reported, so only rows 1 and 5
        // appear.
        assertEquals(Arrays.asList(1, row("Age", 30.0), 5, row("Age", 5.0)), importSheet(importer));
    }

    @Test
    public void closesTheStreamWhenTheBytesAreNoWorkbook() {
        // An array lets the anonymous subclass set a flag the test reads afterwards, because
        // captured locals must be effectively final.
        boolean[] closed = {false};
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[600]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        try {
            // The handler fails the test if any row is delivered.
            new ExcelDataImporter().importData(in, (rowData, rowNum) -> fail());
            fail("no exception");
        }
        catch (Exception expected) {
        }
        // The stream must be closed even though importData threw.
        assertTrue(closed[0]);
    }
}
