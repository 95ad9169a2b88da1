/*
 * Exercises the application-wide jobs of the DBA main window through MainFrameDriver:
 * configuration items, help, About, information pages, storage and distributed-view nodes, and the
 * Tools menu. start points oscar.install.home at the stubs directory before the frame opens, then
 * registers and connects one SYSTEM server whose node every test shares. Items are clicked off the
 * event thread with clickLater, and their dialogs and option panes are handled with showing and
 * answer. schemas and node walk the tree under hostNode by schema name or by node type. Font and
 * case sensitivity live on the shared UniverSystemInfo instance, so their test sets them back at
 * the end.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.MainFrameDriver.answer;
import static com.fenvevo.dba.MainFrameDriver.clickLater;
import static com.fenvevo.dba.MainFrameDriver.components;
import static com.fenvevo.dba.MainFrameDriver.connect;
import static com.fenvevo.dba.MainFrameDriver.folder;
import static com.fenvevo.dba.MainFrameDriver.menuItem;
import static com.fenvevo.dba.MainFrameDriver.register;
import static com.fenvevo.dba.MainFrameDriver.root;
import static com.fenvevo.dba.MainFrameDriver.select;
import static com.fenvevo.dba.MainFrameDriver.showing;
import static com.fenvevo.dba.MainFrameDriver.text;
import static com.fenvevo.dba.MainFrameDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.asyncupdate.ConfigDialog;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.util.OscarInfo;

import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The application's own jobs: showing system objects, the full-text index settings, font, language and case
 * sensitivity, help, About, the information pages of the tree, the archive and distributed-view nodes and the
 * Tools menu, on a main window connected to the local server.
 */
class ShellJobsTest {

	/**
	 * The SYSTEM server node registered and connected once in start; every test reads the tree
	 * under it.
	 */
	private static DefaultMutableTreeNode hostNode;

	@BeforeAll
	static void start() throws Exception {
		// Set before the frame starts; the Tools test expects its program path under this stubs
		// directory.
		System.setProperty("oscar.install.home", new File("stubs").getAbsolutePath());
		MainFrameDriver.start();
		hostNode = register("SYSTEM");
		connect(hostNode);
	}

	@AfterAll
	static void stop() throws Exception {
		MainFrameDriver.stop();
	}

	@Test
	void showSystemObjectsRebuildsTheTreeWithTheCatalogSchemaAndHidingTakesItAway() throws Exception {
		// A check box item, whose selected state is kept or reverted depending on the answer to
		// its confirmation.
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) menuItem("DBA_MENU_CONFIG", "DBA_MENU_SHOWSYSTEMOBJECT");
		assertFalse(schemas().contains("INFO_SCHEM"));

		clickLater(item);
		// Answering NO to the DBA_SYSINFO_CONFIRM1 question leaves the item unchecked and the
		// catalog schema hidden.
		assertTrue(answer(JOptionPane.NO_OPTION).contains(UniverLanguage.getString("DBA_SYSINFO_CONFIRM1")));
		assertFalse(item.isSelected());
		assertFalse(schemas().contains("INFO_SCHEM"));

		clickLater(item);
		answer(JOptionPane.YES_OPTION);
		// With YES the tree is rebuilt after the answer, so the test polls until the catalog
		// schema appears.
		waitFor(() -> schemas().contains("INFO_SCHEM"));
		assertTrue(schemas().contains("public"));
		// node fails when the storage folder has no child of that type, so this also checks that
		// the rebuilt tree still has it.
		node(folder(hostNode, StorageData.class), 107);

		clickLater(item);
		answer(JOptionPane.YES_OPTION);
		// A second toggle answered YES hides the catalog schema again while public stays.
		waitFor(() -> !schemas().contains("INFO_SCHEM"));
		assertTrue(schemas().contains("public"));
	}

	/** the schema names the server node lists, after the schema folder has been expanded */
	private static List<String> schemas() {
		// Reads the child names of every SchemaInfo folder at call time, so waitFor can poll it
		// until a rebuild shows up.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < hostNode.getChildCount(); i++) {
			DefaultMutableTreeNode folder = (DefaultMutableTreeNode) hostNode.getChildAt(i);
			if (folder.getUserObject() instanceof SchemaInfo) {
				for (int j = 0; j < folder.getChildCount(); j++) {
					names.add(folder.getChildAt(j).toString());
				}
			}
		}
		return names;
	}

	/** the child of the given node type */
	private static DefaultMutableTreeNode node(DefaultMutableTreeNode parent, int nodeType) {
		// Returns the first child whose user object is DBATreeNodeData of that type. Other
		// children are skipped, and no match fails the test.
		for (int i = 0; i < parent.getChildCount(); i++) {
			Object node = ((DefaultMutableTreeNode) parent.getChildAt(i)).getUserObject();
			if (node instanceof DBATreeNodeData && ((DBATreeNodeData) node).getNodeType() == nodeType) {
				return (DefaultMutableTreeNode) parent.getChildAt(i);
			}
		}
		throw new AssertionError("no node " + nodeType + " under " + parent);
	}

	@Test
	void fontLanguageAndCaseSensitivityItemsKeepTheChoiceInTheSettings() throws Exception {
		UniverSystemInfo settings = UniverSystemInfo.getInstance();
		Font before = settings.getFont();
		clickLater(menuItem("DBA_MENU_CONFIG", "DBA_MENU_SETFONT"));
		FontDialog font = showing(FontDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// The current size plus 4 is boxed to an Integer before it is selected; for example,
			// 12 becomes 16.
			font.sizeBox.setSelectedItem(before.getSize() + 4);
			MainFrameDriver.button(font, UniverLanguage.getString("OK")).doClick();
		});
		assertEquals(before.getSize() + 4, settings.getFont().getSize());
		// The tree takes the new font at once, not only the stored settings.
		assertEquals(settings.getFont(), MainFrameDriver.frame.getTree().getFont());
		// Set back so that later tests see the original font.
		settings.setFont(before);

		clickLater(menuItem("DBA_MENU_CONFIG", "DBA_CHOOSELANGUAGE_0"));
		ChooseLanguage language = showing(ChooseLanguage.class);
		SwingUtilities.invokeAndWait(() -> MainFrameDriver.button(language, UniverLanguage.getString("OK")).doClick());
		// Pressing OK without changing the selection is expected to leave the language at en.
		assertEquals("en", settings.getUL().getCurrentLanguage());

		clickLater(menuItem("DBA_MENU_CONFIG", "DBA_CONFIGACTIONLISTENER_5"));
		assertTrue(answer(JOptionPane.YES_OPTION).contains(UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_4")));
		// Answering YES to the DBA_CONFIGACTIONLISTENER_4 question turns case sensitivity on; it
		// is switched off again afterwards because the setting is shared.
		waitFor(settings::isSensitive);
		settings.setSensitive(false);
	}

	@Test
	void theArchiveNodeUnderStorageShowsTheArchiveFiles() throws Exception {
		select(node(folder(hostNode, StorageData.class), 107));
		assertEquals(1, components(DBAMainFrame.rightContentPanel, ArcFileInfoPanel.class).size());
	}

	@Test
	void theDistributedViewsNodeShowsItsPanel() throws Exception {
		// assumeTrue stops the test as skipped when LoginConnection reports DB links off.
		assumeTrue(LoginConnection.isOpenDBLink(), "OPEN_DB_LINK is off in product.properties");
		select(node(node(hostNode, 114), 502));
		assertEquals(1, components(DBAMainFrame.rightContentPanel, DBLinkPanel.class).size());
	}

	@Test
	void fullTextIndexSettingsRefuseAValueOutOfRangeAndKeepAValidOne() throws Exception {
		clickLater(menuItem("DBA_MENU_CONFIG", "ui.ConfigDialog.title"));
		ConfigDialog dialog = showing(ConfigDialog.class);
		// The fourth text field is the thread count. before is kept to show that a refused value
		// is not stored.
		JTextField threads = components(dialog, JTextField.class).get(3);
		String before = MainFrameDriver.frame.getINDEX_WRITER_THREAD_NUM();

		SwingUtilities.invokeAndWait(() -> threads.setText("101"));
		clickLater(MainFrameDriver.button(dialog, UniverLanguage.getString("ui.ConfigDialog.okButton")));
		// 101 is refused: an OK message names INDEX_WRITER_THREAD_NUM, the dialog stays open and
		// the frame keeps its old value.
		assertTrue(answer(JOptionPane.OK_OPTION).contains("INDEX_WRITER_THREAD_NUM"));
		assertTrue(dialog.isShowing());
		assertEquals(before, MainFrameDriver.frame.getINDEX_WRITER_THREAD_NUM());

		SwingUtilities.invokeAndWait(() -> threads.setText("4"));
		clickLater(MainFrameDriver.button(dialog, UniverLanguage.getString("ui.ConfigDialog.okButton")));
		waitFor(() -> !dialog.isShowing());
		// 4 is accepted: the dialog closes and the frame reports "4".
		assertEquals("4", MainFrameDriver.frame.getINDEX_WRITER_THREAD_NUM());
	}

	@Test
	void helpTopicsOpensTheMainWindowSectionOfTheHelpPage() throws Exception {
		clickLater(menuItem("DBA_MENU_HELP", "DBA_MENU_HELPTOPIC"));
		// A one-element array lets the polling lambda hand the viewer frame out.
		JFrame[] viewer = new JFrame[1];
		waitFor(() -> {
			// The viewer is any showing frame titled with the DBA_MENU_HELP text. It is polled for
			// because the item was clicked with clickLater.
			for (Frame frame : Frame.getFrames()) {
				if (frame.isShowing() && UniverLanguage.getString("DBA_MENU_HELP").equals(frame.getTitle())) {
					viewer[0] = (JFrame) frame;
				}
			}
			return viewer[0] != null;
		});
		JEditorPane page = components(viewer[0], JEditorPane.class).get(0);
		// The page fragment is DBAMainFrame, so the viewer jumped to that section of
		// help/index.html.
		assertEquals("DBAMainFrame", page.getPage().getRef());
		assertTrue(page.getPage().getPath().endsWith("help/index.html"), page.getPage().toString());
		assertTrue(pageText(page.getDocument()).contains(UniverLanguage.getString("DBA_MENU_NAVIGATOR") + " menu"));
		SwingUtilities.invokeAndWait(() -> DBAMainFrame.oscarHelpBroker.closeAppHelp());
	}

	@Test
	void aboutShowsTheProductAndItsMaker() throws Exception {
		clickLater(menuItem("DBA_MENU_HELP", "DBA_MENU_ABOUT"));
		OscarInfo about = showing(OscarInfo.class);
		String shown = text(about);
		// The version tag and company name come from LoginConnection, so the About text is checked
		// against the same source it is built from.
		assertTrue(shown.contains(LoginConnection.versionTag()) && shown.contains(LoginConnection.getCompanyName()), shown);
		SwingUtilities.invokeAndWait(about::dispose);
	}

	@Test
	void theServersAndTheUsersAndRolesNodesShowTheirInformationPages() throws Exception {
		// The host node is selected first, so that selecting the root is a real selection change
		// that replaces the right panel.
		select(hostNode);
		select(root());
		JEditorPane page = components(DBAMainFrame.rightContentPanel, JEditorPane.class).get(0);
		assertTrue(page.getPage().getPath().endsWith("html/DBA_DB_INFO.html"), String.valueOf(page.getPage()));
		// The page text is polled until it mentions the node label, instead of being read right
		// after the selection.
		waitFor(() -> pageText(page.getDocument()).contains(UniverLanguage.getString("DBA_DBA_62") + " node"));

		DefaultMutableTreeNode security = null;
		for (int i = 0; i < hostNode.getChildCount(); i++) {
			Object node = ((DefaultMutableTreeNode) hostNode.getChildAt(i)).getUserObject();
			// If several children have type 111, the last is kept.
			if (node instanceof DBATreeNodeData && ((DBATreeNodeData) node).getNodeType() == 111) {
				security = (DefaultMutableTreeNode) hostNode.getChildAt(i);
			}
		}
		select(security);
		JEditorPane securityPage = components(DBAMainFrame.rightContentPanel, JEditorPane.class).get(0);
		assertTrue(securityPage.getPage().getPath().endsWith("html/DBA_SECURITY.html"), String.valueOf(securityPage.getPage()));
		waitFor(() -> pageText(securityPage.getDocument()).contains("password history"));
	}

	@Test
	void aToolsMenuItemRunsThatSuiteProgram() throws Exception {
		clickLater(menuItem("DBA_MENU_TOOLS", "DAB_DB_CONFIG"));
		String message = answer(JOptionPane.OK_OPTION);
		// The message is expected to contain the stub program's absolute path followed by
		// "sysviewer:".
		assertTrue(message.contains(new File("stubs/bin/sysviewer").getAbsolutePath() + ": sysviewer:"), message);
	}

	private static String pageText(Document document) {
		try {
			// The whole document text. The checked exception from getText is rethrown as an
			// AssertionError so callers inside lambdas need no try block.
			return document.getText(0, document.getLength());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
