/*
 * Registers setGraphicsBackground2D, which stores a new background color on a surface.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setGraphicsBackground2D: sets the color clear and repaint fill with. */
public class Function_setGraphicsBackground2D extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setGraphicsBackground2D(Graphics2DProcessDriver driver){
		// color builds the Color from argument[1] to argument[4] as red, green, blue, alpha. Only
		// the field is assigned, so nothing is redrawn here.
		super(driver, "void setGraphicsBackground2D( int id, int red, int green, int blue, int alpha )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).background	= kernel.color(argument, 1));
	}
}
