/*
 * Registers setLayerSize, which resizes one layer by identifier.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerSize: resizes a layer. */
public class Function_setLayerSize extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerSize(Graphics2DProcessDriver driver){
		// width and height come from argument[1] and argument[2]. These set the clip area when the
		// layer's clipping is on.
		super(driver, "void setLayerSize( int layerId, int width, int height )", (kernel, argument, returnUnit) -> kernel.layer(argument[0]).setSize(toInt(argument[1]), toInt(argument[2])));
	}
}
