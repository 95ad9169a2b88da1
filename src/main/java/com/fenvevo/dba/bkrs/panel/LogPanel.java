/*
 * Shows appended log text in a read-only text area inside a scroll pane. The scroll pane sits in
 * the top half of a vertical split pane whose lower half is empty. setContent appends each chunk
 * and then scrolls toward the end.
 */
package com.fenvevo.dba.bkrs.panel;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class LogPanel extends JPanel {
	
	private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();
	private JScrollPane scrollPane = new JScrollPane();
	private JSplitPane contentPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, scrollPane, null);
	private JTextArea textArea = new JTextArea();

	public LogPanel(Font defaultFont) {
		textArea.setColumns(90);
		textArea.setRows(38);
		scrollPane.getViewport().add(textArea);
		textArea.setEditable(false);
		add(contentPane, BorderLayout.CENTER);
	}

	public String getTitle() {
		return glossary.getString("DBA_BKRS_CONFIRMDIALOG_12");
	}

	public void setContent(String content) {
		textArea.append(content);
		scrollPane.getViewport().add(textArea);
		int H = 20;
		Point endPoint = new Point();
		// The scroll position is estimated at 20 pixels per line rather than measured, so 10 lines
		// give a view position of (5, 200).
		endPoint.setLocation(5, (textArea.getLineCount()) * H);
		scrollPane.getViewport().setViewPosition(endPoint);
		// Forces an immediate repaint instead of waiting for the normal repaint cycle.
		scrollPane.paintAll(scrollPane.getGraphics());
	}
	
}
