package fenrolio.process.graphics.graphics2d.function;

import java.awt.Image;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** createGraphicsLayer: creates a layer showing an image of the image table at the image's size, and returns its id. */
public class Function_createGraphicsLayer extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_createGraphicsLayer(Graphics2DProcessDriver driver){
		super(driver, "int createGraphicsLayer( int x, int y, int sourceId )", (kernel, argument, returnUnit) -> {
			// The layer takes the source image's size at creation. AWT getWidth and getHeight with
			// a null observer return -1 while that size is still unknown.
			Image source	= kernel.image(argument[2]);
			Graphics2DProcessLayer created	= new Graphics2DProcessLayer(Graphics2DProcessLayer.GRAPHICS, toInt(argument[0]), toInt(argument[1]), source.getWidth(null), source.getHeight(null), kernel.driver.defaultLayerColor, kernel.driver.defaultDrawFont);
			// The layer keeps sourceId as an index into the image table rather than holding the
			// Image object.
			created.imageIndex	= toInt(argument[2]);
			returnUnit.setIntegerValue(kernel.newLayer(created));
		});
	}
}
