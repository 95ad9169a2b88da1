/*
 * Runs the navigator's popup commands on functions and procedures in the schema that
 * RoutineJobsSchema keeps: dropping one overload, executing with typed arguments, creating through
 * the dialog, granting EXECUTE and compiling a package specification. Before each test the schema
 * holds two ADD_ONE overloads (INT and TEXT) and a procedure NOTHING, with EXECUTE revoked from
 * PUBLIC; a login role ROUTINE_CALLER lives for the whole class. A dialog that a command opens is
 * handled by a callback given to RoutineJobsSchema.when before the click. Results are read back
 * from the catalog, and RoutineJobsSchema.errors must stay empty except where a refusal is
 * expected.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.click;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static com.fenvevo.dba.RoutineJobsSchema.SCHEMA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.FuncInfo;
import com.fenvevo.dba.data.PackageData;
import com.fenvevo.dba.data.PackageInfo;
import com.fenvevo.dba.data.UserInfo;

import java.awt.Window;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drop, run and grant procedures and functions from the navigator's popup menu.
 */
class RoutineJobsTest {
	private static final String USER = "ROUTINE_CALLER";

	@BeforeAll
	static void user() throws Exception {
		LocalDatabaseTree.open();
		// Dropped first, so a role left over from an earlier run does not make CREATE ROLE fail.
		LocalDatabaseTree.sql("DROP ROLE IF EXISTS \"" + USER + "\"", "CREATE ROLE \"" + USER + "\" LOGIN");
	}

	@AfterAll
	static void drop() throws Exception {
		// The schema goes first: PostgreSQL will not drop a role that still holds privileges on
		// objects, and the CASCADE drop removes those objects.
		RoutineJobsSchema.drop();
		LocalDatabaseTree.sql("DROP ROLE IF EXISTS \"" + USER + "\"");
	}

	@BeforeEach
	void schema() throws Exception {
		// PostgreSQL lets PUBLIC execute new functions, so without the REVOKE the grant test would
		// prove nothing.
		RoutineJobsSchema.create(
				"CREATE FUNCTION \"" + SCHEMA + "\".\"ADD_ONE\"(n INT) RETURNS INT LANGUAGE plpgsql AS 'BEGIN RETURN n + 1; END'",
				"CREATE FUNCTION \"" + SCHEMA + "\".\"ADD_ONE\"(s TEXT) RETURNS TEXT LANGUAGE plpgsql AS 'BEGIN RETURN s || ''1''; END'",
				"CREATE PROCEDURE \"" + SCHEMA + "\".\"NOTHING\"() LANGUAGE plpgsql AS 'BEGIN NULL; END'",
				"REVOKE EXECUTE ON ALL FUNCTIONS IN SCHEMA \"" + SCHEMA + "\" FROM PUBLIC");
	}

	/** the functions' or the procedures' folder of the schema, its routines loaded */
	private static DefaultMutableTreeNode routines(boolean procedures) throws Exception {
		// The schema node is the parent of the folder that RoutineJobsSchema.folder finds.
		DefaultMutableTreeNode schema = (DefaultMutableTreeNode) RoutineJobsSchema.folder(FuncInfo.class).getParent();
		for (int i = 0; i < schema.getChildCount(); i++) {
			DefaultMutableTreeNode folder = (DefaultMutableTreeNode) schema.getChildAt(i);
			// Two folders carry a FuncInfo; isProcedure tells the procedures' folder from the
			// functions' folder.
			if (folder.getUserObject() instanceof FuncInfo && ((FuncInfo) folder.getUserObject()).isProcedure() == procedures) {
				SwingUtilities.invokeAndWait(() -> DBAFrameUtil.refreshProcInfoTreeNode(LocalDatabaseTree.dbac, folder));
				return folder;
			}
		}
		throw new AssertionError("no routine folder under " + SCHEMA);
	}

	/**
	 * The schema's routines of that name as regprocedure signatures, ordered by oid and joined by
	 * spaces; string_agg over no rows gives NULL, which dropRemovesTheProcedure expects.
	 */
	private static String functions(String name) throws Exception {
		return value("SELECT string_agg(oid::regprocedure::text, ' ' ORDER BY oid) FROM pg_proc"
				+ " WHERE pronamespace = '\"" + SCHEMA + "\"'::regnamespace AND proname = '" + name + "'");
	}

	@Test
	void dropOfAnOverloadedFunctionRemovesOnlyTheChosenOne() throws Exception {
		DefaultMutableTreeNode functions = routines(false);
		DefaultMutableTreeNode first = (DefaultMutableTreeNode) functions.getChildAt(0);
		// Both signatures before the drop, shown if the assertion fails.
		String kept = functions("ADD_ONE");
		click(first, 74, PopupMenuMngr.deletePopupMenuItem);
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		// Signatures such as ADD_ONE(integer) hold no spaces, so one element means exactly one
		// overload is left.
		assertEquals(1, functions("ADD_ONE").split(" ").length, kept);
	}

	@Test
	void theFunctionAndUserFoldersListEachOfTheirObjectsOnceWhenSelectedAgain() throws Exception {
		// the schema's second routine folder: the functions
		DefaultMutableTreeNode functions = RoutineJobsSchema.folder(FuncInfo.class);
		// The conditional keeps the last UserInfo node met breadth-first.
		DefaultMutableTreeNode users = null;
		for (Enumeration<?> e = LocalDatabaseTree.hostNode.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			users = node.getUserObject() instanceof UserInfo ? node : users;
		}
		// Each folder is selected twice, turn about, so a reload that appends instead of replacing
		// would show up as duplicates.
		for (DefaultMutableTreeNode node : new DefaultMutableTreeNode[] { functions, users, functions, users }) {
			RoutineJobsSchema.select(node);
		}
		// Only the two ADD_ONE overloads, and the first is not a procedure.
		assertEquals(2, functions.getChildCount());
		assertFalse(((FuncData) ((DefaultMutableTreeNode) functions.getChildAt(0)).getUserObject()).isProcdure());
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < users.getChildCount(); i++) {
			names.add(users.getChildAt(i).toString());
		}
		// A set as large as the child count means no user is listed twice.
		assertEquals(users.getChildCount(), names.size(), names.toString());
	}

	@Test
	void compileSpecificationSendsTheAlterPackageOfTheSpecification() throws Exception {
		// PostgreSQL has no packages: one put in the opened folder as Oscar's catalog would list it
		DefaultMutableTreeNode packages = RoutineJobsSchema.expand(RoutineJobsSchema.folder(PackageInfo.class));
		// insertNodeInto tells the tree model of the new node, so the tree shows it.
		DefaultMutableTreeNode accounts = new DefaultMutableTreeNode(new PackageData(SCHEMA, 1, "ACCOUNTS", "", "", ""));
		SwingUtilities.invokeAndWait(() -> ((DefaultTreeModel) LocalDatabaseTree.frame.getTree().getModel()).insertNodeInto(accounts, packages, 0));
		// the statements as the driver hands them to the server
		List<String> sent = new CopyOnWriteArrayList<String>();
		// The PostgreSQL JDBC driver logs under org.postgresql; at FINEST the statements it sends
		// reach this handler, and formatMessage fills in each record's parameters.
		Logger driver = Logger.getLogger("org.postgresql");
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				sent.add(new SimpleFormatter().formatMessage(record));
			}
			public void flush() {
			}
			public void close() {
			}
		};
		driver.setLevel(Level.FINEST);
		driver.addHandler(handler);
		try {
			click(accounts, 139, PopupMenuMngr.compliePackageSpecificationItem);
		} finally {
			driver.removeHandler(handler);
			// A null level makes the logger inherit its parent's level again.
			driver.setLevel(null);
		}
		// the server refuses it and the program shows why
		assertTrue(sent.toString().contains("ALTER PACKAGE \"" + SCHEMA + "\".\"ACCOUNTS\" COMPILE SPECIFICATION"), sent.toString());
		// Exactly one error dialog was noted.
		assertEquals(1, RoutineJobsSchema.errors.size());
	}

	@Test
	void dropRemovesTheProcedure() throws Exception {
		click(child(routines(true), "NOTHING"), 72, PopupMenuMngr.deletePopupMenuItem);
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		assertNull(functions("NOTHING"));
	}

	@Test
	void executeShowsWhatTheFunctionReturnsForTheTypedArgument() throws Exception {
		// The INT overload's oid tells it apart from the TEXT one, since both nodes share the name
		// ADD_ONE.
		String oid = value("SELECT '\"" + SCHEMA + "\".\"ADD_ONE\"(INT)'::regprocedure::oid");
		DefaultMutableTreeNode function = null;
		DefaultMutableTreeNode functions = routines(false);
		for (int i = 0; i < functions.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) functions.getChildAt(i);
			if (oid.equals(((FuncData) node.getUserObject()).getProcOID())) {
				function = node;
			}
		}
		// 41 + 1.
		assertEquals("42", execute(function, "41"));
	}

	@Test
	void aFunctionCreatedWithTwoParametersTakesTheArgumentsInOrder() throws Exception {
		RoutineJobsSchema.when(CreateProcedureDialog.class, dialog -> {
			dialog.procNameText.setText("MINUS");
			// Rows 0 and 1 of the parameter table become the parameters A and B, in that order.
			dialog.procParmTableModel.setValueAt("A", 0, 0);
			dialog.procParmTableModel.setValueAt("INT", 0, 1);
			dialog.procParmTableModel.setValueAt("B", 1, 0);
			dialog.procParmTableModel.setValueAt("INT", 1, 1);
			dialog.returnTypeBox.setSelectedItem("INT");
			dialog.sqlDefPane.setText("begin\n    return A - B;\nend;");
			LocalDatabaseTree.button(dialog, "CREATE").doClick();
		});
		click(routines(false), 64, PopupMenuMngr.createPopupItem);
		// 10 − 3 = 7 only if A takes the first argument; swapped, the result would be −7.
		assertEquals("7", execute(child(routines(false), "MINUS"), "10", "3"));
	}

	/** runs the function from its popup menu with the arguments typed in; answers what the result shows */
	private static String execute(DefaultMutableTreeNode function, String... arguments) throws Exception {
		// An array, so the callback, run later on the event thread, can hand the value back.
		Object[] shown = new Object[1];
		RoutineJobsSchema.when(FunctionParameterDialog.class, dialog -> {
			List<JTextField> fields = RoutineJobsSchema.field(dialog, FunctionParameterDialog.class, "params");
			for (int i = 0; i < arguments.length; i++) {
				fields.get(i).setText(arguments[i]);
			}
			// Registered inside the callback, so it catches only the result dialog that follows
			// OK.
			RoutineJobsSchema.when(ViewDataDialog.class, result -> {
				JTable table = (JTable) LocalDatabaseTree.find(result, JTable.class);
				// The value in the last column of the first row.
				shown[0] = table.getValueAt(0, table.getColumnCount() - 1);
				result.dispose();
			});
			RoutineJobsSchema.<AbstractButton>field(dialog, FunctionParameterDialog.class, "okButton").doClick();
		});
		click(function, 74, PopupMenuMngr.executeProcItem);
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		return String.valueOf(shown[0]);
	}

	@Test
	void grantingExecuteLetsTheUserCallTheProcedureAndTheFunction() throws Exception {
		DefaultMutableTreeNode procedure = child(routines(true), "NOTHING");
		DefaultMutableTreeNode function = (DefaultMutableTreeNode) routines(false).getChildAt(0);
		RoutineJobsSchema.when(ProcedurePrivilege.class, functionDialog -> {
			// the procedure's dialog, opened over the function's, grants first
			SwingUtilities.invokeLater(() -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof ProcedurePrivilege && window != functionDialog && window.isShowing()) {
						RoutineJobsSchema.grant(window, USER);
					}
				}
			});
			new ProcedurePrivilege(LocalDatabaseTree.frame, LocalDatabaseTree.dbac, (FuncData) procedure.getUserObject(), true);
			RoutineJobsSchema.grant(functionDialog, USER);
		});
		click(function, 74, PopupMenuMngr.authorityPopupItem);
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		// has_function_privilege's boolean comes back as the text t.
		assertEquals("t", value("SELECT has_function_privilege('" + USER + "', '\"" + SCHEMA + "\".\"NOTHING\"()', 'EXECUTE')"));
		assertEquals("t", value("SELECT has_function_privilege('" + USER + "', "
				+ ((FuncData) function.getUserObject()).getProcOID() + ", 'EXECUTE')"));
	}
}
