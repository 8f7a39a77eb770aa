/*
 * Registers drawPolygonW, which draws a polygon outline of a given width onto a surface.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** drawPolygonW: draws a polygon outline of a given width. */
public class Function_drawPolygonW extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawPolygonW(Graphics2DProcessDriver driver){
		// vertex reads x[] and y[] from argument[1] and argument[2]. stroke applies argument[3] as
		// the width, where drawPolygon would read a fill flag.
		super(driver, "void drawPolygonW( int id, int x[], int y[], int width )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).draw(stroke(kernel.vertex(Graphics2DProcessLayer.POLYGON, argument, 1), argument[3])));
	}
}
