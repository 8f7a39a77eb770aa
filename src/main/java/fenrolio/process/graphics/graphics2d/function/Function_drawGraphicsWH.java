/*
 * Registers drawGraphicsWH, which stretches a whole image of the image table onto a surface's
 * destination rectangle.
 */
package fenrolio.process.graphics.graphics2d.function;

import java.awt.Image;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** drawGraphicsWH: draws an image of the image table scaled to width, height. */
public class Function_drawGraphicsWH extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawGraphicsWH(Graphics2DProcessDriver driver){
		super(driver, "void drawGraphicsWH( int id, int sourceId, int x, int y, int width, int height )", (kernel, argument, returnUnit) -> {
			Image source	= kernel.image(argument[1]);
			// The source rectangle is the full image and the destination is width by height at x,
			// y. So a 100×50 image drawn with width 200 and height 100 doubles on both axes.
			kernel.engine(argument[0]).drawImage(source, toInt(argument[2]), toInt(argument[3]), toInt(argument[4]), toInt(argument[5]), 0, 0, source.getWidth(null), source.getHeight(null));
		});
	}
}
