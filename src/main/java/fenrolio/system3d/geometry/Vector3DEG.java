package fenrolio.system3d.geometry;

/**
 * A point or direction in the frame belongingSystem (null: not placed in any frame). w is the
 * fourth coordinate that CoordinateSystem3DEG.wVector updates; it starts at 1.
 */
public class Vector3DEG {
	public double x;
	public double y;
	public double z;
	public double w = 1;
	public CoordinateSystem3DEG belongingSystem;

	public Vector3DEG() {
	}
	public Vector3DEG(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Turns the vector by r radians about the axis n through the origin, counter-clockwise when
	 * seen from the tip of n (Rodrigues' formula). n need not be of unit length; a zero n leaves
	 * the vector as it is.
	 */
	public void rot(double r, double nx, double ny, double nz) {
		double norm = Math.sqrt(nx*nx + ny*ny + nz*nz);
		// A zero axis has no direction, so the turn is skipped.
		if(norm == 0) {
			return;
		}
		nx = nx/norm;
		ny = ny/norm;
		nz = nz/norm;
		double c = Math.cos(r);
		double s = Math.sin(r);
		// Turning (1, 0, 0) by π/2 about (0, 0, 1): c = 0, s = 1, dot = 0, giving (0, 1, 0).
		double dot = (nx*x + ny*y + nz*z)*(1 - c);
		//v cos r + (n × v) sin r + n (n・v)(1 - cos r)
		double rx = x*c + (ny*z - nz*y)*s + nx*dot;
		double ry = y*c + (nz*x - nx*z)*s + ny*dot;
		double rz = z*c + (nx*y - ny*x)*s + nz*dot;
		// All three results are computed first so every formula uses the old x, y, z.
		x = rx;
		y = ry;
		z = rz;
	}

	/**
	 * Same turn about the line along n through the point p.
	 */
	public void rot(double r, double nx, double ny, double nz, double px, double py, double pz) {
		// Shift p to the origin, turn, then shift back.
		x -= px;
		y -= py;
		z -= pz;
		rot(r, nx, ny, nz);
		x += px;
		y += py;
		z += pz;
	}
}
