/*
 * Registers drawLineW, which draws a line of a given width straight onto a surface.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** drawLineW: draws a line of a given width. */
public class Function_drawLineW extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawLineW(Graphics2DProcessDriver driver){
		// Offset 1 skips the surface id, so line reads argument[1] to argument[4]. stroke then
		// applies the width from argument[5].
		super(driver, "void drawLineW( int id, int x1, int y1, int x2, int y2, int width )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).draw(stroke(kernel.line(argument, 1), argument[5])));
	}
}
