package fenrolio.process.graphics.graphics2d.function;

import java.awt.Image;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** drawGraphics: draws an image of the image table (another surface, for one) at its own size. */
public class Function_drawGraphics extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawGraphics(Graphics2DProcessDriver driver){
		super(driver, "void drawGraphics( int id, int sourceId, int x, int y )", (kernel, argument, returnUnit) -> {
			Image source	= kernel.image(argument[1]);
			// The same width and height serve as both target size and source rectangle, so the
			// image is drawn unscaled.
			int width		= source.getWidth(null);
			int height		= source.getHeight(null);
			// drawImage takes the destination x, y, width, height, then the source x, y, width,
			// height.
			kernel.engine(argument[0]).drawImage(source, toInt(argument[2]), toInt(argument[3]), width, height, 0, 0, width, height);
		});
	}
}
