package fenrolio.process.graphics.gui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A drop-down list of items of which one is selected; its text and int value are the selected
 * item and its index (-1 for none).
 */
public class SelectFieldMount extends SwingMount {

	JComboBox<String> box;

	public SelectFieldMount() {
		super(new JComboBox<String>(), SELECT_FIELD_TYPE);
		box = (JComboBox<String>) component;
	}

	public void addItem(String item) {
		box.addItem(item);
	}

	public void setList(String list[]) {
		// The whole model is replaced. A non-empty list starts with its first item selected.
		box.setModel(new DefaultComboBoxModel<String>(list));
	}

	public String[] getList() {
		return getItems(box.getModel());
	}

	/**
	 * Selects the first given item; none when the list is empty.
	 */
	public void setListSelected(String list[]) {
		// Only the first given item counts.
		box.setSelectedItem(list.length == 0 ? null : list[0]);
	}

	public String[] getListSelected() {
		// An index below 0 means none: this gives an empty array here and empty text in getText,
		// never a null item.
		return box.getSelectedIndex() < 0 ? new String[0] : new String[] { (String) box.getSelectedItem() };
	}

	public String getText() {
		return box.getSelectedIndex() < 0 ? "" : (String) box.getSelectedItem();
	}

	public void setIntValue(int v) {
		// -1 clears the selection. JComboBox throws IllegalArgumentException below -1 or at size
		// or above.
		box.setSelectedIndex(v);
	}

	public int getIntValue() {
		return box.getSelectedIndex();
	}
}
