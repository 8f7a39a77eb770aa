/*
 * Tests a real-time 3D frame by drawing into its screen image and reading pixels back, plus
 * coordinate-system transforms on their own. One frame is opened in IDLE mode for the whole class
 * and shared by every test, so clear() restores it after each one with format() and by resetting
 * shading and magnification. Most checks compare pixels against the white background at points
 * offset from the screen centre, which is read once into cx and cy. A world point with positive x
 * lands right of centre and one with positive y lands above it.
 */
package fenrolio.system3d.renderer;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fenrolio.system3d.geometry.CoordinateSystem3DEG;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.geometry.Structure3DEG;
import fenrolio.system3d.geometry.Vector3DEG;
import fenrolio.system3d.model.ConeModel3DEG;
import fenrolio.system3d.model.ShadeModel3DEG;
import fenrolio.system3d.model.SphereModel3DEG;
import fenrolio.system3d.model.TubeModel3DEG;

public class Realtime3DFrameTest {
	/**
	 * Background colour as rgb() returns it, with the alpha byte masked off.
	 */
	static final int WHITE = 0xffffff;
	static Realtime3DFrame frame;
	static int cx, cy;

	@BeforeClass
	public static void open() throws Exception {
		frame = new Realtime3DFrame();
		frame.setProcessMode(Realtime3DFrame.IDLE_MODE);
		// Pauses 200 ms before the screen centre is read; cx and cy then stay fixed for all tests.
		Thread.sleep(200);
		cx = frame.getScreenSystem().getScreenCenterX();
		cy = frame.getScreenSystem().getScreenCenterY();
	}
	@AfterClass
	public static void close() {
		frame.disposeResource();
	}
	@After
	public void clear() {
		frame.format();
		frame.setShadingMode(Realtime3DFrame.FLAT_SHADING_MODE);
		frame.getScreenSystem().setMagnification(1);
	}

	static BufferedImage draw() {
		frame.repaint3D();
		return (BufferedImage)frame.getScreenImage();
	}
	static int rgb(BufferedImage image, int x, int y) {
		// Dropping alpha lets results compare with 24-bit values such as WHITE or color.getRGB() &
		// 0xffffff.
		return image.getRGB(x, y) & 0xffffff;
	}
	/** A quadrangle in the world's z=z plane, corners counter-clockwise seen from the eye. */
	static QuadrangleElement3DEG quad(double x1, double y1, double x2, double y2, double z, Color color) {
		QuadrangleElement3DEG q = new QuadrangleElement3DEG();
		// Corners run (x1,y1), (x2,y1), (x2,y2), (x1,y2), which is counter-clockwise only while x1
		// < x2 and y1 < y2; swapping x1 and x2 gives the turned-away face used later.
		q.setVertex(x1, y1, z, x2, y1, z, x2, y2, z, x1, y2, z);
		q.color = color;
		return q;
	}

	@Test
	public void sphereIsDrawnLitFromTheSun() {
		frame.add(new SphereModel3DEG(1.0, new Color(200, 100, 40)));
		BufferedImage image = draw();
		Color centre = new Color(rgb(image, cx, cy));
		assertNotEquals(WHITE, centre.getRGB() & 0xffffff);
		// white lights keep the model's hue: red:green:blue stays 200:100:40
		assertEquals(centre.getRed()/2.0, centre.getGreen(), 2);
		assertEquals(centre.getRed()/5.0, centre.getBlue(), 2);
		assertEquals(WHITE, rgb(image, 2, 2));
		assertEquals(WHITE, rgb(image, image.getWidth()-3, image.getHeight()-3));
		// the panel's sun lies towards -x, -y, +z: lower left on the screen is lit, upper right not
		int lit = new Color(rgb(image, cx-40, cy+40)).getRed();
		int away = new Color(rgb(image, cx+40, cy-40)).getRed();
		// The lit side must beat the far side by more than 30 in red, not just differ.
		assertTrue(lit+" > "+away, lit > away+30);
		assertEquals(70, frame.getCurrentNumberOfPolygons());
	}

	@Test
	public void wireFrameDrawsEdgesOnly() {
		Color color = new Color(0, 0, 200);
		frame.add(new SphereModel3DEG(1.0, color));
		frame.setShadingMode(Realtime3DFrame.WIRE_FRAME_MODE);
		BufferedImage image = draw();
		int edge = 0, other = 0;
		// Scans the 80 by 80 square around the centre: edges must cover over 100 pixels but fewer
		// than 6400/3 = 2133, so faces stay unfilled, and no colour other than the edge colour or
		// white may appear.
		for(int x=cx-40;x<cx+40;x++) {
			for(int y=cy-40;y<cy+40;y++) {
				int c = rgb(image, x, y);
				if(c == (color.getRGB() & 0xffffff)) {
					edge++;
				} else if(c != WHITE) {
					other++;
				}
			}
		}
		assertTrue(edge > 100);
		assertTrue(edge < 80*80/3);
		assertEquals(0, other);
	}

	@Test
	public void cancelStopsDrawingAndGridsAndStructuresAreDrawn() {
		// Red fills world quadrants (-1,-1)-(0,0) and (0,0)-(1,1), green (-1,0)-(0,1) through a
		// structure, blue (0,-1)-(1,0) through a model, so each of the four sampled points falls
		// in one quad.
		Element3DEG[][] grid = {{quad(-1, -1, 0, 0, 0, Color.red)}, {quad(0, 0, 1, 1, 0, Color.red)}};
		frame.add(grid);
		Structure3DEG structure = new Structure3DEG();
		structure.model = new Model3DEG();
		structure.model.element = new Element3DEG[]{quad(-1, 0, 0, 1, 0, Color.green)};
		frame.add(new Structure3DEG[][]{{structure}});
		Model3DEG model = new Model3DEG();
		model.element = new Element3DEG[]{quad(0, -1, 1, 0, 0, Color.blue)};
		frame.add(new Model3DEG[][]{{model}});
		BufferedImage image = draw();
		assertNotEquals(WHITE, rgb(image, cx+20, cy+20));
		assertNotEquals(WHITE, rgb(image, cx-20, cy+20));
		assertNotEquals(WHITE, rgb(image, cx+20, cy-20));
		assertNotEquals(WHITE, rgb(image, cx-20, cy-20));
		// Grid, structure and model are each taken out by their own call; the red and green points
		// must turn white and no polygon may be left.
		frame.cancel(grid);
		frame.remove(structure);
		frame.remove(model);
		image = draw();
		assertEquals(WHITE, rgb(image, cx-20, cy+20));
		assertEquals(WHITE, rgb(image, cx+20, cy-20));
		assertEquals(WHITE, rgb(image, cx-20, cy-20));
		assertEquals(0, frame.getCurrentNumberOfPolygons());
	}

	@Test
	public void nearerPolygonsCoverFartherOnes() {
		// Red at z=2 lies in front of blue at z=-2; the point 130 pixels right of centre is
		// expected beyond the red square but inside the larger blue one.
		frame.add(quad(-1, -1, 1, 1, 2, Color.red));
		frame.add(quad(-3, -3, 3, 3, -2, Color.blue));
		BufferedImage image = draw();
		Color centre = new Color(rgb(image, cx, cy));
		assertTrue(centre.getRed() > 0 && centre.getBlue() == 0);
		Color outer = new Color(rgb(image, cx+130, cy));
		assertTrue(outer.getBlue() > 0 && outer.getRed() == 0);
		// a face turned away from the eye is not filled
		frame.format();
		// x1=1 and x2=-1 reverse the corner order, so this face is turned away from the eye.
		frame.add(quad(1, -1, -1, 1, 0, Color.red));
		assertEquals(WHITE, rgb(draw(), cx, cy));
	}

	@Test
	public void magnificationScalesAboutTheCentre() {
		// The quad sits wholly in the first quadrant, so every bound moves when magnified; each
		// distance from the centre must double within 2 pixels, e.g. a left edge at cx+50 goes to
		// cx+100.
		frame.add(quad(0.5, 0.5, 1, 1, 0, Color.red));
		int[] one = bounds(draw());
		frame.getScreenSystem().setMagnification(2);
		int[] two = bounds(draw());
		assertEquals(2.0*(one[0]-cx), two[0]-cx, 2);
		assertEquals(2.0*(one[1]-cx), two[1]-cx, 2);
		assertEquals(2.0*(cy-one[2]), cy-two[2], 2);
		assertEquals(2.0*(cy-one[3]), cy-two[3], 2);
	}
	/** {left, right, top, bottom} of the non-background pixels. */
	static int[] bounds(BufferedImage image) {
		// Starts empty (left = width, right = -1); an all-white image returns these unchanged, so
		// right < left.
		int[] b = {image.getWidth(), -1, image.getHeight(), -1};
		for(int x=0;x<image.getWidth();x++) {
			for(int y=0;y<image.getHeight();y++) {
				if(rgb(image, x, y) != WHITE) {
					b[0] = Math.min(b[0], x);
					b[1] = Math.max(b[1], x);
					b[2] = Math.min(b[2], y);
					b[3] = Math.max(b[3], y);
				}
			}
		}
		return b;
	}

	@Test
	public void modelsBuildTheElementsOfTheirRanges() {
		Model3DEG[] models = {
			new SphereModel3DEG(12, 8, 2, 1, 8, 5),
			new TubeModel3DEG(12, 3, 0, 0, 6, 3),
			new ConeModel3DEG(12, 2, 0, 0, 6, 2),
			new ShadeModel3DEG(12, 2, 3, 0, 9, 2)};
		// Expected element counts after both setSize calls; their sum must equal the frame's
		// polygon count, one polygon per element.
		int[] counts = {6*4, 6*3, 6*2+6, 6*2};
		int total = 0;
		for(int i=0;i<models.length;i++) {
			models[i].setSize(new double[]{1, 1.5});
			models[i].setSize(new double[]{1});
			assertEquals(counts[i], models[i].element.length);
			frame.add(models[i]);
			total += counts[i];
		}
		assertEquals(total, frame.getCurrentNumberOfPolygons());
		assertTrue(bounds(draw())[1] > cx);
	}

	@Test
	public void wheelInIdleModeLeavesRepaintRequestsServed() throws Exception {
		draw();
		Realtime3DPanel panel = frame.getDisplayPanel();
		// Wheel rotation of -1 at the centre while the frame is idle; afterwards a queued repaint
		// must still draw the new quad, polled up to 40 times at 50 ms, about 2 s.
		panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0, cx, cy, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
		frame.add(quad(-1, -1, 1, 1, 0, Color.red));
		panel.repaint3DRequest();
		for(int i=0;i<40&&rgb((BufferedImage)frame.getScreenImage(), cx, cy)==WHITE;i++) {
			Thread.sleep(50);
		}
		assertNotEquals(WHITE, rgb((BufferedImage)frame.getScreenImage(), cx, cy));
	}

	@Test
	public void setAngleSetsTheAxesOnce() {
		CoordinateSystem3DEG system = new CoordinateSystem3DEG();
		// setAngle must store exactly the axes getEvector computes for the same angles, within
		// 1e-9.
		system.setAngle(0.5, 0.3, 0.2);
		double[][] axes = system.getEvector(0.5, 0.3, 0.2);
		for(int k=0;k<3;k++) {
			assertArrayEquals(axes[k], system.Evector[k], 1e-9);
		}
	}

	@Test
	public void framesTransformThroughTheirOwnAxesAndBack() {
		CoordinateSystem3DEG outer = new CoordinateSystem3DEG();
		outer.setOrigin(1, 2, 3);
		CoordinateSystem3DEG inner = new CoordinateSystem3DEG();
		inner.setOrigin(0, 0, -8);
		// Axis rows map (1,1,1) to (2,0,0)+(0,0,3)+(0,-1,0) = (2,-1,3); adding the origin (0,0,-8)
		// gives (2,-1,-5).
		inner.Evector = new double[][]{{2, 0, 0}, {0, 0, 3}, {0, -1, 0}};
		outer.add(inner);
		// one corner, where new work elements have four slots
		Model3DEG model = new Model3DEG();
		model.element = new Element3DEG[]{new Element3DEG()};
		model.element[0].vertex = new Vector3DEG[]{new Vector3DEG(1, 1, 1)};
		inner.add(model);
		Model3DEG seen = new Model3DEG();
		outer.see(model, seen);
		assertVertex(2, -1, -5, seen.element[0]);
		// transformAll goes on through the outer frame itself
		Element3DEG work = new Element3DEG();
		outer.transformAll(model.element[0], work);
		// Adding the outer origin (1,2,3) to (2,-1,-5) gives (3,1,-2).
		assertVertex(3, 1, -2, work);
		inner.transform(model.element[0], work);
		Element3DEG back = new Element3DEG();
		inner.unTransform(work, back);
		// unTransform inverts inner.transform, returning the original corner.
		assertVertex(1, 1, 1, back);
	}
	static void assertVertex(double x, double y, double z, Element3DEG element) {
		Vector3DEG v = element.vertex[0];
		// Only the first vertex is compared, within 1e-9.
		assertArrayEquals(new double[]{x, y, z}, new double[]{v.x, v.y, v.z}, 1e-9);
	}
}
