/*
 * Backs a read-only Swing table with a list of rows, each held either as a PropertyData object or,
 * when built from Vectors, as a plain Vector of cell values; storeMode records which form new rows
 * take. Constructors and modifyData build the column descriptors and fill dataVector, checking row
 * widths against the column count. getValueAt and setValueAt read and write cells by unwrapping
 * whichever row form is stored. The inner ColumnListener, on header clicks, changes the shared
 * sortIndex and sortAsc, relabels headers through getColumnName and re-sorts dataVector with
 * PropertyComparator before notifying the table.
 */
package com.fenvevo.dba;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PropertyTableData extends AbstractTableModel
{

  /**
   * 列
   */
  private ColumnData   columns[];


  /**
   * 数据
   */
  private Vector       dataVector  = new Vector();

  /**
   * 默认为第1列排序
   */
  private int          sortIndex   = 0;

  /**
   * 默认为递增排序
   */
  private boolean      sortAsc     = true;

  /**
   * 该表格传入的数据是否为PropertyData对象，true为PropertyData,false为Vector
   */
  private boolean      storeMode   = true;

  /**
   * 表格列为可用的角色类型
   */
  public final static int TYPE_AVAILABLE = 0;

  /**
   * 表格列为继承的角色类型
   */
  public final static int TYPE_REPLICATE = 1;

  /**
   * 表格列为最终的角色类型
   */
  public final static int TYPE_FINAL     = 2;

  /**
   * 表格列的类型 0:表示可用的角色|表的授权 1表示已继承的角色 2表示最终的角色
   */
  private int          type                = -3;

  /**
   * 构造函数
   * 
   * @param columns 列
   * @param datas 数据
   * @throws Exception
   */
  public PropertyTableData(ColumnData[] columns, PropertyData[] datas) throws Exception
  {
    // Every row must have exactly as many cells as there are columns; one mismatching row aborts
    // with an Exception, though rows before it are already in dataVector.
    this.columns = columns;
    int cLength = columns.length;
    int dLength = datas.length;
    for (int i = 0; i < dLength; i++)
    {
      if (cLength != datas[i].getSize())
      {
        throw new Exception("input parameter length not equal");
      }
      dataVector.addElement(datas[i]);
    }
    storeMode = true;
    // Rows are sorted once up front by the default column 0 ascending, so the first view matches
    // the arrow that getColumnName puts on column 0.
    Collections.sort(dataVector, new PropertyComparator(sortIndex, sortAsc));
  }

  /**
   * 构造函数
   * 
   * @param type 表格列的类型
   * @param columns 列
   * @param datas 数据
   * @throws Exception
   */
  public PropertyTableData(int type, String[] columns, String[][] datas) throws Exception
  {
    this.type = type;
    int cLength = columns.length;
    // Null or empty data gives a table with headers and no rows; only the first row's width is
    // checked against the column count.
    if ((datas != null) && (datas.length != 0))
    {
      if (cLength != datas[0].length)
      {
        throw new Exception("input parameter length not equal");
      }
      int dLength = datas.length;
      for (int i = 0; i < dLength; i++)
      {
        PropertyData d = new PropertyData(datas[i]);
        dataVector.addElement(d);
      }
    }
    // Headers get width 60 and centred alignment; unlike the PropertyData constructor, rows keep
    // their input order here.
    this.columns = new ColumnData[cLength];
    for (int i = 0; i < cLength; i++)
    {
      ColumnData c = new ColumnData(columns[i], 60, JLabel.CENTER);
      this.columns[i] = c;
    }
    storeMode = true;
  }

  /**
   * 构造函数
   * 
   * @param columns 列
   * @param datas 数据
   * @throws Exception
   */
  public PropertyTableData(String[] columns, String[][] datas) throws Exception
  {
    int columnLength = columns.length;
    if ((datas != null) && (datas.length != 0))
    {
      if (columnLength != datas[0].length)
      {
        throw new Exception("input parameter length not equal");
      }
      int dataLength = datas.length;
      for (int i = 0; i < dataLength; i++)
      {
        PropertyData p = new PropertyData(datas[i]);
        dataVector.addElement(p);
      }
    }
    // Built the same way as the typed constructor, except type keeps its default -3, which matches
    // none of the TYPE_ constants.
    this.columns = new ColumnData[columnLength];
    for (int i = 0; i < columnLength; i++)
    {
      ColumnData cd = new ColumnData(columns[i], 60, JLabel.CENTER);
      this.columns[i] = cd;
    }
    storeMode = true;
  }

  /**
   * 构造函数
   * 
   * @param columns 列
   * @param datas 数据
   * @throws Exception
   */
  public PropertyTableData(Vector columns, Vector datas) throws Exception
  {
    int cLength = columns.size();
    // Rows here are Vectors taken as they are: dataVector becomes the caller's own Vector, so
    // later changes made through either reference show in both.
    if ((datas != null) && (datas.size() != 0))
    {
      if (cLength != ((Vector) datas.elementAt(0)).size())
      {
        throw new Exception("input parameter length not equal");
      }
      this.columns = new ColumnData[cLength];
      dataVector = datas;
    }
    this.columns = new ColumnData[cLength];
    for (int i = 0; i < cLength; i++)
    {
      // Each column entry is itself a Vector whose elements 0 and 1 are strings passed to the
      // two-string ColumnData constructor.
      Vector column = (Vector) columns.elementAt(i);
      ColumnData c = new ColumnData((String) column.elementAt(0), (String) column.elementAt(1), 60,
          JLabel.CENTER);
      this.columns[i] = c;
    }
    // With storeMode false, addRow stores new rows as Vectors to match the rows given here.
    storeMode = false;
  }

  /**
   * 修改表格的数据
   * 
   * @param columns 列
   * @param datas 数据
   * @throws Exception
   */
  public void modifyData(String[] columns, String[][] datas) throws Exception
  {
    int cLength = columns.length;
    // The width check runs before anything is cleared, so a mismatch leaves the old rows and
    // columns in place.
    if ((datas != null) && (datas.length != 0))
    {
      if (cLength != datas[0].length)
      {
        throw new Exception("input parameter length not equal");
      }
    }
    dataVector.removeAllElements();
    // A null data array simply leaves the table empty of rows.
    if (datas != null)
    {
      int dLength = datas.length;
      for (int i = 0; i < dLength; i++)
      {
        PropertyData p = new PropertyData(datas[i]);
        dataVector.addElement(p);
      }
    }
    this.columns = new ColumnData[cLength];
    for (int i = 0; i < cLength; i++)
    {
      // Rebuilt headers use width 50 and left alignment, not the constructors' 60 and centre.
      ColumnData cd = new ColumnData(columns[i], 50, JLabel.LEFT);
      this.columns[i] = cd;
    }
    storeMode = true;
  }

  /**
   * 修改表格的数据
   * 
   * @param columns 列
   * @param datas 数据
   * @throws Exception
   */
  public void modifyData(ColumnData[] columns, PropertyData[] datas) throws Exception
  {

    this.columns = columns;
    int cLength = columns.length;
    int dLength = datas.length;
    for (int i = 0; i < dLength; i++)
    {
      if (cLength != datas[i].getSize())
      {
        throw new Exception("input parameter length not equal");
      }
    }
    dataVector.removeAllElements();
    for (int i = 0; i < dLength; i++)
    {
      dataVector.addElement(datas[i]);
    }
    storeMode = true;
    // Re-sorts by the current sortIndex and sortAsc, so an order chosen by a header click carries
    // over to the new data.
    Collections.sort(dataVector, new PropertyComparator(sortIndex, sortAsc));
  }

  /**
   * 添加行
   * 
   * @param row 行
   */
  public void addRow(String[] row)
  {
    // Row form follows storeMode so getValueAt can unwrap it; no model event is fired here.
    if (storeMode)
    {
      PropertyData p = new PropertyData(row);
      dataVector.add(p);
    }
    else
    {
      Vector v = new Vector();
      Collections.addAll(v, row);
      dataVector.add(v);
    }
  }

  /**
   * 删除行
   * 
   * @param removeIndex 行号
   */
  public void removeRow(int removeIndex)
  {
    if (removeIndex < 0 || removeIndex >= dataVector.size())
    {
      throw new IndexOutOfBoundsException();
    }
    dataVector.removeElementAt(removeIndex);
  }

  /**
   * @param row 第几行
   * @return Object - 返回对象
   */
  public Object getRow(int row)
  {
    if (row < 0 || row >= dataVector.size())
    {
      throw new IndexOutOfBoundsException();
    }
    return dataVector.elementAt(row);
  }

  /**
   * 得到表格一共有多少行
   * 
   * @return int - 返回行数
   */
  @Override
  public int getRowCount()
  {
    return dataVector.size();
  }

  /**
   * 得到表格一共有多少列
   * 
   * @return int - 返回列数
   */
  @Override
  public int getColumnCount()
  {
    return columns.length;
  }

  /**
   * 补充表格头
   * 
   * @param col 第几列
   * @return String - 列名
   */
  @Override
  public String getColumnName(int col)
  {
    // The sorted column gets a direction marker: with title Name, sortIndex 0 and sortAsc true,
    // column 0 reads "Name >>"; descending it reads "Name <<".
    String name = columns[col].getTitle();
    if (col == sortIndex)
    {
      name += (sortAsc ? " >>" : " <<");
    }
    return name;
  }

  /**
   * @param column 第几列
   * @return ColumnData - 列
   */
  public ColumnData getColumn(int column){
    return columns[column];
  }
  /**
   * 判断第几行第几列是否可以编辑
   * 
   * @param row 第几行
   * @param col 第几列
   * @return boolean - 是否可以编辑，true表示可以编辑，false表示不可以编辑
   */
  @Override
  public boolean isCellEditable(int row, int col)
  {
    return false;
  }

  /**
   * 得到第几行第几列的数据
   * 
   * @param row 第几行
   * @param col 第几列
   * @return Object - 数据
   */
  @Override
  public Object getValueAt(int row, int col)
  {
    // A row outside the range reads as an empty string rather than throwing; col is not checked,
    // and a stored row of neither type yields null.
    if (row < 0 || row >= getRowCount())
    {
      return "";
    }
    Object o = dataVector.elementAt(row);
    Object value = null;
    if (o instanceof PropertyData)
    {
      PropertyData p = (PropertyData) o;
      value = p.getRow().elementAt(col);
    }
    else if (o instanceof Vector)
    {
      Vector v = (Vector) o;
      value = v.elementAt(col);
    }
    return value;
  }

  /**
   * 设置第几行第几列的数据
   * 
   * @param obj 对象
   * @param row 第几行
   * @param col 第几列
   */
  @Override
  public void setValueAt(Object obj, int row, int col)
  {
    if (row < 0 || row >= getRowCount());
    // Writes into the stored row object in place, and fires no change event.
    Object o = dataVector.elementAt(row);
    if (o instanceof PropertyData)
    {
      PropertyData p = (PropertyData) o;
      p.getRow().setElementAt(obj, col);
    }
    else if (o instanceof Vector)
    {
      Vector v = (Vector) o;
      v.setElementAt(obj, col);
    }
  }

  /**
   * 表格头监听器，该监听器为table排序
   */
  class ColumnListener extends MouseAdapter
  {
    JTable table;

    /**
     * 构造函数
     * 
     * @param table 该列表属于唯一的table对象
     */
    public ColumnListener(JTable table)
    {
      this.table = table;
    }

    /**
     * 当鼠标点击时，监听表格头
     * 
     * @param ev 鼠标事件
     */
    @Override
    public void mouseClicked(MouseEvent ev)
    {
      TableColumnModel colModel = table.getColumnModel();
      // Maps the click position to a view column and then to its model column, so sorting follows
      // the data column even after columns are dragged into another order.
      int columnModelIndex = colModel.getColumnIndexAtX(ev.getX());
      int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
      if (modelIndex < 0)
      {
        return;
      }
      // Clicking the sorted column flips direction; clicking another switches column but keeps the
      // direction, e.g. descending on column 0, then a click on column 2 gives descending on
      // column 2.
      if (sortIndex == modelIndex)
      {
        sortAsc = !sortAsc;
      }
      else
      {
        sortIndex = modelIndex;
      }

      // Every header is relabelled because the marker may move off the old column; the loop
      // indexes view columns up to the model's column count.
      for (int i = 0; i < columns.length; i++)
      {
        TableColumn column = colModel.getColumn(i);
        column.setHeaderValue(getColumnName(column.getModelIndex()));
      }
      table.getTableHeader().repaint();

      // Sorting follows the header update; fireTableDataChanged then makes the table redraw all
      // rows in the new order.
      Collections.sort(dataVector, new PropertyComparator(sortIndex, sortAsc));
      fireTableDataChanged();
    }
  }
}
