/*
 * Registers setGraphicsForeground2D, which stores a new foreground color on a surface.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setGraphicsForeground2D: sets the color the draw functions use. */
public class Function_setGraphicsForeground2D extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setGraphicsForeground2D(Graphics2DProcessDriver driver){
		// color reads red, green, blue and alpha from argument[1] on. The assignment affects only
		// later draw calls, not pixels already drawn.
		super(driver, "void setGraphicsForeground2D( int id, int red, int green, int blue, int alpha )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).foreground	= kernel.color(argument, 1));
	}
}
