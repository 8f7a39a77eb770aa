package fenrolio.process.graphics.graphics2d.function;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** createPolygonLayer: creates a polygon layer and returns its id; the vertices are relative to its location. */
public class Function_createPolygonLayer extends Graphics2DFunctionKernel{
	/** constructor*/
	public Function_createPolygonLayer(Graphics2DProcessDriver driver){
		// Offset 0 applies because no surface id comes first, so argument[0] holds the x array and
		// argument[1] the y array.
		super(driver, "int createPolygonLayer( int x[], int y[] )", (kernel, argument, returnUnit) -> returnUnit.setIntegerValue(kernel.newLayer(kernel.vertex(Graphics2DProcessLayer.POLYGON, argument, 0))));
	}
}
