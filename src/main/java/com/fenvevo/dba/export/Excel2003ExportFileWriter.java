/*
 * Writes export rows into a single sheet of an Excel 2003 workbook held in memory with Apache POI.
 * The file stream is opened in createFile, but nothing reaches it until closeFile writes the whole
 * workbook.
 */
package com.fenvevo.dba.export;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class Excel2003ExportFileWriter implements IExportFileWriter {

	/** 导出目的文件名 */
	private String fileName;
	/** 行数 */
	private int rowNum = 0;
	
	private FileOutputStream fileOut;
	
	private Workbook workbook;
	
	private Sheet sheet;
	
	private int tmpClmCnt = 0;
	
	public Excel2003ExportFileWriter() {
		this("unknown.xlsx");
	}

	public Excel2003ExportFileWriter(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void setFile(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void createFile() throws IOException {
		workbook = new HSSFWorkbook(); // excel2003 文件对应的对象
		fileOut = new FileOutputStream(this.fileName);
		
		sheet = workbook.createSheet("sheet1"); // 只有一个sheet
	}

	@Override
	public void writeRow(String[] rowData) throws IOException {
		if (rowData == null)
			return;

		// excel2003 不能写超过65536行，超过该值则抛出异常
		if (rowNum > 65535) {
			// rowNum counts from 0, so rows 0 to 65535 are written and the call after that throws
			// here.
			throw new IOException("超出Excel2003的最大行65536，将尝试终止导出操作");
		}
		
		// Values past the 255th are dropped, e.g. a row of 300 values keeps only its first 255.
		tmpClmCnt = rowData.length > 255 ? 255 : rowData.length; // 最多255列
		
		Row row = sheet.createRow(rowNum);
		Cell cell = null;
		for(int i = 0; i < tmpClmCnt; i++) {
			cell = row.createCell(i);
			cell.setCellValue(rowData[i]);
		}
		rowNum++;
	}

	@Override
	public void closeFile() throws IOException {
		workbook.write(fileOut);
		
		fileOut.flush();
		fileOut.close();
		
		// The workbook and stream are dropped after writing, so a second closeFile call fails.
		workbook = null;
		fileOut = null;		
	}

	@Override
	public String getFileName() {
		return this.fileName;
	}

}
