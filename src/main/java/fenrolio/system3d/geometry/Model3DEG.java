package fenrolio.system3d.geometry;

import java.awt.Color;

/**
 * A shape made of elements. The shape models override the setters to rebuild their elements.
 */
public class Model3DEG {
	/**
	 * Starts empty, so setColor and a request for a plain model do nothing.
	 */
	public Element3DEG[] element = new Element3DEG[0];

	/**
	 * true shows the outer side, false the inner side; a plain model has no sides to choose.
	 */
	public void setSurface(boolean face) {
	}
	public void setColor(Color color) {
		for(int i=0;i<element.length;i++) {
			// Every element shares the same Color instance.
			element[i].color = color;
		}
	}
	/**
	 * The meaning of the numbers belongs to each shape; a plain model ignores them.
	 */
	public void setSize(double[] size) {
	}
}
