package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.Graphics2DProcessEngine;

/** createGraphicsEngine2D: creates a surface and returns its id, the index of its image in the image table. */
public class Function_createGraphicsEngine2D extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_createGraphicsEngine2D(Graphics2DProcessDriver driver){
		super(driver, "int createGraphicsEngine2D( int width, int height )", (kernel, argument, returnUnit) -> {
			// A free engine2D slot is picked first. The id returned below is the engine's image
			// index, not this slot number.
			int engineIndex	= kernel.driver.getAvailableEngine2DIndex();
			// Every new surface starts with the driver's white and black colors and its default
			// draw font.
			kernel.driver.engine2D[engineIndex]	= new Graphics2DProcessEngine(kernel.driver.graphicsDriver, toInt(argument[0]), toInt(argument[1]), kernel.driver.whiteColor, kernel.driver.blackColor, kernel.driver.defaultDrawFont);
			returnUnit.setIntegerValue(kernel.driver.engine2D[engineIndex].imageIndex);
		});
	}
}
