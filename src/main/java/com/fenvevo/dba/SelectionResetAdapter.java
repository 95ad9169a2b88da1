/*
 * On each mouse release, clears the main frame's table and multi-row flags and replaces its
 * processed-node list with an empty one.
 */
package com.fenvevo.dba;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

class SelectionResetAdapter extends MouseAdapter {
	final DBAMainFrame mainFrame;

	SelectionResetAdapter(DBAMainFrame mainFrame){
		this.mainFrame = mainFrame;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		mainFrame.isTable = false;
		mainFrame.isMultiRows = false;
		mainFrame.processedNode = new ArrayList<>();
	}
}
