package fenrolio.process.graphics.graphics2d.function;

import java.awt.Font;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerFontItalic: sets or clears italic for a text layer. */
public class Function_setLayerFontItalic extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerFontItalic(Graphics2DProcessDriver driver){
		// Font.ITALIC selects the style bit, and the bool in argument[1] decides whether the layer
		// has it.
		super(driver, "void setLayerFontItalic( int layerId, bool italic )", (kernel, argument, returnUnit) -> kernel.setLayerFont(argument, Font.ITALIC));
	}
}
