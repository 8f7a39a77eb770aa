package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerClipping: clips a layer to its location and size, or not. */
public class Function_setLayerClipping extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerClipping(Graphics2DProcessDriver driver){
		// argument[0] is a layer id, not a surface id. Only the layer's flag is assigned here.
		super(driver, "void setLayerClipping( int layerId, bool clipping )", (kernel, argument, returnUnit) -> kernel.layer(argument[0]).clipping	= argument[1].getBooleanValue());
	}
}
