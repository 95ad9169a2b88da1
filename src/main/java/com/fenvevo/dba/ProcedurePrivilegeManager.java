/*
 * Turns the EXECUTE column of a privilege table into GRANT and REVOKE statements for one procedure
 * or function and runs them. actionPerformed reloads the pane when another object is picked in the
 * name box, and it swaps in that function's parameter types. applySet walks every user and role
 * row of infoSet and builds a statement for each pending change. It then sets the row's displayed
 * status after success.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class ProcedurePrivilegeManager extends PrivilegeManager implements ActionListener{
	
	private static final long serialVersionUID = 1221111111L;
	
	private List<String> inParamsType;
	
	public ProcedurePrivilegeManager(DBAConnection connection,
			ProcedurePrivilege procedurePrivilege, String schemaName,
			String objName, List<String> inParamsType) {
		super(connection, procedurePrivilege, schemaName, objName);
		this.inParamsType = inParamsType;
	}

	public void actionPerformed(ActionEvent ev){
		if(ev.getActionCommand().equals("OBJECTNAME")){
			
			// One selected index addresses schemaList, objList and funList together, so these
			// lists must stay aligned with the entries of objnameBox.
			int i = objnameBox.getSelectedIndex();
			if(totalNameList.size()>0){
				loadObjInfo(schemaList.get(i),objList.get(i));
				// The types are replaced so that later statements name the newly chosen function's
				// signature, not the one given to the constructor.
				inParamsType = funList.get(i).getParamsTypeAndLength();
				
				// The table is cleared and rebuilt so that its rows describe the new object.
				windowX.removeAll();
				createColumnTable();
				updateUI();
				return;
			}
		}
	}
	
	public void applySet(boolean closeDialog){
		if(!modified)
			return;
		boolean grantFailed = false ;
		String userstr = "";
		String rolestr = "";
		String revoke1 = "";
		// Column 3 of infoSet holds a status code: "1" means a grant is pending and "2" means a
		// revoke is pending. Because these cases exclude each other, at most one statement runs
		// per row. Column 0 decides whether the name in column 1 is a user or a role.
		for(int i=0;i<userList.size()+roleList.size();i++){
			String grantUser = "";
			String revokeUser = "";
			String privilege = "";
			String revoke = "";
			if( infoSet[i][3].equals("1") ){
				privilege = privilege + "EXECUTE, " ;
			}
			else if( infoSet[i][3].equals("2") ){
				revoke = revoke + "EXECUTE, " ;
			}
			int ii = objnameBox.getSelectedIndex();
			String obj = UniverStringUtil.toDBString(schemaList.get(ii)) + "."
							+ UniverStringUtil.toDBString(objList.get(ii));
			String paramString = "";
				 
			String ss ;
			if(infoSet[i][0].equals("user"))
				ss = UniverStringUtil.toDBString(infoSet[i][1]);
			else 
				ss = "ROLE " + UniverStringUtil.toDBString(infoSet[i][1]);
			if(!privilege.equals("")){
				if(((ProcedurePrivilege) mydlg).isProcdure)
					grantUser = "GRANT "+ privilege.substring(0, privilege.length() - 2 ) + " ON  "
							+ "PROCEDURE " + obj + " TO "  + ss + ";";
				else{
					// For example, the types [INTEGER, VARCHAR(20)] build "(INTEGER,VARCHAR(20)) "
					// after the qualified name. An empty list gives "() ".
					StringBuffer father = new StringBuffer("(");
					for(int l=0;l<inParamsType.size();l++){
						if(l==inParamsType.size() -1){
							father.append(inParamsType.get(l));
						}else{
							father.append(inParamsType.get(l)).append(",");
						}
					}
					father.append(") ");
						
					paramString = father.toString();
					
					grantUser = "GRANT "+ privilege.substring(0, privilege.length()-2)+" " +
							"ON  FUNCTION "+ obj + paramString +
							" TO "+ss+";";
				}	
				// The result of execute is kept in grantFailed and is tested after both branches.
				grantFailed = execute(grantUser);
			}
			if(!revoke.equals("")){
				if(((ProcedurePrivilege) mydlg).isProcdure)
					revokeUser = "REVOKE " + revoke.substring(0, revoke.length()-2) +
						 " ON  " + " PROCEDURE "  + obj + " FROM " + ss + ";";
				else{
					StringBuffer father = new StringBuffer("(");
					for(int l=0;l<inParamsType.size();l++){
						if(l==inParamsType.size() -1){
							father.append(inParamsType.get(l));
						}else{
							father.append(inParamsType.get(l)).append(",");
						}
					}
					father.append(") ");
					paramString = father.toString();
					
					revokeUser = "REVOKE " + revoke.substring(0, revoke.length()-2) +
						 " ON  " + " FUNCTION "  + obj + paramString + " FROM " + ss + ";";
				}
				grantFailed = execute(revokeUser);
			}
			// A true result returns before modified is cleared, so later rows are left unapplied
			// and the pending state stays set.
			if(grantFailed)
				return;
			//设置本行同步显示
			if(closeDialog) {
				// A granted row turns from 1 to 3 and a revoked row from 2 to 0, in both infoSet
				// and the table model.
				if( infoSet[i][3].equals("1") ) {
					infoSet[i][3] = "3";
					dataModel.setValueAt("3", i, 3);
				} else if( infoSet[i][3].equals("2") ){
					infoSet[i][3] = "0";
					dataModel.setValueAt("0", i, 3);
				}
			}
			modified = false;
		}
	}

}
