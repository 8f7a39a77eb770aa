package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** repaintGraphics2D: clears a surface and draws its layers in z order. */
public class Function_repaintGraphics2D extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_repaintGraphics2D(Graphics2DProcessDriver driver){
		// Because repaint clears first, anything drawn directly with the draw functions is wiped.
		super(driver, "void repaintGraphics2D( int id )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).repaint());
	}
}
