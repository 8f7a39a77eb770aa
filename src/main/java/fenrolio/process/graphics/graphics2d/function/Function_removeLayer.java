/*
 * Registers removeLayer, the counterpart of addLayer, which detaches a layer from a surface.
 */
package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** removeLayer: removes a layer from a surface. */
public class Function_removeLayer extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_removeLayer(Graphics2DProcessDriver driver){
		// Only the surface's removeLayer runs. Unlike disposeLayer, no takeLayer or
		// disposeResource call is made here.
		super(driver, "void removeLayer( int id, int layerId )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).removeLayer(kernel.layer(argument[1])));
	}
}
