/*
 * Registers getPixelBlue, which returns one channel of a pixel as an integer.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** getPixelBlue: blue of a pixel. */
public class Function_getPixelBlue extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_getPixelBlue(Graphics2DProcessDriver driver){
		// loadPixel reads id, x and y from the arguments into a Color, whose getBlue gives a value
		// from 0 to 255.
		super(driver, "int getPixelBlue( int id, int x, int y )", (kernel, argument, returnUnit) -> returnUnit.setIntegerValue(kernel.loadPixel(argument).getBlue()));
	}
}
