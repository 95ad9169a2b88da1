/*
 * Shows a modal dialog for editing four index-writer settings that the main frame holds as
 * strings: the maximum field length, the buffered document count, the merge factor and the writer
 * thread count. Each constructor sizes and positions the dialog, applies the user's font, builds
 * the layout in init, copies the frame's current values into the text fields through setItsState,
 * and then shows the dialog. Buttons and Enter/Escape keys send the action commands "ok", "apply"
 * and "cancel" to actionPerformed. OK and Apply both go through saveSettings, which checks every
 * field in a fixed order and writes back to the frame only when all four pass.
 */
package com.fenvevo.dba.asyncupdate;

import com.fenvevo.anywhere.UniverInputVerifier;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverPlainDocument;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.CreateFullIndexDialog;
import com.fenvevo.dba.DBAMainFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * The dialog is its own ActionListener, so every button and keyboard binding below reaches the one
 * actionPerformed method, which tells them apart only by action command string.
 */
public class ConfigDialog extends JDialog implements ActionListener {
	//系统信息对象实例
	private final static UniverSystemInfo usi = UniverSystemInfo.getInstance();

	//获取用户的字号大小设置
	private Font font = usi.getFont();

	/**
	 * Hold the trimmed field text read by saveSettings; they are filled and passed to the frame
	 * within that call and are not read anywhere else.
	 */
	private String MAX_FIELD_LENGTH, MAX_BUFFER_DOCS, MERGE_FACTOR, INDEX_WRITER_THREAD_NUM;
	// 几个参数的名字
	private JLabel maxFieldLenJLabel = new JLabel("MAX_FIELD_LENGTH:"),
			maxFieldLenName = new JLabel("MAX_FIELD_LENGTH:"), //参数名称
			maxFieldLenDes = new JLabel(
					UniverLanguage.getString("ui.ConfigDialog.MAX_FIELD_LENGTH")); //参数描述
	/**
	 * Labels ending in JLabel sit beside the editable fields in the centre grid, while each
	 * Name/Des pair is a greyed hint row in the bottom tip area.
	 */
	private JTextField maxFieldLenField = new JTextField();
	private JLabel maxBufferedDocsJLabel = new JLabel("MAX_BUFFER_DOCS:"),
			maxBufferDocsName = new JLabel("MAX_BUFFER_DOCS:"), //参数名称
			maxBufferDocsDes = new JLabel(
					UniverLanguage.getString("ui.ConfigDialog.MAX_BUFFERED_DOCS")); //参数描述

	private JTextField maxBufferedDocsField = new JTextField();
	private JLabel mergeFactorJLabel = new JLabel("MERGE_FACTOR:"),
			mergeFactorName = new JLabel("MERGE_FACTOR:"), //参数名称
			mergeFactorDes = new JLabel(
					UniverLanguage.getString("ui.ConfigDialog.MERGE_FACTOR")); //参数描述
	private JTextField mergeFactorField = new JTextField();
	private JLabel indexWriterThreadNumJLabel = new JLabel("INDEX_WRITER_THREAD_NUM:"),
			indexWriterThreadNumName = new JLabel("INDEX_WRITER_THREAD_NUM:"),
			indexWriterThreadNumDes = new JLabel(
					UniverLanguage.getString("ui.ConfigDialog.INDEX_WRITER_THREAD_NUM")); //参数描述
	private JTextField indexWriterThreadNumField = new JTextField();
	// 几个按钮
	private JButton okButton = new JButton(UniverLanguage.getString("ui.ConfigDialog.okButton")); //确定
	private JButton cancelButton = new JButton(UniverLanguage.getString("ui.ConfigDialog.cancelButton")); //取消
	/**
	 * Apply saves without closing; a successful save disables it, and any key pressed in a field
	 * enables it again.
	 */
	private JButton applyButton = new JButton(UniverLanguage.getString("ui.ConfigDialog.applyButton")); //应用
	//主面板引用
	private DBAMainFrame frame;

	/**
	 * Used when the dialog is opened from the full-index dialog; it is centred on that parent, and
	 * the parent is not used for anything else.
	 */
	public ConfigDialog(DBAMainFrame dba, CreateFullIndexDialog parent) throws HeadlessException {
		super(dba, UniverLanguage.getString("ui.ConfigDialog.title"), true);
		// A fixed 400x300 size that the user cannot resize, so the grid and the hint rows must fit
		// inside it.
		this.setSize(new Dimension(400, 300));
		this.frame = dba;
		this.setResizable(false);
		// 定位在创建全部异步索引窗口的中间
		this.setLocationRelativeTo(parent);
		// 设置窗口关闭动作
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing from the title bar runs the same path as Cancel, so values that were not
				// applied are dropped.
				close();
			}
		});
		// Order matters: fonts and layout come first, setItsState follows init because init
		// replaces each field's document and would discard text set earlier, and setVisible comes
		// last because on a modal dialog it blocks the caller until the dialog is hidden or
		// disposed.
		setItsFont(font);
		init();
		setItsState();
		this.setVisible(true);
	}

	/**
	 * Same steps as the other constructor, but the dialog is centred on the main frame.
	 */
	public ConfigDialog(DBAMainFrame dba) throws HeadlessException {
		super(dba, UniverLanguage.getString("ui.ConfigDialog.title"), true);
		this.setSize(new Dimension(400, 300));
		this.frame = dba;
		this.setResizable(false);
		// 定位在主面板的中间
		this.setLocationRelativeTo(dba);
		// 设置窗口关闭动作
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		setItsFont(font);
		init();
		setItsState();
		this.setVisible(true);
	}

	/*
	 * 关闭对话框
	 */
	private void close() {
		// Dispose ends the modal wait in the constructor's setVisible call; anything already
		// written to the frame by Apply stays there.
		this.dispose();
	}

	/*
	 * 设置对话框中组件的字号
	 */
	private void setItsFont(Font font) {
		// Covers only the editable row labels, fields and buttons; the hint labels get their font
		// in initTipLable.
		this.setFont(font);
		maxFieldLenJLabel.setFont(font);
		maxFieldLenField.setFont(font);

		maxBufferedDocsJLabel.setFont(font);
		maxBufferedDocsField.setFont(font);

		mergeFactorJLabel.setFont(font);
		mergeFactorField.setFont(font);

		indexWriterThreadNumJLabel.setFont(font);
		indexWriterThreadNumField.setFont(font);

		okButton.setFont(font);
		cancelButton.setFont(font);
		applyButton.setFont(font);
	}

	private void setItsState() {
		// Fills the fields with the frame's current values, so reopening the dialog shows the last
		// saved settings.
		maxFieldLenField.setText(frame.getMAX_FIELD_LENGTH());
		maxBufferedDocsField.setText(frame.getMAX_BUFFERED_DOCS());
		mergeFactorField.setText(frame.getMERGE_FACTOR());
		indexWriterThreadNumField.setText(frame.getINDEX_WRITER_THREAD_NUM());
	}

	/*
	 * 初始化参数提示标签
	 */
	private void initTipLable() {
		// Disabling the hint labels renders them greyed, which marks them as read-only
		// descriptions rather than inputs.
		maxFieldLenName.setFont(font);
		maxFieldLenName.setEnabled(false);
		maxFieldLenDes.setFont(font);
		maxFieldLenDes.setEnabled(false);
		maxBufferDocsName.setFont(font);
		maxBufferDocsName.setEnabled(false);
		maxBufferDocsDes.setFont(font);
		maxBufferDocsDes.setEnabled(false);
		mergeFactorName.setFont(font);
		mergeFactorName.setEnabled(false);
		mergeFactorDes.setFont(font);
		mergeFactorDes.setEnabled(false);
		indexWriterThreadNumName.setFont(font);
		indexWriterThreadNumName.setEnabled(false);
		indexWriterThreadNumDes.setFont(font);
		indexWriterThreadNumDes.setEnabled(false);
	}

	/*
	 * 初始化面板
	 */
	private void init() {
		// 容器引用
		Container con = getContentPane();
		// The centre holds the label/field grid, and the south holds a base panel with the hint
		// area on top and the button row beneath it.
		con.setLayout(new BorderLayout());
		// 参数名称几文本框放这里
		JPanel fieldPanel = new JPanel();
		con.add(fieldPanel, BorderLayout.CENTER);
		fieldPanel.setBorder(BorderFactory.createEtchedBorder());
		fieldPanel.setLayout(new GridBagLayout());
		// 按钮和提示放这里
		JPanel basePanel = new JPanel(new BorderLayout());
		con.add(basePanel, BorderLayout.SOUTH);
		//提示栏区域
		JPanel tip = new JPanel(new FlowLayout(FlowLayout.LEFT));
		basePanel.add(tip, BorderLayout.NORTH);
		tip.setBorder(BorderFactory.createEtchedBorder());
		//放置提示栏的标签控件
		JPanel tipPanel = new JPanel();
		initTipLable();
		// Four rows of two cells, filled in add order as name then description, one row per
		// parameter.
		tipPanel.setLayout(new GridLayout(4, 2));
		tipPanel.add(maxFieldLenName);
		tipPanel.add(maxFieldLenDes);
		tipPanel.add(maxBufferDocsName);
		tipPanel.add(maxBufferDocsDes);
		tipPanel.add(mergeFactorName);
		tipPanel.add(mergeFactorDes);
		tipPanel.add(indexWriterThreadNumName);
		tipPanel.add(indexWriterThreadNumDes);

		tip.add(tipPanel);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder()); //边框样式
		//设置最大字段长度输入框控件属性
		maxFieldLenField.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
		maxFieldLenField.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT)); //限制输入内容
		maxFieldLenField.setMaximumSize(new Dimension(Short.MAX_VALUE, 20)); //设置最大显示尺寸为32767*20像素
		maxFieldLenField.setMinimumSize(new Dimension(27, 20)); //最小尺寸
		maxFieldLenField.setPreferredSize(new Dimension(9, 20)); //首选尺寸
		// keyPressed fires for every key, including arrows and Enter, so even keys that do not
		// edit the text re-enable Apply.
		maxFieldLenField.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				//按下任意键后设置Apply按钮可用
				applyButton.setEnabled(true);
			}
		});

		//设置最大缓存文档数输入框控件属性
		maxBufferedDocsField.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
		maxBufferedDocsField.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT)); //限制输入内容
		maxBufferedDocsField.setMaximumSize(new Dimension(Short.MAX_VALUE, 20)); //设置最大显示尺寸为32767*20像素
		maxBufferedDocsField.setMinimumSize(new Dimension(27, 20)); //最小尺寸
		maxBufferedDocsField.setPreferredSize(new Dimension(9, 20)); //首选尺寸
		maxBufferedDocsField.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				//按下任意键后设置Apply按钮可用
				applyButton.setEnabled(true);
			}
		});

		//设置合并因子输入框控件属性
		mergeFactorField.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
		mergeFactorField.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT)); //限制输入内容
		mergeFactorField.setMaximumSize(new Dimension(Short.MAX_VALUE, 20)); //设置最大显示尺寸为32767*20像素
		mergeFactorField.setMinimumSize(new Dimension(27, 20)); //最小尺寸
		mergeFactorField.setPreferredSize(new Dimension(9, 20)); //首选尺寸
		mergeFactorField.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				//按下任意键后设置Apply按钮可用
				applyButton.setEnabled(true);
			}
		});

		//设置索引线程数输入框控件属性
		indexWriterThreadNumField.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
		indexWriterThreadNumField.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT)); //限制输入内容
		indexWriterThreadNumField.setMaximumSize(new Dimension(Short.MAX_VALUE, 20)); //设置最大显示尺寸为32767*20像素
		indexWriterThreadNumField.setMinimumSize(new Dimension(27, 20)); //最小尺寸
		indexWriterThreadNumField.setPreferredSize(new Dimension(9, 20)); //首选尺寸
		indexWriterThreadNumField.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				//按下任意键后设置Apply按钮可用
				applyButton.setEnabled(true);
			}
		});

		//设置按钮属性
		okButton.setMaximumSize(new Dimension(80, 20));
		okButton.setMinimumSize(new Dimension(80, 20));
		okButton.setPreferredSize(new Dimension(80, 20));

		cancelButton.setMaximumSize(new Dimension(80, 20));
		cancelButton.setMinimumSize(new Dimension(80, 20));
		cancelButton.setPreferredSize(new Dimension(80, 20));

		applyButton.setMaximumSize(new Dimension(80, 20));
		applyButton.setMinimumSize(new Dimension(80, 20));
		applyButton.setPreferredSize(new Dimension(80, 20));
		//设置标签前端对齐
		maxFieldLenJLabel.setHorizontalAlignment(SwingConstants.LEADING);
		maxBufferedDocsJLabel.setHorizontalAlignment(SwingConstants.LEADING);
		mergeFactorJLabel.setHorizontalAlignment(SwingConstants.LEADING);
		indexWriterThreadNumJLabel.setHorizontalAlignment(SwingConstants.LEADING);

		//将文本框和通用引擎组件添加到对话框中
		fieldPanel.add(maxFieldLenJLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, //设置组件大小
				GridBagConstraints.WEST, //设置组件的位置,这里是居于容器的左边
				GridBagConstraints.NONE, //设置组件在不够区域时的处理方法：不自适应水平和垂直的大小
				new Insets(10, 10, 0, 0), 0, 0));
		fieldPanel.add(maxFieldLenField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, //设置组件的位置,这里是自适应水平大小
				new Insets(10, 10, 0, 10), 0, 0));
		fieldPanel.add(maxBufferedDocsJLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		fieldPanel.add(maxBufferedDocsField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		fieldPanel.add(mergeFactorJLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		fieldPanel.add(mergeFactorField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		fieldPanel.add(indexWriterThreadNumJLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		fieldPanel.add(indexWriterThreadNumField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		//添加按钮
		buttonPanel.add(okButton);
		// These strings must match the ones compared in actionPerformed, or the button does
		// nothing.
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);

		buttonPanel.add(applyButton);
		applyButton.setActionCommand("apply");
		applyButton.addActionListener(this);

		buttonPanel.add(cancelButton);
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		// 给关闭窗口添加一个事件动作
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Registered on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape cancels
		// whichever child has focus.
		this.getRootPane().registerKeyboardAction(this, "cancel", key, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke key2 = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// Enter in any field acts as OK; on a focused button it fires that button's own command,
		// so Enter on Apply saves but keeps the dialog open, and Enter on Cancel closes it without
		// saving.
		maxFieldLenField.registerKeyboardAction(this, "ok", key2, JComponent.WHEN_FOCUSED);
		maxBufferedDocsField.registerKeyboardAction(this, "ok", key2, JComponent.WHEN_FOCUSED);
		mergeFactorField.registerKeyboardAction(this, "ok", key2, JComponent.WHEN_FOCUSED);
		indexWriterThreadNumField.registerKeyboardAction(this, "ok", key2, JComponent.WHEN_FOCUSED);
		applyButton.registerKeyboardAction(this, "apply", key2, JComponent.WHEN_FOCUSED);
		okButton.registerKeyboardAction(this, "ok", key2, JComponent.WHEN_FOCUSED);
		cancelButton.registerKeyboardAction(this, "cancel", key2, JComponent.WHEN_FOCUSED);

	}

	/*
	 * 引擎启动参数保存
	 */
	private boolean saveSettings() {
		// 读取输入的参数
		MAX_FIELD_LENGTH = maxFieldLenField.getText().trim();
		MAX_BUFFER_DOCS = maxBufferedDocsField.getText().trim();
		MERGE_FACTOR = mergeFactorField.getText().trim();
		INDEX_WRITER_THREAD_NUM = indexWriterThreadNumField.getText().trim();
		//一系列判断
		//最大字段长度
		if (MAX_FIELD_LENGTH == null || MAX_FIELD_LENGTH.length() <= 0) {
			JOptionPane.showMessageDialog(this,
					"MAX_FIELD_LENGTH" + UniverLanguage.getString("ui.ConfigDialog.parametersNotNull"),
					UniverLanguage.getString("ui.ConfigDialog.parametersError"), JOptionPane.ERROR_MESSAGE);
			maxFieldLenField.requestFocusInWindow();
			return false;
		} else if (Integer.valueOf(MAX_FIELD_LENGTH).intValue() < 0
				|| Integer.valueOf(MAX_FIELD_LENGTH).intValue() > 4 * 1024 * 1024) {
			JOptionPane.showMessageDialog(this,
					"MAX_FIELD_LENGTH" + UniverLanguage.getString("ui.ConfigDialog.parametersRange") + "[0,4*1024*1024]\uff0c" //参数范围 
							+ UniverLanguage.getString("ui.ConfigDialog.parametersInput"), //请重新输入。
					UniverLanguage.getString("ui.ConfigDialog.parametersError"), JOptionPane.ERROR_MESSAGE);
			//焦点设置在第一个文本框上
			maxFieldLenField.requestFocusInWindow();
			return false;
		}
		//最大缓存文档数
		if (MAX_BUFFER_DOCS == null || MAX_BUFFER_DOCS.length() <= 0) {
			JOptionPane.showMessageDialog(this,
					"MAX_BUFFER_DOCS" + UniverLanguage.getString("ui.ConfigDialog.parametersNotNull"),
					UniverLanguage.getString("ui.ConfigDialog.parametersError"), JOptionPane.ERROR_MESSAGE);
			maxBufferedDocsField.requestFocusInWindow();
			return false;
		} else if (Integer.valueOf(MAX_BUFFER_DOCS).intValue() < 1
				|| Integer.valueOf(MAX_BUFFER_DOCS).intValue() > Integer.MAX_VALUE) {
			JOptionPane.showMessageDialog(this,
					"MAX_BUFFER_DOCS" + UniverLanguage.getString("ui.ConfigDialog.parametersRange") + "[1,2147483647]\uff0c" //参数范围
							+ UniverLanguage.getString("ui.ConfigDialog.parametersInput"), //请重新输入。
					UniverLanguage.getString("ui.ConfigDialog.parametersError"), JOptionPane.ERROR_MESSAGE);
			//焦点设置在最大缓存文档数文本框上
			maxBufferedDocsField.requestFocusInWindow();
			return false;
		}
		//合并因子
		if (MERGE_FACTOR == null || MERGE_FACTOR.length() <= 0) {
			JOptionPane.showMessageDialog(this,
					"MERGE_FACTOR" + UniverLanguage.getString("ui.ConfigDialog.parametersNotNull"),
					UniverLanguage.getString("ui.ConfigDialog.parametersError"), JOptionPane.ERROR_MESSAGE);
			mergeFactorField.requestFocusInWindow();
			return false;
		} else if (Integer.valueOf(MERGE_FACTOR).intValue() < 1
				|| Integer.valueOf(MERGE_FACTOR).intValue() > Integer.MAX_VALUE) {
			JOptionPane.showMessageDialog(this,
					"MERGE_FACTOR" + UniverLanguage.getString("ui.ConfigDialog.parametersRange") + "[1,2147483647]\uff0c" //参数范围
							+ UniverLanguage.getString("ui.ConfigDialog.parametersInput"), //请重新输入。
					UniverLanguage.getString("ui.ConfigDialog.parametersError"), JOptionPane.ERROR_MESSAGE);
			//焦点设置在合并因子文本框上
			mergeFactorField.requestFocusInWindow();
			return false;
		}
		//索引线程数
		if (INDEX_WRITER_THREAD_NUM == null || INDEX_WRITER_THREAD_NUM.length() <= 0) {
			JOptionPane.showMessageDialog(this,
					"INDEX_WRITER_THREAD_NUM" + UniverLanguage.getString("ui.ConfigDialog.parametersNotNull"),
					UniverLanguage.getString("ui.ConfigDialog.parametersError"), JOptionPane.ERROR_MESSAGE);
			indexWriterThreadNumField.requestFocusInWindow();
			return false;
		} else if (Integer.valueOf(INDEX_WRITER_THREAD_NUM).intValue() < 1
				|| Integer.valueOf(INDEX_WRITER_THREAD_NUM).intValue() > 100) {
			JOptionPane.showMessageDialog(this,
					"INDEX_WRITER_THREAD_NUM" + UniverLanguage.getString("ui.ConfigDialog.parametersRange") + "[1,100]\uff0c" //参数范围
							+ UniverLanguage.getString("ui.ConfigDialog.parametersInput"), //请重新输入。
					UniverLanguage.getString("ui.ConfigDialog.parametersError"), JOptionPane.ERROR_MESSAGE);
			//焦点设置在索引线程数文本框上
			indexWriterThreadNumField.requestFocusInWindow();
			return false;
		}

		//保存设置
		frame.setMAX_FIELD_LENGTH(MAX_FIELD_LENGTH);
		frame.setMAX_BUFFERED_DOCS(MAX_BUFFER_DOCS);
		frame.setMERGE_FACTOR(MERGE_FACTOR);
		frame.setINDEX_WRITER_THREAD_NUM(INDEX_WRITER_THREAD_NUM);
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		// OK closes only after a successful save, so on invalid input the dialog stays open with
		// focus on the field that failed.
		if (e.getActionCommand().equals("ok")) {
			// 参数有误时保留对话框以便重新输入
			if (saveSettings()) {
				close();
			}
		} else if (e.getActionCommand().equals("apply")) {
			// A failed Apply leaves the button enabled, so the user can correct the input and try
			// again.
			if (saveSettings()) {
				applyButton.setEnabled(false);
			}
		} else if (e.getActionCommand().equals("cancel")) {
			// Cancel closes without calling saveSettings, so edits made since the last successful
			// Apply are discarded.
			close();
		}
	}

	public static void main(String[] args) {
	}

}
