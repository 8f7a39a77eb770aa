package fenrolio.system3d.renderer;

import fenrolio.system3d.geometry.Element3DEG;

/**
 * Four-cornered polygon (type 4). Its front is the side from which the corners run
 * counter-clockwise; the models reset type to 3 where two corners meet.
 */
public class QuadrangleElement3DEG extends Element3DEG {
	public QuadrangleElement3DEG() {
		// Type 4 makes the renderer use all four vertex slots.
		type = 4;
	}
}
