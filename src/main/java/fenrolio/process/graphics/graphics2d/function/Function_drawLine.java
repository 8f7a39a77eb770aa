package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** drawLine: draws a line in the foreground color. */
public class Function_drawLine extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawLine(Graphics2DProcessDriver driver){
		// Offset 1 skips the surface id, so argument[1..4] are the line's end points.
		super(driver, "void drawLine( int id, int x1, int y1, int x2, int y2 )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).draw(kernel.line(argument, 1)));
	}
}
