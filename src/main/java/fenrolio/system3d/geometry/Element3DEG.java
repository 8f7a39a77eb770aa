package fenrolio.system3d.geometry;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

/**
 * One drawable piece: four vertex slots in the frame belongingSystem, a colour and a type (3
 * triangle, 4 quadrangle, 6 string, 9 text). ScreenSystem3DEG lights a polygon's colour as
 * color * (ambient * ambient light + diffuse * directional light) + emissive * color.
 */
public class Element3DEG {
	/**
	 * Four slots always exist; a triangle uses the first three.
	 */
	public Vector3DEG[] vertex = {new Vector3DEG(), new Vector3DEG(), new Vector3DEG(), new Vector3DEG()};
	public Color color = Color.lightGray;
	public int type = 0;
	public CoordinateSystem3DEG belongingSystem;

	/**
	 * Example: ambient light 0.4 plus one white light of power 1 met straight on gives 0.5*0.4+1.0
	 * = 1.2, so lightGray 192 becomes 230.
	 */
	public double ambient = 0.5;
	public double diffuse = 1.0;
	public double emissive = 0;
	/**
	 * Kept with the element and copied by CoordinateSystem3DEG.syncElement; the renderer does not
	 * read these.
	 */
	public double directional = 1.0;
	public double diffractional = 0;
	public double shininess = 0;
	public double optimumAngle = 0;
	public boolean perspective = true;
	public int resourceID = -1;
	public Image image;

	/**
	 * false draws only the outline of a polygon.
	 */
	public boolean fill = true;
	/**
	 * Pixel shift of the drawn element on the screen, and a shift of its depth in the sort.
	 */
	public double offset_x = 0;
	public double offset_y = 0;
	/**
	 * Depth is sorted far to near as negative z, so a positive offset_d makes the element sort
	 * nearer and paint later.
	 */
	public double offset_d = 0;
	/**
	 * Strings and texts: the text, its font and in info[0] its size (pixels for type 6, units of
	 * the element's frame for type 9).
	 */
	public String string;
	public Font font;
	/**
	 * Five slots, but the renderer reads only info[0].
	 */
	public double[] info = new double[5];

	/**
	 * offset and depthOffset are displacements in the element's frame, turned with it; the View
	 * ones are displacements in the screen's frame. offset moves the drawn vertices, depthOffset
	 * only the point the depth sort uses. null means none.
	 */
	private Vector3DEG offset;
	private Vector3DEG offsetView;
	private Vector3DEG depthOffset;
	private Vector3DEG depthOffsetView;

	public void setBelongingSystem(CoordinateSystem3DEG system) {
		belongingSystem = system;
		for(int i=0;i<vertex.length;i++) {
			vertex[i].belongingSystem = system;
		}
	}

	public void setVertex(double x1, double y1, double z1,
			double x2, double y2, double z2,
			double x3, double y3, double z3) {
		// The fourth slot keeps its current coordinates.
		setVertex(x1, y1, z1, x2, y2, z2, x3, y3, z3, vertex[3].x, vertex[3].y, vertex[3].z);
	}
	public void setVertex(double x1, double y1, double z1,
			double x2, double y2, double z2,
			double x3, double y3, double z3,
			double x4, double y4, double z4) {
		// Corner i takes v[3i], v[3i+1], v[3i+2]; corner 2 gets x3, y3, z3 from v[6..8].
		double[] v = {x1, y1, z1, x2, y2, z2, x3, y3, z3, x4, y4, z4};
		for(int i=0;i<4;i++) {
			vertex[i].x = v[3*i];
			vertex[i].y = v[3*i+1];
			vertex[i].z = v[3*i+2];
		}
	}

	public Vector3DEG getOffset() {
		return offset;
	}
	public void setOffset(Vector3DEG offset) {
		this.offset = offset;
	}
	public Vector3DEG getOffsetView() {
		return offsetView;
	}
	public void setOffsetView(Vector3DEG offsetView) {
		this.offsetView = offsetView;
	}
	public Vector3DEG getDepthOffset() {
		return depthOffset;
	}
	public void setDepthOffset(Vector3DEG depthOffset) {
		this.depthOffset = depthOffset;
	}
	public Vector3DEG getDepthOffsetView() {
		return depthOffsetView;
	}
	public void setDepthOffsetView(Vector3DEG depthOffsetView) {
		this.depthOffsetView = depthOffsetView;
	}

	/**
	 * After this the element can no longer be drawn or moved.
	 */
	public void disposeResource() {
		// Once vertex is null, setVertex and setBelongingSystem throw NullPointerException.
		vertex = null;
		belongingSystem = null;
		offset = null;
		depthOffset = null;
		image = null;
	}
}
