/*
 * Represents a triangle as an Element3DEG by filling the first three vertex slots with the
 * corners. It fills the fourth slot with a zero vector, or a default vector in the no-argument
 * constructor, so that slot is never null. It also sets type to 3.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class TriangleElement3DEG extends Element3DEG {
	public TriangleElement3DEG(){
		super.vertex[0] = new Vector3DEG();
		super.vertex[1] = new Vector3DEG();
	    super.vertex[2] = new Vector3DEG();
	    super.vertex[3] = new Vector3DEG();
	    super.type = 3;
	}
	public TriangleElement3DEG(double x1, double y1,double z1, 
			 double x2, double y2,double z2, 
			 double x3, double y3,double z3, 
			 Color col){
		super.vertex[0] = new Vector3DEG(x1, y1, z1);
	    super.vertex[1] = new Vector3DEG(x2, y2, z2);
	    super.vertex[2] = new Vector3DEG(x3, y3, z3);
	    super.vertex[3] = new Vector3DEG(0.0, 0.0, 0.0);
	    super.color = col;
	    super.type = 3;
	}
	@Override
	public void setVertex(double x1, double y1,double z1, 
			 double x2, double y2,double z2, 
			 double x3, double y3,double z3){
		// Forwards the three corners and puts the origin in the fourth point of the base class's
		// four-point setter.
		super.setVertex(x1, y1,z1, 
			 x2, y2,z2, 
			 x3, y3,z3, 
			 0, 0,0);
	}
}
