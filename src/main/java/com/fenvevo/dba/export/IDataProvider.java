package com.fenvevo.dba.export;

/**
 * Source of rows for an export. Callers read the header, then call getRowData while hasMore is
 * true.
 */
public interface IDataProvider {
    /**
     * 得到一行数据
     * 结果集已经转换成字符串形式，每个字符串为format后的效果
     * @return 字符数组形式的一行数据,列顺序为结果的顺序
     * @throws Exception
     */
    public String[] getRowData() throws Exception;
    /**
     * 得到表头行
     * @return 字符数组形式的表头
     * @throws Exception
     */
    public String[] getHeader() throws Exception;
    /**
     * 是否还有更多的数据
     * @return true 还有更多数据 false没有更多数据
     * @throws Exception
     */
    public boolean hasMore() throws Exception;
}
