package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerFont: sets the font name of a text layer. */
public class Function_setLayerFont extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerFont(Graphics2DProcessDriver driver){
		// FONT_NAME makes setLayerFont read argument[1] as the text layer's new font name.
		super(driver, "void setLayerFont( int layerId, string name )", (kernel, argument, returnUnit) -> kernel.setLayerFont(argument, FONT_NAME));
	}
}
