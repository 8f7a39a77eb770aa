package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** disposeGraphicsEngine2D: disposes a surface and frees its image table slot; its layers stay, on no surface. */
public class Function_disposeGraphicsEngine2D extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_disposeGraphicsEngine2D(Graphics2DProcessDriver driver){
		super(driver, "void disposeGraphicsEngine2D( int id )", (kernel, argument, returnUnit) -> {
			// The id is the image index that createGraphicsEngine2D returned, so it is mapped back
			// to its engine2D slot.
			int engineIndex	= kernel.engineIndex(argument[0]);
			kernel.driver.engine2D[engineIndex].disposeResource();
			// The engine is disposed before the slot is nulled, because afterwards the slot no
			// longer reaches it.
			kernel.driver.engine2D[engineIndex]	= null;
		});
	}
}
