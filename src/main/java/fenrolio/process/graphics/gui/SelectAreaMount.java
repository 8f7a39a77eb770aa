package fenrolio.process.graphics.gui;

import javax.swing.JList;

/**
 * A list of items of which any number are selected; its int array value is the selected indexes.
 * Put it in a scroll panel to scroll it.
 */
public class SelectAreaMount extends SwingMount {

	JList<String> list;

	public SelectAreaMount() {
		super(new JList<String>(), SELECT_AREA_TYPE);
		list = (JList<String>) component;
	}

	public void setList(String items[]) {
		list.setListData(items);
	}

	public String[] getList() {
		return getItems(list.getModel());
	}

	/**
	 * Selects every item equal to one of the given ones.
	 */
	public void setListSelected(String items[]) {
		// Every copy of a duplicated item is selected, and given items not in the list are
		// ignored. An empty array only clears the selection.
		String[] all = getList();
		list.clearSelection();
		for (int i = 0; i < all.length; i++) {
			for (int j = 0; j < items.length; j++) {
				if (all[i].equals(items[j])) {
					list.addSelectionInterval(i, i);
				}
			}
		}
	}

	public String[] getListSelected() {
		// Results come in list order, not in the order they were selected.
		return list.getSelectedValuesList().toArray(new String[0]);
	}

	public void setIntArrayValue(int v[]) {
		list.setSelectedIndices(v);
	}

	public int[] getIntArrayValue() {
		return list.getSelectedIndices();
	}
}
