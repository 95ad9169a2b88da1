/*
 * Populates a Swing JTree of database objects by running metadata queries through a DBAConnection
 * and hanging DefaultMutableTreeNode children under a given node, with the integer nodeType
 * choosing what to build: 10 adds category nodes under every schema of a host plus its user and
 * role lists, 40 fills each schema's category nodes with the objects they hold, and 50 attaches
 * index, full-text index, trigger and partition nodes to every table. Each instance adds itself to
 * the static threadList when run() starts. run() goes straight on if no registered thread with a
 * smaller nodeType is running, and otherwise waits up to one second; on leaving it deregisters and
 * wakes waiting threads. The static keepon flag is set by the constructor and cleared at the end
 * of each runBiz branch. Branches 40 and 50 find children by fixed positions, so they depend on
 * the layout that the earlier branches built.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.dba.data.ExternalTableData;
import com.fenvevo.dba.data.ExternalTableInfo;
import com.fenvevo.dba.data.FullIndexData;
import com.fenvevo.dba.data.FullIndexInfo;
import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.FuncInfo;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.IndexInfo;
import com.fenvevo.dba.data.MViewData;
import com.fenvevo.dba.data.MViewInfo;
import com.fenvevo.dba.data.PackageData;
import com.fenvevo.dba.data.PackageInfo;
import com.fenvevo.dba.data.PartitionInfo;
import com.fenvevo.dba.data.PartitionObj;
import com.fenvevo.dba.data.RoleData;
import com.fenvevo.dba.data.RoleInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SequenceData;
import com.fenvevo.dba.data.SequenceInfo;
import com.fenvevo.dba.data.ShemaTriggerInfo;
import com.fenvevo.dba.data.SubPartitionObj;
import com.fenvevo.dba.data.SynonymData;
import com.fenvevo.dba.data.SynonymInfo;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.data.TriggerData;
import com.fenvevo.dba.data.TriggerInfo;
import com.fenvevo.dba.data.TypeData;
import com.fenvevo.dba.data.TypeInfo;
import com.fenvevo.dba.data.UserData;
import com.fenvevo.dba.data.UserInfo;
import com.fenvevo.dba.data.ViewData;
import com.fenvevo.dba.data.ViewInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class GetDBATreeObjectThread extends Thread {
	/**
	 * Static, so one flag is shared by every instance: any constructor sets it true and the end of
	 * any runBiz branch sets it false.
	 */
	public static boolean keepon = false;
	JTree tree;
	DefaultMutableTreeNode currentNode;
	public DBAConnection connection;
	/**
	 * Registry of started threads that is shared by all instances; it is consulted to decide
	 * whether a thread may proceed and which waiting threads to wake.
	 */
	public static final Vector<GetDBATreeObjectThread> threadList= new Vector<GetDBATreeObjectThread>();
	/**
	 * Set only in run(): true when the thread started with no smaller-nodeType thread running, and
	 * false again after it deregisters.
	 */
	private boolean isRunning = false;
	/**
	 * 10 主机节点
	 * 40 模式集合节点
	 * 50 模式节点
	 * 值越小的线程优先运行
	 */
	int nodeType;
	/**
	 * Setting the static keepon here affects all instances, not just this one.
	 */
	public GetDBATreeObjectThread(JTree tree,DefaultMutableTreeNode currentNode,int nodetype,DBAConnection connection) {
		this.tree = tree;
		this.currentNode = currentNode;
		this.connection=connection;
		keepon = true;
		this.nodeType = nodetype;
	}
	/**
	 * Reports whether any registered thread with a strictly smaller nodeType is marked running.
	 * For example, a type-50 thread sees a running type-10 thread and gets true, but two type-50
	 * threads never block each other because equal values do not count.
	 */
	private boolean hasHigherlevelRunning(){
		boolean b = false;
		for(GetDBATreeObjectThread t: threadList){
			if(t.nodeType<this.nodeType&&t.isRunning){
				b=true;
				break;
			}
		}
		return b;
	}
	/**
	 * Wakes each registered thread that is not marked running and is blocked in wait, provided
	 * this thread sees no smaller-nodeType thread running. notify must be called while holding t's
	 * monitor, otherwise it throws IllegalMonitorStateException.
	 */
	private void runNext(){
		for(int i=0;i<threadList.size();i++){
			GetDBATreeObjectThread t=threadList.get(i);
			if(!t.isRunning&&!hasHigherlevelRunning()){
				if(t.getState()==Thread.State.WAITING||t.getState()==Thread.State.TIMED_WAITING){
					synchronized(t){
						t.notify();
					}
				}
			}
		}
	}
	private void addThread(){
		threadList.add(this);
	}
	private void removeThread() {
		threadList.remove(this);
	}
	@Override
	public void run() {
		// The decision is taken before the thread registers itself; it would not block itself
		// anyway, because its own nodeType is never smaller than itself.
		this.isRunning = !this.hasHigherlevelRunning();
		this.addThread();
		if(!isRunning){
			try {
				synchronized(this){
					// The one-second timeout lets a blocked thread continue even if no runNext
					// call ever notifies it; wait also needs this object's monitor to be held.
					this.wait(1000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
		
		// The thread removes itself before runNext, so it is not among the threads that get woken;
		// isRunning is cleared last, after other threads can no longer see it in the list.
		this.removeThread();
		this.runNext();
		this.isRunning = false;
	}
	/**
	 * Reconnects first if the connection is marked failed; a failure there is only logged and the
	 * load goes on, so later queries may fail as well.
	 */
	private void runBiz(){
		try {
			if(this.connection.isConnectionFailed()){
				this.connection.connect();
			}
		} catch (Exception e1) {
			UniverOptionPane.printDebugMessage(e1);
		}
		// The user object's class depends on nodeType: HostInfo for 10, SchemaData for 50; branch
		// 40 reads its objects from the children instead.
		Object o=currentNode.getUserObject(); 
		if(nodeType==10){
			HostInfo hi = (HostInfo)o;//tab上某个主机
			int countSchema = 0, countUser = 0, countRole = 0;
			// The host's first child is the schema collection node; each of its children holds a
			// SchemaData whose counts are loaded by getSchemaData.
			DefaultMutableTreeNode  schemaNode = (DefaultMutableTreeNode)currentNode.getFirstChild();
			for(int i=0;i<schemaNode.getChildCount();i++){
				DefaultMutableTreeNode childnode=(DefaultMutableTreeNode)schemaNode.getChildAt(i);//每个schemata节点
				SchemaData sp = (SchemaData) childnode.getUserObject();
				try{
					sp.getSchemaData();
				}catch(SQLException e){
					UniverOptionPane.printDebugMessage(e);
				}
				DBAConnection dCon=sp.getConnection();
				String schemaName=sp.getSchemaName();
				// Despite its name, this variable holds the current schema's table count, which is
				// passed to TableInfo.
				countSchema = sp.getTableCount();
				int viewCount = sp.getViewCount();
				int sequenceCount = sp.getSequenceCount();
				int procedureCount = sp.getProcedureCount();
				int triggerCount =  sp.getTriggerCount();
				int functionCount = sp.getFunctionCount();
				int externalTableCount = sp.getExternalTableCount();
				int mviewCount = sp.getMViewCount();
				int fullIndexCount = sp.getFullIndexCount();
				int packageCount = sp.getPackageCount();
				int typeCount = sp.getTypeCount();
				int synonyns = sp.getSynonynCount();
				long schemaOID = sp.getSchemaOID();
				
				//表
				TableInfo ti1 = new TableInfo(countSchema, schemaName, schemaOID, dCon);
				// The order of the adds below sets each schema's child positions, which branch 40
				// reads by index: 0 tables, 1 views, 2 sequences, 3 procedures, 4 functions, 5
				// triggers, 6 external tables, 7 MViews, 8 full-text indexes, 9 packages, 10
				// synonyms, 11 types.
				childnode.add(new DefaultMutableTreeNode(ti1));
				
				//视图
				ViewInfo viewInfo=new ViewInfo(viewCount,schemaName,schemaOID,dCon);//所有视图节点
				childnode.add(new DefaultMutableTreeNode(viewInfo));//加入view节点
				
				//序列
				SequenceInfo seqInfo=new SequenceInfo(sequenceCount,schemaName,schemaOID,dCon);
				childnode.add(new DefaultMutableTreeNode(seqInfo));//加入sequence节点
				
				//存储过程
				FuncInfo proInfo=new FuncInfo(procedureCount,schemaName,schemaOID,dCon);
				// Procedures and functions share FuncInfo; this flag is what tells the two
				// category nodes apart.
				proInfo.setIsProcedure(true);
				DefaultMutableTreeNode pn=new DefaultMutableTreeNode(proInfo);//增加存储过程节点
				childnode.add(pn);
				
				//自定义函数
				FuncInfo functionInfo=new FuncInfo(functionCount,schemaName,schemaOID,dCon);
				functionInfo.setIsProcedure(false);
				
				DefaultMutableTreeNode n=new DefaultMutableTreeNode(functionInfo);//增加函数节点
				childnode.add(n);
				
				//表上触发器 
				ShemaTriggerInfo triggerInfo=new ShemaTriggerInfo(triggerCount,schemaName,schemaOID,dCon);//所有触发器
				DefaultMutableTreeNode tri=new DefaultMutableTreeNode(triggerInfo);//增加table上触发器
				childnode.add(tri);
				
				//外部表
				ExternalTableInfo etInfo=new ExternalTableInfo(externalTableCount,schemaName,schemaOID,dCon);//所有外部表节点
				childnode.add(new DefaultMutableTreeNode(etInfo));//加入外部表节点
				
				// The schema is flagged as having its nodes added here, before the MView,
				// full-index, package, synonym and type nodes have been appended.
				sp.setAddNodes(true);
				
				//MView信息
				MViewInfo mViewInfo=new MViewInfo(mviewCount,schemaName,schemaOID,dCon);
				DefaultMutableTreeNode mViewInfoNode=new DefaultMutableTreeNode(mViewInfo);//增加MView信息节点
				childnode.add(mViewInfoNode);
				
				//FULLINDEX信息
				FullIndexInfo fullInfo=new FullIndexInfo(fullIndexCount,schemaName,schemaOID,dCon);
				DefaultMutableTreeNode fullIndexNode=new DefaultMutableTreeNode(fullInfo);
				childnode.add(fullIndexNode);

				//package 信息(oracle)
				PackageInfo packageInfo= new PackageInfo(packageCount,schemaName,schemaOID,dCon);
				DefaultMutableTreeNode packageNode=new DefaultMutableTreeNode(packageInfo);
				childnode.add(packageNode);
				
				//synonyms信息(oracle)
				SynonymInfo synonymsInfo = new SynonymInfo(synonyns, schemaName, schemaOID, dCon);
				childnode.add(new DefaultMutableTreeNode(synonymsInfo));
				
				// type(oracle)
				if(typeCount > -1){
					TypeInfo typeInfo= new TypeInfo(typeCount,schemaName,schemaOID,dCon);
					DefaultMutableTreeNode typeNode=new DefaultMutableTreeNode(typeInfo);
					childnode.add(typeNode);
				}
			}

			//用户部分数据
			DefaultMutableTreeNode userNode = (DefaultMutableTreeNode) currentNode.getChildAt(1);
			DefaultMutableTreeNode allUserNode = (DefaultMutableTreeNode) userNode.getFirstChild();
			UserInfo ui = (UserInfo)allUserNode.getUserObject();
			try {
				ui.getUserInfo();
			} catch (Exception e1) {
				UniverOptionPane.printDebugMessage(e1);
			}
			ArrayList userList = ui.getUserNameList();
			countUser = userList.size();
			for (int j=0;j<countUser;j++)
			{
				// Each name becomes its own node; these nodes use this thread's connection rather
				// than the schema's connection.
				UserData ud =new UserData(userList.get(j).toString(),this.connection);
				allUserNode.add(new DefaultMutableTreeNode(ud));				
			}
			ui.setAddNodes(true);

			//角色
			DefaultMutableTreeNode roleNode = (DefaultMutableTreeNode) userNode.getChildAt(1);
			// The role node itself receives the role children; the cast adds no further level.
			DefaultMutableTreeNode allRoleNode = (DefaultMutableTreeNode)roleNode;
			RoleInfo roleinfo = (RoleInfo) allRoleNode.getUserObject();		
			try {
				roleinfo.getRoleInfo();
			} catch (Exception e1) {
				UniverOptionPane.printDebugMessage(e1);
			}
			ArrayList roleList = roleinfo.getRoleNameList();
			countRole = roleList.size();
			for (int k=0;k<countRole;k++)
			{
				RoleData rd =new RoleData(roleList.get(k).toString(),this.connection);
				allRoleNode.add(new DefaultMutableTreeNode(rd));
			}
			roleinfo.setAddNodes(true);
			// Marks the host as loaded after every schema, user and role node has been added.
			hi.setLoadData(true);		
			keepon = false;
		}
		else if(nodeType==40){
			// Here currentNode is the schema collection node; each child is a schema node with the
			// category children that branch 10 created.
			int countSchema = currentNode.getChildCount();
			//获得该主机上所有的Schema节点(接着初始化Schema节点下的子节点：表、视图)
			for(int i=0;i<countSchema;i++)
			{
				DefaultMutableTreeNode schemaNode=(DefaultMutableTreeNode)currentNode.getChildAt(i);
				SchemaData sd = (SchemaData)schemaNode.getUserObject(); 
				//获取每个Schema节点下的表数据
				DefaultMutableTreeNode allTableNode = (DefaultMutableTreeNode) schemaNode.getFirstChild();
				TableInfo ti = (TableInfo)allTableNode.getUserObject();	
				// When the count is zero, no query runs but the node is still flagged as added, so
				// it stays empty.
				if(ti.getTableCount()!=0){
					try {
						ti.getTableInfo();
					} catch (SQLException e) {
						UniverOptionPane.printDebugMessage(e);
					}
					String schemaname = ti.getSchemaName();
					Vector tablev = ti.getTableDataVector();
					for(int j=0;j<tablev.size();j++)
					{
						Vector v = (Vector)tablev.get(j);
						// Column layout of each table row: 0 name, 1 a long, 2 a string, 3
						// hasIndex, 4 and 5 ints, 6 hasPrimary, 7 hasForeign, 8 tablespace (null
						// becomes ""), 9 an int, 10 a cast String that may be null, 11 a string. A
						// flag is true only for the text "true" in any case, and a non-numeric
						// value in a numeric column throws NumberFormatException.
						TableData dt =new TableData(schemaname,
								v.get(0).toString(), 
								Long.parseLong(v.get(1).toString()), 
								v.get(2).toString(),
								(new Boolean(v.get(3).toString())).booleanValue(),//hasIndex
								Integer.parseInt(v.get(4).toString()),
								Integer.parseInt(v.get(5).toString()),
								(new Boolean(v.get(6).toString())).booleanValue(),//hasPrimary
								(new Boolean(v.get(7).toString())).booleanValue(),//hasForeign
								v.get(8)==null?"":v.get(8).toString(),//tableSpace
								Integer.parseInt(v.get(9).toString()),
								(String)v.get(10),
								v.get(11).toString()
								); 
						allTableNode.add(new DefaultMutableTreeNode(dt));		
					}
				}
				ti.setAddNodes(true);
				
				//获取每个Schema节点下的视图数据
				DefaultMutableTreeNode allViewNode = (DefaultMutableTreeNode) schemaNode.getChildAt(1);
				ViewInfo vi = (ViewInfo)allViewNode.getUserObject();
				if(vi.getViewCount()!=0){
					try {
						vi.getViewInfo();
					} catch (SQLException e) {
						DBAMainFrame.showErrorDialog(e);
						UniverOptionPane.printDebugMessage(e);
						// Returning here leaves runBiz entirely: later categories and the
						// remaining schemas are skipped, and keepon stays true. The
						// external-table, MView and full-index errors below do the same.
						return;
					}
					String sname = vi.getSchemaName();
					ArrayList vN = vi.getViewNameList();
					ArrayList vO = vi.getViewOIDList();
					Vector viewv = vi.getViewDataVector();
					// The loop is driven by the name list, and the matching row of the data vector
					// supplies column 3 for ViewData.
					for (int j=0;j<vN.size();j++)
					{
						Vector v = (Vector)viewv.get(j);
						ViewData vd =new ViewData(sname,vN.get(j).toString(),vO.get(j).toString(),(String)v.get(3));
						allViewNode.add(new DefaultMutableTreeNode(vd));
					}
				}
				vi.setAddNodes(true);
				
				//获取每个Schema节点下的序列数据
				DefaultMutableTreeNode allSeqNode = (DefaultMutableTreeNode) schemaNode.getChildAt(2);
				SequenceInfo si = (SequenceInfo)allSeqNode.getUserObject();
				if(si.getSeqCount()!=0){
					try {
						si.getSeqInfo();
					} catch (SQLException e) {
						UniverOptionPane.printDebugMessage(e);
					}
					String s = si.getSchemaName();
					ArrayList sN = si.getSeqNameList();
					ArrayList sO = si.getSeqOIDList();
					for (int j=0;j<sN.size();j++)
					{
						SequenceData seqData =new SequenceData(sN.get(j).toString(),sO.get(j).toString(),s);
						allSeqNode.add(new DefaultMutableTreeNode(seqData));
					}
				}
				si.setAddNodes(true);
				
				//获取每个Schema节点下的存储过程数据
				DefaultMutableTreeNode allProcedureNode = (DefaultMutableTreeNode) schemaNode.getChildAt(3);
				FuncInfo pi = (FuncInfo)allProcedureNode.getUserObject();
				long sOID = pi.getSchemaOID();
				String schemaNameForProcedure = pi.getSchemaName();
				Vector procedurev=null;
				// Unlike tables and views, procedures are queried no matter what the count is. Row
				// columns: 1 name, 3 return type (normalised by convertProcReturnType), 0 and 4
				// passed through.
				pi.getProcedureInfo();
				procedurev = pi.getProcDataVector();
				int n = procedurev.size();
				for (int k=0;k<n;k++)
				{
					Vector v = (Vector)procedurev.get(k);
					FuncData fd = new FuncData(schemaNameForProcedure,
							v.get(1).toString(),
							convertProcReturnType(v.get(3).toString()),
							v.get(0).toString(),v.get(4).toString(),this.connection);
					fd.setProcdure(true);
					DefaultMutableTreeNode procNode = new DefaultMutableTreeNode(fd);
					allProcedureNode.add(procNode);
				}
				pi.setAddNodes(true);
				
				
				//获取每个Schema下的触发器数据
				DefaultMutableTreeNode allTriggerNode = (DefaultMutableTreeNode) schemaNode.getChildAt(5);
				ShemaTriggerInfo ti1 =(ShemaTriggerInfo)allTriggerNode.getUserObject();
				long sOIDFortrigger = ti1.getSchemaOID();
				String schemaNameForTrigger=ti1.getSchemaName();						
				Vector vv=null;
				ti1.getTriggerInfo();
				vv = ti1.getTriggerDataVector();
				for (int k=0;k<vv.size();k++)
				{
					Vector vt = (Vector)vv.get(k);
					TriggerData td = new TriggerData();
					td.setTgName(vt.get(2).toString());
					td.setTgOid(Long.parseLong(vt.get(1).toString()));
					td.setTgNS(vt.get(9).toString());
					
					if(vt.get(0)!=null)
					{
						td.setTgRelName(vt.get(0).toString());
					}
					else{
						td.setTgRelName("");
					}
					
					if(vt.get(4)!=null){
						td.setTgFunction(vt.get(4).toString());	
					}
					
					if(vt.get(7)!=null)
					{
						td.setTgFunctionOID(vt.get(7).toString());
					}
					//tgEnable 
					td.setEnable(vt.get(8).toString().equals("true"));
					// Column 3 is a bit mask: bit 1 sets for-each-row, bit 2 sets TgExecutes, and
					// bits 4, 8 and 16 add INSERT, DELETE and UPDATE joined by " OR ". For
					// example, 29 (16+8+4+1) gives row-level, TgExecutes false and "INSERT OR
					// DELETE OR UPDATE".
					int type = Integer.parseInt(vt.get(3).toString());
					if ((type & 1) == 0)
						td.setTgForEachRow(false);
					else
						td.setTgForEachRow(true);
					if ((type & 2) == 0)
						td.setTgExecutes(false);
					else
						td.setTgExecutes(true);
					String event="";
					if ((type & 4) == 4)
						event = event + "INSERT";
					if ((type & 8) == 8)
						if(!event.equals("")){
							event = event + " OR DELETE";
						}
						else{
							event = event + "DELETE";
						}
					if ((type & 16) == 16)
						if(!event.equals("")){
							event = event + " OR UPDATE";
						}
						else{
							event = event + "UPDATE";
						}
					td.setTgEvent(event);
					DefaultMutableTreeNode trigger = new DefaultMutableTreeNode(td);
					allTriggerNode.add(trigger);
				}
				ti1.setAddNodes(true);

				//获取每个Schema下的自定义函数 
				DefaultMutableTreeNode allFuncNode = (DefaultMutableTreeNode) schemaNode.getChildAt(4);
				FuncInfo fi =(FuncInfo)allFuncNode.getUserObject();
				long sOIDForFunc = fi.getSchemaOID();		
				String schemaNameForFunc=fi.getSchemaName();
				Vector vf=null;
				
				fi.getFunctionInfo();
				vf = fi.getProcDataVector();
				int m= vf.size();
				for (int k=0;k<m;k++)
				{
					Vector v = (Vector)vf.get(k);
					FuncData fd = new FuncData(schemaNameForFunc,
							v.get(1).toString(),
							convertProcReturnType(v.get(3).toString()),
							v.get(0).toString(),v.get(4).toString(),this.connection);
					fd.setProcdure(false);
					// Column 5 is read only when the connection reports PIPELINED support, because
					// only then is it expected in the row.
					if(this.connection.getPIPELINED()){
						fd.setPipelined(Boolean.parseBoolean(v.get(5).toString()));
					}
					DefaultMutableTreeNode func = new DefaultMutableTreeNode(fd);
					allFuncNode.add(func);
				}
				fi.setAddNodes(true);
				
				//获取每个Schema下的外部表数据
				DefaultMutableTreeNode allExternalTableNode = (DefaultMutableTreeNode) schemaNode.getChildAt(6);
				ExternalTableInfo eti = (ExternalTableInfo)allExternalTableNode.getUserObject();
				if(eti.getViewCount() != 0){
					try {
						eti.getExternalTableInfo();
					} catch (SQLException e) {
						DBAMainFrame.showErrorDialog(e);
						UniverOptionPane.printDebugMessage(e);
						return;
					}
					String sn = eti.getSchemaName();
					ArrayList evN = eti.getViewNameList();
					ArrayList evO = eti.getViewOIDList();
					Vector eviewv = eti.getViewDataVector();
					for(int j = 0;j<evN.size();j++){
						Vector vEvt = (Vector)eviewv.get(j);
						ExternalTableData etd = new ExternalTableData(sn, evN.get(j).toString(), evO.get(j).toString(), (String)vEvt.get(3));
						DefaultMutableTreeNode externalTableNode = new DefaultMutableTreeNode(etd);
						allExternalTableNode.add(externalTableNode);
					}
				}
				eti.setAddNodes(true);

				//获取每个Schema下的MView数据
				DefaultMutableTreeNode allMVTableNode = (DefaultMutableTreeNode) schemaNode.getChildAt(7);
				MViewInfo mvi = (MViewInfo) allMVTableNode.getUserObject();
				if(mvi.getViewCount() != 0){
					try {
						mvi.getViewInfo();
					} catch (SQLException e) {
						DBAMainFrame.showErrorDialog(e);
						UniverOptionPane.printDebugMessage(e);
						return;
					}
					mvi.getSchemaName();
					ArrayList mvN = mvi.getViewNameList();
					ArrayList mvO = mvi.getViewOIDList();
					Vector mviewv = mvi.getViewDataVector();
					for(int j = 0;j<mvN.size();j++){
						Vector vMvt = (Vector)mviewv.get(j);
						// The schema name comes from the procedure category of the same schema, so
						// it matches this schema.
						MViewData mvt = new MViewData(schemaNameForProcedure, mvN.get(j).toString(), mvO.get(j).toString());
						DefaultMutableTreeNode nodeMview=new DefaultMutableTreeNode(mvt);
						allMVTableNode.add(nodeMview);
					}
				}
				mvi.setAddNodes(true);
				
				//获取每个Schema下的FULLINDEX数据
				DefaultMutableTreeNode allFullIndexNode=(DefaultMutableTreeNode)schemaNode.getChildAt(8);
				FullIndexInfo fii=(FullIndexInfo)allFullIndexNode.getUserObject();
				// Full-text index data is always queried, and a failure ends runBiz just as the
				// view error above does.
				try {
					fii.getFullIndexInfo();
				} catch (Exception e1) {
					DBAMainFrame.showErrorDialog(e1);
					UniverOptionPane.printDebugMessage(e1);
					return;
				}
				
				if(fii.getIndexCount()!=0){
					ArrayList fiiN=fii.getIndexNameList();
					Vector fiiv=fii.getFullindexVector();
					// The count is reset to the number of rows actually loaded. The node is
					// flagged as added only inside this non-zero branch.
					fii.setIndexCount(fiiv.size());
					for(int j = 0;j<fiiN.size();j++){
						Vector temv=(Vector)fiiv.get(j);
						Vector colum=(Vector)fii.getAttachColVector().get(j);
						
						// Columns 5 and 6 are flags that are true only for "1"; the last flag is
						// the opposite of column 6. The j-th entry of the attached-column vector
						// supplies the index's columns.
						FullIndexData fid=new FullIndexData(temv.get(0).toString(),new Long(temv.get(1).toString()).longValue(),
								temv.get(2).toString(),temv.get(3).toString(),temv.get(4).toString(),temv.get(5).toString().equals("1"),temv.get(6).toString().equals("1"),
								!temv.get(6).toString().equals("1"),colum);
						DefaultMutableTreeNode nodeFullIndex=new DefaultMutableTreeNode(fid);
						allFullIndexNode.add(nodeFullIndex);
					}
					fii.setAddNodes(true);
				}
				
				//获取 每个Schema 下的package 数据
				DefaultMutableTreeNode allPackageNode=(DefaultMutableTreeNode)schemaNode.getChildAt(9);
				PackageInfo packageInfo= (PackageInfo )allPackageNode.getUserObject();	
				packageInfo.getPackageInfo();
				if(packageInfo.getPackageCount()!=0){
					ArrayList PackageN=packageInfo.getPackNameList();
					Vector packageDataVector=packageInfo.getPackDataVector();
					Vector packageInfoVector=packageInfo.getPackInfoVector();
					PackageData pd;
					for(int j = 0;j<PackageN.size();j++){
						
						Vector temv1=(Vector)packageInfoVector.get(j);
						Vector temv2=(Vector)packageDataVector.get(j);
						// When column 3 is empty, the last argument is "" instead of column 4; the
						// type branch below applies the same rule.
						if(!temv2.get(3).toString().equals(""))
						{
							pd = new PackageData(packageInfo.getSchemaName(), Long.parseLong(temv1.get(0).toString()),temv2.get(1).toString(),temv2.get(2).toString(),temv2.get(3).toString(),temv2.get(4).toString());
						}
						else
						{
							pd = new PackageData(packageInfo.getSchemaName(), Long.parseLong(temv1.get(0).toString()),temv2.get(1).toString(),temv2.get(2).toString(),temv2.get(3).toString(),"");
						}
						DefaultMutableTreeNode nodePackage=new DefaultMutableTreeNode(pd);
						allPackageNode.add(nodePackage);
					}
					
					packageInfo.setAddNodes(true);
				} 
				
				//获取 每个Schema 下的Synonyms 数据
				DefaultMutableTreeNode allSynonymsNode = (DefaultMutableTreeNode) schemaNode.getChildAt(10);
				SynonymInfo synonymInfo = (SynonymInfo) allSynonymsNode.getUserObject();
				SynonymData syi;
				synonymInfo.getAllSynList();
				ArrayList synList = synonymInfo.getSynNameList();
				// Synonym nodes are added only when the count is positive, but the node is flagged
				// as added in both cases.
				if(synonymInfo.getCount()>0){
				int synCount = synList.size();
				for(int k = 0;k<synCount;k++){
					syi = new SynonymData(synonymInfo.getSchema(), (String) synList.get(k) , (Vector) synonymInfo.getAllSynonyns().get(k));
					allSynonymsNode.add(new DefaultMutableTreeNode(syi));
				}
				}
				synonymInfo.setAddNodes(true);
				
				// 获取 每个Schema 下的Type 数据
				if(sd.getTypeCount()>0){
					int j;
					DefaultMutableTreeNode allTypeNode= (DefaultMutableTreeNode)schemaNode.getChildAt(11);
					TypeInfo typeInfo= (TypeInfo )allTypeNode.getUserObject();	
					typeInfo.getTypeInfo();
					if(typeInfo.getTypeCount()!=0){
						ArrayList TypeN=typeInfo.getTypeNameList();
						Vector typeDataVector=typeInfo.getTypeDataVector();
						Vector typeInfoVector=typeInfo.getTypeInfoVector();
						TypeData td= null;
						for(j = 0;j<TypeN.size();j++){
							Vector temv1=(Vector)typeInfoVector.get(j);
							
							Vector temv2=(Vector)typeDataVector.get(j);
							if(!temv2.get(3).toString().equals("")){
								td=new TypeData(typeInfo.getSchemaName(), Long.parseLong(temv1.get(0).toString()),temv2.get(1).toString(),temv2.get(2).toString(),temv2.get(3).toString(),temv2.get(4).toString());
							}else{
								td=new TypeData(typeInfo.getSchemaName(), Long.parseLong(temv1.get(0).toString()),temv2.get(1).toString(),temv2.get(2).toString(),temv2.get(3).toString(),"");
							}
					
							DefaultMutableTreeNode nodeType=new DefaultMutableTreeNode(td);
							allTypeNode.add(nodeType);
						}
						typeInfo.setAddNodes(true);
					}
				}
				
			}
			keepon = false;
		}else if(nodeType==50){
			
			
			// Here currentNode is one schema node; its first child is the table category, and its
			// children are the TableData nodes built by branch 40.
			SchemaData sData = (SchemaData)o;
			DefaultMutableTreeNode tableNode = (DefaultMutableTreeNode)currentNode.getFirstChild();
			int tableCount = tableNode.getChildCount();
			String schemaName = sData.getSchemaName();
			Vector vv = new Vector();//索引list
			Vector ft = new Vector();//全文索引
			Vector vt = new Vector();
			// Index rows are sorted by table name and then index name, so that the loop below can
			// match them to tables with a single forward cursor; this only works if the table
			// nodes are in the same order. The CASE expression turns the access-method value into
			// a label.
			String sql = "SELECT CC."+"RELNAME"+", I.indexrelid, C."+"RELNAME"+", I.indkey, I.indisunique, I.indisprimary, SYS_GET_INDEXDEF(I.indexrelid), CASE C.RELAM WHEN 403 THEN 'BTREE' WHEN 783 THEN 'BITMAP' WHEN 782 THEN 'REVERSE' ELSE 'UNKNOWN' END AS INDEXAM, D.description, CC.OID " 
					+ "FROM ((INFO_SCHEM.SYS_INDEX I LEFT JOIN INFO_SCHEM.V_SYS_CLASS C ON I.indexrelid = C.OID) LEFT JOIN INFO_SCHEM.SYS_DESCRIPTION D ON I.indexrelid = D.objoid) LEFT JOIN INFO_SCHEM.V_SYS_CLASS CC ON I.indrelid = CC.OID "
					+ "WHERE C.RELNAMESPACE = "+sData.getSchemaOID()+" ORDER BY CC." +"RELNAME" +", C."+"RELNAME";
			String fullIndexSqlt = "SELECT F.INDEXNAME, F.RELID, F.RELNAME, F.ATTNAME, F.SEGMENTATION, F.STOPWORDS, F.SYNCHRO FROM V_SYS_FTS_MAIN_INFO F, INFO_SCHEM.V_SYS_CLASS S "
							+" WHERE S.OID=F.RELID AND S.RELNAMESPACE=" + sData.getSchemaOID() + " ORDER BY F."+"RELNAME";
			String trigger = "SELECT C."+"RELNAME"+", T.OID, T.tgname, T.tgtype, P.proname, P.proargtypes, D.description, P.OID, T.tgenabled, n.nspname "
								+"FROM (((INFO_SCHEM.V_SYS_TRIGGER T LEFT JOIN INFO_SCHEM.V_SYS_PROC P ON T.tgfoid = P.OID) LEFT JOIN INFO_SCHEM.V_SYS_CLASS C ON T.tgrelid = C.OID) "
								+"LEFT JOIN INFO_SCHEM.SYS_DESCRIPTION D ON T.OID = D.objoid), INFO_SCHEM.V_SYS_NAMESPACE n  WHERE C.RELNAMESPACE = "+sData.getSchemaOID()
								+" AND T."+"tgisconstraint"+" = false and n."+"OID"+" = (select tgnamespace from "+"INFO_SCHEM"+".sys_trigger where "+"OID"+" = T."+"OID"+") ORDER BY C."+"RELNAME";
			
			// If a query fails, its result keeps the empty Vector it started with, so the matching
			// loop below finds nothing for it.
			try{
				vv = connection.executeQuery(sql);
			}catch(Exception e){
				UniverOptionPane.printDebugMessage(e);
			}
			try{
				
				// 附加全文索引
				if(LoginConnection.isFullTextIndex()){
					ft = connection.executeQuery(fullIndexSqlt);
				}
				
			}catch(Exception e){
				UniverOptionPane.printDebugMessage(e);
			}
			try{
				vt = connection.executeQuery(trigger);
			}catch(Exception e){
				UniverOptionPane.printDebugMessage(e);
			}
		
			int indexSize = vv.size();
			int fullIndexSize=ft.size();
			int triggerSize=vt.size();
			
			// The three cursors move only forward across all tables. Each table takes the run of
			// consecutive rows that match it and stops at the first row that does not. For
			// example, with tables A and B and index rows A, A, B, table A takes rows 0 and 1 and
			// table B takes row 2.
			int indexPointer=0;
			int FullIndPointer=0;
			int triggerPointer=0;
				for(int j=0;j<tableCount;j++){
					DefaultMutableTreeNode tN = (DefaultMutableTreeNode)tableNode.getChildAt(j);
					TableData td = (TableData)tN.getUserObject();
					String property=td.getTableName();
					//索引
					int fullindexcount = 0;
					ArrayList fullIndexlist=new ArrayList();
					ArrayList fullIndexNameList=new ArrayList();
					
					
					
					int i = 0;
					ArrayList indexlist = new ArrayList();
					ArrayList attList = new ArrayList();
					// When hasIndex is false, the index cursor does not move for this table.
					if(td.getHasIndex()){
						for(;indexPointer<indexSize;indexPointer++){				
							
							Vector t = (Vector)vv.get(indexPointer);						
							if(t.get(0).toString().equals(property)){
								String cons = t.get(8)==null ? "":t.get(8).toString();
								boolean isReverse;
								if(t.get(7).toString().equals("REVERSE")){
									isReverse = true;
								}
								else{
									isReverse = false;
								}
								String id = t.get(3).toString();
								// An empty key column means there are no plain column keys, so the
								// key text is taken from the index definition between the first
								// "((" and the last "))". For example, "... ((lower(a)))" gives
								// "lower(a)".
								if("".equals(id)){
									String indexDef =t.get(6).toString();
									id =indexDef.substring(indexDef.indexOf("((")+2,indexDef.lastIndexOf("))"));
								}
								
								IndexData id1 = new IndexData(
										Long.parseLong(t.get(1).toString()),
										t.get(2).toString(),
										id,
										(new Boolean(t.get(4).toString())).booleanValue(),
										(new Boolean(t.get(5).toString())).booleanValue(),
										isReverse,
										t.get(6).toString(),
										t.get(7).toString(),
										cons,
										schemaName,
										property,
										t.get(9).toString());
								indexlist.add(new DefaultMutableTreeNode(id1));
								attList.add(t.get(2).toString());
								i++;
							}
							else{
								break;
							}
						}
					}
					IndexInfo iI=new IndexInfo(property,i);
					iI.setIndexNameList(attList);
					DefaultMutableTreeNode indexNode = new DefaultMutableTreeNode(iI);
					for(int k = 0;k<indexlist.size();k++)
					{
						indexNode.add((DefaultMutableTreeNode)indexlist.get(k));
					}
					tN.add(indexNode);
					//增加全文索引
					if(!LoginConnection.isMergeKstore()){
					while(FullIndPointer<fullIndexSize){
						Vector tempvv=(Vector)ft.get(FullIndPointer);
						String fIName=tempvv.get(0).toString();//indexName
						long relId=new Long(tempvv.get(1).toString()).longValue();//relID
						String relName=tempvv.get(2).toString();//relName
						String attName=tempvv.get(3).toString();//attName
						String segmentation=tempvv.get(4).toString();//segmentation
						boolean stopword=((Vector)ft.get(FullIndPointer)).get(5).toString().equals("1");
						boolean synchro=((Vector)ft.get(FullIndPointer)).get(6).toString().equals("1");
						boolean paraller=!((Vector)ft.get(FullIndPointer)).get(6).toString().equals("1");
						Vector columnNames=new Vector();
						if(relId==td.getTableOid()){
							String sequlColumn="SELECT ATTNAME FROM V_SYS_FTS_MULTICOLUMN_INFO WHERE INDEXNAME='"+fIName.replace("'", "''")+"'";
							Vector temm=new Vector();
							try{
								temm=connection.executeQuery(sequlColumn);
							}catch(Exception e){
								UniverOptionPane.printDebugMessage(e);
							}
							for(int num=0;num<temm.size();num++){
								columnNames.add(((Vector)temm.get(num)).get(0).toString());
							}
							FullIndexData ftn=new FullIndexData(fIName,relId,relName,attName,segmentation,stopword,synchro,paraller,columnNames);
							fullIndexlist.add(new DefaultMutableTreeNode(ftn));
							// Display names get the full-text suffix so they can be told apart
							// from ordinary index names.
							fullIndexNameList.add(fIName+"--------[FULLINDEX]");
							fullindexcount++;
							FullIndPointer++;
						}else{
							break;
						}
					}
					
					FullIndexInfo fullIndexInfo = new FullIndexInfo(property, fullindexcount);
					fullIndexInfo.setIndexNameList(fullIndexNameList);
					DefaultMutableTreeNode fullIndexNode = new DefaultMutableTreeNode(fullIndexInfo);
					for(int k = 0;k<fullIndexlist.size();k++)
					{
						fullIndexNode.add((DefaultMutableTreeNode)fullIndexlist.get(k));
					}
					tN.add(fullIndexNode);
					}
					//触发器
					int tri=0;
					ArrayList triggerlist = new ArrayList();//触发器节点
					ArrayList TriNameList = new ArrayList();//触发器Name
					
					// Trigger rows are consumed only for tables whose own trigger count is
					// positive.
					if(td.getTriggerCount()>0){
					while(triggerPointer<triggerSize){
						Vector temp = (Vector)vt.get(triggerPointer);
						
						if(temp.get(0).toString().equals(property)){
							
							String tTname=temp.get(2).toString();
							// Rows whose names start with "REP_" and end with "_Trig" are passed
							// over: the cursor moves on, but they are not counted or shown.
							if(tTname.startsWith("REP_")&&tTname.endsWith("_Trig")){
								triggerPointer++;
							   	continue;// 跳过这条数据
							}
							
						
							String events="";
							TriggerData tData = new TriggerData();
							tData.setTgOid(Long.parseLong(temp.get(1).toString()));
							tData.setTgName(temp.get(2).toString());
							int type =Integer.parseInt(temp.get(3).toString());
							if ((type & 1) == 0)
								tData.setTgForEachRow(false);
							else
								tData.setTgForEachRow(true);
							if ((type & 2) == 0)
								tData.setTgExecutes(false);
							else
								tData.setTgExecutes(true);
							
							if ((type & 4) == 4)
								events=events+"INSERT";
							if ((type & 8) == 8)
								if(!events.equals("")){
									events = events + " OR DELETE";
								}
								else{
									events = events + "DELETE";
								}
							if ((type & 16) == 16)
								if(!events.equals("")){
									events = events + " OR UPDATE";
								}
								else{
									events = events + "UPDATE";
								}
							tData.setTgEvent(events);
							
							
							if(temp.get(4)!=null){
								tData.setTgFunction(temp.get(4).toString());
							}
							tData.setTgNS(temp.get(9).toString());
							tData.setTgRelName(property);
							
							String t2=temp.get(5)==null ? "":temp.get(5).toString();
							String t3 = temp.get(6) == null ? "":temp.get(6).toString();
							
							if(temp.get(7)!=null){
							tData.setTgFunctionOID(temp.get(7).toString());
							}
							// 触发器状态
							tData.setEnable(temp.get(8).toString().equals("true"));
							
							triggerlist.add(new DefaultMutableTreeNode(tData));
							TriNameList.add(temp.get(2).toString());
							tri++;		
							triggerPointer++;
							
						}
						else{
							break;
						}
					}
					}
					//触发器end
					TriggerInfo tI=new TriggerInfo(property,tri);
					tI.setTriggerNameList(TriNameList);
					DefaultMutableTreeNode trigNode = new DefaultMutableTreeNode(tI);
					for(int k = 0;k<tri;k++)
					{
						trigNode.add((DefaultMutableTreeNode)triggerlist.get(k));
					}
					tN.add(trigNode);
					// The table is flagged as having its nodes added before any partition nodes
					// are attached.
					td.setAddNodes(true);
					

					// Table分区结构
					if(LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING") && "f".equals(td.getType())){
						// Table节点下面的分区信息
						PartitionInfo pi = new PartitionInfo(0,td,td.getTableOid(),connection);
						pi.setPartNameList(new ArrayList<String>());
						DefaultMutableTreeNode partitionNode =new DefaultMutableTreeNode(pi);
						tN.add(partitionNode);
						
						pi.initPartInfo();
						List list = pi.getPartList();
						for (i= 0; i < list.size(); i++) {
							PartitionObj r = (PartitionObj) list.get(i);
							DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(r);
							partitionNode.add(dmtn);
							ArrayList spo = r.getSubPartList();
							// 初始化子分区节点
							for (int sub = 0; sub < spo.size(); sub++) {
								SubPartitionObj spobj = (SubPartitionObj) spo.get(sub);
								DefaultMutableTreeNode spdmtn = new DefaultMutableTreeNode(spobj);
								dmtn.add(spdmtn);
							}
						}

						td.setAddNodes(true);					
					}

				}
				// Clears keepon after every table has been processed.
				keepon = false;
				return;
		}
		
	}
	/**
	 * True only while the thread is registered and was not held back when it started.
	 */
	public boolean isRunning() {
		return isRunning;
	}
	/**
	 * Maps internal type names to display names without regard to case, e.g. "int4" gives "INT"
	 * and both "lpfloat" and "hpfloat" give "FLOAT". Any other name is returned in upper case,
	 * e.g. "varchar" gives "VARCHAR".
	 */
	private String convertProcReturnType(String type){
		if (type.equalsIgnoreCase("bpchar")){
			return "CHAR";
		}
		if (type.equalsIgnoreCase("int4")){
			return "INT";
		}
		if (type.equalsIgnoreCase("int8")){
			return "BIGINT";
		}
		if (type.equalsIgnoreCase("int2")){
			return "SMALLINT";
		}
		if (type.equalsIgnoreCase("int1")){
			return "TINYINT";
		}
		if (type.equalsIgnoreCase("float4")){
			return "REAL";
		}
		if (type.equalsIgnoreCase("lpfloat")){
			return "FLOAT";
		}
		if (type.equalsIgnoreCase("hpfloat")){
			return "FLOAT";
		}
		if (type.equalsIgnoreCase("float8")){
			return "DOUBLE PRECISION";
		}
		return type.toUpperCase();
	}
}
