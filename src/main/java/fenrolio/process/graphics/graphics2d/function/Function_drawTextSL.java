package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** drawTextSL: draws text from its top left as a single line. */
public class Function_drawTextSL extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawTextSL(Graphics2DProcessDriver driver){
		// The TEXT_SL kind is the only difference from drawText. The argument positions are
		// identical.
		super(driver, "void drawTextSL( int id, int x, int y, string text )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).draw(kernel.text(Graphics2DProcessLayer.TEXT_SL, argument, 1)));
	}
}
