package fenrolio.process.graphics.gui;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows an image of the graphics driver's image table, from the top left corner so that mouse
 * positions are image pixels. Each repaint shows what has been drawn into the image since.
 */
public class ImageLabelMount extends SwingMount {

	public ImageLabelMount() {
		super(new JLabel(), IMAGE_LABEL_TYPE);
		((JLabel) component).setHorizontalAlignment(SwingConstants.LEFT);
		((JLabel) component).setVerticalAlignment(SwingConstants.TOP);
	}

	/**
	 * null clears the icon. A new ImageIcon is made on each call.
	 */
	public void setImage(Image img) {
		((JLabel) component).setIcon(img == null ? null : new ImageIcon(img));
	}

	/**
	 * Shows the table's image of its id anew: a resized surface puts a new image there.
	 */
	public void repaint() {
		// An id outside the table is ignored and the old image stays. A null entry clears the
		// icon.
		if (graphicsID >= 0 && graphicsID < driver.image.length) {
			setImage(driver.image[graphicsID]);
		}
		super.repaint();
	}

	public void setImageID(int id) {
		graphicsID = id;
	}

	public int getImageID() {
		return graphicsID;
	}
}
