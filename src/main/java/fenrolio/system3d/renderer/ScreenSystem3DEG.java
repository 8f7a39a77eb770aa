/*
 * Keeps the elements to draw in two growing lists, one for lights and one for everything else, and
 * turns them into a picture on demand. request and cancel edit the lists. repaint3D or
 * repaint3D_WIRE runs render, which transforms the lights and then the polygons, texts and
 * strings, drops any element with a corner not in front of the eye, sorts by depth, and paints
 * into a back image that is then copied to canvas. The list edits, render, format, dispose and
 * setScreenSize all share this object's lock, so the lists cannot change in the middle of a frame.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import fenrolio.system3d.geometry.CoordinateSystem3DEG;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.geometry.Structure3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

/**
 * The renderer. The eye sits at this frame's origin and looks along -z, with +y up on the screen.
 * Each frame the requested elements are brought into this frame (see), lit, projected about the
 * screen centre (ox, oy) with magnification times the screen height as focal length, sorted from
 * far to near and painted into canvas. Only polygons whose corners run counter-clockwise on the
 * screen are filled; the wire frame draws every polygon's edges.
 */
public class ScreenSystem3DEG extends CoordinateSystem3DEG {
	/**
	 * The last finished frame; every frame is drawn off screen first and then copied here whole.
	 */
	public BufferedImage canvas;
	/**
	 * Drawing context on canvas; the only thing drawn through it is the finished back image.
	 */
	public Graphics canvasGraphics;
	/**
	 * Screen centre in pixels; setScreenSize resets it to the middle, overriding setScreenCenter.
	 */
	public int ox;
	public int oy;

	private BufferedImage backImage;
	private Graphics2D back;
	/**
	 * Canvas height; multiplied by magnification it gives the focal length in pixels.
	 */
	private int height;
	private double magnification = 1;
	private Color background = Color.white;
	private Reserver polygons = new Reserver();
	private Reserver lights = new Reserver();
	/**
	 * Corners closer to the eye than this (or behind it) make a polygon skipped.
	 */
	private static final double NEAR = 0.01;

	/**
	 * Requested elements with the work copies they are transformed into. The arrays grow by
	 * doubling; stage counts how often they grew.
	 */
	static class Reserver {
		/**
		 * item[i] is a requested element and work[i] is its own scratch copy at the same index;
		 * add and remove always move both arrays together.
		 */
		Element3DEG[] item = new Element3DEG[64];
		Element3DEG[] work = new Element3DEG[64];
		int count = 0;
		int stage = 0;

		void add(Element3DEG element) {
			// When full, both arrays double: the 65th add grows capacity from 64 to 128 and stage
			// from 0 to 1.
			if(count == item.length) {
				item = Arrays.copyOf(item, count*2);
				work = Arrays.copyOf(work, count*2);
				stage++;
			}
			item[count] = element;
			// Each add makes a fresh work element, so requesting the same element twice draws it
			// twice.
			work[count] = new Element3DEG();
			count++;
		}
		void remove(Element3DEG element) {
			// Walks from the end and fills each hole with the last entry, which has already been
			// checked, so every copy of a duplicated element is removed. Order is not kept; render
			// sorts anyway.
			for(int i=count-1;i>=0;i--) {
				if(item[i] == element) {
					count--;
					item[i] = item[count];
					work[i] = work[count];
					item[count] = null;
					work[count] = null;
				}
			}
		}
	}

	public ScreenSystem3DEG() {
		// Default canvas of 690 by 540 pixels, with the screen centre at (345, 270).
		setScreenSize(690, 540);
	}

	/**
	 * Makes a new canvas of this size, in the background colour until the next frame, and puts the
	 * screen centre in its middle. Sizes below one pixel are ignored.
	 */
	public synchronized void setScreenSize(int width, int height) {
		if(width < 1 || height < 1) {
			return;
		}
		// Null only on the first call, from the constructor; later calls release the old contexts
		// before replacing them.
		if(canvasGraphics != null) {
			canvasGraphics.dispose();
			back.dispose();
		}
		this.height = height;
		canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// The back image is cleared only at the start of each render.
		backImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		canvasGraphics = canvas.createGraphics();
		canvasGraphics.setColor(background);
		canvasGraphics.fillRect(0, 0, width, height);
		back = backImage.createGraphics();
		back.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		ox = width/2;
		oy = height/2;
	}
	public BufferedImage getScreenImage() {
		return canvas;
	}
	public void setBackground(Color color) {
		background = color;
	}
	public double getMagnification() {
		return magnification;
	}
	public void setMagnification(double magnification) {
		this.magnification = magnification;
	}
	public int getScreenCenterX() {
		return ox;
	}
	public int getScreenCenterY() {
		return oy;
	}
	public void setScreenCenter(int x, int y) {
		ox = x;
		oy = y;
	}

	//描画要求
	@Override
	public synchronized void request(Element3DEG element) {
		// Every light, ambient ones included, goes to lights. Any other element goes to polygons
		// whatever its type, and render skips it if the type has no corners.
		if(element instanceof LightElement3DEG) {
			lights.add(element);
		} else {
			polygons.add(element);
		}
	}
	public void request(Element3DEG[] element) {
		for(int i=0;i<element.length;i++) {
			request(element[i]);
		}
	}
	public void request(Model3DEG model) {
		request(model.element);
	}

	/**
	 * Removes from both lists because the element may be of either kind; an element that was never
	 * requested is ignored.
	 */
	public synchronized void cancel(Element3DEG element) {
		polygons.remove(element);
		lights.remove(element);
	}
	public void cancel(Element3DEG[] element) {
		for(int i=0;i<element.length;i++) {
			cancel(element[i]);
		}
	}
	public void cancel(Element3DEG[][] element) {
		for(int i=0;i<element.length;i++) {
			cancel(element[i]);
		}
	}
	public void cancel(Element3DEG[][][] element) {
		for(int i=0;i<element.length;i++) {
			cancel(element[i]);
		}
	}
	public void cancel(Model3DEG model) {
		cancel(model.element);
	}
	public void cancel(Model3DEG[] model) {
		for(int i=0;i<model.length;i++) {
			cancel(model[i]);
		}
	}
	public void cancel(Model3DEG[][] model) {
		for(int i=0;i<model.length;i++) {
			cancel(model[i]);
		}
	}
	public void cancel(Model3DEG[][][] model) {
		for(int i=0;i<model.length;i++) {
			cancel(model[i]);
		}
	}
	public void cancel(Structure3DEG structure) {
		cancel(structure.model);
	}
	public void cancel(Structure3DEG[] structure) {
		for(int i=0;i<structure.length;i++) {
			cancel(structure[i]);
		}
	}
	public void cancel(Structure3DEG[][] structure) {
		for(int i=0;i<structure.length;i++) {
			cancel(structure[i]);
		}
	}
	public void cancel(Structure3DEG[][][] structure) {
		for(int i=0;i<structure.length;i++) {
			cancel(structure[i]);
		}
	}
	/**
	 * Cancels every requested element except the lights.
	 */
	public synchronized void format() {
		// A new Reserver also resets capacity to 64 and stage to 0.
		polygons = new Reserver();
	}
	public synchronized void dispose() {
		canvasGraphics.dispose();
		back.dispose();
		// Unlike format, this also drops the lights.
		polygons = new Reserver();
		lights = new Reserver();
	}

	public int getTotalNumberOfPolygon() {
		return polygons.count;
	}
	public int getTotalNumberOfLight() {
		return lights.count;
	}
	/**
	 * The reserver arrays grow on demand rather than having a fixed capacity.
	 */
	public boolean isDynamicElementReserverSystem() {
		return true;
	}
	public int getPolygonReserverStage() {
		return polygons.stage;
	}
	public int getPolygonReserverCapacity() {
		return polygons.item.length;
	}
	public int getLightReserverStage() {
		return lights.stage;
	}
	public int getLightReserverCapacity() {
		return lights.item.length;
	}

	public void repaint3D(Realtime3DPanel panel) {
		// The frame is finished into canvas before panel.repaint() is called.
		render(true);
		panel.repaint();
	}
	public void repaint3D_WIRE(Realtime3DPanel panel) {
		render(false);
		panel.repaint();
	}

	private synchronized void render(boolean shaded) {
		// 光源をこの座標系へ。向きなので原点移動は掛けない
		double[] ambient = new double[3];
		// Sized for all lights, but only the first lightNum rows are filled; ambient lights and
		// zero-length directions add no row.
		double[][] direction = new double[lights.count][];
		int lightNum = 0;
		for(int i=0;i<lights.count;i++) {
			LightElement3DEG light = (LightElement3DEG)lights.item[i];
			// Light strength per channel, on a 0..1 scale times power: power 2 with colour (255,
			// 128, 0) gives about (2, 1.0, 0).
			double[] rgb = {light.power*light.color.getRed()/255.0, light.power*light.color.getGreen()/255.0, light.power*light.color.getBlue()/255.0};
			if(light instanceof AmbientLightElement3DEG) {
				for(int c=0;c<3;c++) {
					ambient[c] += rgb[c];
				}
				continue;
			}
			// The transformed direction is written into the light's work copy, which is reused
			// every frame.
			Vector3DEG d = lights.work[i].vertex[0];
			setTransformedVertex(light.vertex[0], d, false, false, false);
			double norm = Math.sqrt(d.x*d.x + d.y*d.y + d.z*d.z);
			if(norm != 0) {
				// Normalised so that its dot product with a unit face normal is the cosine between
				// them.
				direction[lightNum++] = new double[]{d.x/norm, d.y/norm, d.z/norm, rgb[0], rgb[1], rgb[2]};
			}
		}

		// 変換して奥行きで並べる
		final double[] depth = new double[polygons.count];
		Integer[] order = new Integer[polygons.count];
		int num = 0;
		for(int i=0;i<polygons.count;i++) {
			Element3DEG element = polygons.item[i];
			// Elements whose type has no corners are neither transformed nor drawn; their depth
			// slot stays 0 and they never enter order.
			int corners = getCornerNumber(element.type);
			if(corners == 0) {
				continue;
			}
			Element3DEG work = polygons.work[i];
			// see() brings element into this frame as work; every later step reads work, not
			// element.
			see(element, work);
			double shift[] = new double[3];
			addVector(shift, work.getOffset());
			addVector(shift, work.getOffsetView());
			// Depth is offset_d plus the mean z of the corners plus the z of both depth offsets:
			// corners at z -4 and -6 with no offsets give -5.
			depth[i] = work.offset_d;
			boolean visible = true;
			for(int j=0;j<corners;j++) {
				Vector3DEG v = work.vertex[j];
				v.x += shift[0];
				v.y += shift[1];
				v.z += shift[2];
				// A single corner at or behind z = -NEAR hides the whole element, since the
				// projection divides by -z.
				visible = visible && v.z < -NEAR;
				depth[i] += v.z/corners;
			}
			if(work.getDepthOffset() != null) {
				depth[i] += work.getDepthOffset().z;
			}
			if(work.getDepthOffsetView() != null) {
				depth[i] += work.getDepthOffsetView().z;
			}
			if(visible) {
				order[num++] = i;
			}
		}
		// Ascending depth puts the most negative z, the farthest, first, so nearer elements paint
		// over it: -10 is drawn before -2.
		Arrays.sort(order, 0, num, (a, b) -> Double.compare(depth[a], depth[b]));

		back.setColor(background);
		back.fillRect(0, 0, backImage.getWidth(), backImage.getHeight());
		// Focal length in pixels: magnification 1 and height 540 give 540.
		double f = magnification*height;
		int[] px = new int[4];
		int[] py = new int[4];
		for(int k=0;k<num;k++) {
			Element3DEG work = polygons.work[order[k]];
			int corners = getCornerNumber(work.type);
			for(int j=0;j<corners;j++) {
				Vector3DEG v = work.vertex[j];
				// Perspective divide: corner (1, 0, -2) with f = 540 and ox = 345 lands at x = 345
				// + 270 = 615. Screen y grows downward, hence the minus in py.
				px[j] = (int)Math.round(ox + f*v.x/-v.z + work.offset_x);
				py[j] = (int)Math.round(oy - f*v.y/-v.z + work.offset_y);
			}
			if(corners == 1) {
				// Type 9 text shrinks with distance: info[0] = 0.5 at z = -5 with f = 540 gives 54
				// pixels. Type 6 keeps info[0] pixels whatever the distance.
				drawString(work, px[0], py[0], work.type == 9 ? f*work.info[0]/-work.vertex[0].z : work.info[0]);
			} else if(!shaded) {
				back.setColor(work.color);
				back.drawPolygon(px, py, corners);
			} else {
				Color color = getLitColor(work, ambient, direction, lightNum);
				// In shaded mode, null (a face turned away or without area) skips the polygon.
				if(color != null) {
					back.setColor(color);
					if(work.fill) {
						back.fillPolygon(px, py, corners);
					} else {
						back.drawPolygon(px, py, corners);
					}
				}
			}
		}
		canvasGraphics.drawImage(backImage, 0, 0, null);
	}

	/**
	 * Number of corners to project for each type; 1 means a single anchor point for a string or
	 * text.
	 */
	private static int getCornerNumber(int type) {
		switch(type) {
			case 3: return 3;
			case 4: return 4;
			case 6: case 9: return 1;
			default: return 0;
		}
	}
	private static void addVector(double[] sum, Vector3DEG v) {
		if(v != null) {
			sum[0] += v.x;
			sum[1] += v.y;
			sum[2] += v.z;
		}
	}

	/**
	 * Flat shading from the face normal of the first three corners. null for a face turned away
	 * from the eye or without area.
	 */
	private Color getLitColor(Element3DEG work, double[] ambient, double[][] direction, int lightNum) {
		// Only the first three corners set the normal, so a quadrangle is treated as flat.
		Vector3DEG a = work.vertex[0];
		Vector3DEG b = work.vertex[1];
		Vector3DEG c = work.vertex[2];
		double[] n = getNvector_e(new double[]{a.x, a.y, a.z}, new double[]{b.x, b.y, b.z}, new double[]{c.x, c.y, c.z});
		// 視線(原点から頂点へ)と同じ向きの法線は裏面
		if(n[3] == 0 || n[0]*a.x + n[1]*a.y + n[2]*a.z >= 0) {
			// Also taken when n[3] is zero.
			return null;
		}
		double[] light = new double[3];
		for(int i=0;i<3;i++) {
			// Ambient part plus emissive; emissive is added unscaled to each channel and, like the
			// rest, is later multiplied by the face colour.
			light[i] = work.ambient*ambient[i] + work.emissive;
		}
		for(int k=0;k<lightNum;k++) {
			double cos = n[0]*direction[k][0] + n[1]*direction[k][1] + n[2]*direction[k][2];
			// A light striking the back of the face (cos <= 0) adds nothing.
			if(cos > 0) {
				for(int i=0;i<3;i++) {
					light[i] += work.diffuse*cos*direction[k][3+i];
				}
			}
		}
		// Each channel is colour times total light, capped at 255. Colour (200, 100, 0) with
		// ambient 0.5 under white ambient light of power 1, plus one white light of power 1
		// straight on, gives light 1.5 and (255, 150, 0); alpha is kept.
		return new Color(
			(int)Math.min(255, work.color.getRed()*light[0]),
			(int)Math.min(255, work.color.getGreen()*light[1]),
			(int)Math.min(255, work.color.getBlue()*light[2]),
			work.color.getAlpha());
	}

	private void drawString(Element3DEG work, int x, int y, double size) {
		// Without both a string and a font, nothing is drawn.
		if(work.string == null || work.font == null) {
			return;
		}
		back.setColor(work.color);
		back.setFont(work.font.deriveFont((float)size));
		back.drawString(work.string, x, y);
	}
}
