package fenrolio.process.graphics.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Hands one component's mouse, wheel and key events to its mount's ...EventCall methods, with the
 * mount's id, while the mount's EVENT_ENABLED is set. This is the only way script handlers such as
 * onMouseClick or onKeyDown run.
 */
class MountEventListener extends MouseAdapter implements KeyListener {

	GUIProcessMount mount;

	MountEventListener(GUIProcessMount mount, Component c) {
		// One listener serves all four kinds of event on c.
		this.mount = mount;
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
		c.addMouseWheelListener(this);
		c.addKeyListener(this);
	}

	public void mouseClicked(MouseEvent e) {
		// EVENT_ENABLED is read on every event, so changing it takes effect at once without
		// re-registering.
		if (mount.EVENT_ENABLED) mount.mouseClickedEventCall(mount.id, e);
	}

	public void mousePressed(MouseEvent e) {
		if (mount.EVENT_ENABLED) mount.mousePressedEventCall(mount.id, e);
	}

	public void mouseReleased(MouseEvent e) {
		if (mount.EVENT_ENABLED) mount.mouseReleasedEventCall(mount.id, e);
	}

	public void mouseEntered(MouseEvent e) {
		if (mount.EVENT_ENABLED) mount.mouseEnteredEventCall(mount.id, e);
	}

	public void mouseExited(MouseEvent e) {
		if (mount.EVENT_ENABLED) mount.mouseExitedEventCall(mount.id, e);
	}

	public void mouseMoved(MouseEvent e) {
		if (mount.EVENT_ENABLED) mount.mouseMovedEventCall(mount.id, e);
	}

	public void mouseDragged(MouseEvent e) {
		if (mount.EVENT_ENABLED) mount.mouseDraggedEventCall(mount.id, e);
	}

	/**
	 * A wheel listener keeps the wheel from an enclosing scroll panel, so inside a scroll panel, at
	 * any depth, the event is handed on to it afterwards; a scroll panel scrolls itself.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		// The script handler runs before the scroll panel scrolls.
		if (mount.EVENT_ENABLED) mount.mouseWheelMovedEventCall(mount.id, e);
		Component c = e.getComponent();
		Container p = SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
		// getAncestorOfClass starts at the parent, so for a scroll pane p would be an outer one.
		// It is skipped because a scroll pane scrolls itself.
		if (p != null && !(c instanceof JScrollPane)) {
			// convertMouseEvent maps the point into p's coordinates.
			p.dispatchEvent(SwingUtilities.convertMouseEvent(c, e, p));
		}
	}

	public void keyPressed(KeyEvent e) {
		if (mount.EVENT_ENABLED) mount.keyPressedEventCall(mount.id, e);
	}

	public void keyReleased(KeyEvent e) {
		if (mount.EVENT_ENABLED) mount.keyReleasedEventCall(mount.id, e);
	}

	public void keyTyped(KeyEvent e) {
		if (mount.EVENT_ENABLED) mount.keyTypedEventCall(mount.id, e);
	}
}
