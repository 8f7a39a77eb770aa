package fenrolio.process.graphics.gui;

import javax.swing.JTextArea;

/**
 * A text input of several lines; put it in a scroll panel to scroll it.
 */
public class TextAreaMount extends TextFieldMount {

	public TextAreaMount() {
		// JTextArea is a JTextComponent, so the text methods come from the field mount.
		super(new JTextArea(), TEXT_AREA_TYPE);
	}
}
