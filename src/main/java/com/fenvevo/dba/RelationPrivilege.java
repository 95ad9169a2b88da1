/*
 * Hosts a relation's privilege editor. The constructor registers context help for the pane, then
 * builds a RelationPrivilegeManager for the object's schema and name and hands it to the inherited
 * init.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.data.ObjectData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.HeadlessException;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class RelationPrivilege extends ContentViewPane implements ActionListener {
	private static final long serialVersionUID = 456778123L;
	private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
	private RelationPrivilegeManager rpm;
	ObjectData obj;
	
	public RelationPrivilege(JFrame frame,DBAConnection connection,ObjectData obj) throws HeadlessException {
		super(frame,obj);
		this.obj=obj;
		oscarHelpBroker.enableHelpKey(getRootPane(), "RELATIONPRIVILEGE");
		rpm=new RelationPrivilegeManager(connection,this,obj.getSchemaName(),obj.getObjName());
		init(rpm);
		
	}
 
}
