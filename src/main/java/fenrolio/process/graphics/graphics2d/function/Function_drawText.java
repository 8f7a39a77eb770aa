package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** drawText: draws text from its top left; line breaks start new lines. */
public class Function_drawText extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawText(Graphics2DProcessDriver driver){
		// Offset 1 skips the surface id. TEXT breaks lines, unlike the TEXT_SL kind used by
		// drawTextSL.
		super(driver, "void drawText( int id, int x, int y, string text )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).draw(kernel.text(Graphics2DProcessLayer.TEXT, argument, 1)));
	}
}
