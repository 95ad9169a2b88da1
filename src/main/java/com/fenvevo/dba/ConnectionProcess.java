/*
 * Modal progress dialog with an endless bar and one button, shown while a connection attempt runs.
 * ConnectionThread registers itself through setConnection. When the button is pressed, that thread
 * is flagged as cancelled and the dialog is disposed. The thread also disposes the dialog when it
 * finishes, which ends the blocking showDialog call.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * 连接过程对话框
 */
class ConnectionProcess extends JDialog implements ActionListener{
  private JButton nextButton;
  private JPanel panel;
  private JProgressBar progressBar;
  private JDialog parent;
  private Thread connection;

  ConnectionProcess(JDialog parent){
    // Modal, so setVisible in showDialog blocks the caller until the dialog is disposed.
    super(parent, true);

	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

	setTitle(UniverLanguage.getString("DBA_DATABASE_REPLICATE_1"));
	setResizable(false);

	this.parent = parent;

	progressBar = new JProgressBar();
	getContentPane().add(progressBar, BorderLayout.NORTH);
	progressBar.setPreferredSize(new Dimension(350, 25));
	progressBar.setIndeterminate(true);
	progressBar.setString(UniverLanguage.getString("DBA_DATABASE_REPLICATE_2"));
	progressBar.setStringPainted(true);

	panel = new JPanel();
	getContentPane().add(panel, BorderLayout.CENTER);

	nextButton = new JButton();
	nextButton.setPreferredSize(new Dimension(80, 22));
	nextButton.setFont(new Font("Dialog", Font.PLAIN, 12));
	nextButton.setText(UniverLanguage.getString("DBA_DATABASE_REPLICATE_3"));
	nextButton.addActionListener(this);
	panel.add(nextButton);
        this.setSize(new Dimension(350, 80));
        // pack runs after setSize, so the final size comes from the preferred sizes of the bar and
        // the button.
        this.pack();
  }

  public void actionPerformed(ActionEvent event){
    if (event.getSource() == nextButton){
       // The stored thread must be a ConnectionThread, or this cast fails.
       if (connection != null){
          ((ConnectionThread)connection).setCheck(true);
       }
       this.dispose();
    }
  }

  /**
   * 设置要连接的线程
   * @param connection 连接线程
   */
  public void setConnection(Thread connection){
	  this.connection = connection;
  }

  /**
   * 显示本对话框
   */
  public void showDialog(){
	  setCenterLocation();
	  this.setVisible(true);
  }

  private void setCenterLocation() {
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = this.getSize();
    // The size is clamped to the screen so neither coordinate goes negative. On a 1920 by 1080
    // screen, a 350 by 80 dialog is placed at (785, 500).
    if (size.height > dim.height) {
      size.height = dim.height;
    }
    if (size.width > dim.width) {
      size.width = dim.width;
    }
    this.setLocation((dim.width - size.width) / 2, (dim.height - size.height) / 2);
  }
}
