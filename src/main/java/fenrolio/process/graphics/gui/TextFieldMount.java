/*
 * Wraps a Swing text component as a mount whose text calls go straight to the component; the text
 * area mount reuses it with its own component.
 */
package fenrolio.process.graphics.gui;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A one-line text input.
 */
public class TextFieldMount extends SwingMount {

	public TextFieldMount() {
		this(new JTextField(), TEXT_FIELD_TYPE);
	}

	/**
	 * Accepts any JTextComponent, so that subclasses can supply their own component and type.
	 */
	TextFieldMount(JTextComponent c, int type) {
		super(c, type);
	}

	public void setText(String s) {
		((JTextComponent) component).setText(s);
	}

	public String getText() {
		return ((JTextComponent) component).getText();
	}
}
