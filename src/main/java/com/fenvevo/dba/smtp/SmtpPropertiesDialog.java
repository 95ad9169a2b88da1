/*
 * Dialog that edits SMTP mail settings through an embedded view and saves them as a per-database
 * properties file under the install home's mail folder. Pressing OK validates through the view,
 * writes the file, keeps the view's data and disposes the dialog. If the write fails, an error is
 * shown and the dialog stays open. open centers the dialog and returns the settings accepted by
 * OK.
 */
package com.fenvevo.dba.smtp;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * SMTP信息设置对话框
 */
public class SmtpPropertiesDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1555555L;

	private SmtpPropertiesView view = new SmtpPropertiesView(SmtpPropertiesDialog.this);
	/**
	 * This stays null until an OK press passes validation and the write succeeds, and open returns
	 * it.
	 */
	private SmtpPropertiesParam smtp;
	private boolean initSuccessed = false;
	private JButton okBut;
	private JButton cancelBut;
    private DBAConnection connection;

    /**
     * This is the only constructor that sets connection, which write needs to name the file, and
     * it always builds a modal dialog.
     */
    public SmtpPropertiesDialog(JFrame owner, DBAConnection connection) {
        this(owner, true);
        this.connection = connection;
    }
    
	public SmtpPropertiesDialog(JFrame owner, boolean modal) {
		super(owner);
		this.setModal(modal);
		this.setTitle(UniverLanguage.getString("ui.StmpPropertiesDialog.title"));
		this.setResizable(false);
		Container contentPane = this.getContentPane();
		contentPane.add(view, BorderLayout.CENTER);

		JPanel bPane = new JPanel();
		((FlowLayout) bPane.getLayout()).setAlignment(FlowLayout.RIGHT);
		contentPane.add(bPane, BorderLayout.SOUTH);
		// add button
		okBut = new JButton(UniverLanguage.getString("AlterTableApple.ok"));
		okBut.addActionListener(this);
		bPane.add(okBut);
		cancelBut = new JButton(UniverLanguage.getString("AlterTableApple.cancel"));
		cancelBut.addActionListener(this);
		bPane.add(cancelBut);
		// smtp is still null here, so the view receives null.
		view.setData(smtp);
		initSuccessed = true;
	}


	public void cancelMethod() {
		this.setVisible(false);
	}


	public boolean canClosed() {
		return true;
	}


	public JComponent createContentPane() {
		return view;
	}


	public boolean hasSeparator() {
		return true;
	}


	public void onClosed() {
		cancelMethod();
	}


	public SmtpPropertiesParam open() {
		if (initSuccessed) {
			Window owner = this.getOwner();
			Dimension dialogSize = this.getPreferredSize();
			Dimension parentSize = owner.getSize();
			Point parentLocation = owner.getLocation();
			// The dialog is centered on the owner using its preferred size. An owner at (100,50)
			// sized 800x600 with a 400x300 dialog gives (300,200).
			this.setLocation((parentSize.width - dialogSize.width) / 2 + parentLocation.x,
					(parentSize.height - dialogSize.height) / 2 + parentLocation.y);
			this.validate();
			this.pack();
			// For a modal dialog this call blocks until the dialog is hidden or disposed, so the
			// smtp returned below holds any OK result.
			this.setVisible(true);
		}
		return smtp;
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == okBut) {
			try {
				// When checkout returns false, nothing is saved and the dialog stays open.
				if (view.checkout()) {
				    write();
				    smtp = view.getData();
	                this.dispose();
				}
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), UniverLanguage.getString("ui.StmpPropertiesView.seterror"), 
				        JOptionPane.ERROR_MESSAGE);
				return;
			}
		} else {
			// Any other source, here the Cancel button, hides the dialog without changing smtp.
			this.setVisible(false);
		}

	}
	
	public void write() throws Exception {
        try {
		    String workPath = LoginConnection.getInstallHomePath() + File.separator + "mail";
		    File workDir = new File(workPath);
		    if(!workDir.exists()) {
		        workDir.mkdirs();
		    }
            // There is one file per database flag, so flag "db1" gives the install home plus
            // mail/db1.properties.
            String filePath = workPath + File.separator + connection.getDBFlag() + ".properties";
            File properties = new File(filePath);
            if (!properties.exists()) {
                properties.createNewFile();
            }
            // Permissions are narrowed before any content is written into the file.
            restrictToOwner(properties);
            FileOutputStream fos = new FileOutputStream(properties);
            
            SmtpPropertiesParam param = view.getData();
            Properties prop = new Properties();
            prop.setProperty("MAIL_CONTENTTYPE", "text/html;charset=utf-8");
            prop.setProperty("MAIL_USER", param.getUserName());
            prop.setProperty("MAIL_PASSWORD", param.getPassword());
            prop.setProperty("MAIL_FROM_ADDRESS", param.getSender());
            // The view's description field is stored as the recipient address.
            prop.setProperty("MAIL_TO_ADDRESS", param.getDescription());
            prop.setProperty("MAIL_SMTP_HOST", param.getHost());
            prop.setProperty("MAIL_PORT", String.valueOf(param.getPort()));
            try {
                prop.store(fos, "Mail Properties");
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            // The error is printed and rethrown so actionPerformed can show its message to the
            // user.
            e.printStackTrace() ;
            System.out.println(UniverLanguage.getStringInAnywhere("ANYWHERE_CONFFILE_36"));
            throw e;
        }
    }

    /**
     * 仅允许文件所有者读写该文件
     */
    private static void restrictToOwner(File file) {
        // Each pair first clears the permission for everyone and then grants it to the owner
        // alone. The result is owner read and write with no execute for anyone.
        file.setReadable(false, false);
        file.setReadable(true, true);
        file.setWritable(false, false);
        file.setWritable(true, true);
        file.setExecutable(false, false);
    }
}
