/*
 * Wraps an AWT text component as a mount and sets its component, type and event listener itself
 * rather than through SwingMount, so the text area mount can reuse it.
 */
package fenrolio.process.graphics.gui;

import java.awt.TextComponent;
import java.awt.TextField;

/**
 * A one-line text input drawn by the platform (AWT).
 */
public class NativeTextFieldMount extends GUIProcessMount {

	public NativeTextFieldMount() {
		this(new TextField(), NATIVE_TEXT_FIELD_TYPE);
	}

	NativeTextFieldMount(TextComponent c, int type) {
		component = c;
		this.type = type;
		// Without this listener, no script mouse or key handler runs for the component.
		new MountEventListener(this, c);
	}

	public void setText(String s) {
		((TextComponent) component).setText(s);
	}

	public String getText() {
		return ((TextComponent) component).getText();
	}

	public void disposeResource() {
		// Takes the component out of its parent container before the base disposal runs.
		SwingMount.detach(component);
		super.disposeResource();
	}
}
