/*
 * Registers getPixel3, which returns a pixel's color as a three-element integer array.
 */
package fenrolio.process.graphics.graphics2d.function;

import java.awt.Color;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** getPixel3: {red, green, blue} of a pixel. */
public class Function_getPixel3 extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_getPixel3(Graphics2DProcessDriver driver){
		// The alpha component is left out; getPixelAlpha returns it separately.
		super(driver, "int[] getPixel3( int id, int x, int y )", (kernel, argument, returnUnit) -> {
			Color pixel	= kernel.loadPixel(argument);
			int[] rgb	= {pixel.getRed(), pixel.getGreen(), pixel.getBlue()};
			// The return value is sized to three elements before any element is written.
			returnUnit.setLength(new int[]{rgb.length});
			for(int currentIndex = 0;currentIndex < rgb.length;currentIndex++){
				// index selects the element that setIntegerValue writes, so it is set before each
				// write; pass 1, for example, stores green at element 1.
				returnUnit.index	= currentIndex;
				returnUnit.setIntegerValue(rgb[currentIndex]);
			}
		});
	}
}
