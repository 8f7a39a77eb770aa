/*
 * Registers setDrawFontSize, which changes the font size a surface uses for drawn text.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setDrawFontSize: sets the font size of drawText. */
public class Function_setDrawFontSize extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setDrawFontSize(Graphics2DProcessDriver driver){
		// The FONT_SIZE selector tells setDrawFont to treat argument[1] as the size, not as a name
		// or style flag.
		super(driver, "void setDrawFontSize( int id, int size )", (kernel, argument, returnUnit) -> kernel.setDrawFont(argument, FONT_SIZE));
	}
}
