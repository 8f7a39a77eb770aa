package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerText: sets the text of a text layer. */
public class Function_setLayerText extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerText(Graphics2DProcessDriver driver){
		// A bad layer id throws IllegalArgumentException, which nativeProcess reports as a script
		// error at the calling line.
		super(driver, "void setLayerText( int layerId, string text )", (kernel, argument, returnUnit) -> kernel.layer(argument[0]).text	= argument[1].getStringValue());
	}
}
