package fenrolio.process.graphics.gui;

import javax.swing.JCheckBox;

/**
 * A check box; its text is the label and its state whether it is checked.
 */
public class CheckBoxMount extends ButtonMount {

	public CheckBoxMount() {
		// JCheckBox is an AbstractButton, so the inherited label methods work on it.
		super(new JCheckBox(), CHECK_BOX_TYPE);
	}

	public void setState(boolean s) {
		((JCheckBox) component).setSelected(s);
	}

	public boolean getState() {
		return ((JCheckBox) component).isSelected();
	}
}
