package com.fenvevo.dba.bkrs.panel;

/**
 * Notify all tree watcher objects about tree model loading.
 */
public interface TreeWatched {
	/**
	 * Registers a watcher to be told which database's tree to load.
	 */
	void addTreeWatcher(TreeWatcher watcher);

	/**
	 * Passes the database name to every registered tree watcher.
	 */
	void notifyTreeWatchers(String database);
}
