/*
 * Builds the privilege pane for either a stored procedure or a function. The constructor picks the
 * help key by kind, and for a function it reads the parameter type list from the object. It then
 * passes the schema, name and those types to a ProcedurePrivilegeManager, which is handed to init.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.ObjectData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.HeadlessException;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;

public class ProcedurePrivilege extends ContentViewPane implements ActionListener{
	private static final long serialVersionUID = 1123444L;

	private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

	private List<String> inParamsType;
	
	private ProcedurePrivilegeManager ppm;
	
	protected boolean isProcdure;

	public ProcedurePrivilege(JFrame frame, DBAConnection connection,
			ObjectData object, boolean isProcedure) throws HeadlessException {
		super(frame, object);
		this.isProcdure = isProcedure;
		if(isProcedure){
			oscarHelpBroker.enableHelpKey(getRootPane(), "PROCEDUREPRIVILEGE");
		}else{
			oscarHelpBroker.enableHelpKey(getRootPane(), "FUNCTIONEPRIVILEGE");	
			// This cast requires the object to be FuncData whenever isProcedure is false. For
			// procedures inParamsType stays null, which is fine because the manager reads it only
			// on the function path.
			inParamsType = ((FuncData)object).getParamsTypeAndLength();
		}
		ppm = new ProcedurePrivilegeManager(connection,this,object.getSchemaName(),object.getObjName(),inParamsType);
		init(ppm);
	}
	
}
