/*
 * Plain bean of six string fields describing a foreign key's rules: delete and update rule,
 * status, deferrability, deferred and validate. Each field has a getter and setter with no checks
 * or conversion.
 */
package com.fenvevo.dba.data;

public class ForeignKeyRule {

	/**
	 * Every field stays null until its setter is called, and values are kept exactly as passed.
	 */
	private String relDeleteRule;
	private String refUpdateRule;
	private String status;
	private String deferrAble;
	private String deferred;
	private String validate;
	public String getRelDeleteRule() {
		return relDeleteRule;
	}
	public void setRelDeleteRule(String relDeleteRule) {
		this.relDeleteRule = relDeleteRule;
	}
	public String getRefUpdateRule() {
		return refUpdateRule;
	}
	public void setRefUpdateRule(String refUpdateRule) {
		this.refUpdateRule = refUpdateRule;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDeferrAble() {
		return deferrAble;
	}
	public void setDeferrAble(String deferrAble) {
		this.deferrAble = deferrAble;
	}
	public String getDeferred() {
		return deferred;
	}
	public void setDeferred(String deferred) {
		this.deferred = deferred;
	}
	public String getValidate() {
		return validate;
	}
	public void setValidate(String validate) {
		this.validate = validate;
	}
	
	
}
