/*
 * Drives one export: it opens the writer, writes the provider's header, then copies rows until the
 * provider reports no more. Null rows are skipped, such as the one returned when the data runs
 * out.
 */
package com.fenvevo.dba.export;

public class DB2FileExporter {

	private IDataProvider dataProvider;
	private IExportFileWriter exportFileWriter;

	public DB2FileExporter(IDataProvider dataProvider, IExportFileWriter exportFileWriter) {
		this.dataProvider = dataProvider;
		this.exportFileWriter = exportFileWriter;
	}

	public void execute() throws Exception {
		exportFileWriter.createFile();

		try {
			exportFileWriter.writeRow(dataProvider.getHeader());
			String[] rowData = null;
			while (dataProvider.hasMore()) {
				rowData = dataProvider.getRowData();
				if (rowData == null) {
					continue;
				}
				exportFileWriter.writeRow(rowData);
			}
		} finally {
			// Runs even when writing fails. On Linux the file's permissions are adjusted before
			// the writer is closed.
			if (System.getProperty("os.name").toLowerCase().indexOf("linux") >= 0) {
				FileExportUtil.modifyFilePermissions(exportFileWriter.getFileName());
			}
			exportFileWriter.closeFile();
		}
	}
}
