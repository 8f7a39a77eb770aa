package fenrolio.process.graphics.gui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A container with the layout it is given; with none (null) its children keep the bounds set on
 * them.
 */
public class PanelMount extends SwingMount {

	public PanelMount(LayoutManager layout) {
		// The type follows the layout class; null or any other layout gives PANEL_TYPE.
		super(new JPanel(layout), layout instanceof GridLayout ? GRID_PANEL_TYPE
				: layout instanceof FlowLayout ? FLOW_PANEL_TYPE : PANEL_TYPE);
	}

	public void add(Component c) {
		face.add(c);
	}

	public void remove(Component c) {
		face.remove(c);
		// revalidate lays the remaining children out again; without it, a managed layout keeps the
		// gap.
		face.revalidate();
		face.repaint();
	}
}
