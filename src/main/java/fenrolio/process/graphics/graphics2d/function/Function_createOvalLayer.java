/*
 * Registers createOvalLayer, whose lambda builds an oval shape layer and returns the id that
 * newLayer gives it.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** createOvalLayer: creates an oval layer and returns its id. */
public class Function_createOvalLayer extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_createOvalLayer(Graphics2DProcessDriver driver){
		// Offset 0 makes shape read x, y, width and height from argument[0] on, since no surface
		// id comes first.
		super(driver, "int createOvalLayer( int x, int y, int width, int height )", (kernel, argument, returnUnit) -> returnUnit.setIntegerValue(kernel.newLayer(kernel.shape(Graphics2DProcessLayer.OVAL, argument, 0))));
	}
}
