package fenrolio.system3d.model;

import java.awt.Color;

import fenrolio.system3d.geometry.Model3DEG;

/**
 * Base of the models that build their elements with the tube routines. Both write the cells of the
 * range sn1..en1 by sn2..en2 from element[OFFSET] on and return the next free index; Tube_REV uses
 * the reversed winding.
 */
public abstract class BasLIB extends Model3DEG {
	/**
	 * Passing the returned index as the next call's OFFSET fills element without gaps.
	 */
	public abstract int Tube(
			int OFFSET,
			double bx,double by,double bz,
			double tx,double ty,double tz,
			double brx,double bry,double trx,double trY,
			Color color,
			int N1,int N2,
			int sn1,int sn2,int en1,int en2);
	public abstract int Tube_REV(
			int OFFSET,
			double bx,double by,double bz,
			double tx,double ty,double tz,
			double brx,double bry,double trx,double trY,
			Color color,
			int N1,int N2,
			int sn1,int sn2,int en1,int en2);
}
