package fenrolio.process.graphics.gui;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Shows one child, its view, through a scrollable window; adding another child replaces it.
 */
public class ScrollPanelMount extends SwingMount {

	public ScrollPanelMount() {
		super(new JScrollPane(), SCROLL_PANEL_TYPE);
	}

	public void add(Component c) {
		((JScrollPane) component).setViewportView(c);
	}

	public void remove(Component c) {
		JScrollPane s = (JScrollPane) component;
		// Only the current view is cleared; removing any other component does nothing.
		if (s.getViewport().getView() == c) {
			s.setViewportView(null);
		}
	}
}
