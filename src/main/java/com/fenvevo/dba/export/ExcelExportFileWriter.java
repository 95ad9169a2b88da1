/*
 * Streams export rows into an Excel 2007 sheet using the row and cell helpers of
 * AbstractExcel2007Writer, then packages the file in closeFile. Calls must run in the order
 * createFile, writeRow for each row, closeFile, because the sheet is begun in createFile and ended
 * in closeFile.
 */
package com.fenvevo.dba.export;

import java.io.FileOutputStream;
import java.io.IOException;

public class ExcelExportFileWriter extends AbstractExcel2007Writer implements IExportFileWriter {

	/** 导出目的文件名 */
	private String fileName;
	/**  行数  */
	private int rowNum = 0;
	private FileOutputStream fileOut;

	public ExcelExportFileWriter() {
		this("unknown.xlsx");
	}

	public ExcelExportFileWriter(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void setFile(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void createFile() throws IOException {
		ready();
		fileOut = new FileOutputStream(this.fileName);
		beginSheet();
	}

	@Override
	public void writeRow(String[] rowData) throws IOException {
		// worksheetPartStream 需已存在，这个在 createFile() 时就应该调用了。后续只需使用worksheetPartXMLWriter
		if (rowData == null)
			return;

		insertRow(rowNum);
		// Every value is written as a string in CDATA. A null becomes empty, and each ]]> is split
		// across two sections, so a]]>b becomes <![CDATA[a]]]]><![CDATA[>b]]>.
		for (int i = 0; i < rowData.length; i++) {
			// 就字符串写， 需对字符串作一下 CDATA，内容中的 "]]>" 需拆开
			createCell(i, "<![CDATA[" + ((rowData[i] == null) ? "" : rowData[i].replace("]]>", "]]]]><![CDATA[>")) + "]]>");
		}
		endRow();
		rowNum++;
	}

	@Override
	public void closeFile() throws IOException {
		endSheet(); // 先关闭sheet
		flush(); // 再刷新写出的内容
		// 打包文件
		buildFile(fileOut);
		// 初始化（对象初始化，不是zipOut 进行zipFile()的操作）
		release();
	}

	@Override
	public String getFileName() {
		return this.fileName;
	}

	@Override
	public void generate() throws Exception {
		// 父类中是一个抽象方法
		// 因ExcelExportFile 不需要实现该方法，所以提供一个无操作的实现就好
	}

}
