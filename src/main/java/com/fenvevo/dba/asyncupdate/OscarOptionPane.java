package com.fenvevo.dba.asyncupdate;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Static helpers over JOptionPane that resolve the parent window and fill in the default title and
 * message type.
 */
public class OscarOptionPane
{
    /** 默认标题 */
    private static String defaultTitle = UniverLanguage.getString("ui.OscarOptionPane.title"); //$NON-NLS-1$

    /** 提示信息 */
    private transient Object message;

    /** 提示图标 */
    private transient Icon icon;

    /** 按钮信息 */
    private transient Object[] options;

    private int messsageType;

    private int optionType;

    /** 确认/取消对话框 */
    public static final int YES_NO_OPTION = JOptionPane.YES_NO_OPTION;

    /** 是选项 */
    public static final int YES_OPTION = JOptionPane.YES_OPTION;

    public OscarOptionPane()
    {

    }

    private OscarOptionPane(Object message, Icon icon, Object[] options, int messageType,
            int optionType)
    {
        this.message = message;
        this.options = options;
        this.icon = icon;
        this.messsageType = messageType;
        this.optionType = optionType;
    }

    // ----------------------------------------- Message Dialog -------------------------------- //

    /**
     * 提醒窗口（只显示提示信息，一个确定按钮）
     * 
     * @param parentComponent 父组件
     * @param message 提醒信息
     */
    public static void showMessageDialog(Component parentComponent, Object message)
    {
        // Uses the default title and an information icon.
        showMessageDialog(parentComponent, message, defaultTitle, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * 提醒窗口
     * 
     * @param parentComponent 父组件
     * @param message 提醒信息
     * @param title 窗口标题
     * @param messageType 提醒类型
     * @see com.fenvevo.dba.asyncupdate.OscarOptionPane#showMessageDialog(Component, Object, String,
     *      Icon, int)
     */
    public static void showMessageDialog(Component parentComponent, Object message, String title,
            int messageType)
    {
        showMessageDialog(parentComponent, message, title, null, messageType);
    }

    /**
     * 提醒窗口
     * 
     * @param parentComponent 父组件
     * @param message 提醒信息
     * @param title 窗口标题
     * @param icon 窗口icon
     * @param messageType 提醒类型
     * @see com.fenvevo.dba.asyncupdate.OscarOptionPane#showOptionDialog(Component, Object, String,
     *      Icon, Object[], int, int)
     */
    public static void showMessageDialog(Component parentComponent, Object message,
            String title, Icon icon, int messageType)
    {
        // -1 is JOptionPane.DEFAULT_OPTION. With null options the look and feel supplies the
        // single OK button, and the returned value is discarded.
        showOptionDialog(parentComponent, message, title, icon, null, messageType, -1);
    }

    // ----------------------------------------- Confirm Dialog -------------------------------- //

    /**
     * 确认窗口(提示窗口，是、否、取消选项)
     * 
     * @param parentComponent 父组件
     * @param message 提示信息
     * @return 按钮索引
     * @see com.fenvevo.dba.asyncupdate.OscarOptionPane#showConfirmDialog(Component, Object, String,
     *      int, int)
     */
    public static int showConfirmDialog(Component parentComponent, Object message)
    {
        // The answer is one of JOptionPane's YES_OPTION, NO_OPTION or CANCEL_OPTION, or
        // CLOSED_OPTION when the dialog is closed without a choice.
        return showConfirmDialog(parentComponent, message, defaultTitle, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * 确认窗口
     * 
     * @param parentComponent 父组件
     * @param message 提示信息
     * @param title 提示窗口标题
     * @param optionType 按钮选项
     * @return 按钮索引
     * @see com.fenvevo.dba.asyncupdate.OscarOptionPane#showConfirmDialog(Component, Object, String,
     *      int, int, int)
     */
    public static int showConfirmDialog(Component parentComponent, Object message, String title,
            int optionType)
    {
        return showConfirmDialog(parentComponent, message, title, optionType,
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * @param parentComponent
     * @param message
     * @param title
     * @param optionType
     * @param messageType
     */
    public static int showConfirmDialog(Component parentComponent, Object message, String title,
            int optionType, int messageType)
    {
        return showConfirmDialog(parentComponent, message, title, optionType, messageType, null);
    }

    /**
     * @param parentComponent
     * @param message
     * @param title
     * @param optionType
     * @param messageType
     * @param icon
     * @return
     */
    public static int showConfirmDialog(Component parentComponent, Object message, String title,
            int optionType, int messageType, Icon icon)
    {
        // Because options is null, the result is a JOptionPane answer constant rather than an
        // index into a button array.
        return showOptionDialog(parentComponent, message, title, icon, null, messageType, optionType);
    }

    // ----------------------------------------- Common Dialog -------------------------------- //

    /**
     * 常用窗口
     * 
     * @param parentComponent 父组件
     * @param message 提示信息
     * @param title 提示窗口标题
     * @param icon 提示窗口Icon
     * @param options 窗口按钮
     * @param messageType 提示类型
     * @param optionType 按钮选项
     * @return 按钮索引
     */
    public static int showOptionDialog(Component parentComponent, Object message,
            String title, Icon icon, Object[] options, int messageType, int optionType)
    {
        // windowForComponent returns null for a null component or one not inside a window. In that
        // case the component itself goes to JOptionPane, which uses its shared owner frame for
        // null.
        Window window = SwingUtilities.windowForComponent(parentComponent);
        if (window != null)
        {
            return JOptionPane.showOptionDialog(window , message , title , optionType , 
                    messageType , icon , options , null);
        }
        else
        {
            return JOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon,
                    options, null);
        }
    }

    // ----------------------------------------- Error Dialog -------------------------------- //

    public static void showErrorDialog(Component parentComponent, Throwable throwable)
    {
        showErrorDialog(parentComponent, throwable, null, true);
    }

    public static void showErrorDialog(Component parentComponent, Throwable throwable,
            boolean modal)
    {
        showErrorDialog(parentComponent, throwable, null, modal);
    }

    public static void showErrorDialog(Component parentComponent, Throwable throwable, String title)
    {
        showErrorDialog(parentComponent, throwable, title, true);
    }

    /**
     * getWindowForComponent returns only a Frame, a Dialog or null, so the cast below holds. A
     * null parent takes the Dialog branch and creates an unowned dialog.
     */
    public static void showErrorDialog(Component parentComponent, Throwable throwable,
            String title, boolean modal)
    {
        Window parent = getWindowForComponent(parentComponent);
        OscarErrorDialog dialog;
        if (parent instanceof Frame)
        {
            dialog = new OscarErrorDialog((Frame) parent, throwable, title, modal);
        }
        else
        {
            dialog = new OscarErrorDialog((Dialog) parent, throwable, title, modal);
        }

        // Pack first so centering uses the final size. A null argument to setLocationRelativeTo
        // centers on the screen.
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        // A modal setVisible blocks until the user closes the dialog, so disposing here is safe. A
        // non-modal dialog returns at once and is disposed by its own close action.
        if (modal)
        {
            dialog.dispose();
        }
    }

    /**
     * Returns the specified component's toplevel <code>Frame</code> or
     * <code>Dialog</code>.
     * <p>
     * Unlike the
     * {@link javax.swing.SwingUtilities#getWindowAncestor(java.awt.Component)}
     * method in the Swing
     * {@link javax.swing.SwingUtilities SwingUtilities} class, this method may
     * return a <code>java.awt.Dialog</code> too.
     * <p>
     * It is meant to support dialogs with <code>null</code> parents, which is
     * indeed quite convenient for developers.
     * 
     * @param parentComponent
     *        the <code>Component</code> to check for a
     *        <code>Frame</code> or
     *        <code>Dialog</code>
     * @return the <code>Frame</code> or
     *         <code>Dialog</code> that is the
     *         nearest ancestor of <code>parentComponent</code>; or
     *         <code>null</code> if no suitable candidate could be found.
     * @see javax.swing.SwingUtilities#getWindowAncestor(java.awt.Component)
     */
    static Window getWindowForComponent(Component parentComponent) throws HeadlessException
    {
        // Climbs the parent chain until it reaches a Frame or Dialog. It returns null when it runs
        // off the top.
        if (parentComponent == null)
            return null;
        if ( (parentComponent instanceof Frame) || (parentComponent instanceof Dialog))
            return (Window) parentComponent;
        return getWindowForComponent(parentComponent.getParent());
    }

}
