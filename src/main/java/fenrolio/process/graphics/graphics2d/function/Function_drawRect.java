/*
 * Registers drawRect, which draws a rectangle onto a surface, outlined or filled.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** drawRect: draws or fills a rectangle. */
public class Function_drawRect extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawRect(Graphics2DProcessDriver driver){
		// Offset 1 skips the surface id, so shape reads argument[1] to argument[4]. fill applies
		// the bool argument[5] before draw.
		super(driver, "void drawRect( int id, int x, int y, int width, int height, bool fill )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).draw(fill(kernel.shape(Graphics2DProcessLayer.RECT, argument, 1), argument[5])));
	}
}
