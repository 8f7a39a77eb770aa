/*
 * Registers setLayerColor, which sets the color field of one layer.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerColor: sets the color of a layer. */
public class Function_setLayerColor extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerColor(Graphics2DProcessDriver driver){
		// color reads red, green, blue and alpha from argument[1] to argument[4]. The layer's
		// appearance changes only when its surface is next repainted.
		super(driver, "void setLayerColor( int layerId, int red, int green, int blue, int alpha )", (kernel, argument, returnUnit) -> kernel.layer(argument[0]).color	= kernel.color(argument, 1));
	}
}
