package fenrolio.process.graphics.gui;

import javax.swing.JLabel;

/**
 * A line of text that the user cannot edit.
 */
public class TextLabelMount extends SwingMount {

	public TextLabelMount() {
		// A background colour makes this label opaque; see SwingMount.setBackground.
		super(new JLabel(), TEXT_LABEL_TYPE);
	}

	public void setText(String s) {
		((JLabel) component).setText(s);
	}

	public String getText() {
		return ((JLabel) component).getText();
	}
}
