/*
 * Builds a standard dialog around a subclass's content: the content pane sits in the centre and a
 * bottom strip holds buttons made from the ButtonAction list that subclasses fill. On its first
 * call, start registers the dialog as its own window listener, calls initButtonActions and builds
 * the layout; every call then runs open and returns its result. Actions typed ok and cancel are
 * also bound to the Enter and Escape keys, and the window close box routes to end, which closes
 * only when canClosed allows it.
 */
package com.fenvevo.dba.asyncupdate;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.util.common.OscarUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * The Common class of Dialog
 */
public abstract class OscarDialog<T> extends JDialog implements OscarInternal, WindowListener, SwingConstants {

    /**
     * OK Button
     */
    String TEXT_OK_BUTTON = UniverLanguage.getString("ui.OscarDialog.okButton");
    /**
     * Cancel Button
     */
    String TEXT_CANCEL_BUTTON = UniverLanguage.getString("ui.OscarDialog.cancelButton");
    /**
     * HELP Button
     */
    String TEXT_HELP_BUTTON = UniverLanguage.getString("ui.OscarDialog.helpbutton");
    /**
     * Dialog is initialized.
     */
    private boolean started = false;
    /**
     * Button alignment.LEFT/CENTER/RIGHT.
     */
    private int buttonAlignment = SwingConstants.RIGHT;
    /**
     * Button List.
     */
    private List<ButtonAction> buttonActionList = new ArrayList<ButtonAction>();
    /**
     * Container.
     */
    private JComponent contentPane;

    /**
     * Subclasses add their buttons here with addFunctionButton; it runs before initUI, so the list
     * is complete when the bottom strip is built.
     */
    protected abstract void initButtonActions();

    public abstract boolean hasSeparator();

    /**
     * Called on every start, after setup; its return value is passed back to the caller of start.
     */
    public abstract T open();

    public OscarDialog() {
    }

    public OscarDialog(Dialog owner) {
        super(owner);
    }

    public OscarDialog(Frame owner) {
        super(owner);
    }

    /**
     * The started flag limits listener registration and layout building to one run per dialog,
     * even if start is called again.
     */
    public T start() {

        if (!this.started) {
            this.addWindowListener(this);
            initButtonActions();
            initUI();
            started = true;
        }
        OemApplication.getLog(this.getClass()).info(this.getClass() + " is starting");
        return open();
    }

    /**
     * Closing goes through the OscarInternal hooks: onClosed runs and is logged only when
     * canClosed returns true.
     */
    public void end() {
        if (this.canClosed()) {
            onClosed();
            OemApplication.getLog(getClass()).info(this.getClass() + " closed");
        }
    }

    /**
     * Only takes effect before the first start, since initUI builds the buttons from this list
     * once.
     */
    protected void addFunctionButton(ButtonAction buttonAction) {
        buttonActionList.add(buttonAction);
    }

    protected void initUI() {
        setFont(OscarUtil.getDefaultFont());
        // The close box does nothing by itself; windowClosing calls end instead, which lets
        // canClosed refuse the close.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        contentPane = (JComponent) getContentPane();
        contentPane.setLayout(new BorderLayout());
        JPanel bottomPane = createBottomPane(buttonAlignment);
        // A null content pane is allowed and leaves only the button strip; createContentPane is
        // called a second time to get the component that is added.
        if (createContentPane() != null) {
            contentPane.add(createContentPane(), BorderLayout.CENTER);
        }
        contentPane.add(bottomPane, BorderLayout.SOUTH);
    }

    /**
     * Binds the keystroke in the focused-window input map, so it fires from any component in the
     * dialog; the key string links the input map entry to the action map entry.
     */
    public void addGlobalAction(String key, Action action, KeyStroke key_stroke) {
        this.getRootPane().getActionMap().put(key, action);
        this.getRootPane().getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW).put(key_stroke, key);
    }

    /**
     * <p/>set button alignment.LEFT/CENTER/RIGHT
     *
     * @param alignment LEFT/CENTER/RIGHT
     */
    public void setButtonAlignment(int alignment) {
        // Read only by initUI on the first start, so a later change does not alter an already
        // built strip.
        this.buttonAlignment = alignment;
    }

    /**
     * <p/>create a panel of bottom
     * @param alignment display style
     * @return  bottom Panel
     */
    private JPanel createBottomPane(int alignment) {
        // RIGHT is the default, and any value other than LEFT, CENTER or RIGHT falls through the
        // empty default branch and keeps it.
        int layout = FlowLayout.RIGHT;
        switch (alignment) {
            case SwingConstants.LEFT:
                layout = FlowLayout.LEFT;
                break;
            case SwingConstants.CENTER:
                layout = FlowLayout.CENTER;
                break;
            case SwingConstants.RIGHT:
                layout = FlowLayout.RIGHT;
                break;
            default:
        }

        JPanel bottomPane = new JPanel();
        bottomPane.setLayout(new BorderLayout());
        JPanel panelButtons = new JPanel();
        // Horizontal gap of 10 and vertical gap of 5 pixels between buttons.
        panelButtons.setLayout(new FlowLayout(layout, 10, 5));
        JPanel blankPane = new JPanel();
        // Fixed five-pixel-high spacer placed under the buttons.
        Dimension blankSize = new Dimension(0, 5);
        blankPane.setPreferredSize(blankSize);
        blankPane.setMaximumSize(blankSize);
        blankPane.setMinimumSize(blankSize);
        // When true, a horizontal line with 10-pixel side insets is added above the buttons.
        if (hasSeparator()) {
            JPanel separatorPane = new JPanel();
            separatorPane.setLayout(new GridBagLayout());
            JSeparator separator = new JSeparator();
            separator.setPreferredSize(new Dimension(10, 10));
            separatorPane.add(separator, new GridBagConstraints(0, 0, 1, 1, 1.0, 0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 10, 0, 10), 0, 0));
            bottomPane.add(separatorPane, BorderLayout.NORTH);
        }
        bottomPane.add(panelButtons, BorderLayout.CENTER);
        bottomPane.add(blankPane, BorderLayout.SOUTH);
        // Buttons are added in list order, so the order of addFunctionButton calls sets their
        // left-to-right order.
        for (JButton button : (List<JButton>) getButtons()) {
            panelButtons.add(button);
        }
        return bottomPane;
    }

    /**
     * <p/>get ButtonAction's List
     *
     * @return  ButtonAction's List
     */
    private List getButtons() {
        List buttons = new ArrayList();
        JButton okButton = null;
        JButton neverButton = null;
        for (ButtonAction buttonAction : this.buttonActionList) {
            // Each action must carry a non-null String under "type"; a missing type throws
            // NullPointerException, and an unrecognised type is skipped with no button made.
            String type = (String) buttonAction.getValue("type");
            if (type.equals("ok")) {
                // Standard buttons take their label from the localized text fields and lose any
                // icon, overwriting whatever the subclass set.
                buttonAction.putValue(ButtonAction.NAME, TEXT_OK_BUTTON);
                buttonAction.putValue(ButtonAction.SMALL_ICON, null);
                okButton = new JButton(buttonAction);
                buttons.add(okButton);
                // Enter triggers the OK action anywhere in the dialog; with several ok actions,
                // the last one wins both this binding and the default button.
                addGlobalAction("okAction", buttonAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false));
                // 设置默认OK键
                this.getRootPane().setDefaultButton(okButton);
            } else if (type.equals("cancel")) {
                buttonAction.putValue(ButtonAction.NAME, TEXT_CANCEL_BUTTON);
                buttonAction.putValue(ButtonAction.SMALL_ICON, null);
                JButton cancelButton = new JButton(buttonAction);
                buttons.add(cancelButton);
                // Escape triggers the cancel action in the same way.
                addGlobalAction("cancelAction", buttonAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
            } else if (type.equals("help")) {
                buttonAction.putValue(ButtonAction.NAME, TEXT_HELP_BUTTON);
                buttonAction.putValue(ButtonAction.SMALL_ICON, null);
                buttons.add(new JButton(buttonAction));
            } else if (type.equals("user")) {
                // User buttons keep their own name and icon.
                buttons.add(new JButton(buttonAction));
            }
        }
        return buttons;
    }

    public void windowOpened(WindowEvent windowevent) {
    }

    /**
     * The only close path from the window's close box, since the default close operation is
     * DO_NOTHING_ON_CLOSE.
     */
    public void windowClosing(WindowEvent windowevent) {
        end();
    }

    public void windowClosed(WindowEvent windowevent) {
    }

    public void windowIconified(WindowEvent windowevent) {
    }

    public void windowDeiconified(WindowEvent windowevent) {
    }

    public void windowActivated(WindowEvent windowevent) {
    }

    public void windowDeactivated(WindowEvent windowevent) {
    }

    /**
     * <p/>Add button Listener
     *
     * @param button     Add to button
     * @param buttonsMap substitute for button list
     * @param buttonName button name
     */
    private void addButtonListener(JButton button, Map buttonsMap, String buttonName) {
        // buttonsMap maps a button name to the name of a public no-argument method, looked up by
        // reflection on the runtime class each time the button fires.
        final String methodName = (String) buttonsMap.get(buttonName);
        // A null or empty method name throws at setup time with a localized message instead of
        // adding a listener.
        if (methodName != null && methodName.length() > 0) {
            button.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionEvent) {
                    try {
                        // Reflection failures, including exceptions from the called method itself
                        // as InvocationTargetException, are printed and not rethrown.
                        OscarDialog.this.getClass().getMethod(methodName).invoke(OscarDialog.this);
                    } catch (SecurityException exception1) {
                        exception1.printStackTrace();
                    } catch (NoSuchMethodException exception1) {
                        exception1.printStackTrace();
                    } catch (InvocationTargetException exception1) {
                        exception1.printStackTrace();
                    } catch (IllegalArgumentException exception1) {
                        exception1.printStackTrace();
                    } catch (IllegalAccessException exception1) {
                        exception1.printStackTrace();
                    }
                }
            });
        } else {
            throw new RuntimeException(this.getClass() + UniverLanguage.getString("ui.OscarDialog.exception.returnNull"));
        }
    }

    /**
     * <p/>get ButtonAction's List
     *
     * @return  ButtonAction's List
     */
    public List getButtonActions() {
        // Returns the internal list itself, so changes made through it affect the buttons a later
        // first start builds.
        return this.buttonActionList;
    }
}
