/*
 * Registers setLayerLocation, which moves one layer by identifier.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerLocation: moves a layer. */
public class Function_setLayerLocation extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerLocation(Graphics2DProcessDriver driver){
		// x and y come from argument[1] and argument[2]. The surface shows the move only after its
		// next repaint.
		super(driver, "void setLayerLocation( int layerId, int x, int y )", (kernel, argument, returnUnit) -> kernel.layer(argument[0]).setLocation(toInt(argument[1]), toInt(argument[2])));
	}
}
