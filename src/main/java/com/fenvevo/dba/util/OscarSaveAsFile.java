/*
 * Saves a text string to a user-chosen .sql file. saveAsFile opens a save dialog preset to
 * lastFile and adds .sql when the name has no dot. It asks before overwriting, then deletes the
 * old file and writes the text through write. A cancel, a declined overwrite or a failure returns
 * lastFile unchanged, so the caller can keep the result as the next default.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.dba.export.FileExportUtil;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 将文本（如 DDL 语句）另存为 .sql 文件。
 */
public class OscarSaveAsFile {

	private Component parent;

	private File lastFile;

	private String text;

	public OscarSaveAsFile(Component parent, File lastFile, String text) {
		this.parent = parent;
		this.lastFile = lastFile;
		this.text = text;
	}

	/**
	 * 选择文件并写入文本。
	 *
	 * @return 写入的文件；取消或失败时返回上一次的文件
	 */
	public File saveAsFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("SQL (*.sql)", "sql"));
		if (lastFile != null) {
			chooser.setSelectedFile(lastFile);
		}
		// A null selection is handled like a cancel.
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION
				|| chooser.getSelectedFile() == null) {
			return lastFile;
		}
		File file = chooser.getSelectedFile();
		// Only names without any dot get the extension: "ddl" becomes "ddl.sql", while "ddl.txt"
		// is kept as it is.
		if (file.getName().indexOf('.') == -1) {
			file = new File(file.getPath() + ".sql");
		}
		if (file.exists()
				&& JOptionPane.showConfirmDialog(parent,
						MessageFormat.format(UniverLanguage.getString("DBA_MAINFRAME_MESSAGE_CONTNET_FILE_EXIST"), file.getName()),
						UniverLanguage.getString("DBA_MAINFRAME_MESSAGE_TITLE_FILE_EXIST"),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return lastFile;
		}
		try {
			// 已导出的文件是只读的，覆盖前先删除
			if (file.exists()) {
				file.delete();
			}
			write(file);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
			// The error dialog is owned by the parent itself when it is a window, and otherwise by
			// its nearest window ancestor.
			Window owner = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
			new ErrorDialog(owner, e.getMessage(), UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
			return lastFile;
		}
		return file;
	}

	private void write(File file) throws Exception {
		// The text is encoded with the charset from FileExportUtil, and the writer is closed in
		// finally so a failed write still releases the file.
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), FileExportUtil.getCharset());
		try {
			writer.write(text == null ? "" : text);
		} finally {
			writer.close();
		}
		// Permissions change only when the os.name property contains "linux", and only after the
		// content has been fully written.
		if (System.getProperty("os.name").toLowerCase().indexOf("linux") >= 0) {
			modifyFilePermissions(file.getPath());
		}
	}

	/**
	 * 导出文件只允许属主读取。
	 *
	 * @param fileName 文件路径
	 */
	public static void modifyFilePermissions(String fileName) {
		FileExportUtil.modifyFilePermissions(fileName);
	}
}
