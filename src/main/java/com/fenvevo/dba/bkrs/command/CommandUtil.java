/*
 * Runs the restore program from the install bin directory through the system shell. Its merged
 * output is fed line by line to a handler on the calling thread. restore posts each line to a log
 * panel on the event thread. query parses tab-separated SCHEMA and TABLE lines into a schema list
 * and a schema-to-tables map, which the getters return as they are. Each run counts the shared
 * latch down exactly once in a finally block, so a waiting caller resumes whether the program ends
 * or fails to start.
 */
package com.fenvevo.dba.bkrs.command;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.dba.bkrs.panel.LogPanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

/**
 * 运行逻辑还原程序 osrimp (安装目录的 bin 下): 还原时把它的输出写到日志面板,
 * 查询时读出备份文件中的模式和表 (每行 "SCHEMA\t模式" 或 "TABLE\t模式\t表").
 * 程序结束后 latch 减一.
 */
public class CommandUtil {
	public static final String RESTORE_PROGRAM = "osrimp";

	private CountDownLatch latch;
	private Vector<String> schemaVector = new Vector<String>();
	private Map<String, List<String>> tableMap = new HashMap<String, List<String>>();

	public CommandUtil(CountDownLatch latch) {
		this.latch = latch;
	}

	/**
	 * 还原, 程序的输出逐行写到日志面板
	 */
	public void restore(String params, final LogPanel logPanel) {
		run(params, new LineHandler() {
			public void handle(String line) {
				append(logPanel, line);
			}
		}, logPanel);
	}

	/**
	 * 查询备份文件中的模式和表
	 */
	public void query(String params) {
		// Cleared first so the results reflect only the latest run.
		schemaVector.clear();
		tableMap.clear();
		run(params, new LineHandler() {
			public void handle(String line) {
				String[] fields = line.split("\t");
				// For example, the line "TABLE", S1, T1 separated by tabs adds S1 to the schemas
				// if it is new and appends T1 to S1's list. A line of any other shape is only
				// printed to the debug output.
				if (fields.length == 2 && fields[0].equals("SCHEMA")) {
					if (!schemaVector.contains(fields[1])) {
						schemaVector.add(fields[1]);
					}
				} else if (fields.length == 3 && fields[0].equals("TABLE")) {
					// A table line also registers its schema, so a schema is listed even without
					// its own SCHEMA line.
					if (!schemaVector.contains(fields[1])) {
						schemaVector.add(fields[1]);
					}
					List<String> tables = tableMap.get(fields[1]);
					if (tables == null) {
						tables = new LinkedList<String>();
						tableMap.put(fields[1], tables);
					}
					tables.add(fields[2]);
				} else {
					UniverOptionPane.println(line);
				}
			}
		}, null);
	}

	public Vector<String> getSchemaVector() {
		return schemaVector;
	}

	public Map<String, List<String>> getTableMap() {
		return tableMap;
	}

	/**
	 * 程序名加参数由命令解释器执行 (参数中的括号等已按操作系统转义)
	 */
	private void run(String params, LineHandler handler, LogPanel logPanel) {
		boolean windows = System.getProperty("os.name").toLowerCase().startsWith("win");
		String program = LoginConnection.getInstallHomePath() + File.separator + "bin" + File.separator
				+ RESTORE_PROGRAM + (windows ? ".exe" : "");
		String command = "\"" + program + "\" " + params;
		String[] shell = windows ? new String[] { "cmd", "/c", command } : new String[] { "/bin/sh", "-c", command };
		try {
			ProcessBuilder builder = new ProcessBuilder(shell);
			// Standard error is merged into standard output, so the single reader drains both
			// streams.
			builder.redirectErrorStream(true);
			Process process = builder.start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					handler.handle(line);
				}
			} finally {
				reader.close();
			}
			// Waits for the process to end only after its output is exhausted.
			process.waitFor();
		} catch (IOException e) {
			UniverOptionPane.printDebugMessage(e);
			// For query the panel is null, so the error only reaches the debug output.
			append(logPanel, e.getMessage());
		} catch (InterruptedException e) {
			UniverOptionPane.printDebugMessage(e);
		} finally {
			// Runs on success and on every failure path, so a thread awaiting the latch is
			// released.
			latch.countDown();
		}
	}

	private static void append(final LogPanel logPanel, final String line) {
		if (logPanel == null) {
			return;
		}
		// The panel is updated on the event dispatch thread because run reads output on the
		// caller's thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				logPanel.setContent(line + "\n");
			}
		});
	}

	private interface LineHandler {
		void handle(String line);
	}
}
