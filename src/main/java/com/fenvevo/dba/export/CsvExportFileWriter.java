/*
 * Writes export rows to a delimited text file through the CsvWriter library, in the order
 * createFile, writeRow for each row, then closeFile. The writer exists only after createFile, so
 * writeRow and closeFile fail if it has not run.
 */
package com.fenvevo.dba.export;

import com.csvreader.CsvWriter;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * CSV数据写入器
 */
public class CsvExportFileWriter implements IExportFileWriter {
	
	/** 导出目的文件名 */
	private String fileName;
	
	private CsvWriter wr;
	
	private char delimiter;
	
	private Charset charSet;
	
	public CsvExportFileWriter(String fileName, char delimiter, String charsetStr) {
		this.fileName = fileName;
		this.delimiter = delimiter;
		this.charSet = Charset.forName(charsetStr);
	}
	
	public CsvExportFileWriter(String exportCharset) {
		// The default uses unknown.csv and a comma. Call setFile before createFile for a different
		// name to take effect.
		this("unknown.csv", ',', exportCharset); // '默认' 文件名
	}
	
	@Override
	public void createFile() throws IOException {
		this.wr = new CsvWriter(this.fileName, this.delimiter, charSet);
	}

	@Override
	public void writeRow(String[] rowData) throws IOException {
		if (rowData == null) {
			return;
		}
		
		this.wr.writeRecord(rowData);
	}

	@Override
	public void closeFile() {
		this.wr.close();
	}

	@Override
	public void setFile(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public String getFileName() {
		return this.fileName;
	}

}
