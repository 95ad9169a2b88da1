package com.fenvevo.dba.export;

import java.io.IOException;

/**
 * Writer lifecycle is setFile, createFile, writeRow for each row, then closeFile. The export is
 * only complete after closeFile.
 */
public interface IExportFileWriter {
    /**
     * 设置完全限定的文件名
     * @param fileName
     */
    public void setFile(String fileName);
    /**
     * 创建文件
     * @throws IOException
     */
    public void createFile() throws IOException;
    /**
     * 写入一行数据，格式化的字符串
     * @param row
     * @throws IOException
     */
    public void writeRow(String[] row) throws IOException;
    /**
     * 关闭文件，将缓存中的内容重写到文件，并关闭文件后导出才算结束
     * @throws IOException
     */
    public void closeFile() throws IOException;
    /**
     * 得到文件名
     * @return 文件名
     */
    public String getFileName();
}
