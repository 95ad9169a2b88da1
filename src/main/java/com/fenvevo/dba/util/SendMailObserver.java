/*
 * Sends a mail notice when an observed event fires. update expects arg to be a HashMap holding a
 * "subject" String and a "content" StringBuffer. It appends the connection's database and user
 * names to the content, builds the mail info for the connection's flag, and sends it. Any
 * exception is reported in an error dialog over the given component.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.util.mail.CreateMail;
import com.fenvevo.util.mail.MailInfo;
import com.fenvevo.util.mail.SendMail;

import java.awt.Component;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;

public class SendMailObserver implements Observer {
	private DBAConnection con;
	private SendMail sendMail= new SendMail();
	private Component panel;
	public SendMailObserver(DBAConnection con,Component panel){
		this.con=con;
		this.panel=panel;
	}
	public void update(Observable o, Object arg) {
		HashMap map=(HashMap)arg;
		
		String subject=(String)map.get("subject");
		
		StringBuffer content=(StringBuffer)map.get("content");
		// The buffer taken from the map is appended in place, so the caller's StringBuffer grows
		// as well.
		content.append("<br>\u6570\u636e\u5e93\u540d\uff1a" + con.getDBname() + "");				
		content.append("<br>\u64cd\u4f5c\u7528\u6237\uff1a" + con.getUserName()+ "");		
		try {
			CreateMail createMail=new CreateMail(subject,content.toString());
			MailInfo mailInfo=createMail.getMailInfo(con.getDBFlag());
			
			if(mailInfo!=null){
				sendMail.send(mailInfo);
			}													
		} catch (Exception e1) {			
			JOptionPane.showMessageDialog(panel, UniverLanguage.getString("SendMailObserver.send.fail"), e1.getMessage(),JOptionPane.ERROR_MESSAGE);
		}	
	}

}
