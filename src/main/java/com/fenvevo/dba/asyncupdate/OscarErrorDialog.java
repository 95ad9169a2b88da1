/*
 * Shows an error dialog for a throwable, modal unless a constructor is told otherwise. It has a
 * wrapped message taken from the first user-visible exception in the cause chain, a Close button,
 * and a Details button. The details panel is a scrollable list of each distinct message flagged
 * for users along that chain. JIDE's StandardDialog obtains the content and button panels through
 * the create methods. The overridden pane layout stacks them and adds the details panel hidden,
 * and the Details action then toggles that panel and repacks. Both text areas read the throwable
 * field at the moment they are built.
 */
package com.fenvevo.dba.asyncupdate;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.dialog.StandardDialogPane;
import com.jidesoft.swing.JideBoxLayout;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.OscarException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OscarErrorDialog extends StandardDialog
{
    /**
     * Head of the cause chain that both text areas are derived from; when null, the message falls
     * back to the localized default text and the details come out empty.
     */
    private Throwable throwable = null;

    /**
     * Shared default title, resolved once when the class loads; the Dialog-owner constructors also
     * fall back to it when handed a null title.
     */
    private static final String TITLE = UniverLanguage.getString("ui.OscarErrorDialog.title"); //$NON-NLS-1$

    /**
     * Assigned in the pane's layoutComponents and read by the Details action, so that action
     * relies on layout having run before the button is clicked.
     */
    private JComponent detailsPanel;

    public OscarErrorDialog() throws HeadlessException
    {
        // No owner and no throwable, so the dialog shows the default error text and an empty
        // details area.
        this((Frame) null, null, TITLE, true);
    }

    public OscarErrorDialog(Frame owner, Throwable throwable) throws HeadlessException
    {
        this(owner, throwable, TITLE, true);
    }

    public OscarErrorDialog(Frame owner, Throwable throwable, String title, boolean modal)
            throws HeadlessException
    {
        super(owner, title, modal);
        this.throwable = throwable;
    }

    public OscarErrorDialog(Dialog owner, Throwable throwable) throws HeadlessException
    {
        this(owner, throwable, TITLE, true);
    }

    public OscarErrorDialog(Dialog owner, Throwable throwable, String title, boolean modal)
            throws HeadlessException
    {
        super(owner, title != null ? title : TITLE, modal);
        this.throwable = throwable;
    }

    public OscarErrorDialog(Dialog owner, Throwable throwable, String title, boolean modal,
            GraphicsConfiguration gc) throws HeadlessException
    {
        super(owner, title != null ? title : TITLE, modal, gc);
        this.throwable = throwable;
    }

    public JComponent createBannerPanel()
    {
        // Returning null makes layoutComponents skip the banner slot entirely.
        return null;
    }

    public JComponent createDetailsPanel()
    {
        // Details text is computed once, here, as one line per distinct user-visible message; the
        // area is read-only.
        JTextArea detailsArea = new JTextArea(getDetial());
        detailsArea.setEditable(false);

        JLabel label = new JLabel(UniverLanguage.getString("ui.OscarErrorDialog.label")); //$NON-NLS-1$

        JPanel details = new JPanel(new BorderLayout(6, 6));
        JScrollPane pane = new JScrollPane();
        // Fixed 400 by 150 size keeps long detail lists scrolling inside the pane instead of
        // growing the dialog when it is revealed and packed.
        pane.setPreferredSize(new Dimension(400, 150));
        pane.setMinimumSize(new Dimension(400, 150));
        pane.getViewport().add(detailsArea);
        details.add(pane);
        details.add(label, BorderLayout.PAGE_START);

        label.setLabelFor(detailsArea);

        details.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        return details;
    }

    protected StandardDialogPane createStandardDialogPane()
    {
        return new DefaultStandardDialogPane()
        {
            protected void layoutComponents(Component bannerPanel, Component contentPanel,
                    ButtonPanel buttonPanel)
            {
                // banner, content and buttons are stacked vertically; the hidden details panel goes last
                setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
                if (bannerPanel != null)
                {
                    add(bannerPanel);
                }
                if (contentPanel != null)
                {
                    add(contentPanel);
                }
                // FIX keeps the button row at its preferred height, while VARY on the details
                // panel lets it take any extra height.
                add(buttonPanel, JideBoxLayout.FIX);
                // The details panel is built here rather than by the base dialog, kept in the
                // field for the Details action, and added last so it sits below the buttons.
                OscarErrorDialog.this.detailsPanel = OscarErrorDialog.this.createDetailsPanel();
                add(OscarErrorDialog.this.detailsPanel, JideBoxLayout.VARY);
                // Starts hidden so the first pack sizes the dialog without it; the Details action
                // is what reveals it.
                OscarErrorDialog.this.detailsPanel.setVisible(false);
            }
        };
    }

    public JComponent createContentPanel()
    {
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // Wrapped, transparent, read-only area so the message reads like a label yet wraps long
        // text within the 400 pixel width.
        JTextArea contentArea = new JTextArea(getMessage());
        contentArea.setEditable(false);
        contentArea.setOpaque(false);
        contentArea.setLineWrap(true);
        contentArea.setWrapStyleWord(true);
        contentArea.setPreferredSize(new Dimension(400, 50));
        contentArea.setMinimumSize(new Dimension(400, 50));
        panel.add(contentArea, BorderLayout.CENTER);
        return panel;
    }

    public ButtonPanel createButtonPanel()
    {
        ButtonPanel buttons = new ButtonPanel();

        JButton closeButton = new JButton();
        JButton detailsButton = new JButton();
        detailsButton.setMnemonic('D');

        closeButton.setName("OK"); //$NON-NLS-1$

        // Close is the affirmative button and Details an extra one; their labels come from the
        // actions assigned below.
        buttons.addButton(closeButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttons.addButton(detailsButton, ButtonPanel.OTHER_BUTTON);
        closeButton.setAction(new AbstractAction(
                UniverLanguage.getString("ui.OscarErrorDialog.closeButton")) //$NON-NLS-1$
        {
            public void actionPerformed(ActionEvent e)
            {
                // Records the affirmed result before hiding and disposing, so a caller waiting on
                // a modal show sees RESULT_AFFIRMED.
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });
        detailsButton.setAction(new AbstractAction(
                UniverLanguage.getString("ui.OscarErrorDialog.detailButton.collapsed")) //$NON-NLS-1$
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Toggles on current visibility: a shown panel is hidden and the label becomes the
                // collapsed text, a hidden one is shown with the expanded text; pack resizes the
                // dialog to fit in both cases.
                if (detailsPanel.isVisible())
                {
                    detailsPanel.setVisible(false);

                    putValue(Action.NAME, UniverLanguage
                            .getString("ui.OscarErrorDialog.detailButton.collapsed")); //$NON-NLS-1$
                    pack();
                }
                else
                {
                    detailsPanel.setVisible(true);

                    putValue(Action.NAME, UniverLanguage
                            .getString("ui.OscarErrorDialog.detailButton.expanded")); //$NON-NLS-1$
                    pack();
                }
            }
        });

        // The close action doubles as the default and default-cancel action and the close button
        // as the root pane default, so keyboard exits run the same close path as a click.
        setDefaultCancelAction(closeButton.getAction());
        setDefaultAction(closeButton.getAction());
        getRootPane().setDefaultButton(closeButton);

        buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttons.setSizeConstraint(1);

        return buttons;
    }

    private String getMessage()
    {
        // Example: a hidden OscarException wrapping an IOException yields the IOException message;
        // if every link is a hidden OscarException, the localized default text is used.
        Throwable firstThrowable = getFirstShowThrowable();
        if (firstThrowable != null)
        {
            return firstThrowable.getMessage();
        }
        else
        {
            return UniverLanguage.getString("ui.OscarErrorDialog.defaultError"); //$NON-NLS-1$
        }
    }

    private String getDetial()
    {
        StringBuilder sb = new StringBuilder();

        Map<String, String> detailMap = new HashMap<String, String>();

        // Walks the whole chain, appending only OscarExceptions flagged for users and ignoring
        // other types. Example: shown "a", hidden "b", shown "a", shown "c" gives "a" and "c" on
        // separate lines.
        if (throwable != null)
        {
            Throwable parent = null;
            Throwable current = throwable;
            while (current != null)
            {
                parent = current;
                if (current instanceof OscarException)
                {
                    if ( ((OscarException) current).isShowToUser())
                    {
                        String message = current.getMessage();
                        // The map serves only as a seen-set of messages, so a message repeated
                        // along the chain is appended once.
                        if (detailMap.get(message) == null)
                        {
                            sb.append(current.getMessage());
                            sb.append(System.getProperty("line.separator")); //$NON-NLS-1$
                            detailMap.put(message, ""); //$NON-NLS-1$
                        }
                    }
                }
                current = parent.getCause();
            }
        }

        return sb.toString();
    }

    /**
     * @return the first throwable in the cause chain that is not a hidden OscarException
     */
    private Throwable getFirstShowThrowable()
    {
        Throwable t = null;
        Throwable parent = throwable;

        if ( throwable != null )
        {
            // Skips only leading OscarExceptions hidden from users; stops at the first
            // non-OscarException or visible OscarException, or at null when the chain runs out.
            while ( parent != null && parent instanceof OscarException && !( (OscarException) parent ).isShowToUser() )
            {
                parent = parent.getCause();
            }
        }
        t = parent;
        return t;
    }

    /**
     * @return the throwable
     */
    public Throwable getThrowable()
    {
        return throwable;
    }

    /**
     * @param throwable the throwable to set
     */
    public void setThrowable(Throwable throwable)
    {
        // Only replaces the field; the text areas take their content when they are created, so
        // this must come before the panels are built to have an effect.
        this.throwable = throwable;
    }

}
