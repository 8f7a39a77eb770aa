package fenrolio.process.graphics.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ListModel;

/**
 * Base of the Swing mounts: holds the component, sets the type and joins the component's events to
 * the script handlers. Colours go to the face, the part that shows them (a window's content pane);
 * a null colour, which setComponentColor sends for all -1, puts the look and feel's default back.
 */
public class SwingMount extends GUIProcessMount {

	JComponent face;

	MountEventListener listener;

	SwingMount(JComponent c, int type) {
		// Most components show their own colours, so the component is also its face.
		this(c, c, type);
	}

	SwingMount(Component c, JComponent face, int type) {
		component = c;
		this.face = face;
		this.type = type;
		// Events are listened for on the face, so a window reports its content pane's events.
		listener = new MountEventListener(this, face);
	}

	public void setForeground(Color c) {
		face.setForeground(c);
		if (c == null) {
			// updateUI lets the look and feel set its default again for the cleared colour.
			face.updateUI();
		}
	}

	/**
	 * A label draws no background of its own, so it is made opaque while it has a colour.
	 */
	public void setBackground(Color c) {
		face.setBackground(c);
		if (face instanceof JLabel) {
			face.setOpaque(c != null);
		}
		if (c == null) {
			face.updateUI();
		}
	}

	public Color getForeground() {
		return face.getForeground();
	}

	public Color getBackground() {
		return face.getBackground();
	}

	/**
	 * Takes the component out of its container before it is dropped.
	 */
	public void disposeResource() {
		detach(component);
		super.disposeResource();
	}

	static void detach(Component c) {
		// A component with no parent was never added, so there is nothing to remove.
		Container p = c.getParent();
		if (p != null) {
			p.remove(c);
			// The repaint clears the area the component covered.
			p.repaint();
		}
	}

	/**
	 * The items of a list or select field, in order.
	 */
	static String[] getItems(ListModel<String> m) {
		String[] s = new String[m.getSize()];
		for (int i = 0; i < s.length; i++) {
			s[i] = m.getElementAt(i);
		}
		return s;
	}
}
