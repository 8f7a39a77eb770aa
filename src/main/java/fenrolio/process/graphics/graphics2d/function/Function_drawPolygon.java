/*
 * Registers drawPolygon, which draws a polygon from two coordinate arrays, outlined or filled.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** drawPolygon: draws or fills a polygon. */
public class Function_drawPolygon extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawPolygon(Graphics2DProcessDriver driver){
		// Offset 1 makes vertex read the x[] and y[] arrays from argument[1] and argument[2]. The
		// fill flag then comes from argument[3].
		super(driver, "void drawPolygon( int id, int x[], int y[], bool fill )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).draw(fill(kernel.vertex(Graphics2DProcessLayer.POLYGON, argument, 1), argument[3])));
	}
}
