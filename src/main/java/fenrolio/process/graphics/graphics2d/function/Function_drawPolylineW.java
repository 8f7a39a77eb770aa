/*
 * Registers drawPolylineW, which draws a polyline with a given width onto a surface.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** drawPolylineW: draws a polyline of a given width. */
public class Function_drawPolylineW extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawPolylineW(Graphics2DProcessDriver driver){
		// Same as drawPolygonW except for the POLYLINE kind: vertex reads the arrays from
		// argument[1] and argument[2], and stroke applies argument[3] as the width.
		super(driver, "void drawPolylineW( int id, int x[], int y[], int width )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).draw(stroke(kernel.vertex(Graphics2DProcessLayer.POLYLINE, argument, 1), argument[3])));
	}
}
