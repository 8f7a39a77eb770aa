/*
 * Registers drawOval, which draws an oval onto a surface either as an outline or filled.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** drawOval: draws or fills an oval. */
public class Function_drawOval extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawOval(Graphics2DProcessDriver driver){
		// Offset 1 skips the surface id, so shape reads argument[1] to argument[4]. fill then
		// takes the bool argument[5] onto the shape before draw.
		super(driver, "void drawOval( int id, int x, int y, int width, int height, bool fill )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).draw(fill(kernel.shape(Graphics2DProcessLayer.OVAL, argument, 1), argument[5])));
	}
}
