package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setGraphicsSize2D: resizes a surface, keeping its drawing from the top left. */
public class Function_setGraphicsSize2D extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setGraphicsSize2D(Graphics2DProcessDriver driver){
		// The width comes from argument[1] and the height from argument[2]. The surface keyed by
		// argument[0] is resized in place.
		super(driver, "void setGraphicsSize2D( int id, int width, int height )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).setSize(toInt(argument[1]), toInt(argument[2])));
	}
}
