/*
 * Shows help pages bundled under /help on the class path, with topics addressed by anchor ids.
 * initAppHelp must run first to locate the page. Components register their ids through
 * enableHelpKey, and the F1 key, the help button and the tracking button all end in showID. showID
 * opens the page in the desktop browser when it can and otherwise in a reusable in-program frame.
 * Ids are kept in the HELP_ID client property, which the tracking button reads back by walking up
 * from the clicked component.
 */
package com.fenvevo.help;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;

/**
 * 上下文帮助: 帮助页随程序发布在 help/ 下, 主题 id 为页中的锚点.
 * 有桌面浏览器时用它打开, 否则在 JEditorPane 窗口中显示.
 */
public class ContextHelp {
    /**
     * Client property key that holds a component's help id.
     */
    public static final String HELP_ID = "HelpID";

    private URL helpUrl;

    private String defaultId;

    private JFrame viewer;

    private JEditorPane viewerPane;

    public void initAppHelp(String helpIndexPath, String defaultId) {
        this.defaultId = defaultId;
        // Only the file name of the given path is used; the page is looked up as a class path
        // resource, not as a file.
        String name = new File(helpIndexPath).getName();
        helpUrl = ContextHelp.class.getResource("/help/" + name);
        if (helpUrl == null) {
            // Falls back to index.html. If that is missing too, helpUrl stays null and showID only
            // prints a message.
            helpUrl = ContextHelp.class.getResource("/help/index.html");
        }
    }

    /** 在 comp 上按 F1 打开 helpId 主题 */
    public void enableHelpKey(JComponent comp, final String helpId) {
        // Stored so the tracking button can find this topic for any component inside comp.
        comp.putClientProperty(HELP_ID, helpId);
        // On a root pane, F1 works anywhere in its window; on any other component, only while
        // focus is inside it.
        int condition = (comp instanceof JRootPane) ? JComponent.WHEN_IN_FOCUSED_WINDOW
                : JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
        comp.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "contextHelp");
        comp.getActionMap().put("contextHelp", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                showID(helpId);
            }
        });
    }

    public void showID(String id) {
        if (helpUrl == null) {
            UniverOptionPane.println("help page not found");
            return;
        }
        URL url;
        try {
            // A null id opens the default topic, and the id becomes the URL fragment resolved
            // against the help page. MalformedURLException is an IOException, so a bad id falls
            // back to the page without an anchor.
            url = new URL(helpUrl, "#" + (id == null ? defaultId : id));
        } catch (IOException e) {
            url = helpUrl;
        }
        // Only file URLs go to the desktop browser; other URLs, and any browse failure, use the
        // internal viewer.
        if ("file".equals(url.getProtocol()) && Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(url.toURI());
                return;
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
            }
        }
        showInViewer(url);
    }

    private void showInViewer(URL url) {
        // The frame and pane are built once and reused until closeAppHelp discards them.
        if (viewer == null) {
            viewerPane = new JEditorPane();
            viewerPane.setEditable(false);
            viewerPane.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                        // Activated links load in the same pane rather than in a browser.
                        setPage(e.getURL());
                    }
                }
            });
            viewer = new JFrame(UniverLanguage.getString("DBA_MENU_HELP"));
            viewer.getContentPane().add(new JScrollPane(viewerPane), BorderLayout.CENTER);
            viewer.setSize(640, 520);
            viewer.setLocationByPlatform(true);
        }
        setPage(url);
        viewer.setVisible(true);
        viewer.toFront();
    }

    private void setPage(URL url) {
        try {
            viewerPane.setPage(url);
        } catch (IOException e) {
            UniverOptionPane.printDebugMessage(e);
        }
    }

    /** 打开缺省主题的按钮 */
    public JButton getHelpButton(String toolTip) {
        JButton button = new JButton("?");
        button.setToolTipText(toolTip);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showID(defaultId);
            }
        });
        return button;
    }

    /** 先按此按钮, 再点击窗口中的部件, 打开该部件所属的主题 */
    public JButton getTrackingButton(String toolTip) {
        final JButton button = new JButton("?\u2196");
        button.setToolTipText(toolTip);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final JRootPane root = SwingUtilities.getRootPane(button);
                if (root == null) {
                    showID(defaultId);
                    return;
                }
                // The current glass pane is kept so it can be put back after the click.
                final Component oldGlass = root.getGlassPane();
                final JPanel glass = new JPanel();
                glass.setOpaque(false);
                glass.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                glass.addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent me) {
                        // Any press ends tracking: the old glass pane returns before the topic is
                        // looked up.
                        glass.setVisible(false);
                        root.setGlassPane(oldGlass);
                        // The point is converted from glass-pane coordinates to layered-pane
                        // coordinates, where the window's components lie, so that the deepest
                        // component under the pointer can be found.
                        Point p = SwingUtilities.convertPoint(glass, me.getPoint(), root.getLayeredPane());
                        Component c = SwingUtilities.getDeepestComponentAt(root.getLayeredPane(), p.x, p.y);
                        showID(findHelpId(c));
                    }
                });
                root.setGlassPane(glass);
                glass.setVisible(true);
            }
        });
        return button;
    }

    private String findHelpId(Component c) {
        // Walks from the clicked component up through its parents and returns the nearest
        // registered id. If none has one, or nothing was under the pointer, it returns the default
        // topic.
        for (; c != null; c = c.getParent()) {
            if (c instanceof JComponent) {
                Object id = ((JComponent) c).getClientProperty(HELP_ID);
                if (id != null) {
                    return id.toString();
                }
            }
        }
        return defaultId;
    }

    public void closeAppHelp() {
        if (viewer != null) {
            viewer.dispose();
            // Clearing the field makes the next showInViewer build a fresh frame and pane.
            viewer = null;
        }
    }
}
