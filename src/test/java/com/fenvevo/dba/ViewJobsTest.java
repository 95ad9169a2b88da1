/*
 * Exercises the navigator's view and materialized view jobs against a live database schema that is
 * opened once for the class and dropped at the end. Before each test, ObjectJobsSchema.create is
 * given an ORDERS table, a plain view and a materialized view. Each test reloads the relevant
 * folder node, works a popup item, dialog or edit panel on the Swing thread, then checks that
 * ObjectJobsSchema.errors is empty and queries the database for the effect. The reflective field
 * helper reaches private widgets so tests can type text and press buttons.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.click;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static com.fenvevo.dba.ObjectJobsSchema.SCHEMA;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.dba.data.MViewInfo;
import com.fenvevo.dba.data.ViewInfo;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Create, edit and drop views, and drop materialized views, from the navigator.
 */
class ViewJobsTest {

	/**
	 * The double quotes keep the upper-case identifiers exactly as written, since PostgreSQL folds
	 * unquoted names to lower case.
	 */
	private static final String ORDERS = "\"" + SCHEMA + "\".\"ORDERS\"";

	@BeforeAll
	static void open() throws Exception {
		ObjectJobsSchema.open();
	}

	@AfterAll
	static void drop() throws Exception {
		ObjectJobsSchema.drop();
	}

	@BeforeEach
	void schema() throws Exception {
		// Amounts 10, 20 and 30 give BIG_ORDERS (AMOUNT > 15) two rows and TOTALS one TOTAL of 60;
		// the expected numbers in later tests start from these.
		ObjectJobsSchema.create("CREATE TABLE " + ORDERS + " (\"ID\" INT, \"AMOUNT\" INT)",
				"INSERT INTO " + ORDERS + " VALUES (1, 10), (2, 20), (3, 30)",
				"CREATE VIEW \"" + SCHEMA + "\".\"BIG_ORDERS\" AS SELECT * FROM " + ORDERS + " WHERE \"AMOUNT\" > 15",
				"CREATE MATERIALIZED VIEW \"" + SCHEMA + "\".\"TOTALS\" AS SELECT sum(\"AMOUNT\") AS \"TOTAL\" FROM " + ORDERS);
	}

	private DefaultMutableTreeNode views() throws Exception {
		DefaultMutableTreeNode folder = ObjectJobsSchema.folder(ViewInfo.class);
		// The folder is refreshed on each call, so child lookups see the views as the database
		// holds them at that moment.
		DBAFrameUtil.refreshViewInfoTreeNode(LocalDatabaseTree.dbac, folder);
		return folder;
	}

	private DefaultMutableTreeNode materializedViews() throws Exception {
		DefaultMutableTreeNode folder = ObjectJobsSchema.folder(MViewInfo.class);
		DBAFrameUtil.refreshMViewInfoTreeNode(LocalDatabaseTree.dbac, folder);
		return folder;
	}

	@Test
	void createMakesTheViewUnderItsUpperCaseName() throws Exception {
		// The dialog callback is set up before the popup click below, so it is in place when the
		// create dialog appears.
		ObjectJobsSchema.when(CreateViewDialogNew.class, dialog -> {
			field(dialog, "tf_name", JTextComponent.class).setText("small_orders");
			field(dialog, "ta_definition", JTextComponent.class).setText("SELECT \"ID\" FROM " + ORDERS + " WHERE \"AMOUNT\" < 15");
			field(dialog, "bn_create", AbstractButton.class).doClick();
		});
		DefaultMutableTreeNode folder = views();
		click(folder, 61, PopupMenuMngr.createPopupItem);

		// The name was typed in lower case, yet it is queried below as quoted SMALL_ORDERS, so the
		// job must have upper-cased it; only row 1 has AMOUNT below 15, giving a count of 1.
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertEquals("1", value("SELECT count(*) FROM \"" + SCHEMA + "\".\"SMALL_ORDERS\""));
		child(folder, "SMALL_ORDERS");
	}

	@Test
	void updatingTheDefinitionReplacesTheViewAndAFaultyOneKeepsTheOld() throws Exception {
		EditViewPanel panel = select("BIG_ORDERS");
		JTextComponent definition = field(panel, "definitionText", JTextComponent.class);
		assertTrue(definition.getText().contains("15"), definition.getText());
		// The definition names an unknown column, so the replacement must fail and leave the old
		// view: the count stays 2, from amounts 20 and 30.
		update(panel, "SELECT * FROM " + ORDERS + " WHERE NO_SUCH_COLUMN > 25");
		assertEquals("2", value("SELECT count(*) FROM \"" + SCHEMA + "\".\"BIG_ORDERS\""));
		assertTrue(ObjectJobsSchema.errors.remove(0).contains("no_such_column"));

		// With AMOUNT > 25, only the row with 30 remains, giving 1.
		update(select("BIG_ORDERS"), "SELECT * FROM " + ORDERS + " WHERE \"AMOUNT\" > 25");
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertEquals("1", value("SELECT count(*) FROM \"" + SCHEMA + "\".\"BIG_ORDERS\""));
	}

	/** selecting the view puts its panel on the right */
	private EditViewPanel select(String name) throws Exception {
		DefaultMutableTreeNode view = child(views(), name);
		// Selection runs on the Swing thread and invokeAndWait waits for it, so the edit panel is
		// already in the right content panel when it is read.
		SwingUtilities.invokeAndWait(() -> LocalDatabaseTree.frame.getTree().setSelectionPath(new TreePath(view.getPath())));
		return (EditViewPanel) DBAMainFrame.rightContentPanel.getComponent(0);
	}

	private static void update(EditViewPanel panel, String definition) throws Exception {
		// doClick fires the button's listeners synchronously, so invokeAndWait returns only after
		// the update action has run.
		SwingUtilities.invokeAndWait(() -> {
			field(panel, "definitionText", JTextComponent.class).setText(definition);
			field(panel, "updateButton", AbstractButton.class).doClick();
		});
	}

	@Test
	void dropRemovesTheViewOnceConfirmed() throws Exception {
		DefaultMutableTreeNode folder = views();
		click(child(folder, "BIG_ORDERS"), 71, PopupMenuMngr.deletePopupMenuItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		// to_regclass yields NULL for a relation that does not exist, so null proves the view is
		// gone.
		assertNull(value("SELECT to_regclass('\"" + SCHEMA + "\".\"BIG_ORDERS\"')"));
		// BIG_ORDERS was the only view, so the folder is left with no children.
		assertEquals(0, folder.getChildCount());
	}

	@Test
	void theLoadedMaterializedViewsFolderHandsOutTheViewsNames() throws Exception {
		// The refresh stores an MViewInfo as the folder's user object, and its name list and first
		// property row both start with TOTALS.
		MViewInfo info = (MViewInfo) materializedViews().getUserObject();
		assertArrayEquals(new String[] { "TOTALS" }, info.getViewNames());
		assertEquals("TOTALS", info.getProperties()[0][0]);
	}

	@Test
	void completeRefreshRereadsTheMaterializedViewsQuery() throws Exception {
		// The new row lifts the sum from 60 to 100; the materialized view keeps 60 until it is
		// refreshed, so reading 100 shows the query was re-run.
		LocalDatabaseTree.sql("INSERT INTO " + ORDERS + " VALUES (4, 40)");
		click(child(materializedViews(), "TOTALS"), 171, PopupMenuMngr.completeRefreshItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertEquals("100", value("SELECT \"TOTAL\" FROM \"" + SCHEMA + "\".\"TOTALS\""));
	}

	@Test
	void updatingAMaterializedViewsDefinitionKeepsItMaterialized() throws Exception {
		DefaultMutableTreeNode totals = child(materializedViews(), "TOTALS");
		SwingUtilities.invokeAndWait(() -> LocalDatabaseTree.frame.getTree().setSelectionPath(new TreePath(totals.getPath())));
		// Selecting a materialized view must add the complete refresh item to the frame's object
		// menu.
		assertTrue(Arrays.asList(LocalDatabaseTree.frame.objectMenu.getMenuComponents()).contains(ObjectMenuMngr.completeRefreshItem));
		update((EditViewPanel) DBAMainFrame.rightContentPanel.getComponent(0), "SELECT count(*) AS \"TOTAL\" FROM " + ORDERS);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertEquals("3", value("SELECT \"TOTAL\" FROM \"" + SCHEMA + "\".\"TOTALS\""));
		// relkind 'm' marks a materialized view in pg_class, so the replaced definition did not
		// turn TOTALS into a plain view; count(*) over three rows gives 3.
		assertEquals("m", value("SELECT relkind FROM pg_class WHERE oid = '\"" + SCHEMA + "\".\"TOTALS\"'::regclass"));
	}

	@Test
	void dropRemovesTheMaterializedViewOnceConfirmed() throws Exception {
		click(child(materializedViews(), "TOTALS"), 171, PopupMenuMngr.deletePopupMenuItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertNull(value("SELECT to_regclass('\"" + SCHEMA + "\".\"TOTALS\"')"));
	}

	static <T> T field(Object owner, String name, Class<T> kind) {
		// getDeclaredField only sees fields declared on one exact class, so the search climbs from
		// the runtime class up; the first match wins, so a subclass field hides a same-named
		// superclass field.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return kind.cast(field.get(owner));
			} catch (NoSuchFieldException e) {
				// in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached when no class up the chain declares the name.
		throw new AssertionError(name + " not in " + owner.getClass());
	}
}
