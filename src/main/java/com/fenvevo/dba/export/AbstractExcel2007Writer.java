/*
 * A subclass's generate is expected to call ready, beginSheet, insertRow, createCell and endRow
 * for each row, then endSheet, flush, buildFile and release, in that order. Rows go straight into
 * a temporary UTF-8 sheet XML file, so memory use does not grow with the number of rows. buildFile
 * copies POI's one-sheet template into the output zip and puts the temporary sheet in place of the
 * template's sheet. insertRow sets currentRow, and createCell reads it to build each cell
 * reference.
 */
package com.fenvevo.dba.export;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 以流的方式写 Excel 2007 (.xlsx) 文件: POI 先生成只含一个空 sheet 的模板,
 * 行数据直接写入临时的 sheet XML 文件, 打包时用它替换模板中的 sheet, 数据量大也不占内存.
 */
public abstract class AbstractExcel2007Writer {

	/** POI 生成的模板文件 */
	private File templateFile;
	/** sheet 在模板 zip 中的名字, 如 xl/worksheets/sheet1.xml */
	private String sheetEntryName;
	/** 临时的 sheet XML 文件 */
	private File worksheetPartFile;
	/**
	 * Opened by ready and closed by flush; nothing can be written to it after flush.
	 */
	private Writer worksheetPartXMLWriter;
	/** 当前行号, 从 0 开始 */
	private int currentRow;

	public abstract void generate() throws Exception;

	/**
	 * 生成模板, 打开临时的 sheet XML 文件
	 */
	protected void ready() throws IOException {
		XSSFWorkbook workbook = new XSSFWorkbook();
		try {
			XSSFSheet sheet = workbook.createSheet("sheet1");
			// Zip entry names have no leading slash, so "/xl/worksheets/sheet1.xml" becomes
			// "xl/worksheets/sheet1.xml" and matches the entry names read back in buildFile.
			sheetEntryName = sheet.getPackagePart().getPartName().getName().substring(1);
			templateFile = File.createTempFile("excel2007", ".xlsx");
			OutputStream out = new FileOutputStream(templateFile);
			try {
				workbook.write(out);
			} finally {
				out.close();
			}
		} finally {
			// The workbook is closed even if writing the template fails.
			workbook.close();
		}
		worksheetPartFile = File.createTempFile("sheet", ".xml");
		// The writer uses UTF-8 to match the encoding that beginSheet declares in the XML header.
		worksheetPartXMLWriter = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(worksheetPartFile), "UTF-8"));
	}

	protected void beginSheet() throws IOException {
		worksheetPartXMLWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\">"
				+ "<sheetData>\n");
	}

	protected void endSheet() throws IOException {
		worksheetPartXMLWriter.write("</sheetData></worksheet>");
	}

	/**
	 * @param rowNum 行号, 从 0 开始
	 */
	protected void insertRow(int rowNum) throws IOException {
		currentRow = rowNum;
		// Excel row numbers start at 1, so rowNum 0 is written as r="1".
		worksheetPartXMLWriter.write("<row r=\"" + (rowNum + 1) + "\">");
	}

	protected void endRow() throws IOException {
		worksheetPartXMLWriter.write("</row>\n");
	}

	/**
	 * 写一个字符串单元格
	 * 
	 * @param columnIndex 列号, 从 0 开始
	 * @param xmlValue 已转成 XML 文本的值 (如 CDATA 段)
	 */
	protected void createCell(int columnIndex, String xmlValue) throws IOException {
		// Produces an A1-style reference; row 0 with column 2 gives "C1".
		String ref = new CellReference(currentRow, columnIndex).formatAsString();
		// An inline string needs no shared-strings table, and xml:space="preserve" keeps leading
		// and trailing spaces.
		worksheetPartXMLWriter.write("<c r=\"" + ref + "\" t=\"inlineStr\"><is><t xml:space=\"preserve\">"
				+ removeInvalidXmlChars(xmlValue) + "</t></is></c>");
	}

	/** XML 1.0 不允许的控制字符会使整个文件无法打开, 去掉 */
	private static String removeInvalidXmlChars(String text) {
		StringBuilder sb = null;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			boolean valid = c == '\t' || c == '\n' || c == '\r' || (c >= 0x20 && c != 0xFFFE && c != 0xFFFF);
			if (!valid && sb == null) {
				sb = new StringBuilder(text.substring(0, i));
			} else if (valid && sb != null) {
				sb.append(c);
			}
		}
		return sb == null ? text : sb.toString();
	}

	/**
	 * Closing completes the temporary file, so this must come before buildFile reads it.
	 */
	protected void flush() throws IOException {
		worksheetPartXMLWriter.flush();
		worksheetPartXMLWriter.close();
	}

	/**
	 * 把模板和 sheet XML 打包成目标文件
	 */
	protected void buildFile(OutputStream fileOut) throws IOException {
		// Every template entry except the sheet is copied under a fresh ZipEntry, and the
		// temporary sheet is added last under the sheet's name.
		ZipFile template = new ZipFile(templateFile);
		ZipOutputStream zipOut = new ZipOutputStream(fileOut);
		try {
			Enumeration<? extends ZipEntry> entries = template.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.getName().equals(sheetEntryName)) {
					continue;
				}
				zipOut.putNextEntry(new ZipEntry(entry.getName()));
				copy(template.getInputStream(entry), zipOut);
			}
			zipOut.putNextEntry(new ZipEntry(sheetEntryName));
			copy(new FileInputStream(worksheetPartFile), zipOut);
		} finally {
			// Closing the ZipOutputStream also closes fileOut.
			zipOut.close();
			template.close();
		}
	}

	/**
	 * Closes only the input, so the zip stream stays open for the next entry.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) >= 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 删除临时文件, 对象可再次使用
	 */
	protected void release() {
		if (templateFile != null) {
			templateFile.delete();
		}
		if (worksheetPartFile != null) {
			worksheetPartFile.delete();
		}
		templateFile = null;
		worksheetPartFile = null;
		worksheetPartXMLWriter = null;
		sheetEntryName = null;
		currentRow = 0;
	}
}
