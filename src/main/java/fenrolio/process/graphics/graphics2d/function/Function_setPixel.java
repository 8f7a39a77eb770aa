/*
 * Native that writes one pixel, alpha included, into the surface whose id is the first argument,
 * coloured by arguments three to six.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setPixel: sets a pixel, alpha included. */
public class Function_setPixel extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setPixel(Graphics2DProcessDriver driver){
		// color() rejects any channel outside 0..255 and leaves the colour in the driver's colour
		// buffer; an unknown id is reported at the calling line.
		super(driver, "void setPixel( int id, int x, int y, int red, int green, int blue, int alpha )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).setPixel(toInt(argument[1]), toInt(argument[2]), kernel.color(argument, 3).getRGB()));
	}
}
