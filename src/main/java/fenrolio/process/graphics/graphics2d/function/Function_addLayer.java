package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** addLayer: adds a layer to a surface, taking it off any other. */
public class Function_addLayer extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_addLayer(Graphics2DProcessDriver driver){
		// Argument indexes follow the signature, so argument[0] is the surface id and argument[1]
		// the layer id.
		super(driver, "void addLayer( int id, int layerId )", (kernel, argument, returnUnit) -> kernel.engine(argument[0]).addLayer(kernel.layer(argument[1])));
	}
}
