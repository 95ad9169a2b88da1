package com.fenvevo.dba.bkrs.panel;

/**
 * change application level radio button according to selection of level on tree panel
 */
public interface Watcher {
	/**
	 * Receives "full", "schema" or "table", as sent by TreePanel.
	 */
	void validateApplicationLevel(String level);
}
