/*
 * Registers drawPolyline, which draws a polyline from two coordinate arrays onto a surface.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** drawPolyline: draws a polyline. */
public class Function_drawPolyline extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawPolyline(Graphics2DProcessDriver driver){
		// vertex reads x[] from argument[1] and y[] from argument[2]. The shape is drawn as
		// returned, with neither fill nor stroke applied.
		super(driver, "void drawPolyline( int id, int x[], int y[] )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).draw(kernel.vertex(Graphics2DProcessLayer.POLYLINE, argument, 1)));
	}
}
