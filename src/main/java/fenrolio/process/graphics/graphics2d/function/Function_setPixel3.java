package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setPixel3: sets a pixel to an opaque color {red, green, blue}. */
public class Function_setPixel3 extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setPixel3(Graphics2DProcessDriver driver){
		// The array must hold exactly three values. Alpha is forced to 255, and the color buffer
		// also takes the color.
		super(driver, "void setPixel3( int id, int x, int y, int color[] )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).setPixel(toInt(argument[1]), toInt(argument[2]), kernel.color3(argument[3]).getRGB()));
	}
}
