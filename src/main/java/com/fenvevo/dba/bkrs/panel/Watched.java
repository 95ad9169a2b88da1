package com.fenvevo.dba.bkrs.panel;

/**
 * it can register watcher objects and remove them,
 * and provide a method for notifying all watcher objects about application level change
 */
public interface Watched {
	/**
	 * Registers a watcher to receive level changes.
	 */
	void addWatcher(Watcher watcher);
	
	void removeWatcher(Watcher watcher);
	
	/**
	 * Passes the new level to every registered watcher.
	 */
	void notifyWatchers(String level);
}
