package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** createLineLayer: creates a line layer and returns its id. */
public class Function_createLineLayer extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_createLineLayer(Graphics2DProcessDriver driver){
		// Offset 0 applies because no surface id comes first, so argument[0..3] are x1, y1, x2,
		// y2.
		super(driver, "int createLineLayer( int x1, int y1, int x2, int y2 )", (kernel, argument, returnUnit) -> returnUnit.setIntegerValue(kernel.newLayer(kernel.line(argument, 0))));
	}
}
