/*
 * Registers setLayerGraphics, which points a layer at another image of the image table.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerGraphics: sets the image a graphics layer shows. */
public class Function_setLayerGraphics extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerGraphics(Graphics2DProcessDriver driver){
		// Only imageIndex is assigned, so the layer keeps its size. createGraphicsLayer, by
		// contrast, takes its width and height from the image.
		super(driver, "void setLayerGraphics( int layerId, int sourceId )", (kernel, argument, returnUnit) -> kernel.layer(argument[0]).imageIndex	= kernel.imageIndex(argument[1]));
	}
}
