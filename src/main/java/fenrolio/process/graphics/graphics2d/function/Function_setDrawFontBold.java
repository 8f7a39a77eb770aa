/*
 * Registers setDrawFontBold, which turns bold on or off for a surface's drawn text.
 */
package fenrolio.process.graphics.graphics2d.function;

import java.awt.Font;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setDrawFontBold: sets or clears bold for drawText. */
public class Function_setDrawFontBold extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setDrawFontBold(Graphics2DProcessDriver driver){
		// Font.BOLD, the java.awt style bit, serves as the selector telling setDrawFont that
		// argument[1] is the bold flag.
		super(driver, "void setDrawFontBold( int id, bool bold )", (kernel, argument, returnUnit) -> kernel.setDrawFont(argument, Font.BOLD));
	}
}
