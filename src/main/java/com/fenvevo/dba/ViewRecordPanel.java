/*
 * Shows the rows of one database table, or the result set of a function call, in a Swing table of
 * fifty rows per page, and lets the user filter, limit, sort, insert, update and delete rows. Each
 * view is built as a SELECT from recordFilter, the quoted table name, the where tail and orderBy,
 * run through DBAConnection, then handed to showQueryResult. That method rebuilds the JTable and
 * its scroll pane and recomputes nPages, indexMin, indexMax and the paging buttons. The mouse
 * handlers, actionPerformed and the insert and delete paths all share start, limit, currentPage,
 * recIM and totalTupleCount, so each path sets them before calling showQueryResult.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.FunctionRecordData;
import com.fenvevo.dba.data.RecordColData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.ViewRecordData;
import com.fenvevo.dba.util.CharDocument;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.ViewDataTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel that shows the records of a table (or the result of a function) page by page,
 * with the filter, limit and editing controls.
 */
@SuppressWarnings("serial")
class ViewRecordPanel extends JPanel implements ActionListener, SwingConstants, KeyListener, FocusListener
{
	/**
	 * Shared settings object; the glossary, color and font below are all read from it, the statics
	 * when the class loads and the font when each panel is built.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

	/**
	 * Source of every user-visible label. The statistics line also compares its DBA_DATA_PAGE
	 * entry against other entries to choose how the page line is phrased.
	 */
	private static UniverLanguage glossary = ViewRecordPanel.systemInfo.getUL();

	private Font font = ViewRecordPanel.systemInfo.getFont();

	/**
	 * Background given to the table only when a result has rows; the empty table built for a
	 * rowless result keeps the default background.
	 */
	private static Color color = ViewRecordPanel.systemInfo.getColor();

	/**
	 * Carries the SELECT of the last-page button into the thread that executes it.
	 */
	private String globalSQL = "";

	/** 
	 * Tool bar of the option.
	 */
	JToolBar StructureBar;

    JScrollPane tablaScroll;

    JPanel General;

	/**
	 * Scroll associated with the table <CODE>table</CODE>
	 */
    JScrollPane windowX;

	/**
	 * First panel to the south of the principal.
	 */
    JPanel firstPanel;

	/**
	 * Main panel of the filter.
	 */
	JPanel base;

	/**
	 * Used to insert elements.
	 */
    JButton insertRecord;
	/**
	 * Used to delete elements.
	 */
	JButton delRecord;
	/**
	 * Used to update elements.
	 */
	JButton updateRecord;

	/**
	 * Used to delete all values of the table
	 */
	JButton clearRecord;
	
	/**
	 * Check Button of the filter row.
	 */
	JCheckBox rectangle;
	/**
	 * Check Button of the limit row.
	 */
	JCheckBox rectangle2;

	/**
	 * Combo Box with the columns of the filter.
	 */
	JComboBox combo1;
	/**
	 * Combo Box with the operators of the filter.
	 */
	JComboBox combo2;

	/**
	 * Value of the filter.
	 */
	JTextField combo3;

	/**
	 * It indicates the register from which to start the query
	 */
	JTextField numRegTextField;

	/**
	 * It indicates the last register to show.
	 * Together these 2 indicators limit the query (LIMIT M OFFSET N).
	 */
	JTextField limitText;

	/**
	 * Label of the field numRegTextField. 
	 */
	JLabel men1;

	/**
	 * Label of the field limitText. 
	 */
	JLabel men2;

	/**
	 * Button to perform the query (in the panel of Filter). 
	 */
	JButton button;

	/**
	 * Button to show the options menu.
	 */
	JButton advanced;

	/**
	 * Replaced by a new JTable on every showQueryResult call, so listeners, selection and model
	 * must be read from the current instance after each reload, never cached across one.
	 */
	JTable table;

    JPanel up;
	/**
	 * Dialog where the component is.
	 */
	JDialog dlg;

	/**
	 * Button for first page. 
	 */
	final JButton queryB;
	/**
	 * Button for the previous page.
	 */
	final JButton queryLeft;
	/**
	 * Button for the following page.
	 */
	final JButton queryRight;
	/**
	 * Button for the last page.
	 */
	final JButton queryF;

	/**
	 * Indicator of the records on the screen.
	 */
    JLabel onScreen = new JLabel();
	/**
	 * Indicator of the records on the table.
	 */
    JLabel onTable = new JLabel();
	/**
	 * Indicator of the records on memory.
	 */
    JLabel onMem = new JLabel();
	/**
	 * Statistics of the current page.
	 */
    JLabel currentStatistic = new JLabel();

	/**
	 * It defines if this the first time the scroll is added.
	 */	
	boolean firstBool = true;

	/**
	 * Current name of the table to display.
	 */
	String currentTable = "";

	/**
	 * Current name of the table as DBString.
	 */
	String currentTableNameToDBString = "";

	/**
	 * Name of the old table.
	 */
	String oldTable = "";

	/**
	 * Operator of the filter.
	 */
	String operator = "";

	/**
	 * Column to which the filter is applied.
	 */
	String field = "";

	/**
	 * Object to access the attributes of the table.
	 */
	ViewRecordData myTable;
	
	/**
	 * Set only by the function constructor, together with isProc; the table constructor leaves it
	 * null and works through myTable instead.
	 */
	FunctionRecordData functionRecordData;
	
	/**
	 * Object to access information into the data base.
	 */
	private DBAConnection dbaConnection;

	/**
	 * Pop up menu of the options button.
	 */
	final JPopupMenu popup = new JPopupMenu();

	/**
	 * Full SELECT last built by refreshSelect or returned by the advanced and customized filter
	 * dialogs; it is also the statement handed to Count to size the result.
	 */
	String sentence = "";

	/**
	 * Text that follows "FROM table" in refreshSelect's SELECT, holding any WHERE, ORDER BY and
	 * LIMIT/OFFSET. A refreshSelect run that passes validation leaves at least a space here, so
	 * its length is then non-zero even with no filter. Paging code rebuilds "SELECT recordFilter
	 * FROM table" plus this tail and wraps it as subquery foo, so its own LIMIT/OFFSET apply on
	 * top of the tail's.
	 */
	String where = "";	

	/**
	 * Set by refreshSelect so the next showQueryResult call returns to page 1 and redraws the
	 * statistics line; showQueryResult clears it again.
	 */
	boolean refreshOn = false;

	/**
	 * Defines is a table of the system
	 */
	boolean tableIsSystemObject = true;

	/**
	 * Total of tuples that has the table.
	 */
	int totalTupleCount = 0;

	/**
	 * Number of records displayed in the table.
	 */
    int numReg = 0;

	/**
	 * Number of records on memory.
	 */
    int recIM = 0;

	/**
	 * It indicates the pages number
	 */
	int nPages = 0;

	/**
	 * First record of the page shown.
	 */
	int indexMin = 1;

	/**
	 * Last record of the page shown.
	 */
	int indexMax = 50;
	/**
	 * Indicator of the current page that is watched.
	 */
	int currentPage = 1;

	/**
	 * Previous page (used to control the refresh in showQueryResult).
	 */
	int oldPage = 0;

	/**
	 * Previous number of registries in memory (used to control the refresh in showQueryResult).
	 */
	int oldMem = 0;

	/**
	 * OFFSET of the current page.
	 */
	int start = 0;

	/**
	 * LIMIT of the current page.
	 */
	int limit = 50;

	/**
	 * Columns selected in the SELECT.
	 */
	String recordFilter = "ROWID ,*";

	/**
	 * ORDER BY expression without the keyword; empty means unsorted. Set by the advanced and
	 * customized filters, cleared by updateTable, and applied both inside and outside the foo
	 * subquery by the query builders.
	 */
	String orderBy = "";

	/**
	 * Column selection kept along the session.
	 */
	String keepOnStr = "";

	/**
	 * Columns chosen in the display control.
	 */
	ArrayList showList = new ArrayList();

	/**
	 * Row index to reselect after a delete or bulk update reloads the table, or -1 for none.
	 * dropRecords and updatingRecords compute it from the selection before the rows change.
	 */
	int nextFocusRow = -1;

	/**
	 * This flag controls to reset the column selection or not.
	 */
	boolean keepOnSetting = false;

	/**
	 * Model of the current table. Its column 0 holds the ROWID, or -1 where showQueryResult
	 * inserted that column, and is read by delete, bulk update and getRecordOid.
	 */
	ViewDataTableModel myModel;

    /**
     * Header of the last query run by updateTable, with the ROWID column at element 0; combo1 item
     * i corresponds to element i + 1.
     */
    Vector columnNamesVector = new Vector();

	/**
	 * Vector of the columns. 
	 */
    Vector col = new Vector();

	/**
	 * Vector of the Queries.
	 */
    Vector res = new Vector();

	/**
	 * False when the data of the function could not be loaded.
	 */
    boolean initSuccess = true;

	/**
	 * True until the first result is shown.
	 */
	boolean firstTime = true;

	/**
	 * Used to indicate that there is connection with the data base.
	 */
    boolean connected = true;

    /**
     * Column names in the same order as types, so a column's type is
     * types.get(fields.indexOf(name)). COMBO1 and showQueryResult use index 0 when the name is not
     * found.
     */
    ArrayList fields = new ArrayList();

    /**
     * Type names parallel to fields; getTypeCode maps each to an alignment in the table and to the
     * check applied to a filter value.
     */
    ArrayList types = new ArrayList();

	/**
	 * Required for Funcion
	 */
	boolean isProc = false;

	/**
	 * Builds the panel with the graphical components associated to the handling of data.
	 *
	 * @param myTable The object ViewData which it has access to the attributes of the table.
	 * @param dbaConnection Conexion to the data base that it handles the user.
	 * @param dlg Dialog of References.
	 */
	public ViewRecordPanel(ViewRecordData myTable, DBAConnection dbaConnection, JDialog dlg) {
		this.dlg = dlg;
		this.myTable = myTable;
		this.dbaConnection = dbaConnection;
		setLayout(new BorderLayout());

		StructureBar = new JToolBar(JToolBar.VERTICAL);
		StructureBar.setFloatable(false);
		// Must run before the showQueryResult call at the end of this constructor, whose no-rows
		// branch disables delRecord, updateRecord and clearRecord, which are created here.
		CreateToolBar();

		//-- get the columns names and types ------------------------------
		int i, nAtr = this.myTable.getNCols();
		Vector cols = this.myTable.getRelationCols();

		RecordColData colData = null;
		String columnName = null;
		String columnType = null;

		// Copies each column's name and type into the parallel lists, so index i of fields always
		// matches index i of types.
		for (i = 0; i < nAtr; i++)	{
			colData = (RecordColData) cols.get(i);
			columnName = new String(colData.getColName());
			fields.add(columnName);

			columnType = new String(colData.getColType());
			types.add(columnType);
		}
        // System objects get a constant ROWID of 0 in every SELECT and are excluded from the row
        // editing paths that test this flag, such as the popup, Delete and Insert keys and
        // dropRecords.
        tableIsSystemObject = myTable.isSystemObject(this.dbaConnection);

		// Either way the SELECT list starts with a column named ROWID, which showQueryResult keeps
		// as model column 0 and hides from view.
		if (!tableIsSystemObject) {
			recordFilter = "ROWID ,*";
			orderBy = "";
		} else {
			recordFilter = "0 AS ROWID ,*";
			orderBy = "";
		}

		// currentTable is compared with oldTable in showQueryResult to detect a table change,
		// while the DB string form is what goes into every SQL text.
		currentTable = myTable.getTotalName();
		currentTableNameToDBString = myTable.getNameToDBString();

		Border etches = BorderFactory.createEtchedBorder();
		JPanel derechoSuperior = new JPanel();
		derechoSuperior.setLayout(new BorderLayout());
		// This BoxLayout replaces the BorderLayout set on the line above, so children stack
		// vertically and the CENTER constraint used later has no effect.
		derechoSuperior.setLayout(new BoxLayout(derechoSuperior, BoxLayout.Y_AXIS));

		JPanel apanel = new JPanel();
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		apanel.setLayout(fl);
		// All three counters start at zero; showQueryResult, insertRecords, refreshAfterDrop and
		// activeInterface rewrite them later.
		onTable.setText(" " + glossary.getString("DBA_DATA_TOTAL") + " : 0 ");
		onTable.setFont(font);
		onMem.setText(" " + glossary.getString("DBA_DATA_ONMEMORY") + " : 0 ");
		onMem.setFont(font);
		onScreen.setText(" " + glossary.getString("DBA_DATA_ONDISPLAY") + " : 0 ");
		onScreen.setFont(font);
		apanel.add(onScreen);
		apanel.add(onMem);
		apanel.add(onTable);

		JPanel bpanel = new JPanel();
		bpanel.setLayout(fl);
		// Paging buttons start disabled. showQueryResult enables queryRight and queryF when more
		// pages follow; the next and last page handlers enable queryB and queryLeft.
		queryB = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/back.png")));
		queryB.setPreferredSize(new Dimension(40, 20));
		queryB.setMaximumSize(new Dimension(40, 20));
		queryB.setMinimumSize(new Dimension(40, 20));
		queryB.setEnabled(false);
		queryB.setToolTipText(glossary.getString("DBA_DATA_FIRSTPAGE"));
		queryLeft = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/queryleft.png")));
		queryLeft.setEnabled(false);
		queryLeft.setPreferredSize(new Dimension(40, 20));
		queryLeft.setMaximumSize(new Dimension(40, 20));
		queryLeft.setMinimumSize(new Dimension(40, 20));
		queryLeft.setToolTipText(glossary.getString("DBA_DATA_PREVIEWPAGE"));
		queryRight = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/queryright.png")));
		queryRight.setEnabled(false);
		queryRight.setPreferredSize(new Dimension(40, 20));
		queryRight.setMaximumSize(new Dimension(40, 20));
		queryRight.setMinimumSize(new Dimension(40, 20));
		queryRight.setToolTipText(glossary.getString("DBA_DATA_NEXTPAGE"));
		queryF = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/forward.png")));
		queryF.setEnabled(false);
		queryF.setPreferredSize(new Dimension(40, 20));
		queryF.setMaximumSize(new Dimension(40, 20));
		queryF.setMinimumSize(new Dimension(40, 20));
		queryF.setToolTipText(glossary.getString("DBA_DATA_LASTPAGE"));

		// first page
		MouseAdapter paginaU = new MouseAdapter() {
			public void mousePressed(MouseEvent ev) {
				// The enabled test makes the press do nothing while already on page 1, where this
				// button is switched off.
				if (queryB.isEnabled()) {
					String query = "";
					// With a where tail the SELECT becomes subquery foo, so LIMIT 50 OFFSET 0
					// applies to the filtered and possibly already limited rows; without a tail
					// the LIMIT is appended directly.
					if (where.length() != 0) {
						if (orderBy.equals(""))
							query = "SELECT * FROM (SELECT " + recordFilter + " FROM " + currentTableNameToDBString + where + ") AS foo " + "LIMIT 50 OFFSET " + 0;
						else
							query = "SELECT * FROM (SELECT " + recordFilter + " FROM " + currentTableNameToDBString + where +  ") AS foo " + "ORDER BY " + orderBy + " LIMIT 50 OFFSET " + 0;
					} else {
						if (orderBy.equals(""))
							query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " LIMIT 50 OFFSET " + 0;
						else
							query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ORDER BY " + orderBy + " LIMIT 50 OFFSET " + 0;
					}

					res = new Vector();
					setCursor(Cursor.getPredefinedCursor(
						Cursor.WAIT_CURSOR));
					try {
						// On an error the dialog is shown and the handler returns before any
						// paging field changes, so the state still describes the old page.
						res = dbaConnection.executeViewDataQuery(query);
					} catch (Exception e) {
						DBAMainFrame.showErrorDialog(e);
						UniverOptionPane.printDebugMessage(e);
						return;
					}
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					col = dbaConnection.getTableHeader();
					// Back to page 1 covering rows 1 to 50; showQueryResult trims indexMax to
					// recIM if the result turns out smaller.
					start = 0;
					limit = 50;
					currentPage = 1;
					queryB.setEnabled(false);
					queryLeft.setEnabled(false);
					// Page 1 of a multi-page result always has a page after it, so next and last
					// are switched on.
					if (!queryRight.isEnabled()) {
						queryRight.setEnabled(true);
						queryF.setEnabled(true);
					}
					indexMin = 1;
					indexMax = 50;
					// queryFail reports whether the last statement on the connection failed; the
					// table is redrawn only on success.
					if (!dbaConnection.queryFail()) {
						showQueryResult(res, col);
						updateUI();
					}
				}
			}
		};
		queryB.addMouseListener(paginaU);

		// previous page
		MouseAdapter pagina = new MouseAdapter() {
			public void mousePressed(MouseEvent ev) {
				if (queryLeft.isEnabled()) {
					currentPage--;
					// The decremented page number picks how the bounds move. Leaving the last page
					// (now nPages - 1) sets indexMax to one before the old indexMin, because the
					// last page may hold fewer than fifty rows. Example with 120 rows: from page 3
					// (101 to 120), indexMax becomes 100 and indexMin 51.
					if (currentPage == 1) {
						queryLeft.setEnabled(false);
						queryB.setEnabled(false);
						indexMin = 1;
						indexMax = 50;
					} else {
						if (currentPage == nPages - 1)
							indexMax = indexMin - 1;
						else
							indexMax = indexMax - 50;
						indexMin = indexMin - 50;
					}
					if (!queryRight.isEnabled()) {
						queryRight.setEnabled(true);
						queryF.setEnabled(true);
					}
					// OFFSET is indexMin - 1 because indexMin counts from 1; for page 2 that is
					// 50.
					start = indexMin - 1;
					limit = 50;
					String query = "";

					if (where.length() != 0) {
						if (orderBy.equals(""))
							query = "SELECT * FROM (SELECT " + recordFilter + " FROM " + currentTableNameToDBString + where + ") AS foo LIMIT 50 OFFSET " + start;
						else
							query = "SELECT * FROM (SELECT " + recordFilter + " FROM " + currentTableNameToDBString + where +  ") AS foo " + "ORDER BY " + orderBy + " LIMIT 50 OFFSET " + start;
					} else {
						if (orderBy.equals(""))
							query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " LIMIT 50 OFFSET " + start;
						else
							query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ORDER BY " + orderBy + " LIMIT 50 OFFSET " + start;
					}

					res = new Vector();
					try {
						res = dbaConnection.executeViewDataQuery(query);
					} catch (Exception e) {
						DBAMainFrame.showErrorDialog(e);
						UniverOptionPane.printDebugMessage(e);
						return;
					}
					col = dbaConnection.getTableHeader();					
					if (!dbaConnection.queryFail()) {
						showQueryResult(res, col);
						updateUI();
					}
				}
			}
		};
		queryLeft.addMouseListener(pagina);

		// next page
		MouseAdapter paginaR = new MouseAdapter() {
			public void mousePressed(MouseEvent ev) {
				if (queryRight.isEnabled()) {
					// The old indexMax, read as a 0-based OFFSET, is the first row of the next
					// page: leaving rows 51 to 100 gives OFFSET 100.
					currentPage++;
					start = indexMax;
					int left = 1;
					if (currentPage > 1) {
						if (!queryLeft.isEnabled()) {
							queryLeft.setEnabled(true);
							queryB.setEnabled(true);
						}
					}
					// On the last page limit counts only the remaining rows. Example with 120 rows
					// moving to page 3: left = 101, indexMax = 120, limit = 20. On other pages
					// left stays 1, so limit is the old indexMax capped at 50.
					if (currentPage == nPages) {
						indexMax = recIM;
						left = (nPages - 1) * 50 + 1;
						queryRight.setEnabled(false);
						queryF.setEnabled(false);
					}
					limit = indexMax - left + 1;
					if (limit > 50) limit = 50;
					String query = "";
					if (where.length() != 0) {
						if (orderBy.equals(""))
							query = "SELECT * FROM (" + "SELECT " + recordFilter + " FROM " + currentTableNameToDBString  + where + ") AS foo" + " LIMIT " + limit + " OFFSET " + start;							
						else
							query = "SELECT * FROM (" + "SELECT " + recordFilter + " FROM " + currentTableNameToDBString  + where + ") AS foo "+ "ORDER BY " + orderBy+ " LIMIT " + limit + " OFFSET " + start;							
						} 
					else {
						if (orderBy.equals(""))
							query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " LIMIT " + limit + " OFFSET " + start;							
						else
							query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ORDER BY " + orderBy + " LIMIT " + limit + " OFFSET " + start;							
						}
					res = new Vector();
					try {
						res = dbaConnection.executeViewDataQuery(query);
					} catch (Exception e) {
						DBAMainFrame.showErrorDialog(e);
						UniverOptionPane.printDebugMessage(e);
						return;
					}
					col = dbaConnection.getTableHeader();
					// The bounds advance after the query. In the page 3 example indexMax becomes
					// 120 + 20 = 140, and showQueryResult then sets it to recIM because
					// currentPage equals nPages.
					indexMin += 50;
					indexMax += limit;
					if (!dbaConnection.queryFail()) {
						showQueryResult(res, col);
						updateUI();
					}
				}
			}
		};
		queryRight.addMouseListener(paginaR);

		// last page, the query runs in its own thread
		MouseAdapter paginaD = new MouseAdapter() {
			public void mousePressed(MouseEvent ev) {
				if (queryF.isEnabled()) {
					String query = "";

					// The last page starts at OFFSET (nPages - 1) * 50; with 120 rows that is 100.
					if (where.length() != 0) {
						if (orderBy.equals(""))
							query = "SELECT * FROM (" + "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + where + ") AS foo" + " LIMIT 50" + " OFFSET " + (nPages - 1) * 50;
						else
							query = "SELECT * FROM (" + "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + where +  ") AS foo "+ "ORDER BY " + orderBy+ " LIMIT 50" + " OFFSET " + (nPages - 1) * 50;
					} 
					else {
						if (orderBy.equals(""))
							query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " LIMIT 50 OFFSET " + (nPages - 1) * 50;							
						else
							query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ORDER BY " + orderBy + " LIMIT 50 OFFSET " + (nPages - 1) * 50;							
					}
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// The worker thread reads the statement from this field, not from the local
					// variable.
					globalSQL = query;
					// Runs the query off the event thread. The rows, header and failure flag are
					// captured in the worker, and the shared paging fields and Swing components
					// are changed only inside invokeLater, on the event thread.
					Thread last = new Thread() {
						public void run() {
							final Vector rows;
							try {
								rows = dbaConnection.executeViewDataQuery(globalSQL);
							} catch (Exception e) {
								DBAMainFrame.showErrorDialog(e);
								UniverOptionPane.printDebugMessage(e);
								return;
							}
							final Vector header = dbaConnection.getTableHeader();
							final boolean failed = dbaConnection.queryFail();
							// the paging fields and the table are set on the event thread
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									res = rows;
									currentPage = nPages;
									queryRight.setEnabled(false);
									queryF.setEnabled(false);
									if (!queryLeft.isEnabled()) {
										queryLeft.setEnabled(true);
										queryB.setEnabled(true);
									}
									// After the increment below, indexMin is (nPages - 1) * 50 + 1
									// and start is one less; for 120 rows that gives start 100 and
									// indexMin 101. showQueryResult then sets indexMax to recIM.
									indexMin = (nPages - 1) * 50;
									start = indexMin;
									limit = 50;
									indexMin++;
									col = header;
									if (!failed) {
										showQueryResult(res, col);
										updateUI();
									}
									// The wait cursor set before the thread started is cleared
									// only here, after the table is rebuilt.
									setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
								}
							});
						}
					};
					last.start();
				}
			}
		};
		queryF.addMouseListener(paginaD);
		// Empty panels act as spacers between the four paging buttons in the flow layout.
		bpanel.add(queryB);
		bpanel.add(new JPanel());
		bpanel.add(queryLeft);
		bpanel.add(new JPanel());
		bpanel.add(queryRight);
		bpanel.add(new JPanel());
		bpanel.add(queryF);
		bpanel.add(new JPanel());	

		currentStatistic.setHorizontalAlignment(JLabel.LEFT);
		currentStatistic.setFont(font);

		JPanel cpanel = new JPanel();
		cpanel.setLayout(new BorderLayout());
		cpanel.add(apanel, BorderLayout.NORTH);
		cpanel.add(currentStatistic, BorderLayout.CENTER);
		cpanel.add(bpanel, BorderLayout.SOUTH);

		TitledBorder border = BorderFactory.createTitledBorder(etches);		
		derechoSuperior.add(new JPanel(), BorderLayout.CENTER);
		derechoSuperior.add(cpanel);
		derechoSuperior.setBorder(border);

		add(derechoSuperior, BorderLayout.NORTH);

		// Builds an empty table and scroll pane so the CENTER area exists before any query.
		// Because firstBool is still true, this first call skips removing an old scroll pane.
		showQueryResult(new Vector(), new Vector());
		add(StructureBar, BorderLayout.WEST);
		// pieDatos builds the filter controls; it must run before anything reads rectangle,
		// combo1, button or advanced.
		pieDatos();
		add(firstPanel, BorderLayout.SOUTH);
	}

	/**
	 * Constructor for a function, whose result is shown like the data of a table.
	 */
	public ViewRecordPanel(FunctionRecordData functionRecordData, DBAConnection dbaConnection, JDialog dlg) {
		this.dlg = dlg;
		this.functionRecordData = functionRecordData;
		// isProc changes showQueryResult: no ROWID column is inserted, and columns are shown from
		// model index 0.
		this.isProc = true;
		this.dbaConnection = dbaConnection;
		setLayout(new BorderLayout());

		StructureBar = new JToolBar(JToolBar.VERTICAL);
		StructureBar.setFloatable(false);
		CreateToolBar();
		
		//-- get the columns names and types ------------------------------
		fields = (ArrayList)functionRecordData.getFuncData().getInOutParams();
		// Output parameters follow the in-out ones, with types in the same order, so
		// showQueryResult can find a result column's type by its name.
		fields.addAll(functionRecordData.getFuncData().getOutParams());
				
		types = (ArrayList)functionRecordData.getFuncData().getInOutParamsType();
		types.addAll(functionRecordData.getFuncData().getOutParamsType());

		Border etches = BorderFactory.createEtchedBorder();
		JPanel derechoSuperior = new JPanel();
		derechoSuperior.setLayout(new BorderLayout());
		derechoSuperior.setLayout(new BoxLayout(derechoSuperior, BoxLayout.Y_AXIS));

		JPanel apanel = new JPanel();
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		apanel.setLayout(fl);
		onTable.setText(" " + glossary.getString("DBA_DATA_TOTAL") + " : 0 ");
		onTable.setFont(font);
		onMem.setText(" " + glossary.getString("DBA_DATA_ONMEMORY") + " : 0 ");
		onMem.setFont(font);
		onScreen.setText(" " + glossary.getString("DBA_DATA_ONDISPLAY") + " : 0 ");
		onScreen.setFont(font);
		apanel.add(onScreen);
		apanel.add(onMem);
		apanel.add(onTable);

		JPanel bpanel = new JPanel();
		bpanel.setLayout(fl);
		queryB = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/back.png")));
		queryB.setPreferredSize(new Dimension(40, 20));
		queryB.setMaximumSize(new Dimension(40, 20));
		queryB.setMinimumSize(new Dimension(40, 20));
		queryB.setEnabled(false);
		queryB.setToolTipText(glossary.getString("DBA_DATA_FIRSTPAGE"));
		queryLeft = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/queryleft.png")));
		queryLeft.setEnabled(false);
		queryLeft.setPreferredSize(new Dimension(40, 20));
		queryLeft.setMaximumSize(new Dimension(40, 20));
		queryLeft.setMinimumSize(new Dimension(40, 20));
		queryLeft.setToolTipText(glossary.getString("DBA_DATA_PREVIEWPAGE"));
		queryRight = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/queryright.png")));
		queryRight.setEnabled(false);
		queryRight.setPreferredSize(new Dimension(40, 20));
		queryRight.setMaximumSize(new Dimension(40, 20));
		queryRight.setMinimumSize(new Dimension(40, 20));
		queryRight.setToolTipText(glossary.getString("DBA_DATA_NEXTPAGE"));
		queryF = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/forward.png")));
		queryF.setEnabled(false);
		queryF.setPreferredSize(new Dimension(40, 20));
		queryF.setMaximumSize(new Dimension(40, 20));
		queryF.setMinimumSize(new Dimension(40, 20));
		queryF.setToolTipText(glossary.getString("DBA_DATA_LASTPAGE"));

		// A null SQL makes this constructor stop below with initSuccess set to false.
		String query = functionRecordData.getSql();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
		// This constructor attaches no listeners to the paging buttons, so they do nothing for a
		// function result even if showQueryResult enables them.
		bpanel.add(queryB);
		bpanel.add(new JPanel());
		bpanel.add(queryLeft);
		bpanel.add(new JPanel());
		bpanel.add(queryRight);
		bpanel.add(new JPanel());
		bpanel.add(queryF);
		bpanel.add(new JPanel());	

		currentStatistic.setHorizontalAlignment(JLabel.LEFT);
		currentStatistic.setFont(font);

		JPanel cpanel = new JPanel();
		cpanel.setLayout(new BorderLayout());
		cpanel.add(apanel, BorderLayout.NORTH);
		cpanel.add(currentStatistic, BorderLayout.CENTER);
		cpanel.add(bpanel, BorderLayout.SOUTH);

		TitledBorder border = BorderFactory.createTitledBorder(etches);
		derechoSuperior.add(new JPanel(), BorderLayout.CENTER);
		derechoSuperior.add(cpanel);
		derechoSuperior.setBorder(border);

		add(derechoSuperior, BorderLayout.NORTH);
		add(StructureBar, BorderLayout.WEST);
		pieDatos();
		add(firstPanel, BorderLayout.SOUTH);
		
		// isProc is always true at this point. The function result is read-only, so the editing
		// and filter controls are switched off; insertRecord already starts disabled.
		if (isProc) {
			delRecord.setEnabled(false);
			updateRecord.setEnabled(false);
			clearRecord.setEnabled(false);
			rectangle.setEnabled(false);
			rectangle2.setEnabled(false);
			button.setEnabled(false);
			advanced.setEnabled(false);
		}

		// Each failure path sets initSuccess to false and returns, leaving the panel without a
		// result table.
		try {
			if(query==null){
				initSuccess=false;
				return;
			}
			res = dbaConnection.executeViewDataQuery(query);
		} 
		catch (Exception e) 
		{
			initSuccess = false;
			DBAMainFrame.showErrorDialog(e);
			UniverOptionPane.printDebugMessage(e);
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		if (res!=null){
			if(res.size()>0){
				// recIM is the number of rows returned, so page counts come from that row count
				// rather than from a count(*) query.
				recIM = res.size();
				col = dbaConnection.getTableHeader();
				if (!dbaConnection.queryFail()) 
				{
					showQueryResult(res, col);
					updateUI();
				}
			}else initSuccess=false;
		}else initSuccess=false;
	}

	/**
	 * Builds the panel of the filter and limit controls.
	 */
	public void Filter() 
	{
		// ENTER in the text fields triggers a refresh
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// base stacks the Update and Options button row above the bordered filter and limit rows;
		// pieDatos places it in firstPanel.
		base = new JPanel();
		base.setLayout(new BoxLayout(base, BoxLayout.Y_AXIS));

		// panel of the filter check box and combo boxes
		JPanel pan = new JPanel();
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		fl.setHgap(0);
		pan.setLayout(fl);

		// panel of the limit check box and text fields
		JPanel pan2 = new JPanel();
		FlowLayout fl2 = new FlowLayout();
		fl2.setAlignment(FlowLayout.RIGHT);
		fl2.setHgap(0);
		pan2.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// One listener serves both check boxes and tells them apart by the event source.
		CheckBoxListener checkBoxListener = new CheckBoxListener();

		// Both combos start with a single empty item; updateTable later refills combo1 with the
		// column names.
		String vac[] = {""};
		rectangle = new JCheckBox(glossary.getString("DBA_DATA_FILTER") + ":");
		rectangle.setMnemonic('F');
		rectangle.setFont(font);
		rectangle.setPreferredSize(new Dimension(80, 22));
		rectangle.setMaximumSize(new Dimension(80, 22));
		rectangle.setMinimumSize(new Dimension(80, 22));
		rectangle.addItemListener(checkBoxListener);

		rectangle2 = new JCheckBox(glossary.getString("DBA_DATA_LIMIT") + ":");
		rectangle2.setMnemonic('L');
		rectangle2.setFont(font);
		rectangle2.setPreferredSize(new Dimension(80, 22));
		rectangle2.setMaximumSize(new Dimension(80, 22));
		rectangle2.setMinimumSize(new Dimension(80, 22));
		rectangle2.addItemListener(checkBoxListener);

		combo1 = new JComboBox(vac);
		combo2 = new JComboBox(vac);
		combo3 = new JTextField(10);

		// Action commands route combo changes to actionPerformed: COMBO1 reloads the operator list
		// and COMBO2 stores the chosen operator.
		combo1.setActionCommand("COMBO1");
		combo1.setFont(font);
		combo1.setPreferredSize(new Dimension(150, 22));
		combo1.setMaximumSize(new Dimension(150, 22));
		combo1.setMinimumSize(new Dimension(150, 22));
		combo1.addActionListener(this);
		combo2.setActionCommand("COMBO2");
		combo2.setFont(font);
		combo2.setPreferredSize(new Dimension(150, 22));
		combo2.setMaximumSize(new Dimension(150, 22));
		combo2.setMinimumSize(new Dimension(150, 22));
		combo2.addActionListener(this);
		combo3.setFont(font);
		combo3.setActionCommand("REFRESH");
		combo3.setPreferredSize(new Dimension(100, 22));
		combo3.setMaximumSize(new Dimension(100, 22));
		combo3.setMinimumSize(new Dimension(100, 22));
		// ENTER in the focused value field reaches actionPerformed, whose first test matches this
		// component as the source and starts a refresh.
		combo3.registerKeyboardAction(this, keyStroke, JComponent.WHEN_FOCUSED);
		// Its Options command matches no branch of actionPerformed; the popup is opened by the
		// mouse listener added below.
		this.advanced = new JButton(glossary.getString("DBA_DATA_OPTION"));
		this.advanced.setPreferredSize(new Dimension(80, 20));
		this.advanced.setMaximumSize(new Dimension(80, 20));
		this.advanced.setMinimumSize(new Dimension(80, 20));
		this.advanced.setFont(font);
		this.advanced.setActionCommand("Options");
		this.advanced.addActionListener(this);
		JMenuItem menuItem;

		// The DISPLAY, ADVANCED and CUSTOMIZE items go to actionPerformed. Each call of this
		// method adds three more items to the shared final popup, so it must run only once per
		// panel.
		menuItem = new JMenuItem(glossary.getString("DBA_DATA_DISPLAYCOLUMNS"));
		menuItem.setFont(font);
		menuItem.setActionCommand("DISPLAY");
		menuItem.addActionListener(this);
		popup.add(menuItem);

		menuItem = new JMenuItem(glossary.getString("DBA_DATA_ADVANCEDFILTER"));
		menuItem.setFont(font);
		menuItem.setActionCommand("ADVANCED");
		menuItem.addActionListener(this);
		popup.add(menuItem);

		menuItem = new JMenuItem(glossary.getString("DBA_DATA_CUSTOMIZEFILTER"));
		menuItem.setFont(font);
		menuItem.setActionCommand("CUSTOMIZE");
		menuItem.addActionListener(this);
		popup.add(menuItem);

		MouseAdapter ma = new MouseAdapter() {
			public void mousePressed(MouseEvent ev) {
				// Shown 90 pixels to the right of the button, only while the button is enabled and
				// the popup is not already open.
				if (!popup.isVisible() && advanced.isEnabled()) {
					popup.show(advanced, 90, 0);
				}
			}
		};
		advanced.addMouseListener(ma);

		// Although labelled DBA_DATA_UPDATE, its command is REFRESH, which makes actionPerformed
		// start ViewRecordPanelRefreshThread and disable this button.
		button = new JButton(glossary.getString("DBA_DATA_UPDATE"));
		button.setFont(font);
		button.setPreferredSize(new Dimension(80, 20));
		button.setMaximumSize(new Dimension(80, 20));
		button.setMinimumSize(new Dimension(80, 20));
		button.setActionCommand("REFRESH");
		button.addActionListener(this);

		JPanel panelBoton = new JPanel();
		FlowLayout flexX = new FlowLayout();
		flexX.setAlignment(FlowLayout.RIGHT);
		flexX.setHgap(10);
		flexX.setVgap(10);
		panelBoton.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panelBoton.add(button);
		panelBoton.add(advanced);

		pan.add(rectangle);
		pan.add(this.combo1);
		pan.add(this.combo2);
		pan.add(this.combo3);

		// Start row field. refreshSelect rejects text beginning with 0 and turns the value minus
		// one into the OFFSET.
		this.numRegTextField = new JTextField();
		this.numRegTextField.setDocument(new CharDocument(6));
		this.numRegTextField.setFont(font);
		this.numRegTextField.setActionCommand("REFRESH");
		this.numRegTextField.setPreferredSize(new Dimension(100, 20));
		this.numRegTextField.setMaximumSize(new Dimension(100, 20));
		this.numRegTextField.setMinimumSize(new Dimension(100, 20));
		this.numRegTextField.registerKeyboardAction(this, keyStroke, JComponent.WHEN_FOCUSED);
		men1 = new JLabel(glossary.getString("DBA_DATA_STARTROW"));
		men1.setFont(font);
		// Finish row field; together with the start row it sets LIMIT finish - start + 1.
		this.limitText = new JTextField();
		this.limitText.setPreferredSize(new Dimension(100, 20));
		this.limitText.setMaximumSize(new Dimension(100, 20));
		this.limitText.setMinimumSize(new Dimension(100, 20));
		this.limitText.setFont(font);
		men2 = new JLabel(glossary.getString("DBA_DATA_FINISHROW"));
		men2.setFont(font);
		this.limitText.setActionCommand("REFRESH");
		limitText.registerKeyboardAction(this, keyStroke, JComponent.WHEN_FOCUSED);
		pan2.add(rectangle2);
		pan2.add(this.men1);
		pan2.add(this.numRegTextField);
		pan2.add(this.men2);
		pan2.add(this.limitText);

		// both rows start disabled
		setRow1(false);
		// Both rows stay disabled until their check box is ticked; CheckBoxListener switches them
		// on and off.
		setRow2(false);
		JPanel paneles = new JPanel();
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder());
		GridBagLayout gbl = new GridBagLayout();
		paneles.setBorder(border);
		paneles.setLayout(gbl);

		// The filter and limit rows sit side by side in one grid row, each with weightx 0.5, so
		// they share the width equally.
		paneles.add(pan, new GridBagConstraints(0, 1, 1, 1, 0.5, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
		paneles.add(pan2, new GridBagConstraints(1, 1, 1, 1, 0.5, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));

		base.add(panelBoton);
		base.add(paneles);
	}

	/**
	 * Creates firstPanel and fills its center with the controls built by Filter; both constructors
	 * then add firstPanel at the south.
	 */
	public void pieDatos()
	{
		firstPanel = new JPanel();
		firstPanel.setLayout(new BorderLayout());

		Filter();
		firstPanel.add(base, BorderLayout.CENTER);
	}

	/**
	 * Builds the vertical editing tool bar. All four buttons start disabled; showQueryResult,
	 * updateTable and activeInterface enable them according to the rows shown and
	 * tableIsSystemObject, and their commands reach actionPerformed.
	 */
	public void CreateToolBar() 
	{
		insertRecord = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/insertrecord.png")));
		insertRecord.setActionCommand("INSERT-RECORD");
		insertRecord.addActionListener(this);
		insertRecord.setToolTipText(glossary.getString("DBA_DATA_INSERTHINT"));
		insertRecord.setEnabled(false);
		StructureBar.add(insertRecord);

		delRecord = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/delrecord.png")));
		delRecord.setActionCommand("DELETE-RECORD");
		delRecord.addActionListener(this);
		delRecord.setToolTipText(glossary.getString("DBA_DATA_DELETEHINT"));
		delRecord.setEnabled(false);
		StructureBar.add(delRecord);

		updateRecord = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/updaterecord.png")));
		updateRecord.setActionCommand("UPDATE-RECORD");
		updateRecord.addActionListener(this);
		updateRecord.setToolTipText(glossary.getString("DBA_DATA_UPDATEHINT"));
		updateRecord.setEnabled(false);
		StructureBar.add(updateRecord);

		//-- deletes all the records of the table
		clearRecord = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/consistancy.gif")));
		clearRecord.setActionCommand("CLEAR-RECORD");
		clearRecord.addActionListener(this);
		clearRecord.setToolTipText(glossary.getString("DBA_VIEWDATADIALOG_167"));
		clearRecord.setEnabled(false);
		StructureBar.add(clearRecord);	
	}

	/**
	 * In this method they are processed all the actions associated to the componets (together with the method
	 * <CODE>addActionListener</CODE> of the JButtons).
	 *
	 * @param evt Action that produces the event.
	 */
	public void actionPerformed(ActionEvent evt) 
	{
		// The three text fields match by source and the Update button matches by its REFRESH
		// command. The refresh runs on its own thread with the button disabled; there is no return
		// here, but REFRESH matches none of the later branches.
		if (evt.getSource() == combo3 || evt.getSource() == this.numRegTextField || evt.getSource() == this.limitText || evt.getActionCommand().equals("REFRESH")) 
		{
			Thread t = new ViewRecordPanelRefreshThread(this);
			button.setEnabled(false);
			t.start();
		}

		// These two commands come from the row popup that showQueryResult attaches to the table.
		if (evt.getActionCommand().equals("UPDATE-POP")) {
			updatingRecords();
			return;
			}
		
		if (evt.getActionCommand().equals("DELETE-POP")) {
			dropRecords();
			return;	
			}

		if (evt.getActionCommand().equals("INSERT-RECORD"))
		{
			insertRecords();
			return;	
		}

		// Selection is cleared first, then DropTableRecord collects a condition. On OK the
		// dialog's SQL is run, and the affected-row count drives refreshAfterDrop.
		if (evt.getActionCommand().equals("DELETE-RECORD")) {
			String status = "OK";
			table.clearSelection();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			DropTableRecord dr = new DropTableRecord(myTable, dlg);
			dr.setLocationRelativeTo(dlg);
			dr.setVisible(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if (dr.isWellDone())
			{
				int cuantos = 0;
				try {
					cuantos = dbaConnection.executeUpdate(dr.getSQL());
				} 
				catch (Exception e) {
					// status stays "OK" only if executeUpdate did not throw. The error dialog then
					// shows the connection's own error message, not the exception text.
					status = e.getMessage();
					UniverOptionPane.printDebugMessage(e);
				}
				if (status.equals("OK")) {
					refreshAfterDrop(cuantos);
				} 
				else {
					ErrorDialog ed = new ErrorDialog(dlg, dbaConnection.getErrorMessage(), 1);
					ed.pack();
					ed.setLocationRelativeTo(dlg);
					ed.show();
				}
			}
			return;
		}
		if (evt.getActionCommand().equals("CLEAR-RECORD")) 
		{ // deletes all the records of the table
			// t is the DB string form of the table name, used both in the prompt and in the
			// DELETE.
			String t = currentTableNameToDBString;
			Object[] options = new Object[] { glossary.getString("OK"), glossary.getString("CANCEL")};
			int response = JOptionPane.showOptionDialog(
				dlg,
				glossary.getString("DBA_VIEWDATADIALOG_178") + t + glossary.getString("DBA_VIEWDATADIALOG_179"),
				glossary.getString("DBA_VIEWDATADIALOG_180"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[1]);
				
			// Option index 1 is Cancel in the options array; closing the dialog also cancels.
			if (response == 1 || response == JOptionPane.CLOSED_OPTION) {
				// cancelled or closed
				return;
			}
			else 
			{
				try	{
					this.dbaConnection.executeUpdate("DELETE from " + t);
				}
				catch (SQLException e) {
					DBAMainFrame.showErrorDialog(e);
					UniverOptionPane.printDebugMessage(e);
				}
				// The refresh runs even when the DELETE failed, so the view shows the table as it
				// now is.
				Thread t2 = new ViewRecordPanelRefreshThread(this);

				button.setEnabled(false);
				t2.start();
			}
			return;
		}

		if (evt.getActionCommand().equals("UPDATE-RECORD"))
		{
			table.clearSelection();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// UpdateTable collects a table-wide update. On OK it runs and the current page is read
			// again with the same filter, order, limit and start.
			UpdateTable up = new UpdateTable(myTable, dlg);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if (up.getResult()) 
			{
				try {
					dbaConnection.executeUpdate(up.getUpdate());
				}
				catch (Exception e) {
					DBAMainFrame.showErrorDialog(e);
					UniverOptionPane.printDebugMessage(e);
					return;
				}
						
				String query = "";
				if (orderBy.equals(""))
					query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ";
				else
					query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ORDER BY " + orderBy;
				// With a where tail the plain SELECT is replaced, because the tail already carries
				// any ORDER BY and LIMIT set by refreshSelect.
				if (where.length() != 0)
					query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString +   where;
				// With more than fifty rows the current page is kept by wrapping the query in
				// LIMIT limit OFFSET start.
				if (recIM > 50) 
				{
					if (orderBy.equals(""))
						query = "SELECT * FROM (" + query + ") AS foo LIMIT " + limit + " OFFSET " + start;
					else
						query = "SELECT * FROM (" + query + ") AS foo ORDER BY " + orderBy + " LIMIT " + limit + " OFFSET " + start;
				}
				res = new Vector();
				try {
					res = dbaConnection.executeViewDataQuery(query);
				} 
				catch (Exception e) {
					UniverOptionPane.printDebugMessage(e);
				}
				col = dbaConnection.getTableHeader();
				if (!dbaConnection.queryFail()) {
					showQueryResult(res, col);
					updateUI();
				}
			}
			return;
		}

		if (evt.getActionCommand().equals("COMBO1")) 
		{   // fills the operators according to the type of the selected column
			// An index of -1 (no selection) is treated as the first column.
			int selected = ((JComboBox) evt.getSource()).getSelectedIndex();
			if(selected<0)
				selected = 0;
			
			// Offset by one because element 0 of columnNamesVector is the ROWID column, which is
			// not listed in combo1. Reading the full header name also keeps truncated "..." items
			// out of the SQL.
			field = (String) this.columnNamesVector.elementAt(selected +1);
			if (field == null || field.length() == 0 ){
				((JComboBox) evt.getSource()).setSelectedIndex(-1);
			} 
			String type;
			// A name missing from fields uses the type of the first column.
			type = (String) this.types.get(fields.indexOf(this.field)<0?0:this.fields.indexOf(this.field));

			// Operator sets by type family. Text and date-like types also get LIKE and NOT LIKE,
			// booleans only equality and NULL tests, and numeric and other types comparisons
			// without LIKE. The family tests match getTypeCode.
			String textOp[] = {"=", "!=", "<", ">", "<=", ">=", "LIKE", "NOT LIKE", "IS NULL", "IS NOT NULL" };
			String boolOp[] = {"=", "!=", "IS NULL", "IS NOT NULL" };
			String numOp[] = {"=", "!=", "<", ">", "<=", ">=", "IS NULL", "IS NOT NULL" };

			this.combo2.removeAllItems();
			if (type.toLowerCase().startsWith("bool")) 
			{
				for (int i = 0; i < boolOp.length; i++) {
					this.combo2.addItem(boolOp[i]);
				}
			} 
			else 
			{
				if (type.equalsIgnoreCase("varchar") || type.equalsIgnoreCase("char") || type.equalsIgnoreCase("text") || type.equalsIgnoreCase("date") || type.equalsIgnoreCase("time") || type.equalsIgnoreCase("timestamp") || type.equalsIgnoreCase("interval")) {
					for (int i = 0; i < textOp.length; i++) {
						this.combo2.addItem(textOp[i]);
					}
				} 
				else if (type.equalsIgnoreCase("decimal") || type.equalsIgnoreCase("float") || type.toLowerCase().startsWith("double") || type.equalsIgnoreCase("real") || type.toLowerCase().indexOf("int") > -1 || type.equalsIgnoreCase("numeric"))	{
					for (int i = 0; i < numOp.length; i++) {
						this.combo2.addItem(numOp[i]);
					}
				} else {
					String op[] = {"=", "!=", "<", ">", "<=", ">=","IS NULL", "IS NOT NULL" };

					for (int i = 0; i < op.length; i++) {
						this.combo2.addItem(op[i]);
					}
				}
			}
		}
		else if (evt.getActionCommand().equals("COMBO2"))
		{
			// Stored for refreshSelect, which uses it as written and treats any operator
			// containing NULL as taking no value.
			operator = ((String) ((JComboBox) evt.getSource()).getSelectedItem());
		}
		else if (evt.getActionCommand().equals("DISPLAY"))	{
			// Resets the SELECT list to the default before the dialog. Unticking both boxes also
			// disables both rows and clears the limit fields through CheckBoxListener.
			if (tableIsSystemObject) {
				recordFilter = "0 AS ROWID,*";
			} else {
				recordFilter = "ROWID, *";
			}
			if (rectangle2.isSelected())
			rectangle2.setSelected(false);
			if (rectangle.isSelected())
			rectangle.setSelected(false);

			// DisplayControl receives the current showList and keep flag. Its filter is a column
			// list without ROWID, which is prefixed here according to tableIsSystemObject.
			DisplayControl dc = new DisplayControl(myTable, dlg, this.showList, keepOnSetting);
			if (dc.isWellDone()) {
				keepOnSetting = dc.keepIt;
				recordFilter = dc.getFilter();
				// An empty choice restores all columns and clears showList, but does not reload
				// the table.
				if (recordFilter.length() == 0) {
					if (tableIsSystemObject) {
						recordFilter = "0 AS ROWID, *";
					} else {
						recordFilter = "ROWID, *";
					}
					showList = new ArrayList();
				} else {
					if (this.tableIsSystemObject) {
						recordFilter = "0 AS ROWID, " + recordFilter;
					} else {
						recordFilter = "ROWID, " + recordFilter;
					}
					showList = dc.getKeepShowList();
					// With keep set, refreshSelect later reuses keepOnStr instead of the default
					// SELECT list.
					if (keepOnSetting) {
						keepOnStr = recordFilter;
					}
					refreshTable();
				}
			}
			return;
		}
		else if (evt.getActionCommand().equals("ADVANCED")) {
		if (rectangle2.isSelected())
		rectangle2.setSelected(false);
		if (rectangle.isSelected())
		rectangle.setSelected(false);

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// AdvancedFilter returns a complete SELECT. Count of that statement sets recIM, and -1
			// means the statement failed and nothing is loaded.
			AdvancedFilter advf = new AdvancedFilter(myTable, dlg);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if (advf.isWellDone()) {
				sentence = advf.getSelect();
				if (advf.isThereOrder()) {
					orderBy = advf.getOrder();
				}
				int size = 0;
				size = Count(currentTableNameToDBString, dbaConnection, sentence);
				if (size == -1) {
					new ErrorDialog(
						dlg,
						glossary.getString("DBA_VIEWDATADIALOG_254"),
						glossary.getString("ERROR"),
						0)
						.showDialog();
					return;
				}
				recIM = size;

				// Only results over fifty rows are limited, to LIMIT 50 at the current start;
				// smaller results are read whole.
				if (recIM > 50) {
					if (orderBy.equals(""))
					{
						sentence = "SELECT * FROM (" + sentence + ") AS foo LIMIT 50 OFFSET " + start;
					}
					else
					{
						sentence = "SELECT * FROM (" + sentence + ") AS foo ORDER BY " +	orderBy + " LIMIT 50 OFFSET " + start;
					}
				}
				res = new Vector();
				try {
					res = dbaConnection.executeViewDataQuery(sentence);
				} catch (Exception e) {
					UniverOptionPane.printDebugMessage(e);
				}

				col = dbaConnection.getTableHeader();
				if (!dbaConnection.queryFail()) {
					showQueryResult(res, col);
					updateUI();
				}
			}
			return;
		}
		else if (evt.getActionCommand().equals("CUSTOMIZE")) 
		{   
			if (rectangle2.isSelected())
			rectangle2.setSelected(false);
			if (rectangle.isSelected())
			rectangle.setSelected(false);

			// Same flow as ADVANCED, except that an empty order from this dialog keeps the
			// previous orderBy and a failing query returns after showing the error.
			CustomizeFilter cF = new CustomizeFilter(myTable, dlg);
			if (cF.isWellDone()) {
				sentence = cF.getSelect();
				String st = cF.getOrder();
				if (st.length() > 0) {
					orderBy = st;
				}
				int size = Count(currentTableNameToDBString, dbaConnection, sentence);
				if (size == -1) {
					new ErrorDialog(
						dlg,
						glossary.getString("DBA_VIEWDATADIALOG_263"),
						glossary.getString("ERROR"),
						0)
						.showDialog();
					return;
				}
				recIM = size;

				if (recIM > 50) {
					if (orderBy.equals(""))
						sentence = "SELECT * FROM (" + sentence + ") AS foo LIMIT 50 OFFSET " + start;
					else
						sentence = "SELECT * FROM (" + sentence + ") AS foo ORDER BY " + orderBy + " LIMIT 50 OFFSET " + start;
				}
				res = new Vector();
				try {
					res = dbaConnection.executeViewDataQuery(sentence);
				} catch (Exception e) {
					DBAMainFrame.showErrorDialog(e);
					UniverOptionPane.printDebugMessage(e);
					return;
				}
				col = dbaConnection.getTableHeader();
				if (!dbaConnection.queryFail()) {
					showQueryResult(res, col);
					updateUI();
				}
			}
			return;
		}
	}

	/**
	 * Builds the SELECT with the conditions of the filter and the limit, runs it and
	 * reloads the columns of the table.
	 */
	final void refreshSelect()
	{
		// Saved so that a failing count at the end can restore the previous tail.
		String prev = where;
		
		// With keepOnSetting the column choice from the display dialog is reused; otherwise every
		// column plus ROWID is selected.
		if (keepOnSetting) {
			recordFilter = keepOnStr;
		} else {
			if (tableIsSystemObject) {
				recordFilter = "0 AS ROWID, *";
			} else {
				recordFilter = "ROWID, *";
			}
		}
		// sentence and where grow in step: where is everything sentence has after "FROM table", so
		// paging can rebuild the same query later.
		sentence = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString;
		where = "";

		if (rectangle.isSelected()) { // filter active
			// An empty value is accepted only with IS NULL or IS NOT NULL, whose condition takes
			// no operand.
			String t = this.combo3.getText();
			// only the NULL operators accept an empty value
			if (t.length() == 0 && operator.indexOf("NULL") < 0) {
				new ErrorDialog(
					dlg,
					glossary.getString("DBA_DATA_CONFIRM12"),
					glossary.getString("ERROR"),
					0)
					.showDialog();
				return;
			}

			if (operator.indexOf("NULL") < 0) {
				// The value is handled by type family. For strings, single quotes are added where
				// missing and written back into the field, so abc becomes 'abc' and a second
				// refresh does not quote it again. Numbers must parse as a double, booleans must
				// read true or false, and family 4 values are used exactly as typed.
				String type = (String) this.types.get(this.fields.indexOf(field));
				switch (getTypeCode(type)) 
				{
					case 1 :
						//type string
						if (!t.startsWith("'")) {
							t = "'" + t;
						}
						if (!t.endsWith("'")) {
							t = t + "'";
						}
						combo3.setText(t);
						break;
					case 2 : //type num
						if (!isNum(t))
						{
							new ErrorDialog(
								dlg,
								glossary.getString("DBA_DATA_CONFIRM1"),
								glossary.getString("ERROR"),
								0)
								.showDialog();

							combo3.setText("");
							combo3.requestFocus();
							return;
						}

						break;
					case 3 : // type bool
						t = t.toLowerCase();
						if (!t.equalsIgnoreCase("true") && !t.equalsIgnoreCase("false")) {
							new ErrorDialog(
								dlg,
								glossary.getString("DBA_DATA_CONFIRM2"),
								glossary.getString("ERROR"),
								0)
								.showDialog();
								combo3.setText("");
								combo3.requestFocus();
							return;
						}
						break;
				}	
				// Example: column age, operator >, value 30 gives " WHERE age > 30" in both
				// strings, with the column name passed through toDBString.
				sentence = sentence + " WHERE " + UniverStringUtil.toDBString(field) + " " + operator + " " + t;		
				where =where + " WHERE " + UniverStringUtil.toDBString(field) + " " + operator + " " + t;

			} 
			else 
			{ // IS NULL and IS NOT NULL take no value
				sentence = sentence + " WHERE " + UniverStringUtil.toDBString(field) + " " + operator;
				where = where + " WHERE " + UniverStringUtil.toDBString(field) + " " + operator;
			}
		}
		
		// ORDER BY goes after the WHERE; with no order a single space is appended instead.
		if (orderBy.equals(""))
			sentence = sentence + " ";
			else
			sentence = sentence + " ORDER BY " + orderBy;

		if (orderBy.equals(""))
			where = where + " ";
			else
			where = where + " ORDER BY " + orderBy;

		// Limit row: both fields must be filled. aux counts the empty ones, and one or two empties
		// show the same error.
		if (rectangle2.isSelected()) {
			// limit by first and last row
			int aux = 0;
			int a = 0, b = 0;
			String num = numRegTextField.getText();
			String max = limitText.getText();
			if (num.length() > 0) {
				// A start row beginning with 0 is rejected, so rows are numbered from 1.
				if (num.trim().startsWith("0")) {
					new ErrorDialog(
						dlg,
						glossary.getString("DBA_DATA_CONFIRM13"),
						glossary.getString("ERROR"),
						0)
						.showDialog();
					return;

				}
				if (!isNum(num)) {
					new ErrorDialog(
						dlg,
						glossary.getString("DBA_DATA_CONFIRM3"),
						glossary.getString("ERROR"),
						0)
						.showDialog();
					return;
				}
				a = 1;
			} else {
				aux++;
			}
			if (max.length() > 0) {
				if (!isNum(max)) {
					new ErrorDialog(
						dlg,
						glossary.getString("DBA_DATA_CONFIRM4"),
						glossary.getString("ERROR"),
						0)
						.showDialog();
					return;
				}
				b = 1;
			} else {
				aux++;
			}

			if (aux == 2) {
				new ErrorDialog(
					dlg,
					glossary.getString("DBA_DATA_CONFIRM5"),
					glossary.getString("ERROR"),
					0)
					.showDialog();
				return;
			}
			if (aux == 1) {
				new ErrorDialog(
					dlg,
					glossary.getString("DBA_DATA_CONFIRM5"),
					glossary.getString("ERROR"),
					0)
					.showDialog();
				return;
			}
			if (a != 0) {
				if (b != 0) {
					// Example: start 11 and finish 30 give x = 10 and y = 30 - 10 = 20, so LIMIT
					// 20 OFFSET 10 returns rows 11 to 30. The statement is rejected when start - 1
					// exceeds the finish row.
					int x = Integer.parseInt(num) - 1; // the first row is 1, the OFFSET starts at 0
					int y = Integer.parseInt(max);
					if (x > y) {
						new ErrorDialog(
							dlg,
							glossary.getString("DBA_DATA_CONFIRM6"),
							glossary.getString("ERROR"),
							0)
							.showDialog();
						return;
					}
					y = y - x;
		
					sentence = sentence + " LIMIT " + y + " OFFSET " + x;
					where = where + " LIMIT " + y + " OFFSET " + x;
				}
			}
		}

		int size = 0;
		// Count wraps the whole sentence, including its LIMIT, so recIM is the number of rows the
		// filter and limit actually yield. A result of -1 means the SQL failed, and where is
		// restored.
		size = Count(currentTableNameToDBString, dbaConnection, sentence);

		if (size == -1) { // not a valid sentence
			new ErrorDialog(
				dlg,
				glossary.getString("DBA_VIEWDATADIALOG_323"),
				glossary.getString("ERROR"),
				0)
				.showDialog();
			where = prev;
			return;
		}
		recIM = size;
		// totalTupleCount becomes the filtered count here, so the total label shows it as well.
		totalTupleCount = size;
		// With more than fifty rows only page 1 is fetched, through an outer LIMIT 50 on subquery
		// foo.
		if (recIM > 50) 
		{
			if (orderBy.equals("")) {
				sentence = "SELECT * FROM (" + sentence + ") AS foo LIMIT 50";
			} else {
				sentence = "SELECT * FROM (" + sentence + ") AS foo ORDER BY " + orderBy + " LIMIT 50";
			}
		}
		sentence += ";";
		res = new Vector();
		try {
			res = dbaConnection.executeViewDataQuery(sentence);
		} catch (Exception e) {
			DBAMainFrame.showErrorDialog(e);
			UniverOptionPane.printDebugMessage(e);
		}
		col = dbaConnection.getTableHeader();
		// Tells showQueryResult to reset to page 1 and redraw the statistics line.
		refreshOn = true;

		// reload the description of the table
		TableData table = myTable.getMyTable();
        String schema = myTable.getRelationSchema();
        Vector valueOfColumns=new Vector();
        String query = "";
        
    	// Reads this table's catalog row by OID. The twelve selected columns map by position to
    	// the TableData constructor below, and SIZE is the sum of segment sizes divided by 1024.0.
    	query="SELECT C.RELNAME, C.OID, sys_get_userbyid(C.RELOWNER), C.RELHASOIDS, C.RELNATTS, C.RELCHECKS, C.RELHASPKEY, C.RELHASINDEX, ";
		query += "\'DESCRIPTION\', C.RELTRIGGERS, C.RELKIND,SIZE FROM INFO_SCHEM.V_SYS_CLASS C ";
		query += "LEFT JOIN (SELECT SC.OID, SUM(SE.SIZE/ 1024.0) as SIZE FROM INFO_SCHEM.V_SYS_CLASS SC ";
		query += "LEFT JOIN INFO_SCHEM.V_SEGMENT_INFO SE ON SC.OID=SE.RELID WHERE SC.OID = ";
		query += myTable.getRelationOid() + " GROUP BY SC.OID) S on C.OID = S.OID ";
		query += "  WHERE C.";
		query += "OID";
		query += " = ";
		query += myTable.getRelationOid();
		
		try
		{
			valueOfColumns = dbaConnection.executeViewDataQuery(query);
		} 
		catch (Exception e) 
		{
			DBAMainFrame.showErrorDialog(e);
			UniverOptionPane.printDebugMessage(e);
		}
		// Only the last row read is kept. With no rows, table stays the TableData taken from
		// myTable.
		for (int rows = 0; rows < valueOfColumns.size(); rows++) 
		{
							// the description may be null
							String descriptionX = (((Vector) valueOfColumns
								.get(rows))
								.get(8) == null) ? "" :
								((Vector) valueOfColumns
									.get(rows))
									.get(8)
									.toString();
							
							// The fields are read by position: column 1 is parsed as a long,
							// columns 4, 5 and 9 as ints, and columns 3, 6 and 7 as booleans
							// through their text.
							table=new TableData(
								schema,
								((Vector) valueOfColumns.get(rows)).get(0).toString(),
								Long.parseLong(((Vector) valueOfColumns.get(rows))
								.get(1)
								.toString()),
								((Vector) valueOfColumns.get(rows)).get(2).toString(),
								new Boolean(((Vector) valueOfColumns.get(rows)).get(3).toString())
									.booleanValue(),
								Integer.parseInt(
									((Vector) valueOfColumns.get(rows)).get(4).toString()),
								Integer.parseInt(
									((Vector) valueOfColumns.get(rows)).get(5).toString()),
								new Boolean(((Vector) valueOfColumns.get(rows)).get(6).toString())
									.booleanValue(),
								new Boolean(((Vector) valueOfColumns.get(rows)).get(7).toString())
									.booleanValue(),
								 descriptionX,
								Integer.parseInt(
									((Vector) valueOfColumns.get(rows)).get(9).toString()),
									((String) ((Vector) valueOfColumns.get(rows)).get(10)),									
									((Vector) valueOfColumns.get(rows)).get(11).toString() );
        }
		
		table.setDBAConnection(dbaConnection);
		ViewRecordData vA = new ViewRecordData(table);
        
		vA.getRelationCols();
		int nAtr = vA.getNCols();
		Vector cols = vA.getRelationCols();
		RecordColData colData = null;
		String columnName = null;
		String columnType = null;
		// Names and types are appended without clearing the lists first. indexOf returns the first
		// match, so the earlier entry for a repeated name is the one used.
		for (int i = 0; i < nAtr; i++) {
		
			colData = (RecordColData) cols.get(i);
			columnName = new String(colData.getColName());
			
			fields.add(columnName);
			columnType = new String(colData.getColType());
			types.add(columnType);
		}

		// The new rows are shown before myTable is replaced, and dialogs opened afterwards work
		// with the reloaded description.
		if (!dbaConnection.queryFail()) {
			showQueryResult(res, col);
			updateUI();
		}
		this.myTable = vA;
	}

	/**
	 * This method allows to lock and unlock the buttons of the graphic interface.
	 *
	 * @param activeX It indicates if is gonna be activated or disactivated.
	 */
	public void activeInterface(boolean activeX)
	{
		insertRecord.setEnabled(activeX);
		updateRecord.setEnabled(activeX);
		rectangle.setEnabled(activeX);
		rectangle2.setEnabled(activeX);
		button.setEnabled(activeX);
		
		// Disconnecting shows an empty table, zeroes the counters, shows the disconnected text and
		// turns paging off. connected = false also stops showQueryResult from rewriting the total
		// label.
		if (!activeX) {
			this.connected = false;
			showQueryResult(new Vector(), new Vector());
			this.advanced.setEnabled(false);
			onMem.setText(" " + glossary.getString("DBA_DATA_ONMEMORY") + " : 0 ");
			onScreen.setText(" " + glossary.getString("DBA_DATA_ONDISPLAY") + " : 0 ");
			onTable.setText(" " + glossary.getString("DBA_DATA_TOTAL") + " : 0 ");
			currentStatistic.setText(" " + glossary.getString("DBA_DATA_DISCONNECTED") + " ");
			// queryB with queryLeft and queryRight with queryF are always switched as pairs, so
			// testing one button of a pair tells the state of both.
			if (queryB.isEnabled()) {
				queryB.setEnabled(false);
				
				queryLeft.setEnabled(false);
			}
			
			if(queryF.isEnabled()){
				queryRight.setEnabled(false);
				queryF.setEnabled(false);
			}
		} else {
			this.connected = true;
		}
	}

	/**
	 * This method allows to lock and unlock the filter buttons.
	 *
	 * @param activeX It indicates if is gonna be activated or disactivated.
	 */
	public void activeBox(boolean activeX) {
		rectangle.setEnabled(activeX);
		rectangle2.setEnabled(activeX);
		advanced.setEnabled(activeX);
	}

	/**
	 * recordFilter is used in the " SELECT recordFilter FROM ......
	 * "0 as ROWID,*" for system objects and "ROWID, *" for user objects.
	 */
	public void setRecordFilter(String oid, String table_name) 
	{
		// Restores the default SELECT list. The spellings "0 as ROWID,*" and "0 AS ROWID, *" used
		// across the class are the same SQL.
		if (tableIsSystemObject) 
		{	
			recordFilter =  "0 as ROWID,*";
		} 
		else 		
		{	
			recordFilter = "ROWID, *";
		}
	}

	/**
	 * Loads the first page of the given table.
	 *
	 * @param dbaConnection Instance of data base access
	 * @param myTable Table to show.
	 * @return True if it could update the attributes and False else.
	 */
	public boolean updateTable(DBAConnection dbaConnection, ViewRecordData myTable) 
	{
		myTable.getTotalName();
		String x = myTable.getNameToDBString();
		
		// Loading a table drops any sort, turns off the back buttons and clears the where tail, so
		// it always starts unfiltered on page 1.
		orderBy = "";
		
		if (queryB.isEnabled()) 
		{
			queryB.setEnabled(false);
			queryLeft.setEnabled(false);
		}
		
		if (tableIsSystemObject) {
			recordFilter = "0 as ROWID,*";
		} else {
			recordFilter = "ROWID, *";
		}
		
		where="";
		
		String query = "";
		if (orderBy.equals(""))
			query = "SELECT " + recordFilter + " FROM " + x + ";";
		else
			query = "SELECT " + recordFilter + " FROM " + x + " ORDER BY " + orderBy + ";";
		// The total count also becomes recIM since nothing is filtered. A result of -1 returns
		// false before any filter control or the table is touched.
		totalTupleCount = this.CountTableTotalTuples(x, dbaConnection);
		
		recIM = totalTupleCount;
		
		if (totalTupleCount == -1)
		{
			return false;
		}
		// Only the first fifty rows of a larger table are fetched; smaller tables are read whole.
		if (totalTupleCount > 50) {
			if (orderBy.equals(""))
				query = "SELECT " + recordFilter + " FROM " + x + " LIMIT 50;";
			else
				query = "SELECT " + recordFilter + " FROM " + x + " ORDER BY " + orderBy + " LIMIT 50;";
			indexMax = 50;
			indexMin = 1;
		}
		currentPage = 1;
		this.dbaConnection = dbaConnection;
		//--------------- Filter components  default state -------------
		this.rectangle.setSelected(false);
		// Unticking the boxes goes through CheckBoxListener, which disables both rows and clears
		// the limit fields; the value fields are also emptied here.
		this.rectangle2.setSelected(false);
		this.combo3.setText("");
		this.numRegTextField.setText("");
		this.limitText.setText("");
		
		res = new Vector();
		try {
			res = this.dbaConnection.executeViewDataQuery(query);
		} catch (Exception e) {
			DBAMainFrame.showErrorDialog(e);
			UniverOptionPane.printDebugMessage(e);
			return false;
		}
		
		// This header drives combo1 and the COMBO1 column lookup.
		columnNamesVector = this.dbaConnection.getTableHeader();
		if (!this.dbaConnection.queryFail()) {
			myTable.getOwner();
			// An empty table leaves the filter boxes and options off, since there is nothing to
			// filter.
			if (res.size() == 0) {
				
				activeBox(false);
			} else {
				
				activeBox(true);
				this.button.setEnabled(true);
			}
			
			combo1.removeAllItems();
			// Starts at 1 to skip the ROWID column. Names longer than 25 characters are cut, so a
			// 30-character name shows its first 25 followed by "...".
			for (int i = 1; i < columnNamesVector.size(); i++) {
				String thisString = (String) columnNamesVector.elementAt(i);
				if (thisString.length() > 25) {
					thisString = thisString.substring(0, 25) + "...";
				}
				combo1.insertItemAt(thisString, i - 1);
			}
			// Selecting the first item fires COMBO1, which fills the operator list for that
			// column.
			combo1.setSelectedIndex(0);
			showQueryResult(res, columnNamesVector);
			// Insert is offered only for user tables.
			insertRecord.setEnabled(!tableIsSystemObject);
		} 
		else 
		{
			// When the query failed, the filters and insert are switched off and an empty table is
			// shown.
			rectangle.setEnabled(false);
			rectangle2.setEnabled(false);
			insertRecord.setEnabled(false);
			combo1.removeAllItems();
			combo1.insertItemAt("", 0);
			showQueryResult(new Vector(), new Vector());
		}
		updateUI();
		return true;
	}

	/**
	 * In this method the result is processed to display it in the table (<CODE>table</CODE>)
	 * putting in addition each one of the columns, removing the previous scroll if he has it puts one new
	 * with the information.
	 *
	 * @param res Result of the query.
	 * @param col Vector of the names of columns
	 */
	public void showQueryResult(Vector res, Vector col) 
	{
		
		int numRowsX = res.size();
		boolean inf = false;
		// A change in recIM updates the memory label and sets inf, which forces the statistics
		// line to be redrawn below.
		if (oldMem != recIM) {
			onMem.setText(" " + glossary.getString("DBA_DATA_ONMEMORY") + " : " + recIM + " ");
			oldMem = recIM;
			inf = true;
		}
		// Zero rows, or up to fifty, make a single page with every paging button off. Larger
		// counts get getPagesNumber pages, with next and last on only while pages remain after
		// currentPage.
		if (recIM == 0) {
			
			nPages = 1;
			indexMin = 0;
			indexMax = 0;
			if (queryRight.isEnabled()) {
				queryRight.setEnabled(false);
				queryF.setEnabled(false);
				}
			
			if (queryLeft.isEnabled()) {
				queryLeft.setEnabled(false);
				queryB.setEnabled(false);
				}
		} 
		else if (recIM <= 50) 
		{
			nPages = 1;
			indexMin = 1;
			indexMax = recIM;
			
			if (queryRight.isEnabled()) {
				queryRight.setEnabled(false);
				queryF.setEnabled(false);
			}
			if (queryLeft.isEnabled()) {
				queryLeft.setEnabled(false);
				queryB.setEnabled(false);
			}
		} 
		else 
		{
			nPages = getPagesNumber(recIM);
			
			if (nPages == 1 && recIM != 0) indexMax = recIM;
			// On the last page indexMax is pinned to recIM; with 120 rows, page 3 shows 101 to
			// 120.
			if (nPages == currentPage) {
				
				indexMax = recIM;
				if (queryRight.isEnabled()) {
					queryRight.setEnabled(false);
					queryF.setEnabled(false);
				}
			} 
			else if (nPages > currentPage) 
			{
				
				if (nPages > 1) 
				{
					if (!queryRight.isEnabled()) {
						queryRight.setEnabled(true);
						queryF.setEnabled(true);
					}
					// Not on the last page: indexMax is raised to at least 50, so page 1 reads 1
					// to 50.
					if (indexMax < 50) {
						indexMax = 50;
					}
				} 
				else if (queryRight.isEnabled()) 
				{
					
					queryRight.setEnabled(false);
					queryF.setEnabled(false);
				}
			}
		}
		// The statistics line is rebuilt only when the page, the table or the memory count
		// changed, or a refresh was flagged.
		if (oldPage != currentPage || !oldTable.equals(currentTable) || inf || refreshOn) 
		{
			// After refreshSelect the view restarts at page 1: fifty rows when there are more,
			// otherwise all rows, or 0 to 0 when there are none.
			if (refreshOn) 
			{
				
				refreshOn = false;
				currentPage = 1;
				if (recIM > 50) 
				{
					
					indexMax = 50;
					indexMin = 1;
					if (!queryRight.isEnabled())
					{
						queryRight.setEnabled(true);
						queryF.setEnabled(true);
					}
				} 
				else 
				{
					
					if (queryRight.isEnabled()) 
					{
						queryRight.setEnabled(false);
						queryF.setEnabled(false);
					}
					if (recIM == 0) 
					{
						indexMax = indexMin = 0;
					} 
					else 
					{
						indexMax = recIM;
						indexMin = 1;
					}
				}
				if (queryLeft.isEnabled()) 
				{
					queryLeft.setEnabled(false);
					queryB.setEnabled(false);
				}
			}
			// Switching to another table drops the where tail and returns to page 1.
			if (!oldTable.equals(currentTable)) {
				oldTable = currentTable;
				// reset when the table changes
				where = "";

				if (recIM > 0) {
					indexMin = 1;
					if (recIM > 50) {
						indexMax = 50;
					} else {
						indexMax = recIM;
						nPages = 1;
					}
				} else {
					indexMin = 0;
					indexMax = 0;
					nPages = 1;
				}
				
				currentPage = 1;
			}
			
			// The English text is used when the page label reads "Page". A text assembled from
			// other glossary entries is used when DBA_DATA_PAGE equals DBA_VIEWDATADIALOG_399;
			// otherwise the label keeps its old text.
			if (glossary.getString("DBA_DATA_PAGE").equals("Page")) {
				currentStatistic.setText(
					" Page "
						+ currentPage
						+ " "
						+ "of"
						+ " "
						+ nPages
						+ " [ "
						+ "Records"
						+ " "
						+ "from"
						+ " "
						+ indexMin
						+ " "
						+ "to"
						+ " "
						+ indexMax
						+ " "
						+ "On Memory"
						+ " ] ");
			} else if (
				glossary.getString("DBA_DATA_PAGE").equals(
					glossary.getString("DBA_VIEWDATADIALOG_399"))){
				currentStatistic.setText(
					" "
						+ nPages
						+ glossary.getString("DBA_VIEWDATADIALOG_401")
						+ currentPage
						+ glossary.getString("DBA_VIEWDATADIALOG_402")
						+ glossary.getString("DBA_VIEWDATADIALOG_403")
						+ indexMin
						+ glossary.getString("DBA_VIEWDATADIALOG_404")
						+ indexMax
						+ glossary.getString("DBA_VIEWDATADIALOG_405")
				);
			}
			oldPage = currentPage;
		}
		// The first call, the empty table built by a constructor, leaves the total label at 0.
		// Later calls show totalTupleCount while connected.
		if (!firstTime) {
			if (connected) {
				onTable.setText(" " + glossary.getString("DBA_DATA_TOTAL") + " : " + totalTupleCount + " ");
			}
		} 
		else
		{
			
			firstTime = false;
		}
		// onScreen follows the rows actually fetched, and numReg records that number for
		// refreshAfterDrop and getNumRegs.
		if (numRowsX != numReg) {
			onScreen.setText(" " + glossary.getString("DBA_DATA_ONDISPLAY") + " : " + numRowsX + " ");
			numReg = numRowsX;
		}

		// results without ROWID get a dummy ROWID column
		boolean noRowId = false;
		// Table results must carry ROWID as column 0. If the header does not start with it, a
		// "ROWID" header and a -1 in every row are inserted into the passed vectors in place, and
		// noRowId stops the row popup from being attached.
		if(isProc == false)
		if (col.size() > 0 && !"ROWID".equalsIgnoreCase((String) col.elementAt(0)))
		{
			col.add(0, "ROWID");
			for (int i = 0; i < res.size(); i++) {
				((Vector) res.elementAt(i)).add(0, new Long(-1));
			}
			noRowId = true;
		}
		
		// Copies the rows into arrays for ViewDataTableModel; each row must have at least as many
		// values as the header has names.
		String[] headers = new String[col.size()];
		Object[][] data = new Object[res.size()][col.size()];
		Object ob;
		if (col.size() > 0) 
		{
			for (int k = 0; k < col.size(); k++) 
			{
				headers[k] = col.elementAt(k).toString();
			}
			Vector row;
			for (int i = 0; i < res.size(); i++) 
			{
				row = (Vector) res.elementAt(i);
				for (int j = 0; j < col.size(); j++) 
				{
					ob = row.elementAt(j);
					data[i][j] = ob;
				}
			}
		}
		if (numRowsX > 0) 
		{
			myModel = new ViewDataTableModel(data, headers);
			table = new JTable();
			// Columns are not created from the model. The loop below adds one TableColumn per
			// model index starting at 1, so the ROWID in model column 0 stays hidden; function
			// results start at 0 and show every column.
			table.setAutoCreateColumnsFromModel(false);
			table.setModel(myModel);
			table.setBackground(color);
			table.setFont(font);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// Without copy permission from LoginConnection, only one row can be selected at a
			// time.
			if (!LoginConnection.canCopyDbData()) {
				table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			table.getTableHeader().setFont(font);
			
			String type = null;
			table.setPreferredScrollableViewportSize(new Dimension(700, 70));

			// The focus listeners register this panel as key listener while the component has
			// focus, so the Delete and Insert keys act only then.
			table.addFocusListener(this);
			this.addFocusListener(this);

			for (int k = isProc ? 0 : 1; k < col.size(); k++) {
				type = "varchar";
				try {
					// A column missing from fields takes the first column's type; any exception
					// keeps varchar.
					type = (String) this.types.get(fields.indexOf(col.elementAt(k)) < 0 ? 0 : fields.indexOf(col.elementAt(k)));
				} catch (Exception e) {
				}
				// Alignment by type family: strings left, numbers right, booleans centered, others
				// left. Each column starts 80 pixels wide.
				int i = getTypeCode(type);
				DefaultTableCellRenderer tc = new DefaultTableCellRenderer();

				switch (i) {
					case 1 :
						tc.setHorizontalAlignment(SwingConstants.LEFT);
						break;
					case 2 :
						tc.setHorizontalAlignment(SwingConstants.RIGHT);
						break;
					case 3 :
						tc.setHorizontalAlignment(SwingConstants.CENTER);
						break;
					default :
						tc.setHorizontalAlignment(SwingConstants.LEFT);
						break;
				}
				
					TableColumn column = new TableColumn(k, 80, tc, null);
				
				table.addColumn(column);
			}
			// The row popup and double-click editing are attached only to results with a real
			// ROWID.
			if (!noRowId) 
			{
				JPopupMenu popup = new JPopupMenu();
				JMenuItem menuItem;
				menuItem = new JMenuItem(glossary.getString("DBA_DATA_UPDATE"));
					menuItem.setFont(font);
					menuItem.setActionCommand("UPDATE-POP");
					menuItem.addActionListener(this);
					popup.add(menuItem);

					menuItem = new JMenuItem(glossary.getString("DBA_DATA_DELETE"));
					menuItem.setFont(font);
					menuItem.setActionCommand("DELETE-POP");
					menuItem.addActionListener(this);
					popup.add(menuItem);

				table.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						// Clicks are ignored for system objects. A single right-click with rows
						// selected opens the Update and Delete popup at the pointer; a
						// double-click edits the row under the pointer through
						// updatingRecords(Object[]).
						if (tableIsSystemObject) {
							return;
						}
						int[] a = table.getSelectedRows();
						if (a.length > 0) {
							if (e.getClickCount() == 1 && SwingUtilities.isRightMouseButton(e) && a[0] != -1) {
								if (!popup.isVisible()) {
									popup.show(table, e.getX(), e.getY());
								}
							}
						}
						if (e.getClickCount() == 2) {
							JTable tras = (JTable) e.getSource();
							int row = tras.rowAtPoint(e.getPoint());
							Object row2[] = myModel.getRowData(row);
							updatingRecords(row2);
						}
					}
				});
				
			} 
			// With rows present the editing buttons follow tableIsSystemObject; for an empty
			// result they are turned off below.
			delRecord.setEnabled(!tableIsSystemObject);
			updateRecord.setEnabled(!tableIsSystemObject);
			clearRecord.setEnabled(!tableIsSystemObject);
		} 
		else 
		{
			delRecord.setEnabled(false);
			updateRecord.setEnabled(false);
			clearRecord.setEnabled(false);

			// An empty result still gets headers and columns, so the column names stay visible.
			myModel = new ViewDataTableModel(data, headers);
			table = new JTable();
			table.setAutoCreateColumnsFromModel(false);
			table.setModel(myModel);
			table.setFont(font);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			if (!LoginConnection.canCopyDbData()) {
				table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			table.getTableHeader().setFont(font);
			// The new table has not been laid out yet, so getWidth returns 0 here and the layout
			// decides the viewport width.
			int size = table.getWidth();
			table.setPreferredScrollableViewportSize(new Dimension(size, 70));
			String type = null;

			for (int k = 1; k < col.size(); k++) { // aligns each column according to its data type
				type = (String) this.types.get(fields.indexOf(col.elementAt(k)) < 0 ? 0 : fields.indexOf(col.elementAt(k)));
				int i = getTypeCode(type);
				DefaultTableCellRenderer tc = new DefaultTableCellRenderer();

				switch (i) {
					case 1 :
						tc.setHorizontalAlignment(SwingConstants.LEFT);
						break;
					case 2 :
						tc.setHorizontalAlignment(SwingConstants.RIGHT);
						break;
					case 3 :
						tc.setHorizontalAlignment(SwingConstants.CENTER);
						break;
					default :
						tc.setHorizontalAlignment(SwingConstants.LEFT);
						break;
				}
				TableColumn column = new TableColumn(k, 80, tc, null);

				table.addColumn(column);
			}
		}
		
		// The previous scroll pane is removed before the new one is added at CENTER, except on the
		// very first call, when none exists. Callers that need the change on screen call updateUI
		// afterwards.
		if (!firstBool) {
			remove(windowX);
		} else {
			firstBool = false;
		}
		
		windowX = new JScrollPane(table);
		
		add(windowX, BorderLayout.CENTER);
	}

	/**
	 * It activates or disables the filter row of the components.
	 *
	 * @param status Activation status of the components.
	 */
	public void setRow1(boolean status) 
	{
		this.combo1.setEnabled(status);
		this.combo2.setEnabled(status);
		this.combo3.setEnabled(status);
	}

	/**
	 * It activates or disables the limit row of the components.
	 *
	 * @param status Activation status of the components.
	 */
	public void setRow2(boolean status) 
	{
		this.numRegTextField.setEnabled(status);
		this.men1.setEnabled(status);
		this.limitText.setEnabled(status);
		this.men2.setEnabled(status);
	}

	/**
	 * Checks whether the string is a number.
	 *
	 * @param str String to be verified.
	 * @return True if it is numeric and False otherwise.
	 */
	public boolean isNum(String str) {
		try {
			// Accepts whatever Double.parseDouble accepts, such as "12", "-3.5" or "1e3", with
			// surrounding whitespace trimmed; a failure is logged and returns false.
			double d = Double.parseDouble(str);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
			return false;
		}

		return true;
	}

	/**
	 * Counts the tuples of a table or of a sentence.
	 *
	 * @param table table in which the tuples will be counted.
	 * @param populationTemp Access to Data base.
	 * @param sentence Query associated to the call.
	 * @return quantity of registers, -1 if the query failed.
	 */
	public int Count(String table, DBAConnection populationTemp, String sentence) 
	{
		int re = -1;
		String laSentence = "SELECT count(*) FROM " + table + ";";
		// With a sentence, the count runs over it as subquery foo, with a trailing semicolon
		// removed so it does not end up inside the parentheses. Example: "SELECT ROWID, * FROM t
		// LIMIT 20 OFFSET 10;" is counted as SELECT count(*) FROM (SELECT ROWID, * FROM t LIMIT 20
		// OFFSET 10) AS foo;.
		if (sentence.length() > 0) {
			if (sentence.endsWith(";"))
			sentence = sentence.substring(0, sentence.length() - 1);
			laSentence = "SELECT count(*) FROM (" + sentence + ") AS foo" + ";";
		}
		String thisQuery = "OK";
		Vector res = new Vector();

		try {
			// The query runs on the panel's dbaConnection while failure is read from
			// populationTemp; every caller in this class passes dbaConnection as both.
			res = dbaConnection.executeQuery(laSentence);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}

		if (!populationTemp.queryFail()) {
			Vector t = (Vector) res.elementAt(0);
			try {
				// The count is read as a Long, or as an Integer if that cast fails.
				re = ((Long) t.elementAt(0)).intValue();
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
				re = (Integer) t.elementAt(0);
			}
		}

		return re;
	}

	/**
	 * Counts every row of table, returning -1 when the query fails. A thrown error is shown in a
	 * dialog whose parent is the frame of dlg, so dlg must be a ViewDataDialog for this call. The
	 * count is parsed from its text, so any numeric result type works.
	 */
	public int CountTableTotalTuples(String table, DBAConnection populationTemp) {
		int re = -1;
		String sentence = "SELECT count(*) FROM " + table + ";";
		
		Vector res = new Vector();

		try 
		{
			res = dbaConnection.executeQuery(sentence);
		} 
		catch (Exception e) 
		{
			UniverOptionPane.showErrDialog(((ViewDataDialog)dlg).frame,e.getMessage());
			return -1;
		}

		if (!populationTemp.queryFail()) {
			Vector t = (Vector) res.elementAt(0);
			try {
				re = Integer.parseInt(t.elementAt(0).toString());
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
			}
		}
		return re;
	}

	/**
	 * Get an integer that indicates the family of the data type (1- strings, 2- numerical, 3- logical, 4- other).
	 *
	 * @param type class name of the data type.
	 * @return Code of this class, from 1 to 4.
	 */
	public int getTypeCode(String type) {
		int i = 1;
		// Families by lower-cased name: "VARCHAR" and "timestamp" give 1, "bigint" gives 2 through
		// the "int" substring test, "boolean" gives 3 and "bytea" gives 4. The string test runs
		// first, so "interval", which also contains "int", stays 1.
		String name = type.toLowerCase();
		if (name.equals("varchar")
			|| name.equals("char")
			|| name.equals("text")
			|| name.equals("date")
			|| name.equals("time")
			|| name.equals("timestamp")
			|| name.equals("interval")) {
			i = 1;
		} else if (name.equals("decimal") || name.equals("float") || name.startsWith("double") || name.equals("real") || name.indexOf("int") > -1 || name.equals("numeric")) {
			i = 2;
		} else if (name.startsWith("bool")) {
			i = 3;
		} else {
			i = 4;
		}
		return i;
	}

	/**
	 * Get the number of the registers displayed in the table.
	 *
	 * @return Number of displayed registers.
	 */
	public int getNumRegs() {
		return numReg;
	}

	/**
	 * Reloads page 1 with the current recordFilter, orderBy and where. With a where tail recIM is
	 * recounted; otherwise the previous recIM is kept. Used after the display dialog changes the
	 * column list.
	 */
	public void refreshTable() 
	{
		 String query = "";
		if (orderBy.equals("")) {
			query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString;
		}
		else		
		{	
			query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ORDER BY " + orderBy;
		}
		if (where.length() != 0)
		{
			query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString +   where;
			// The count also sees the tail's ORDER BY and any LIMIT, so recIM matches what the
			// filtered query returns.
			recIM = this.Count(currentTableNameToDBString, dbaConnection, query);
		}
		currentPage = 1;
		if (recIM > 50) 
		{
			if (orderBy.equals(""))	{
				query = "SELECT * FROM (" + query + ") AS foo LIMIT 50";		
			}
			else
			{
				query = "SELECT * FROM (" + query + ") AS foo ORDER BY " + orderBy + " LIMIT 50";
			}
			indexMin = 1;
			indexMax = 50;
		}
		else
		{
			// At most fifty rows: a single page showing 1 to recIM, or 0 to 0 when empty.
			nPages = 1;
			if (recIM == 0) 
			{
				indexMax = indexMin = 0;
			} else 
			{
				indexMin = 1;
				indexMax = recIM;
			}
		}
		res = new Vector();
		try {
			res = dbaConnection.executeViewDataQuery(query);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		col = dbaConnection.getTableHeader();
		showQueryResult(res, col);
		updateUI();
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Compares the key text from KeyEvent.getKeyText. Delete asks to delete the selected rows and
	 * Insert opens the update path; both are ignored for system objects.
	 */
	public void keyPressed(KeyEvent e) {
		String keyPressed = KeyEvent.getKeyText(e.getKeyCode());
		if (keyPressed.equals("Delete")) {
			if (tableIsSystemObject)
				return;
			dropRecords();
			return;
		}
		if (keyPressed.equals("Insert")) {
			if (tableIsSystemObject)
				return;
			updatingRecords();
			return;
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * The key listener is present only while the component has focus; focusLost removes it again.
	 */
	public void focusGained(FocusEvent e) {
		e.getComponent().addKeyListener(this);
	}

	public void focusLost(FocusEvent e) {
		e.getComponent().removeKeyListener(this);
	}

	/**
	 * Opens InsertData, runs its SQL, then updates the counts and reloads only as much of the view
	 * as the new row affects.
	 */
	public void insertRecords() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		InsertData id = new InsertData(myTable, dlg);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (id.wasOk()) 
		{
			try {
				dbaConnection.executeUpdate(id.getSQLString());
			} catch (Exception e) {
				DBAMainFrame.showErrorDialog(e);
				UniverOptionPane.printDebugMessage(e);
				return;
			}
			// The new row counts toward the table total at once. recIM is recounted when a where
			// tail exists, otherwise incremented.
			totalTupleCount++;
			String query = "";
			if (orderBy.equals(""))
			{
				query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString;
			}
			else
			{
				query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ORDER BY " + orderBy;
			}
			// oldMem takes the pre-insert count so that showQueryResult sees recIM change and
			// redraws the memory label and statistics.
			oldMem = recIM;

			if (where.length() > 0)
			{
				query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString +   where;
				recIM = this.Count(currentTableNameToDBString, dbaConnection, query);
			} 
			else
			{
				recIM++;
			}
			int prevLastPage = nPages;
			nPages = getPagesNumber(recIM);			
			onTable.setText(" " + glossary.getString("DBA_DATA_TOTAL") + " : " + totalTupleCount + " ");
			// Over fifty rows there are three cases. If the insert opened a new page while the
			// user was on the old last page, the view moves there showing only the new row: 100
			// rows become 101, nPages goes from 2 to 3, and page 3 is read with LIMIT 1 OFFSET
			// 100. On the last page otherwise, OFFSET 100 LIMIT 20 becomes LIMIT 21. On earlier
			// pages only the labels and next buttons change.
			if (recIM > 50) 
			{	
				// the new record opens a new last page while the user is on the old last page
				if ((prevLastPage == nPages - 1) && (currentPage == nPages - 1))
				{	
					if (!queryLeft.isEnabled()) 
					{	
						queryLeft.setEnabled(true);
						queryB.setEnabled(true);
						}
					currentPage++;
					limit = 1;
					
					indexMin = recIM;
					indexMax = recIM;
					start = indexMin - 1;
					if (orderBy.equals("")) 
						query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " LIMIT " + limit + " OFFSET " + start;
					else
						query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ORDER BY " + orderBy + " LIMIT " + limit + " OFFSET " + start;
					if (where.length() != 0)
					{
						if (orderBy.equals("")) 
						{
							query = "SELECT * FROM (" + "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + where + ") AS foo LIMIT " + limit + " OFFSET " + start;
						}
						else
						{
							query = "SELECT * FROM (" + "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + where + ") AS foo ORDER BY " + orderBy + " LIMIT " + limit + " OFFSET " + start;
						}
					}
					res = new Vector();
					try {
						res = dbaConnection.executeViewDataQuery(query);
					} catch (Exception e) {
						UniverOptionPane.printDebugMessage(e);
					}

					col = dbaConnection.getTableHeader();
					if (!dbaConnection.queryFail()) {
						showQueryResult(res, col);
						updateUI();
					}
				}
				else 
				{	
					if (currentPage == nPages) 
					{
						// The last page grows by one row but never beyond fifty.
						if (limit < 50) limit++;
						if (orderBy.equals("")) 
						{
							query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " LIMIT " + limit + " OFFSET " + start;
						}
						else
						{
							query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ORDER BY " + orderBy + " LIMIT " + limit + " OFFSET " + start;
						}
						if (where.length() != 0)
						{
							if (orderBy.equals("")) 
							{
								query = "SELECT * FROM (" + "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + where + ") AS foo LIMIT " + limit + " OFFSET " + start;
							}	
							else
							{
								query = "SELECT * FROM (" + "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + where + ") AS foo ORDER BY " + orderBy + " LIMIT " + limit + " OFFSET " + start;
							}	
						}
						
						res = new Vector();
						try {
							res = dbaConnection.executeViewDataQuery(query);
						} catch (Exception e) {
							UniverOptionPane.printDebugMessage(e);
						}

						col = dbaConnection.getTableHeader();
						if (!dbaConnection.queryFail()) {
							showQueryResult(res, col);
							updateUI();
						}
					}
					if (currentPage < nPages) {
						setStatistics(currentPage, nPages, indexMin, indexMax);
					if (oldMem != recIM) {
						onMem.setText(" " + glossary.getString("DBA_DATA_ONMEMORY") + " : " + recIM + " ");
						oldMem = recIM;
					}
					if (!queryRight.isEnabled()) {
						queryRight.setEnabled(true);
						queryF.setEnabled(true);
						}
					}
				}
			}
			else 
			{
				// Fifty rows or fewer: the whole query is rerun. If no row was shown before, the
				// filter controls that an empty load switched off are enabled again.
				nPages = 1;
				res = new Vector();
				try {
					res = dbaConnection.executeViewDataQuery(query);
				} catch (Exception e) {
					UniverOptionPane.printDebugMessage(e);
				}
				col = dbaConnection.getTableHeader();
				
				int oldNumReg = numReg;
				if (!dbaConnection.queryFail()) {
					myTable.getOwner();
					showQueryResult(res, col);
					if (oldNumReg == 0) {
						rectangle.setEnabled(true);
						rectangle2.setEnabled(true);
						advanced.setEnabled(true);
					}
					updateUI();
				}
			}
		}
	}

	/**
	 * Deletes the selected records after the confirmation of the user.
	 */
	public void dropRecords() {
		boolean confirmed = true;
		// The confirmation returns 1 or -1 for a refusal or a closed dialog; both cancel the
		// delete.
		int response = new ErrorDialog(
			dlg,
			glossary.getString("DBA_DATA_CONFIRM7"),
			glossary.getString("SYS_CONFIRM"),
			0,
			3)
			.showDialog();
		if (response == 1 || response == -1) {
			confirmed = false;
		}
		nextFocusRow = -1;
		if (confirmed) {
			ArrayList displayList = new ArrayList();
			if (tableIsSystemObject) {
				return;
			}
			int[] srow = table.getSelectedRows();
			if (srow.length < 1) {
				return;
			}
			// Chooses the row to select after the delete: row 0 if every row goes, otherwise the
			// first selected row, moved up one when the selection reaches the bottom. Example: 50
			// rows with 48 and 49 selected gives 48 + 2 = 50, so row 47.
			int rowCount = myModel.getRowCount();
			if (srow.length == rowCount) {
				nextFocusRow = 0;
			} else {
				nextFocusRow = srow[0];
				if (srow[0] + srow.length == rowCount) {
					nextFocusRow--;
				}
			}
			for (int x = 0; x < srow.length; x++) {
				// Model column 0 holds the ROWID. Each one becomes "ROWID = n OR ", and the last
				// four characters " OR " are cut, giving for example ROWID = 7 OR ROWID = 9.
				displayList.add(myModel.getValueAt(srow[x], 0).toString());
			}
			String ROW_IDI = "";
			if (displayList.size() > 0) {
				for (int k = 0; k < displayList.size(); k++) {
					ROW_IDI += "ROWID = " + displayList.get(k).toString() + " OR ";
				}
				ROW_IDI = ROW_IDI.substring(0, ROW_IDI.length() - 4);
			}
			int cuantos = 0;
			String status = "OK";
			String query = "DELETE FROM " + currentTableNameToDBString + " WHERE " + ROW_IDI;
			try {
				cuantos = dbaConnection.executeUpdate(query);
			} catch (Exception e) {
				status = e.getMessage();
				UniverOptionPane.printDebugMessage(e);
			}
			// After the reload the chosen row is selected only if the shorter table still has it,
			// and focus returns to the table.
			if (status.equals("OK")) {
				refreshAfterDrop(cuantos);
				if (nextFocusRow > -1) {
					if (table.getRowCount() > nextFocusRow) {
						table.setRowSelectionInterval(nextFocusRow, nextFocusRow);
					}
					table.setColumnSelectionInterval(0, 0);
					table.requestFocus();
				}
			} else {
				ErrorDialog ed = new ErrorDialog(dlg, dbaConnection.getErrorMessage(), 1);
				ed.pack();
				ed.setLocationRelativeTo(dlg);
				ed.show();
			}
		}
	}

	/**
	 * Enables the filter or limit row to follow its check box.
	 */
	class CheckBoxListener implements ItemListener 
	{
		public void itemStateChanged(ItemEvent ev)
		{
			ItemSelectable source = ev.getItemSelectable();

			if (source == rectangle) {
				if (rectangle.isSelected()){
					setRow1(true);
					
					// Selecting column 0 fires COMBO1 so the operator list matches that column.
					// combo2's first operator is then selected whether the box was ticked or
					// unticked.
					combo1.setSelectedIndex(0);
				}
				
				else{
					setRow1(false);
				}

				combo2.setSelectedIndex(0);
			}

			if (source == rectangle2)
			{
				if (rectangle2.isSelected()){
					setRow2(true);
				}
				else{
					setRow2(false);
					// Unticking the limit box also empties both row fields.
					numRegTextField.setText("");
					limitText.setText("");
				}
			}

		}
	}

	/**
	 * Get the id selected from the elements showed in the table <CODE>table</CODE>.
	 *
	 * @return List of the ids of the elements selected.
	 */
	public String[] getRecordOid() 
	{	
		// ROWIDs from model column 0 of the selected rows, in selection order; an empty array when
		// nothing is selected.
		int[] srow = table.getSelectedRows();
		String s[] = new String[srow.length];
		for (int a = 0; a < srow.length; a++) {
			s[a] = myModel.getValueAt(srow[a], 0).toString();
		}
		return s;
	}

	/**
	 * Method that is activated from the POP-UP menu, to update one or more records.
	 * This method allows to modify of a simple form to a register or several of the table.
	 */
	public void updatingRecords() {
		// Exactly one selected row opens the per-row editor. Zero or several rows go to the bulk
		// UpdateRecord dialog, whose getUpdate text is followed by a WHERE over the selected
		// ROWIDs.
		int srow[] = table.getSelectedRows();
		if (srow.length == 1) {
			// Modify one(single) register
			Object row2[] = this.myModel.getRowData(srow[0]);
			updatingRecords(row2);
		} else {
			// put a value in several registers
			UpdateRecord up = new UpdateRecord(myTable, dlg);
			nextFocusRow = -1;
			if (up.getResult()) 
			{
				ArrayList displayList = new ArrayList();
				if (tableIsSystemObject) {
					return;
				}
				int[] a = srow;
				// With no selected row the dialog still opens, but no statement is run.
				if (a.length < 1) {
					return;
				}
				nextFocusRow = srow[0];
				for (int x = 0; x < a.length; x++) {
					displayList.add(myModel.getValueAt(a[x], 0).toString());
				}
				String ROW_IDI = "";
				if (displayList.size() > 0) {
					for (int k = 0; k < displayList.size(); k++) {
						ROW_IDI += "ROWID = " + displayList.get(k).toString() + " OR ";
					}
					ROW_IDI = ROW_IDI.substring(0, ROW_IDI.length() - 4);
					
				}
				String query = "";
				query = up.getUpdate() + " WHERE ";
				query += ROW_IDI;
				try {
					dbaConnection.executeUpdate(query);
				} catch (Exception e) {
					DBAMainFrame.showErrorDialog(e);
					UniverOptionPane.printDebugMessage(e);
					return;
				}
				query = "";
				
				if (orderBy.equals(""))
				{
					query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString;
				}
				else
				{
					query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ORDER BY " + orderBy;
				}
				
				if (where.length() != 0)
				{
					query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString +   where;
				}
					
				// Same current-page reload as the other update paths: LIMIT limit OFFSET start,
				// applied only when there are more than fifty rows.
				if (recIM > 50) 
				{	
					if (orderBy.equals("")) 
					{
						query = "SELECT * FROM (" + query + ") AS foo LIMIT " + limit + " OFFSET " + start;
					}
					else
					{
						query = "SELECT * FROM (" + query + ") AS foo ORDER BY " + orderBy + " LIMIT " + limit + " OFFSET " + start;
					}
				}
				
				res = new Vector();
				try {
					res = dbaConnection.executeViewDataQuery(query);
				} catch (Exception e) {
					UniverOptionPane.printDebugMessage(e);
				}
				col = dbaConnection.getTableHeader();
				
				if (!dbaConnection.queryFail()) {
					showQueryResult(res, col);
					updateUI();
				}
				if (nextFocusRow > -1) {
					table.setRowSelectionInterval(nextFocusRow, nextFocusRow);
					table.setColumnSelectionInterval(0, 0);
					table.requestFocus();
				}
			}
		}
	}

	/**
	 * Method that is activated from the POP-UP menu, to update one record.
	 *
	 * @param row Selected row.
	 */
	public void updatingRecords(Object[] row) {
		// UpdateRecord receives the row values and the connection. No statement is run in this
		// method; it only reloads the current page when the dialog reports success.
		UpdateRecord ur = new UpdateRecord(myTable, dlg, row, dbaConnection);
		if (ur.getResult()) 
		{	
			String query = "";
			if (orderBy.equals(""))		
			{
				query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString;
			}
			else
			{
				query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString +  " ORDER BY " + orderBy;
			}
			
			if (where.length() != 0)
			{
				query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString +  where;
			}
			
			if (recIM > 50) 
			{
				if (orderBy.equals(""))
					query = "SELECT * FROM (" + query + ") AS foo LIMIT " + limit + " OFFSET " + start;
				else
					query = "SELECT * FROM (" + query + ") AS foo ORDER BY " + orderBy + " LIMIT " + limit + " OFFSET " + start;
			}
				
			res = new Vector();
			
			try {
				res = dbaConnection.executeViewDataQuery(query);
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
			}
			col = dbaConnection.getTableHeader();
			
			if (!dbaConnection.queryFail()) 
			{
				showQueryResult(res, col);
				updateUI();
			}
			// nextFocusRow keeps whatever the last delete or bulk update set it to.
			if (nextFocusRow > -1) 
			{
				
				table.setRowSelectionInterval(nextFocusRow, nextFocusRow);
				table.setColumnSelectionInterval(0, 0);
				table.requestFocus();
				}
		}
	}

	/**
	* Get the number of page in that are divided the results.
	* @param records Number of records.
	* @return Number of page in that are divided the records.
	*/
	public int getPagesNumber(int records) {
		
		// Rounds records / 50 up by looking at the decimal text of the quotient: 120 gives "2.4",
		// so 2 + 1 = 3; 100 gives "2.0" and stays 2; 0 gives 0.
		String aux = "" + records / 50.0;
		
		int pages = records / 50;
		if (aux.indexOf(".") != -1) {
			aux = aux.substring(aux.indexOf(".") + 1, aux.length());
			if (!aux.equals("0"))
				pages++;
		}
		return pages;
	}

	/**
	 * Writes the page line outside showQueryResult, for insertRecords. The English branch uses the
	 * arguments, while the glossary branch reads the fields nPages, currentPage, indexMin and
	 * indexMax, which hold the same values in that call.
	 */
	public void setStatistics(int curPage, int nPages2, int indexMin2, int indexMax2) {
		if (glossary.getString("DBA_DATA_PAGE").equals("Page")) {
			currentStatistic.setText(
				" Page "
					+ curPage
					+ " "
					+ "of"
					+ " "
					+ nPages2
					+ " [ "
					+ "Records"
					+ " "
					+ "from"
					+ " "
					+ indexMin2
					+ " "
					+ "to"
					+ " "
					+ indexMax2
					+ " "
					+ "On Memory"
					+ " ] ");
		} 
		else if (glossary.getString("DBA_DATA_PAGE").equals(glossary.getString("DBA_VIEWDATADIALOG_575"))) 
		{
			currentStatistic.setText(
				" "
					+ nPages
					+ glossary.getString("DBA_VIEWDATADIALOG_577")
					+ currentPage
					+ glossary.getString("DBA_VIEWDATADIALOG_578")
					+ glossary.getString("DBA_VIEWDATADIALOG_579")
					+ indexMin
					+ glossary.getString("DBA_VIEWDATADIALOG_580")
					+ indexMax
					+ glossary.getString("DBA_VIEWDATADIALOG_581")
			);

		}
	}

	/**
	 * Adjusts the counts after count rows were deleted and reloads the current page, stepping back
	 * a page when the last page was emptied.
	 */
	public void refreshAfterDrop(int count) {

		int oldRecIM = recIM;
		recIM = recIM - count;
		totalTupleCount = totalTupleCount - count;
		int oldTotalCount = totalTupleCount;
		String query = "";
		if (orderBy.equals("")) 
			query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString+"";
		else 
			query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + " ORDER BY " + orderBy;
		// With a where tail the plain SELECT is replaced, because the tail already holds any ORDER
		// BY.
		if (where.length() != 0)
			query = "SELECT " + recordFilter + " FROM " + currentTableNameToDBString + where;

		// the whole last page was deleted, go back one page
		if ((count == numReg) && currentPage == nPages)
		{
			// Example: 101 rows with page 3 showing only row 101 (start 100). Deleting it gives
			// recIM 100, page 2, start 50, indexMin 51 and limit 50.
			if (currentPage > 1) {
				currentPage--;
				start = start - 50;
				limit = 50;
				indexMin = start + 1;
			}
		}
		// A zero count reloads nothing. With more than fifty rows left, the current start is kept,
		// so later rows move up into the page; otherwise page 1 is read whole.
		if (count > 0) 
		{
			if (recIM > 50) {
				if (orderBy.equals("")) 
					query = "SELECT * FROM (" + query + ") AS foo LIMIT " + limit + " OFFSET " + start;
				else 
					query = "SELECT * FROM (" + query + ") AS foo ORDER BY " + orderBy + " LIMIT " + limit + " OFFSET " + start;
			} 
			else 
			{
				currentPage = 1;
				if (recIM < 0) {
					indexMax = recIM;
					indexMin = 1;
				}
			}
			res = new Vector();
			try {
				res = dbaConnection.executeViewDataQuery(query);
			}
			catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
			}

			col = dbaConnection.getTableHeader();
			if (!dbaConnection.queryFail()) {
				myTable.getOwner();
				showQueryResult(res, col);
				// When no rows remain in the table at all, the filter and limit controls are
				// unticked and disabled, as after an empty load.
				if (numReg == 0 && oldTotalCount == 0) {
					rectangle.setEnabled(false);
					rectangle2.setEnabled(false);
					advanced.setEnabled(false);
					rectangle.setSelected(false);
					rectangle2.setSelected(false);
					setRow1(false);
					setRow2(false);
				}
				updateUI();
			}
		}
	}
}
