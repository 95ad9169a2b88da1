/*
 * A file chooser that asks for confirmation before accepting a file that already exists.
 */
package com.fenvevo.dba.bkrs.util;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * 备份界面用于选择存储备份文件的目录窗口
 *
 */

public class SaveFileChooser extends JFileChooser{

	private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

	public SaveFileChooser(String currentDirectoryPath){
		super(currentDirectoryPath);
	}
	
	@Override
	public void approveSelection() {
		File file = getSelectedFile();
		// For an existing file, approval happens only on Yes, and the existing file is deleted
		// after approval; any other answer, including closing the dialog, leaves the chooser open.
		if (file.exists()) {
			int result = JOptionPane.showConfirmDialog(null,
					glossary.getString("DBA_BKRS_CONFIRMDIALOG_2"),
					glossary.getString("DBA_BKRS_CONFIRMDIALOG_1"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			switch (result) {
			case JOptionPane.YES_OPTION:
				super.approveSelection();
				file.delete();
				return;
			default:
				return;
			}
		} else {
			super.approveSelection();
		}
	}
}
