/*
 * Builds a Swing panel with three level radio buttons (full, schema, table), a quick filter field
 * and a check-box tree of schemas and tables. The filter field owns the source model, and the tree
 * shows the field's filtered display model. A radio click sets the level, resets the tree's check
 * state through chooseTreeNodeByLevel and tells each registered watcher. Every change in the
 * check-box selection rebuilds selectedList and unselectedList, which getParameters turns into a
 * command fragment and validateParameters checks. initRsTreePanel builds a new tree later, and
 * clearRsTreePanel swaps it out for the message label.
 */
package com.fenvevo.dba.bkrs.panel;

import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.tree.QuickTreeFilterField;
import com.jidesoft.tree.TreeUtils;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.bkrs.util.IconCellRenderer;
import com.fenvevo.dba.bkrs.util.TreeData;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.TableData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * our kind of check box tree. it use QuickTreeFilterField which is provided by
 * jidesoft component.
 */
public class TreePanel extends BasePanel implements Watched, CallBackListener,
		ActionListener {
	/**
	 * Static, so every instance shares one lookup that turns keys into the localized texts for
	 * borders, buttons and messages.
	 */
	private static UniverLanguage glossary = UniverSystemInfo.getInstance()
			.getUL();

	private JRadioButton fullRbtn;
	private JRadioButton schemaRbtn;
	private JRadioButton tableRbtn;
	/**
	 * Stays null when the constructor gets a null root node, until initRsTreePanel builds a tree;
	 * chooseTreeNodeByLevel and clearRsTreePanel test for that.
	 */
	CheckBoxTree tree;
	/**
	 * The unfiltered source model given to the filter field; getTreePathByNode builds paths
	 * against it and casts it to DefaultTreeModel.
	 */
	private TreeModel treeModel;
	QuickTreeFilterField field;
	private JPanel treePanel;
	private JLabel msgLabel;

	/**
	 * Set from the constructor argument and then by radio clicks; "full", "schema" and "table" are
	 * the values the other methods act on.
	 */
	private String level = "";
	/**
	 * Rebuilt on every check change: schema names at schema level or "schema.table" strings at
	 * table level, duplicates removed in first-seen order.
	 */
	private ArrayList<String> selectedList = new ArrayList();
	/**
	 * Filled only when a table node (path depth 3) is checked, with the unchecked tables of the
	 * same schema; getParameters writes it only at schema level.
	 */
	private ArrayList<String> unselectedList = new ArrayList();
	private List<Watcher> watcherList = new ArrayList();
	/**
	 * The controls switched by setComponentEnable; the tree is in it only once a tree exists.
	 */
	private List<Component> componentList = new ArrayList();

	/**
	 * basic content for tree panel,include level,search bar, and tree.
	 * 
	 * @param parameters
	 *            level of the command
	 * @param font
	 *            font of the panel
	 * @param rootNode
	 *            root node of the tree model
	 */
	public TreePanel(String parameters, Font font, DefaultMutableTreeNode rootNode) {
		// Stored first because getSelectedList and getParameters later read the field, not the
		// argument.
		this.level = parameters;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// layout and border for level panel
		JPanel levelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		PartialEtchedBorder etch = new PartialEtchedBorder(
				PartialEtchedBorder.LOWERED, 1);
		levelPanel.setBorder(new JideTitledBorder(etch, glossary
				.getString("DBA_BKRS_LEVELPANEL_TITLE"),
				JideTitledBorder.LEADING, JideTitledBorder.TOP));
		// The group keeps the three buttons mutually exclusive, so only one level is ever shown as
		// chosen.
		ButtonGroup group = new ButtonGroup();
		fullRbtn = new JRadioButton(glossary.getString("DBA_BKRS_LEVEL_FULL"));
		fullRbtn.setFont(font);
		// All three buttons report to this panel's actionPerformed, which tells them apart by
		// source.
		fullRbtn.addActionListener(this);
		schemaRbtn = new JRadioButton(
				glossary.getString("DBA_BKRS_LEVEL_SCHEMA"));
		schemaRbtn.setFont(font);
		schemaRbtn.addActionListener(this);
		tableRbtn = new JRadioButton(glossary.getString("DBA_BKRS_LEVEL_TABLE"));
		tableRbtn.setFont(font);
		tableRbtn.addActionListener(this);
		group.add(fullRbtn);
		group.add(schemaRbtn);
		group.add(tableRbtn);

		levelPanel.add(fullRbtn);
		levelPanel.add(schemaRbtn);
		levelPanel.add(tableRbtn);

		// level
		validateApplicationLevel(parameters);

		// search bar
		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		etch = new PartialEtchedBorder(PartialEtchedBorder.LOWERED, 1);
		searchPanel.setBorder(new JideTitledBorder(etch, glossary
				.getString("DBA_BKRS_TREEPANEL_QUICKSEARCH"),
				JideTitledBorder.LEADING, JideTitledBorder.TOP));

		field = new QuickTreeFilterField();
		field.setHintText("");
		// While filtering, parent nodes with no matching children are hidden rather than shown
		// empty.
		field.setHideEmptyParentNode(true);
		searchPanel.add(field);

		// layout and border for tree panel
		treePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		etch = new PartialEtchedBorder(PartialEtchedBorder.LOWERED, 1);
		treePanel.setBorder(new JideTitledBorder(etch, glossary
				.getString("DBA_BKRS_TREEPANEL_TITLE"),
				JideTitledBorder.LEADING, JideTitledBorder.TOP));
		treePanel.setPreferredSize(new Dimension(360, 550));

		msgLabel = new JLabel(glossary.getString("DBA_BKRS_CONFIRMDIALOG_11"));
		// With no root node the panel shows only the message label and tree stays null, so the key
		// bindings and listener below are never installed.
		if (rootNode == null) {
			treePanel.add(msgLabel);
		} else {
			/* creating treeModel for current database */
			treeModel = new TreeData().createTreeModel(rootNode);
			// The field keeps this source model and the tree is built on
			// field.getDisplayTreeModel(), so typing in the field changes what the tree shows
			// while the Delete and Insert keys edit field.getTreeModel().
			field.setTreeModel(treeModel);

			/* creating tree component */
			tree = new CheckBoxTree(field.getDisplayTreeModel()) {
				// Fixes the viewport at the same 360 by 550 as the tree panel's preferred size.
				public Dimension getPreferredScrollableViewportSize() {
					return new Dimension(360, 550);
				}
			};

			tree.setRootVisible(true);
			tree.setShowsRootHandles(true);
			IconCellRenderer iconCellRenderer = new IconCellRenderer();
			tree.setCellRenderer(iconCellRenderer);
			tree.putClientProperty("JTree.lineStyle", "Angled");
			field.setTree(tree);
			SearchableUtils.installSearchable(tree);
			// Expands every node before the level is applied, so a checked root shows its whole
			// content.
			TreeUtils.expandAll(tree, true);

			// Applies the starting level; with "full" the root is checked and the boxes are
			// locked.
			this.chooseTreeNodeByLevel(parameters);

			// Listens to the check-box selection model, not row selection, so each check or
			// uncheck recomputes the lists.
			tree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(
					new TreeSelectionListener() {
						public void valueChanged(TreeSelectionEvent e) {
							getSelectedList();
						}
					});
			// Delete removes each row-selected node, not each checked one, from the source model
			// held by the field.
			tree.registerKeyboardAction(new AbstractAction() {
				public void actionPerformed(ActionEvent actionEvent) {
					TreePath[] selections = tree.getSelectionPaths();
					if (selections != null) {
						for (TreePath path : selections) {
							((DefaultTreeModel) field.getTreeModel())
									.removeNodeFromParent((DefaultMutableTreeNode) path
											.getLastPathComponent());
						}
					}
				}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
					JComponent.WHEN_FOCUSED);

			// Insert clones each row-selected node (DefaultMutableTreeNode.clone copies neither
			// parent nor children) and puts it at index 0 under the root's first child; with root
			// holding schemas HR and SALES, a copy lands first under HR.
			tree.registerKeyboardAction(new AbstractAction() {
				public void actionPerformed(ActionEvent actionEvent) {
					TreePath[] selections = tree.getSelectionPaths();
					if (selections != null) {
						for (TreePath path : selections) {
							DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) path
									.getLastPathComponent()).clone();
							DefaultTreeModel treeModel = (DefaultTreeModel) field
									.getTreeModel();
							treeModel
									.insertNodeInto(
											node,
											(DefaultMutableTreeNode) treeModel
													.getChild(
															treeModel.getRoot(),
															0), 0);
						}
					}
				}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),
					JComponent.WHEN_FOCUSED);
			treePanel.add(new JScrollPane(tree));

			// Added before the buttons and field here, while initRsTreePanel appends the tree
			// last.
			componentList.add(tree);
		}
		// add level,search bar and tree to TreePanel
		this.add(levelPanel);
		this.add(searchPanel);
		this.add(treePanel);

		componentList.add(fullRbtn);
		componentList.add(schemaRbtn);
		componentList.add(tableRbtn);
		componentList.add(field);
	}
	/**
	 * Loads a tree for the given database from createRsTreeModel and repeats the constructor's
	 * tree setup on it; each call makes a new CheckBoxTree with its own listener and key bindings.
	 */
	public void initRsTreePanel(String database,Vector<String> flags,Map<String,List<String>> tableCFFMap){
		/* creating treeModel for current database */
		treeModel = new TreeData().createRsTreeModel(database,flags,tableCFFMap);
		field.setTreeModel(treeModel);

		/* creating tree component */
		tree = new CheckBoxTree(field.getDisplayTreeModel()) {
			public Dimension getPreferredScrollableViewportSize() {
				return new Dimension(360, 550);
			}
		};

		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);
		IconCellRenderer iconCellRenderer = new IconCellRenderer();
		tree.setCellRenderer(iconCellRenderer);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		field.setTree(tree);
		SearchableUtils.installSearchable(tree);
		TreeUtils.expandAll(tree, true);

		// Uses the stored level field, so the tree follows the radio choice made before loading.
		this.chooseTreeNodeByLevel(level);

		tree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(
				new TreeSelectionListener() {
					public void valueChanged(TreeSelectionEvent e) {
						getSelectedList();
					}
				});
		tree.registerKeyboardAction(new AbstractAction() {
			public void actionPerformed(ActionEvent actionEvent) {
				TreePath[] selections = tree.getSelectionPaths();
				if (selections != null) {
					for (TreePath path : selections) {
						((DefaultTreeModel) field.getTreeModel())
								.removeNodeFromParent((DefaultMutableTreeNode) path
										.getLastPathComponent());
					}
				}
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
				JComponent.WHEN_FOCUSED);

		tree.registerKeyboardAction(new AbstractAction() {
			public void actionPerformed(ActionEvent actionEvent) {
				TreePath[] selections = tree.getSelectionPaths();
				if (selections != null) {
					for (TreePath path : selections) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) path
								.getLastPathComponent()).clone();
						DefaultTreeModel treeModel = (DefaultTreeModel) field
								.getTreeModel();
						treeModel
								.insertNodeInto(
										node,
										(DefaultMutableTreeNode) treeModel
												.getChild(
														treeModel.getRoot(),
														0), 0);
					}
				}
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),
				JComponent.WHEN_FOCUSED);
		// Empties the panel first, dropping the message label or a previous scroll pane, so only
		// the new tree is shown.
		treePanel.removeAll();
		treePanel.add(new JScrollPane(tree));
		// Refilled from scratch so setComponentEnable reaches the new tree and not an old one, and
		// nothing is listed twice.
		componentList.clear();
		componentList.add(fullRbtn);
		componentList.add(schemaRbtn);
		componentList.add(tableRbtn);
		componentList.add(field);
		componentList.add(tree);
	}
	/**
	 * Returns false when no tree was ever built; otherwise puts the message label back in place of
	 * the tree and returns true, while the tree field and lists keep their values.
	 */
	public boolean clearRsTreePanel(){
		if(tree!=null){
			treePanel.removeAll();
			treePanel.add(msgLabel);
			return true;
		}else{
			return false;
		}
	}
	/* get root node */
	private DefaultMutableTreeNode getRootNode() {
		// Reads the root from the tree's own model, which is the field's display model.
		return (DefaultMutableTreeNode) tree.getModel().getRoot();
	}

	// get tree path by node
	private TreePath getTreePathByNode(TreeNode node) {
		return new TreePath(((DefaultTreeModel) treeModel).getPathToRoot(node));
	}

	// select tree path in the tree
	private void chooseNodeByPath(TreePath path) {
		// Sets ordinary row selection; chooseTreeNodeByLevel then copies it into the check-box
		// model.
		tree.setSelectionPath(path);
	}

	// select tree node in the tree
	private void chooseNode(TreeNode node) {
		this.chooseNodeByPath(getTreePathByNode(node));
	}

	/**
	 * insert tree node after radio button checked according to parameters.
	 * <dd>parameters:= level <br>
	 * level:= full | schema | table <br>
	 * <dt>full: <dd>check root node when click full radio button </dd>
	 * <dt>schema: <dd>clear all selection nodes when click schema radio button
	 * </dd>
	 * <dt>table: <dd>clear all selection nodes when click table radio button
	 * </dd></dt>
	 */
	private void chooseTreeNodeByLevel(String level) {
		// Does nothing while no tree exists.
		if (tree != null) {
			if ("full".equals(level)) {
				// Selects the root row, copies that path into the check-box model to check it,
				// then disables the boxes so the choice cannot be changed at full level.
				chooseNode(getRootNode());
				TreePath[] selections = tree.getSelectionPaths();
				if (selections != null) {
					tree.getCheckBoxTreeSelectionModel().addSelectionPaths(selections);
					tree.setCheckBoxEnabled(false);
				}
			} else if ("schema".equals(level)) {
				// Schema and table levels both unlock the boxes and clear every check, so
				// switching level drops earlier choices.
				tree.setCheckBoxEnabled(true);
				tree.getCheckBoxTreeSelectionModel().clearSelection();
			} else if ("table".equals(level)) {
				tree.setCheckBoxEnabled(true);
				tree.getCheckBoxTreeSelectionModel().clearSelection();
			}
		}
	}

	/** get all leaf nodes */
	private void getAllLeaves(ArrayList<TreeNode> list, TreeNode node) {
		// Collects nodes without children; a schema with no tables counts as a leaf itself, so
		// root→HR(EMP, DEPT), SALES() gives [EMP, DEPT, SALES].
		if (node.getChildCount() > 0) {
			for (Enumeration<? extends TreeNode> enumeration = node.children(); enumeration
					.hasMoreElements();) {
				TreeNode treeNode = enumeration.nextElement();
				getAllLeaves(list, treeNode);
			}
		} else {
			list.add(node);
		}
	}

	/**
	 * get all selected schema when level is schema ,and get all selected table
	 * when level is table
	 */
	final void getSelectedList() {
		// New lists each call, so the result reflects only the checks present now.
		selectedList = new ArrayList();
		unselectedList = new ArrayList();
		// The checked paths are handled by depth: 1 is the root, 2 a schema, 3 a table under a
		// schema.
		TreePath[] paths = tree.getCheckBoxTreeSelectionModel().getSelectionPaths();
		if (paths != null) {
			String schema = "";
			String table="";
			for (TreePath path : paths) {
				Object[] tmp = path.getPath();
				TreeNode node;
				ArrayList<TreeNode> nodes;
				// Root checked: every leaf is visited; a table leaf takes its parent's name as
				// schema, a schema leaf its own name.
				if (tmp.length == 1) { // select root node
					node = (TreeNode) path.getLastPathComponent();
					nodes = new ArrayList();
					getAllLeaves(nodes, node);
					for (int i = 0; i < nodes.size(); i++) {
						TreeNode tmpNode = (TreeNode) nodes.get(i);
						Object obj = ((DefaultMutableTreeNode) tmpNode).getUserObject();
						if (obj instanceof TableData) {
							schema = tmpNode.getParent().toString();
						} else if (obj instanceof SchemaData) {
							schema = tmpNode.toString();
						}
						// schema level
						if (level.equals("schema")) {
							selectedList.add(schema);
						} else if (level.equals("table")) {
							table = schema + "." + tmpNode.toString();
							selectedList.add(table);
						}
					}
				}
				// Schema node checked: the leaves under it give the schema name, or the schema's
				// tables when the leaf holds TableData.
				if (tmp.length == 2) { // select schema/table node
					node = (TreeNode) path.getLastPathComponent();
					nodes = new ArrayList();
					getAllLeaves(nodes, node);
					for (int i = 0; i < nodes.size(); i++) {
						DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) nodes.get(i);
						Object obj = tmpNode.getUserObject();
						if (obj instanceof SchemaData) {
							schema = ((SchemaData) obj).getSchemaName();
							table = "";
						} else if (obj instanceof TableData) {
							schema = tmpNode.getParent().toString();
							table = ((TableData) obj).getTableName();
						}
						// schema level
						if (level.equals("schema")) {
							selectedList.add(schema);
						} else if (level.equals("table")) {
							// table level
							if(!"".equals(schema)&&!"".equals(table)){
								table = schema + "." + table;
							}
							selectedList.add(table);
						}
					}
				}
				// Single table checked: path [root, HR, EMP] adds "HR" at schema level or "HR.EMP"
				// at table level.
				if (tmp.length == 3) { // select table node
					schema = tmp[1].toString();
					if (level.equals("schema")) {
						selectedList.add(schema);
					} else if (level.equals("table")) {
						table = schema + "." + tmp[2].toString();
						selectedList.add(table);
					}
					
					/* get all exclude tables */
					TreeNode pNode = ((TreeNode) path.getLastPathComponent()).getParent();
					ArrayList<TreeNode> siblings = new ArrayList();
					getAllLeaves(siblings, pNode);
					for (int i = 0; i < siblings.size(); i++) {
						TreeNode ttmpNode = siblings.get(i);
						path = getTreePathByNode(ttmpNode);
						if (!tree.getCheckBoxTreeSelectionModel().isPathSelected(path)) {
							unselectedList.add(pNode.toString() + "."
									+ ttmpNode.toString());
						}
					}
				}
		
			}
		}
		// Leaf walks add the schema name once per table, so HR with three tables at schema level
		// gives [HR, HR, HR], reduced here to [HR].
		selectedList = removeDuplicateWithOrder(selectedList);
		unselectedList = removeDuplicateWithOrder(unselectedList);
	}

	/**
	 * HashSet.add returns false on a repeat, keeping first occurrences in order; the same list
	 * object is cleared, refilled and returned.
	 */
	private ArrayList<String> removeDuplicateWithOrder(ArrayList<String> list)  //list中元素有可能重复
	{
		Set<String> set = new HashSet();
		List<String> newList = new ArrayList();
		for (String element : list) {
			if (set.add(element))
				newList.add(element);
		}
		list.clear();
		list.addAll(newList);
		return list;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * Builds from the lists as last computed; level schema with [HR, SALES] and [HR.DEPT] gives
	 * "level=schema schema=" + left bracket + "HR,SALES" + right bracket + " excludetable=" + left
	 * bracket + "HR.DEPT" + right bracket + " ", brackets chosen by getLeftBracket and
	 * getRightBracket from the OS name; full level gives "level=full" followed by two spaces.
	 */
	public String getParameters() {
		String os = getOsName();
		StringBuffer sb = new StringBuffer();
		sb.append("level=" + getLevel() + " ");
		if (selectedList.size() > 0) {
			if ("schema".equals(getLevel())) {
				sb.append("schema=" + getLeftBracket(os) + "");
			} else if ("table".equals(getLevel())) {
				sb.append("table=" + getLeftBracket(os) + "");
			}
			for (int i = 0; i < selectedList.size(); i++) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append((String) selectedList.get(i));
			}
			// Written only when not at full level, matching the opening bracket, which is written
			// only for schema or table.
			if(!"full".equals(getLevel())){
				sb.append("" + getRightBracket(os) + "");
			}
			
		}

		// exclude table
		if ("schema".equals(getLevel()) && unselectedList.size() > 0) {
			sb.append(" excludetable=" + getLeftBracket(os) + "");
			for (int i = 0; i < unselectedList.size(); i++) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append((String) unselectedList.get(i));
			}
			sb.append("" + getRightBracket(os) + "");
		}
		return sb.toString() + " ";
	}

	/**
	 * get selected item from radio button. if button checked,clear all
	 * selection paths of checkbox, and notify application panel level radio
	 * button.
	 */
	public void actionPerformed(ActionEvent e) {
		// Sources are compared by identity; an unknown source leaves level unchanged but still
		// resets the selection and notifies.
		if (e.getSource() == fullRbtn) {
			level = "full";
		}
		else if (e.getSource() == schemaRbtn) {
			level = "schema";
		}
		else if (e.getSource() == tableRbtn) {
			level = "table";
		}
		// Emptied before the checks are reset, so validateParameters fails at schema or table
		// level until something is checked again.
		selectedList = new ArrayList();
		chooseTreeNodeByLevel(level);
		// Each watcher gets the new level string to mirror it in its own controls.
		notifyWatchers(level);
	}

	public String getTitle() {
		return "";
	}

	/**
	 * Sets only the matching button; setSelected on a JRadioButton fires no ActionEvent, so level,
	 * tree checks and watchers stay as they are, and an unknown string selects nothing.
	 */
	public void validateApplicationLevel(String level) {
		if ("full".equals(level)) {
			fullRbtn.setSelected(true);
		} else if ("schema".equals(level)) {
			schemaRbtn.setSelected(true);
		} else if ("table".equals(level)) {
			tableRbtn.setSelected(true);
		}
	}

	/**
	 * Full level always passes; schema or table level with an empty selection shows the localized
	 * error and returns false.
	 */
	public boolean validateParameters() {
		boolean result = true;
		String msg = "";
		if ("schema".equals(level) && selectedList.size() == 0) {
			msg = glossary.getString("DBA_BKRS_CONFIRMDIALOG_4");
			showErrorMessageDialog(msg);
			result = false;
		} else if ("table".equals(level) && selectedList.size() == 0) {
			msg = glossary.getString("DBA_BKRS_CONFIRMDIALOG_5");
			showErrorMessageDialog(msg);
			result = false;
		}
		return result;
	}

	/**
	 * A plain list: the same watcher can be added twice and is then notified twice.
	 */
	public void addWatcher(Watcher watcher) {
		watcherList.add(watcher);
	}

	public void removeWatcher(Watcher watcher) {
		watcherList.remove(watcher);
	}

	/**
	 * Watchers are called in the order they were added.
	 */
	public void notifyWatchers(String level) {
		for (Watcher watcher : watcherList) {
			watcher.validateApplicationLevel(level);
		}
	}

	/**
	 * When no tree exists this reaches only the three buttons and the filter field.
	 */
	public void setComponentEnable(boolean enable) {
		for (Component component : componentList) {
			component.setEnabled(enable);
		}
	}
}
