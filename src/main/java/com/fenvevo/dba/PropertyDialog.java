/*
 * Shows a modal, non-resizable dialog with two read-only values, each under a titled border: a
 * one-line field and a wrapped, scrollable seven-row text area, with an OK button below.
 * Everything is built, laid out and shown inside the constructor, and because the dialog is modal,
 * setVisible blocks the caller until OK or the window's close box disposes it.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * <P>PropertyDialog用于显示表示属性的对话框，其显示的内容包括两行，分别包含相应的标题内容</P>
 */
public class PropertyDialog extends JDialog  implements ActionListener
{
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    private static UniverLanguage glossary = systemInfo.getUL();

	private static Color color = systemInfo.getColor();

	private Font font = systemInfo.getFont();

	/**
	 * 按钮类，单击用于关闭对话框
	 */
	private JButton okButton ;

	/**
	 * 对话框第一列的标签类
	 */
	private JLabel column1Label ;

	/**
	 * 对话框第二列的标签类
	 */
	private JLabel column2Label ;

	/**
	 * 用于显示对话框第一行需要填充的内容
	 */
	private JTextField value1Text ;

	/**
	 * 用于显示对话框第二行需要填充的内容
	 */
	private JTextArea value2Text ;

	/**
	 * <P>PropertyDialog构造函数用于构造该类对象</P>
	 *
	 * @param property 用于设定对话框窗口左上角的标题
	 * @param mainFrame 该窗口所属的父窗口
	 * @param title1 用于设定第一行的标题内容
	 * @param value1 用于设定第一行的对应标题的内容
	 * @param title2 用于设定第二行的标题内容
	 * @param value2 用于设定第二行的对应标题的内容
	 *
	 */
	public PropertyDialog(String property, JFrame mainFrame, String title1,String value1, String title2, String value2)
	{
		super(mainFrame, property, true);
		okButton = new JButton(glossary.getString("OK"));
		column1Label = new JLabel() ;
		column2Label = new JLabel() ;
		value1Text = new JTextField(25) ;
		value2Text = new JTextArea(7, 25) ;

		Container container = getContentPane();
		container.setLayout(new BorderLayout());

		JPanel panelUp = new JPanel(new BorderLayout()) ;
		panelUp.setBorder(new EmptyBorder(10, 10, 10, 10));
		value1Text.setFont(font);
		value1Text.setText(value1);
		// A title is cut at its first ">>", or failing that at its first "<<", so "Name >>"
		// becomes "Name "; a title with neither is kept whole.
		if (title1.indexOf(">>")>=0)
			title1=title1.substring(0,title1.indexOf(">>"));
		else if(title1.indexOf("<<")>=0)
			title1=title1.substring(0,title1.indexOf("<<"));
		TitledBorder titledBorder1=new TitledBorder(new EtchedBorder(),title1);
		titledBorder1.setTitleFont(font);
		value1Text.setEditable(false);
		JPanel panelText1 = new JPanel(new BorderLayout());
		panelText1.setBorder(titledBorder1);
		panelText1.add(value1Text);
		panelUp.add(panelText1);

		container.add(panelUp, BorderLayout.NORTH);

         //负责第二行显示
		JPanel panelDown=new JPanel(new BorderLayout());
		panelDown.setBorder(new EmptyBorder(10, 10, 5, 10));
		value2Text.setFont(font);
		value2Text.setText(value2);
		// Moves the caret to the start so the scroll pane opens at the top of a long value rather
		// than at its end.
		value2Text.getCaret().setDot(0);
		value2Text.setLineWrap(true) ;
		value2Text.setEditable(false) ;

		JScrollPane sPane=new JScrollPane();
		// The second title is trimmed by the same rule as the first.
		if (title2.indexOf(">>")>=0)
			title2=title2.substring(0,title2.indexOf(">>"));
		else if(title2.indexOf("<<")>=0)
			title2=title2.substring(0,title2.indexOf("<<"));
		TitledBorder titledBorder2=new TitledBorder(new EtchedBorder(),title2);
		titledBorder2.setTitleFont(font);
		sPane.setBorder(titledBorder2);

		// The text area is the viewport's view, so a long second value scrolls inside the fixed
		// seven-row area.
		sPane.getViewport().add(value2Text);

		panelDown.add(sPane);

		container.add(panelDown, BorderLayout.CENTER);

		JPanel panelOk = new JPanel();
		panelOk.setBorder(new EmptyBorder(10,50,10,50));
		okButton.addActionListener(this);
		okButton.setFont(font);
		panelOk.add(okButton);

		container.add(panelOk, BorderLayout.SOUTH);

		// Closing the window from its frame runs the same close as OK, disposing the dialog.
		addWindowListener(new WindowAdapter()
			{public void windowClosing(WindowEvent e) { close(); }});

		setFont(font);

		setResizable(false) ;
		// pack comes before setLocationRelativeTo so the dialog's size is known when it is centred
		// on the parent.
		pack();

		setLocationRelativeTo(mainFrame);
		setVisible(true);
	}

	/**
	 * 确定按钮的监听器
	 */
	public void actionPerformed(ActionEvent ev)
	{
		close();
	}

	/**
	 * 关闭当前的对话框
	 */
	private void close()
	{
		// dispose releases the dialog's window resources and ends the modal wait in the
		// constructor.
		dispose();
	}
}
