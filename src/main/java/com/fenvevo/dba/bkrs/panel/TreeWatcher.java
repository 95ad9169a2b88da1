package com.fenvevo.dba.bkrs.panel;

/**
 * load tree data into the tree component for the given database name.
 */
public interface TreeWatcher {
	/**
	 * Called with the name of the database whose tree should be loaded.
	 */
	void loadTree(String dbName);
}
