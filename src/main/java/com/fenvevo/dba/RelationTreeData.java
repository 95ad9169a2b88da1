/*
 * Holds one tree node's integer type code and display text; toString returns the text the tree
 * shows.
 */
package com.fenvevo.dba;

class RelationTreeData {
	private int nodeType;
	private String nodeString;

	public RelationTreeData(int nodeType, String nodeString) {
		this.nodeType = nodeType;
		this.nodeString = nodeString;
	}

	public int getNodeType() {
		return nodeType;
	}
    public String toString(){
        return nodeString;
    }
}
