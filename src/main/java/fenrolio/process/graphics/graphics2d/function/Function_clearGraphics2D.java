package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** clearGraphics2D: fills a surface with its background color. */
public class Function_clearGraphics2D extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_clearGraphics2D(Graphics2DProcessDriver driver){
		// Only the surface in argument[0] is cleared. Its layers are not drawn; repaintGraphics2D
		// does that.
		super(driver, "void clearGraphics2D( int id )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).clear());
	}
}
