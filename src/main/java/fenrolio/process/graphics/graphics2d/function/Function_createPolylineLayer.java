package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** createPolylineLayer: creates a polyline layer and returns its id; the vertices are relative to its location. */
public class Function_createPolylineLayer extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_createPolylineLayer(Graphics2DProcessDriver driver){
		// Offset 0 applies because no surface id comes first, so argument[0] holds the x array and
		// argument[1] the y array.
		super(driver, "int createPolylineLayer( int x[], int y[] )", (kernel, argument, returnUnit) -> returnUnit.setIntegerValue(kernel.newLayer(kernel.vertex(Graphics2DProcessLayer.POLYLINE, argument, 0))));
	}
}
