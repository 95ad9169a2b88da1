package com.fenvevo.dba;

import com.fenvevo.dba.data.ObjectData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.HeadlessException;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class SequencePrivilege extends ContentViewPane implements
		ActionListener {
	private static final long serialVersionUID = 1232444L;
	private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
	private SequencePrivilegeManager spm; // 管理器

	// 构造函数
	public SequencePrivilege(JFrame parent, DBAConnection conn, ObjectData data)
			throws HeadlessException {
		super(parent, data);
		oscarHelpBroker.enableHelpKey(this.getRootPane(), "SEQUENCEPRIVILEGE");
		spm = new SequencePrivilegeManager(conn, this, data.getSchemaName(),
				data.getObjName());
		// 通用初始化
		init(spm);
	}
}
