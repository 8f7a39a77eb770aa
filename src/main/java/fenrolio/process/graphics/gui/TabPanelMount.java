package fenrolio.process.graphics.gui;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * A container that shows one child at a time under a row of titled tabs.
 */
public class TabPanelMount extends SwingMount {

	public TabPanelMount() {
		super(new JTabbedPane(), TAB_PANEL_TYPE);
	}

	public void add(String s, Component c) {
		((JTabbedPane) component).addTab(s, c);
	}

	public void remove(Component c) {
		// Removing a child also removes its tab.
		face.remove(c);
	}
}
