/*
 * Registers getPixelAlpha, which returns one channel of a pixel as an integer.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** getPixelAlpha: alpha of a pixel. */
public class Function_getPixelAlpha extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_getPixelAlpha(Graphics2DProcessDriver driver){
		// loadPixel reads id, x and y from the arguments into a Color, whose getAlpha gives a
		// value from 0 to 255.
		super(driver, "int getPixelAlpha( int id, int x, int y )", (kernel, argument, returnUnit) -> returnUnit.setIntegerValue(kernel.loadPixel(argument).getAlpha()));
	}
}
