package com.fenvevo.dba;

import com.fenvevo.dba.data.ObjectData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * schema 模块中 --> table ,view --> table --> 权限 schema privilege control panel
 */
public class SchemaPrivilege extends ContentViewPane implements ActionListener {

	private static final long serialVersionUID = 22222222222222222L;
	private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker; // 上下文help

	private SchemaPrivilegeManager spm;

	/**
	 * Creates the privilege panel for the given schema object
	 */
	public SchemaPrivilege(JFrame fmMain, DBAConnection dbaCon, ObjectData p_odata) {

		// The manager is built after super has run, with this panel and the object's name, then
		// passed to init; help is registered under the SCHEMAPRIVILEGE key.
		super(fmMain, p_odata);
		oscarHelpBroker.enableHelpKey(this.getRootPane(), "SCHEMAPRIVILEGE");
		spm = new SchemaPrivilegeManager(dbaCon, this, p_odata.getObjName());
		this.init(spm);
	}

}
