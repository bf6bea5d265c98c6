/*
 * Adapts the browser passed in to a Swing action listener, so that every action event it receives
 * starts a browse.
 */
package hec.iconlocationset.ui;

import hec.iconlocationset.a.OracleBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action opens the host's database browser.
 */
class BrowseCwmsMenuAction implements ActionListener {
	final OracleBrowser browser;

	BrowseCwmsMenuAction(IconPropertiesGeneralPanel ipgp, OracleBrowser ob) {
		browser = ob;
	}

	public void actionPerformed(ActionEvent e) {
		browser.browse();
	}
}
