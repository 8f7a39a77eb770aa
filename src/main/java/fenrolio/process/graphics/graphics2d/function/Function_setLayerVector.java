package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;

/** setLayerVector: sets the vertices of a polyline or polygon layer. */
public class Function_setLayerVector extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_setLayerVector(Graphics2DProcessDriver driver){
		// x[] and y[] must have the same length; otherwise setVertex throws before assigning, and
		// the layer keeps its old vertices.
		super(driver, "void setLayerVector( int layerId, int x[], int y[] )", (kernel, argument, returnUnit) -> kernel.layer(argument[0]).setVertex(toIntArray(argument[1]), toIntArray(argument[2])));
	}
}
