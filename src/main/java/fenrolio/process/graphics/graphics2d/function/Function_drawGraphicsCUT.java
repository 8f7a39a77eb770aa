package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** drawGraphicsCUT: draws the part (sourceX, sourceY, width, height) of an image of the image table at x, y. */
public class Function_drawGraphicsCUT extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_drawGraphicsCUT(Graphics2DProcessDriver driver){
		super(driver, "void drawGraphicsCUT( int id, int sourceId, int x, int y, int sourceX, int sourceY, int width, int height )", (kernel, argument, returnUnit) -> {
			// One width and height bound both the cut and the target, so nothing is scaled. For
			// example, sourceX 10 with width 20 copies source columns 10 to 29.
			int width		= toInt(argument[6]);
			int height		= toInt(argument[7]);
			kernel.engine(argument[0]).drawImage(kernel.image(argument[1]), toInt(argument[2]), toInt(argument[3]), width, height, toInt(argument[4]), toInt(argument[5]), width, height);
		});
	}
}
