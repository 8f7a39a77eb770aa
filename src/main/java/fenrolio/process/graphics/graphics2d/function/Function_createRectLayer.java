/*
 * Registers createRectLayer, whose lambda builds a rectangle shape layer and returns the id that
 * newLayer gives it.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** createRectLayer: creates a rectangle layer and returns its id. */
public class Function_createRectLayer extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_createRectLayer(Graphics2DProcessDriver driver){
		// Offset 0 makes shape read x, y, width and height from argument[0] on; drawRect passes 1
		// instead to skip its surface id.
		super(driver, "int createRectLayer( int x, int y, int width, int height )", (kernel, argument, returnUnit) -> returnUnit.setIntegerValue(kernel.newLayer(kernel.shape(Graphics2DProcessLayer.RECT, argument, 0))));
	}
}
