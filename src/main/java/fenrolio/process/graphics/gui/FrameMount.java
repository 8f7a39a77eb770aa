package fenrolio.process.graphics.gui;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * A window. It shows at once; children keep the bounds set on them (no layout), the title is its
 * text and the inner bounds are those of its content pane.
 */
public class FrameMount extends SwingMount {

	JFrame frame;

	public FrameMount(int x, int y, int w, int h) {
		this(new JFrame());
		frame.setBounds(x, y, w, h);
		frame.setVisible(true);
	}

	private FrameMount(JFrame f) {
		// The content pane is the face, so children, colours and mouse events go to it rather than
		// to the frame.
		super(f, (JComponent) f.getContentPane(), FRAME_TYPE);
		frame = f;
		// Closing disposes only this window.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// With a null layout, children keep the bounds set on them.
		frame.getContentPane().setLayout(null);
		// The frame itself also gets the listener for key events, besides the content pane.
		frame.addKeyListener(listener);
	}

	public void add(Component c) {
		face.add(c);
	}

	public void remove(Component c) {
		face.remove(c);
		face.repaint();
	}

	public void setText(String s) {
		frame.setTitle(s);
	}

	public String getText() {
		return frame.getTitle();
	}

	public Rectangle getInnerBounds() {
		// validate first, so the content pane's size is laid out before it is read.
		frame.validate();
		return face.getBounds();
	}

	/**
	 * Closes the window before the component is dropped.
	 */
	public void disposeResource() {
		// The window is closed before super takes the component out of any parent.
		frame.dispose();
		super.disposeResource();
	}
}
