package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerFontSize: sets the font size of a text layer. */
public class Function_setLayerFontSize extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerFontSize(Graphics2DProcessDriver driver){
		// FONT_SIZE makes setLayerFont read argument[1] as the text layer's new size.
		super(driver, "void setLayerFontSize( int layerId, int size )", (kernel, argument, returnUnit) -> kernel.setLayerFont(argument, FONT_SIZE));
	}
}
