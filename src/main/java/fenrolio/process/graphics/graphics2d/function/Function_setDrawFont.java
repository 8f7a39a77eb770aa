/*
 * Registers setDrawFont, which changes the font name a surface uses for drawn text.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setDrawFont: sets the font name of drawText. */
public class Function_setDrawFont extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setDrawFont(Graphics2DProcessDriver driver){
		// The second argument selects which font attribute changes: FONT_NAME here, against
		// Font.BOLD, Font.ITALIC or FONT_SIZE in the sibling functions.
		super(driver, "void setDrawFont( int id, string name )", (kernel, argument, returnUnit) -> kernel.setDrawFont(argument, FONT_NAME));
	}
}
