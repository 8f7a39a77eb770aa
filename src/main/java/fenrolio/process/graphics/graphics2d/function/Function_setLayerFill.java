package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerFill: fills a rect, oval or polygon layer, or not. */
public class Function_setLayerFill extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerFill(Graphics2DProcessDriver driver){
		// This is the same fill helper the draw functions use, applied here to a stored layer.
		super(driver, "void setLayerFill( int layerId, bool fill )", (kernel, argument, returnUnit) -> fill(kernel.layer(argument[0]), argument[1]));
	}
}
