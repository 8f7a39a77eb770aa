/*
 * Registers createTextLayer, whose lambda builds a text layer and returns the id from newLayer.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** createTextLayer: creates a text layer and returns its id. */
public class Function_createTextLayer extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_createTextLayer(Graphics2DProcessDriver driver){
		// Uses the TEXT kind that drawText passes, not drawTextSL's TEXT_SL. Offset 0 reads x, y
		// and text from argument[0] on.
		super(driver, "int createTextLayer( int x, int y, string text )", (kernel, argument, returnUnit) -> returnUnit.setIntegerValue(kernel.newLayer(kernel.text(Graphics2DProcessLayer.TEXT, argument, 0))));
	}
}
