/*
 * Wraps a Swing button as a mount, and reads and writes its label directly on the wrapped button.
 */
package fenrolio.process.graphics.gui;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * A push button; its text is the label.
 */
public class ButtonMount extends SwingMount {

	public ButtonMount() {
		this(new JButton(), BUTTON_TYPE);
	}

	/**
	 * Lets subclasses such as the check box mount supply their own button and type.
	 */
	ButtonMount(AbstractButton b, int type) {
		super(b, type);
	}

	public void setText(String s) {
		((AbstractButton) component).setText(s);
	}

	public String getText() {
		return ((AbstractButton) component).getText();
	}
}
