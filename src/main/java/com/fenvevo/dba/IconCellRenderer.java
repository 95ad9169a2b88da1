/*
 * Chooses the icon, font and colours for each node of a database object tree, and paints a
 * selection-aware background behind the label text. getTreeCellRendererComponent first lets the
 * Swing default renderer set up the text and default icon. It then replaces the icon by testing
 * the node's user object against a chain of instanceof checks, and records whether the row is
 * selected. paintComponent, called afterwards for the same row, reads that recorded state to fill
 * the text area and draw a border. The colour fields are read from the look and feel once, at
 * construction.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.FullIndexInfo;
import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.FuncInfo;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.IndexInfo;
import com.fenvevo.dba.data.PackageData;
import com.fenvevo.dba.data.PackageInfo;
import com.fenvevo.dba.data.PartitionInfo;
import com.fenvevo.dba.data.PartitionObj;
import com.fenvevo.dba.data.RoleData;
import com.fenvevo.dba.data.RoleInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.SequenceData;
import com.fenvevo.dba.data.SequenceInfo;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.data.SubPartitionObj;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.data.TriggerData;
import com.fenvevo.dba.data.TriggerInfo;
import com.fenvevo.dba.data.UserData;
import com.fenvevo.dba.data.UserInfo;
import com.fenvevo.dba.data.ViewData;
import com.fenvevo.dba.data.ViewInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

class IconCellRenderer extends javax.swing.tree.DefaultTreeCellRenderer implements TreeCellRenderer
{
	/**
	 * Colours taken from the look and feel in the constructor; the render method picks the text
	 * and background pair by selection state, and paintComponent uses the border colour.
	 */
	protected Color m_textSelectionColor;
	protected Color m_textNonSelectionColor;
	protected Color m_bkSelectionColor;
	protected Color m_bkNonSelectionColor;
	protected Color m_borderSelectionColor;
	/**
	 * Selection state of the row last rendered; getTreeCellRendererComponent writes it and
	 * paintComponent reads it, so it only matches the row currently being painted.
	 */
	protected boolean m_selected;

	public IconCellRenderer()
	{
        m_textSelectionColor = javax.swing.UIManager.getColor("Tree.selectionForeground");
        m_textNonSelectionColor = javax.swing.UIManager.getColor("Tree.textForeground");
        m_bkSelectionColor = javax.swing.UIManager.getColor("Tree.selectionBackground");
        m_bkNonSelectionColor = javax.swing.UIManager.getColor("Tree.Background");
        m_borderSelectionColor = javax.swing.UIManager.getColor("Tree.selectionBorderColor");
        // Rebuilds the selection background from its red, green and blue parts, giving a fully
        // opaque plain Color; this needs Tree.selectionBackground to be defined, otherwise getRed
        // fails with a NullPointerException.
        m_bkSelectionColor = new Color(m_bkSelectionColor.getRed(), m_bkSelectionColor.getGreen(), m_bkSelectionColor.getBlue());
        // Non-opaque so the label's own painting does not fill the whole cell; paintComponent
        // fills only the area from the text onward.
        setOpaque(false);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Runs first so the text and the default leaf or folder icon are set. Every branch below
		// then overrides the icon, except a DBATreeNodeData whose node type is not listed, which
		// keeps the default.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Every tree value must be a DefaultMutableTreeNode, or this cast throws
		// ClassCastException; a null user object matches no instanceof test and ends in the final
		// console.gif branch.
		Object oUserObject = ((DefaultMutableTreeNode)value).getUserObject();
		// Branches are tested top to bottom and the first match wins, so where one tested class
		// extends another, whichever appears earlier decides the icon. Each icon is loaded through
		// the system class loader from an images/ path on the classpath, and a new ImageIcon is
		// built on every render.
		if(oUserObject instanceof HostInfo)
		{
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/host.gif")));
		}
		else if (oUserObject instanceof RoleInfo)
		{
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/roleinfo.gif")));
		}
		else if(oUserObject instanceof UserInfo)
		{
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/userinfo.gif")));
		}
		else if(oUserObject instanceof RoleData)
		{
		    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/roledata.gif")));
		}
		else if(oUserObject instanceof UserData)
		{
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/userdata.gif")));
		}
		else if(oUserObject instanceof SchemaInfo)
		{
		    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/schemainfo.gif")));
		}
		else if(oUserObject instanceof SchemaData)
		{
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/schemadata.gif")));
		}
		else if(oUserObject instanceof TableInfo)
		{
		    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tableinfo.gif")));
		}
		else if(oUserObject instanceof com.fenvevo.dba.data.ExternalTableInfo)
        {
            // External tables reuse the ordinary table icons, and MViewInfo and MViewData below
            // likewise reuse the view icons.
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tableinfo.gif")));
        }
		else if(oUserObject instanceof ViewInfo)
		{
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/viewinfo.gif")));
		}
        else if(oUserObject instanceof com.fenvevo.dba.data.MViewInfo)
        {
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/viewinfo.gif")));
        }
		else if(oUserObject instanceof TableData)
		{
		    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tabledata.gif")));
		}
        else if(oUserObject instanceof com.fenvevo.dba.data.ExternalTableData)
        {
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tabledata.gif")));
        }
		else if(oUserObject instanceof ViewData)
		{
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/viewdata.gif")));
		}
        else if(oUserObject instanceof com.fenvevo.dba.data.MViewData)
        {
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/viewdata.gif")));
        }
		else if(oUserObject instanceof IndexInfo)
		{
		    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/indexinfo.gif")));
		}
		else if(oUserObject instanceof FullIndexInfo)
        {
		    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/console.gif")));
        }
		else if(oUserObject instanceof com.fenvevo.dba.data.IndexData)
		{
			// FullIndexData is checked inside the IndexData branch, so it gets its own icon while
			// every other IndexData falls to indexdata.gif.
			if(oUserObject instanceof com.fenvevo.dba.data.FullIndexData)
	            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/accessrule.gif")));
			else
	            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/indexdata.gif")));
		}
		else if(oUserObject instanceof PartitionInfo)
		{
			// Partition and sub-partition nodes all share the table data icon, as does PackageData
			// further down.
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tabledata.gif")));
		}
		else if(oUserObject instanceof PartitionObj)
		{
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tabledata.gif")));
		}		
		else if(oUserObject instanceof SubPartitionObj)
		{
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tabledata.gif")));
		}
        else if(oUserObject instanceof FuncInfo)
		{
            // FuncInfo covers both procedures and functions, and the flag picks between the two
            // icons; FuncData does the same below through isProcdure.
            if(((FuncInfo)oUserObject).isProcedure())
                setIcon(new ImageIcon(ClassLoader.getSystemResource("images/procedureinfo.gif")));
            else
                setIcon(new ImageIcon(ClassLoader.getSystemResource("images/functioninfo.gif")));
		}
        else if(oUserObject instanceof FuncData)
        {            
            if(((FuncData)oUserObject).isProcdure())
                setIcon(new ImageIcon(ClassLoader.getSystemResource("images/proceduredata.gif")));
            else
                setIcon(new ImageIcon(ClassLoader.getSystemResource("images/functiondata.gif")));
        }
		else if(oUserObject instanceof SequenceInfo)
		{
		    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/sequenceinfo.gif")));
		}
		else if(oUserObject instanceof SequenceData)
		{
		    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/sequencedata.gif")));
		}
		else if(oUserObject instanceof TriggerInfo)
		{
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/triggerinfo.gif")));
		}
		else if(oUserObject instanceof TriggerData)
		{
		    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/triggerdata.gif")));
		}
		else if(oUserObject instanceof StorageData)
		{
		    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/storage.gif")));
		}
		else if(oUserObject instanceof DBATreeNodeData)
		{
			// The node type is a plain integer code; only the codes listed here get a specific
			// icon, and 109, 103 and 105 share directory.gif.
			int iNodeType = ((DBATreeNodeData)oUserObject).getNodeType();
			if(iNodeType == 111)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/security.gif")));
			}
			else if(iNodeType == 112)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/passwdhistory.gif")));
			}
			else if(iNodeType == 501)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/accessrule.gif")));
			}
			else if(iNodeType == 502)
			{
				setIcon(new ImageIcon(ClassLoader.getSystemResource("images/dblink.gif")));
			}
			else if(iNodeType == 101)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/controlfile.gif")));
			}
			else if(iNodeType == 109)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/directory.gif")));
			}
			else if(iNodeType == 110)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tablespace.gif")));
			}
			else if(iNodeType == 103)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/directory.gif")));
			}
			else if(iNodeType == 104)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/datafile.gif")));
			}
			else if(iNodeType == 105)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/directory.gif")));
			}
			else if(iNodeType == 106)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/redologgroup.gif")));
			}
			else if(iNodeType == 107)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/archivelog.gif")));
			}
			else if(iNodeType == 114)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/distribute.gif")));
			}
			else if(iNodeType == 115)
			{
			    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/replicate.gif")));
			}
		}
		else if(oUserObject instanceof PackageInfo)
		{
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/console.gif")));
		}
	    else if(oUserObject instanceof PackageData)
		{
	    	setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tabledata.gif")));
		}
		else
		{
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/console.gif")));
		}

		// Font and colours are reset on every call because the same component is reused for every
		// row.
		setFont(tree.getFont());
		setForeground(sel ? m_textSelectionColor : m_textNonSelectionColor);
		setBackground(sel ? m_bkSelectionColor : m_bkNonSelectionColor);
		m_selected = sel;
		return this;
	}

	public void paintComponent(Graphics g)
	{
		Color bColor = getBackground();
		Icon icon = getIcon();
		g.setColor(bColor);
		int offset = 0;
		// With both an icon and text present, the fill starts after the icon and the gap, leaving
		// the icon area unpainted; for a 16 pixel icon and a 4 pixel gap it starts at x = 20,
		// otherwise at 0.
		if(icon != null && getText() != null)
			offset = icon.getIconWidth() + getIconTextGap();
		// The minus one keeps the outline drawn next, which uses the same bounds, within the
		// component's last pixel column and row.
		g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
		if(m_selected)
		{
			g.setColor(m_borderSelectionColor);
			g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
		}
		// Called last so the icon and text are drawn over the filled background.
		super.paintComponent(g);
	}
}
