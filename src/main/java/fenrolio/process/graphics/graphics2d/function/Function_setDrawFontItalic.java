/*
 * Registers setDrawFontItalic, which turns italic on or off for a surface's drawn text.
 */
package fenrolio.process.graphics.graphics2d.function;

import java.awt.Font;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setDrawFontItalic: sets or clears italic for drawText. */
public class Function_setDrawFontItalic extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setDrawFontItalic(Graphics2DProcessDriver driver){
		// Font.ITALIC, the java.awt style bit, serves as the selector telling setDrawFont that
		// argument[1] is the italic flag.
		super(driver, "void setDrawFontItalic( int id, bool italic )", (kernel, argument, returnUnit) -> kernel.setDrawFont(argument, Font.ITALIC));
	}
}
