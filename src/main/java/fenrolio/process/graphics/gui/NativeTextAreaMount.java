package fenrolio.process.graphics.gui;

import java.awt.TextArea;

/**
 * A text input of several lines, with its own scroll bars, drawn by the platform (AWT).
 */
public class NativeTextAreaMount extends NativeTextFieldMount {

	public NativeTextAreaMount() {
		// An AWT TextArea is a TextComponent, so text get and set come from the field mount.
		super(new TextArea(), NATIVE_TEXT_AREA_TYPE);
	}
}
