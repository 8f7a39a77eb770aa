package fenrolio.process.graphics.graphics2d.function;

import java.awt.Font;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerFontBold: sets or clears bold for a text layer. */
public class Function_setLayerFontBold extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerFontBold(Graphics2DProcessDriver driver){
		// Font.BOLD selects the style bit, and the bool in argument[1] decides whether the layer
		// has it.
		super(driver, "void setLayerFontBold( int layerId, bool bold )", (kernel, argument, returnUnit) -> kernel.setLayerFont(argument, Font.BOLD));
	}
}
