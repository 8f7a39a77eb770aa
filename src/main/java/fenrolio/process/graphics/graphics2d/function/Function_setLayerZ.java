package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerZ: sets the z order of a layer; higher is drawn over lower. */
public class Function_setLayerZ extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerZ(Graphics2DProcessDriver driver){
		// Any int is taken unchecked; only a bad layer id is reported.
		super(driver, "void setLayerZ( int layerId, int z )", (kernel, argument, returnUnit) -> kernel.layer(argument[0]).z	= toInt(argument[1]));
	}
}
