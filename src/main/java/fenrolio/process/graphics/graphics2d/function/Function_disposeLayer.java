package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** disposeLayer: disposes a layer, taking it off its surface; its slot is the next one reused. */
public class Function_disposeLayer extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_disposeLayer(Graphics2DProcessDriver driver){
		// takeLayer hands back the layer, which is then disposed. Its id must not be used after
		// this call.
		super(driver, "void disposeLayer( int layerId )", (kernel, argument, returnUnit) -> kernel.takeLayer(argument[0]).disposeResource());
	}
}
