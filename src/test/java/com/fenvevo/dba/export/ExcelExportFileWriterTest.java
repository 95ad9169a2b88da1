package com.fenvevo.dba.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelExportFileWriterTest {

    @TempDir
    Path dir;

    /** The .xlsx written row by row through AbstractExcel2007Writer, read back with POI. */
    @Test
    void writtenRowsReadBackWithPoi() throws Exception {
        File file = dir.resolve("export.xlsx").toFile();
        ExcelExportFileWriter writer = new ExcelExportFileWriter(file.getPath());
        writer.createFile();
        writer.writeRow(new String[]{"ID", "NAME", "NOTE"});
        writer.writeRow(new String[]{"1", "a < b & \"c\"", "ends with ]]> inside"});
        writer.writeRow(null);
        writer.writeRow(new String[]{"2", null, "  spaces kept, 中文, bell\u0007 dropped"});
        for (int i = 3; i < 30; i++) {
            writer.writeRow(new String[]{String.valueOf(i), "row" + i});
        }
        writer.closeFile();

        try (XSSFWorkbook workbook = new XSSFWorkbook(file)) {
            assertEquals(1, workbook.getNumberOfSheets());
            Sheet sheet = workbook.getSheetAt(0);
            assertEquals(29, sheet.getLastRowNum());
            assertEquals("NAME", sheet.getRow(0).getCell(1).getStringCellValue());
            assertEquals("a < b & \"c\"", sheet.getRow(1).getCell(1).getStringCellValue());
            assertEquals("ends with ]]> inside", sheet.getRow(1).getCell(2).getStringCellValue());
            assertEquals("", sheet.getRow(2).getCell(1).getStringCellValue());
            assertEquals("  spaces kept, 中文, bell dropped", sheet.getRow(2).getCell(2).getStringCellValue());
            assertEquals("row29", sheet.getRow(29).getCell(1).getStringCellValue());
            assertNull(sheet.getRow(29).getCell(2));
        }
    }
}
