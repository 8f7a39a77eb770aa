/*
 * Tests Graphics2DProcessDriver by invoking its natives as the engine does, through
 * FunctionCallUnit. Pixels are then read back as ARGB ints from the shared GraphicsProcessDriver
 * image table. setUp builds a fresh engine, image table and driver for each test. call wraps Java
 * values as argument units, finds the kernel by name and returns the unit's result; assertError
 * reads only the part of the engine's error text added since its last check. The tests cover
 * drawing, pixel access and bad-argument reports, text lines, image copying, layers, z-order,
 * disposal and table growth.
 */
package fenrolio.process.driver;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ScriptTestHelper;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

/** The 2D natives called the way the engine calls them, through FunctionCallUnit. */
public class Graphics2DProcessDriverTest {
	/**
	 * ARGB values with full alpha, the form BufferedImage.getRGB returns; WHITE is the fill a new
	 * surface shows in these tests.
	 */
	private static final int WHITE = 0xFFFFFFFF, RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, BLACK = 0xFF000000;
	private ProcessEngine engine;
	private GraphicsProcessDriver graphics;
	private Graphics2DProcessDriver driver;
	/**
	 * The length of error text that assertError has already consumed.
	 */
	private int seen;

	@Before
	public void setUp() {
		engine = new ProcessEngine();
		graphics = new GraphicsProcessDriver();
		driver = new Graphics2DProcessDriver(graphics);
		// format prepares the driver's tables; disposeFreesTheSurface shows that a later format
		// also empties the image table.
		driver.format();
		driver.engine = engine;
		engine.addFunctionProcessKernel(driver.getKernel());
	}

	/** calls a native; ints, strings, booleans and int[] become argument units */
	private ProcessUnit call(String name, Object... value) {
		ProcessUnit[] argument = new ProcessUnit[value.length];
		for (int i = 0; i < value.length; i++) {
			if (value[i] instanceof int[]) {
				int[] v = (int[]) value[i];
				// An int[] becomes a 1D INT unit of the same length; setIntegerValue writes at the
				// unit's index, so the index is moved before each write.
				argument[i] = ProcessUnit.create(ProcessUnit.INT, new int[] { v.length }, null, engine);
				for (int j = 0; j < v.length; j++) {
					argument[i].index = j;
					argument[i].setIntegerValue(v[j]);
				}
			} else if (value[i] instanceof String) {
				argument[i] = new StringUnit((String) value[i], engine);
			} else if (value[i] instanceof Boolean) {
				argument[i] = new BooleanUnit((Boolean) value[i], engine);
			} else {
				// Any other value must be an Integer; any other type fails the cast.
				argument[i] = new IntegerUnit((Integer) value[i], engine);
			}
		}
		// The kernel is found by a linear search on its name; a name no kernel has fails with an
		// AssertionError naming it.
		for (FunctionCallKernel k : driver.getKernel()) {
			if (k.getFunctionName().equals(name)) {
				FunctionCallUnit unit = new FunctionCallUnit(argument, k, engine);
				unit.process();
				return unit.result;
			}
		}
		throw new AssertionError(name);
	}

	private int id(String name, Object... value) {
		// getIntegerValue is narrowed to int, since ids in these tests are small table indices.
		return (int) call(name, value).getIntegerValue();
	}

	private int pixel(int id, int x, int y) {
		return ((BufferedImage) graphics.image[id]).getRGB(x, y);
	}

	private int surface(int w, int h) {
		// Surfaces are created at 1x1 and then resized, so surface(10, 10) gives a 10x10 image.
		int id = id("createGraphicsEngine2D", 1, 1);
		call("setGraphicsSize2D", id, w, h);
		return id;
	}

	/** the pixels at (color, x, y) triples */
	private void assertPixels(int id, int... colorXY) {
		for (int i = 0; i < colorXY.length; i += 3) {
			// The triples are read three at a time; (RED, 1, 1) asserts that pixel (1, 1) is red,
			// and the message names the coordinate.
			assertEquals("(" + colorXY[i + 1] + ", " + colorXY[i + 2] + ")", colorXY[i], pixel(id, colorXY[i + 1], colorXY[i + 2]));
		}
	}

	private int count(int id, int color, int x0, int y0, int x1, int y1) {
		int n = 0;
		// Counts over the half-open box [x0, x1) by [y0, y1).
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				n += pixel(id, x, y) == color ? 1 : 0;
			}
		}
		return n;
	}

	/** the errors reported since the last check hold part */
	private void assertError(String part) {
		// Only the text after seen is checked, so each call must match an error raised since the
		// previous check; with no new error the text is empty and the assertion fails.
		String message = engine.getErrorMessage().substring(seen);
		seen += message.length();
		assertTrue(message, message.contains(part));
	}

	@Test
	public void scriptDrawsAndReadsPixelsBack() {
		// A second driver is compiled into the script; it shares the graphics table, so pixel()
		// can read its surface.
		Graphics2DProcessDriver d = new Graphics2DProcessDriver(graphics);
		d.format();
		// Red shapes are drawn on a blue 60x40 background, and getPixelRed samples a point inside
		// each shape. text adds 1 for each fully red pixel in the box where "W" was drawn.
		ProcessEngine e = ScriptTestHelper.engine("int g = createGraphicsEngine2D( 10, 10 );\n"
				+ "setGraphicsSize2D( g, 60, 40 ); setGraphicsBackground2D( g, 0, 0, 255, 255 ); clearGraphics2D( g );\n"
				+ "setGraphicsForeground2D( g, 255, 0, 0, 255 );\n"
				+ "drawLineW( g, 0, 1, 59, 1, 3 ); drawRect( g, 2, 5, 10, 10, true ); drawOval( g, 15, 5, 10, 10, true );\n"
				+ "int xs[3]; int ys[3]; xs[0] = 30; ys[0] = 5; xs[1] = 40; ys[1] = 5; xs[2] = 30; ys[2] = 15;\n"
				+ "drawPolygon( g, xs, ys, true ); setDrawFontSize( g, 20 ); drawText( g, 43, 5, \"W\" );\n"
				+ "int line = getPixelRed( g, 30, 0 ); int rect = getPixelRed( g, 7, 10 ); int oval = getPixelRed( g, 20, 10 );\n"
				+ "int gon = getPixelRed( g, 32, 7 ); int back[] = getPixel3( g, 59, 39 ); int text = 0;\n"
				+ "for( int y = 5; y < 30; y++ ){ for( int x = 43; x < 60; x++ ){ text += getPixelRed( g, x, y ) / 255; } }\n",
				d.getKernel());
		assertFalse(e.getErrorMessage(), e.hasError());
		for (String name : new String[] { "line", "rect", "oval", "gon" }) {
			assertEquals(name, 255, ScriptTestHelper.variable(e, name).getIntegerValue());
		}
		ProcessUnit back = ScriptTestHelper.variable(e, "back");
		back.index = 2;
		assertEquals(255, back.getIntegerValue());
		assertTrue(ScriptTestHelper.variable(e, "text").getIntegerValue() > 30);
		// The bottom-right corner lies outside every shape, so it keeps the blue background.
		assertEquals(BLUE, pixel((int) ScriptTestHelper.variable(e, "g").getIntegerValue(), 59, 39));
	}

	@Test
	public void pixelsRoundTripAndBadArgumentsAreReported() {
		int id = surface(10, 10);
		// The arguments are id, x, y, then red, green, blue and alpha.
		call("setPixel", id, 1, 2, 10, 20, 30, 40);
		assertEquals(10, call("getPixelRed", id, 1, 2).getIntegerValue());
		assertEquals(20, call("getPixelGreen", id, 1, 2).getIntegerValue());
		assertEquals(30, call("getPixelBlue", id, 1, 2).getIntegerValue());
		assertEquals(40, call("getPixelAlpha", id, 1, 2).getIntegerValue());
		// setPixel3 takes only red, green and blue; the check below shows the alpha becomes 255.
		call("setPixel3", id, 3, 4, new int[] { 50, 60, 70 });
		ProcessUnit rgb = call("getPixel3", id, 3, 4);
		assertEquals(3, rgb.getCapacity());
		for (int i = 0; i < 3; i++) {
			rgb.index = i;
			assertEquals(50 + 10 * i, rgb.getIntegerValue());
		}
		assertEquals(255, call("getPixelAlpha", id, 3, 4).getIntegerValue());
		assertFalse(engine.getErrorMessage(), engine.hasError());

		// x = 10 is one column past the end of a surface 10 wide.
		call("getPixelRed", id, 10, 0);
		assertError("範囲外");
		// 256 lies outside the range a channel accepts.
		call("setPixel", id, 0, 0, 256, 0, 0, 0);
		assertError("0 から 255");
		// The array has two elements where three are expected.
		call("setPixel3", id, 0, 0, new int[] { 1, 2 });
		assertError("3 要素");
		// id + 1 was never created.
		call("drawLine", id + 1, 0, 0, 1, 1);
		assertError("存在しないグラフィックスID");
		// A width of zero is rejected.
		call("setGraphicsSize2D", id, 0, 5);
		assertError("大きさ");
		// The x array has two vertices and the y array one.
		call("drawPolygon", id, new int[] { 1, 2 }, new int[] { 1 }, true);
		assertError("頂点");
	}

	@Test
	public void textSplitsLinesUnlessSingleLine() {
		// Both surfaces share size and font. drawText breaks at \n, so its second W lands in rows
		// 30..59; drawTextSL keeps a single line, which leaves those rows free of black.
		int a = surface(40, 60), b = surface(40, 60);
		call("setDrawFontSize", a, 20);
		call("setDrawFontSize", b, 20);
		call("drawText", a, 0, 0, "W\nW");
		call("drawTextSL", b, 0, 0, "W\nW");
		assertTrue(count(a, BLACK, 0, 30, 40, 60) > 20);
		assertEquals(0, count(b, BLACK, 0, 30, 40, 60));
	}

	@Test
	public void drawGraphicsCopiesPlainScaledAndInPart() {
		// The 4x4 source has red at (0,0) and blue at (3,3).
		int src = surface(4, 4);
		call("setPixel", src, 0, 0, 255, 0, 0, 255);
		call("setPixel", src, 3, 3, 0, 0, 255, 255);
		int dst = surface(30, 30);
		// A plain copy at (1,1) moves the red corner to (1,1) and the blue one to (4,4).
		call("drawGraphics", dst, src, 1, 1);
		assertPixels(dst, RED, 1, 1, BLUE, 4, 4);
		// Scaled 4 to 8 at (10,10), each source pixel covers 2x2: red fills (10..11), blue
		// (16..17), and (18,18) lies outside the copy.
		call("drawGraphicsWH", dst, src, 10, 10, 8, 8);
		assertPixels(dst, RED, 11, 11, BLUE, 16, 16, WHITE, 18, 18);
		// Only the 1x1 piece at source (3,3), the blue corner, lands at (0,25); its neighbours
		// stay white.
		call("drawGraphicsCUT", dst, src, 0, 25, 3, 3, 1, 1);
		assertPixels(dst, BLUE, 0, 25, WHITE, 1, 25, WHITE, 0, 26);
	}

	@Test
	public void eachLayerKindShowsAndFollowsItsSettings() {
		// Expected pixels: the rectangle covers (15,15) and the oval centre (10,40), but not the
		// corner (1,31). The lines lie at y 55 and 58, and the triangle moved to (40,0) covers
		// (41,1). The 2x2 blue image at (40,40) covers (41,41) but not (43,43).
		int id = surface(60, 60);
		int rect = id("createRectLayer", 10, 10, 10, 10);
		int oval = id("createOvalLayer", 0, 30, 20, 20);
		int line = id("createLineLayer", 0, 55, 59, 55);
		int poly = id("createPolylineLayer", new int[] { 0, 59 }, new int[] { 58, 58 });
		int gon = id("createPolygonLayer", new int[] { 0, 10, 0 }, new int[] { 0, 0, 10 });
		int text = id("createTextLayer", 25, 30, "WW");
		int src = surface(2, 2);
		call("setGraphicsBackground2D", src, 0, 0, 255, 255);
		call("clearGraphics2D", src);
		int image = id("createGraphicsLayer", 40, 40, src);
		for (int l : new int[] { rect, oval, line, poly, gon, text }) {
			call("setLayerColor", l, 255, 0, 0, 255);
			call("setLayerFill", l, true);
			call("addLayer", id, l);
		}
		// The font size is set after addLayer and still takes effect at the next repaint.
		call("setLayerFontSize", text, 16);
		call("addLayer", id, image);
		call("setLayerLocation", gon, 40, 0);
		call("repaintGraphics2D", id);
		assertPixels(id, RED, 15, 15, RED, 10, 40, WHITE, 1, 31, RED, 30, 55, RED, 30, 58, RED, 41, 1, BLUE, 41, 41, WHITE, 43, 43);
		assertTrue("text shows", count(id, RED, 25, 30, 40, 50) > 20);

		// After these changes, the rectangle shrinks to 5x5 at (30,10) and turns green, so (32,12)
		// is green and (36,12) and (15,15) are white. The image scales to 4x4, reaching (43,43),
		// and the clipped triangle is cut to 3x3, which leaves (44,1) white.
		call("setLayerLocation", rect, 30, 10);
		call("setLayerSize", rect, 5, 5);
		call("setLayerColor", rect, 0, 255, 0, 255);
		call("setLayerSize", image, 4, 4);
		call("setLayerClipping", gon, true);
		call("setLayerSize", gon, 3, 3);
		call("setLayerText", text, "");
		call("repaintGraphics2D", id);
		assertPixels(id, WHITE, 15, 15, GREEN, 32, 12, WHITE, 36, 12, BLUE, 43, 43, RED, 41, 1, WHITE, 44, 1);
		assertEquals(0, count(id, RED, 25, 30, 40, 50));
		// An unfilled rectangle leaves (32,12) white with its edge (30,12) green; the polyline
		// moves to y 50, and the fresh 1x1 surface leaves (43,43) white.
		call("setLayerFill", rect, false);
		call("setLayerVector", poly, new int[] { 0, 59 }, new int[] { 50, 50 });
		call("setLayerGraphics", image, id("createGraphicsEngine2D", 1, 1));
		call("repaintGraphics2D", id);
		assertPixels(id, WHITE, 32, 12, GREEN, 30, 12, RED, 30, 50, WHITE, 30, 58, WHITE, 43, 43);
	}

	@Test
	public void zOrderRemovalAndDisposal() {
		int id = surface(20, 20);
		int low = id("createRectLayer", 0, 0, 10, 10);
		int high = id("createRectLayer", 5, 5, 10, 10);
		call("setLayerColor", low, 255, 0, 0, 255);
		call("setLayerColor", high, 0, 0, 255, 255);
		call("setLayerFill", low, true);
		call("setLayerFill", high, true);
		// high is added before low. Raising high to z 1 puts it on top in the overlap (5..9), and
		// raising low to 2 puts low on top, so a larger z is drawn over a smaller one.
		call("addLayer", id, high);
		call("addLayer", id, low);
		call("setLayerZ", high, 1);
		call("repaintGraphics2D", id);
		assertPixels(id, BLUE, 7, 7);
		call("setLayerZ", low, 2);
		call("repaintGraphics2D", id);
		assertPixels(id, RED, 7, 7);
		call("removeLayer", id, low);
		call("repaintGraphics2D", id);
		assertPixels(id, BLUE, 7, 7, WHITE, 2, 2);
		// A disposed layer disappears from the surface, and its id then counts as unknown.
		call("disposeLayer", high);
		call("repaintGraphics2D", id);
		assertPixels(id, WHITE, 7, 7);
		call("setLayerZ", high, 0);
		assertError("存在しないレイヤID");
	}

	@Test
	public void disposeFreesTheSurface() {
		int id = surface(5, 5);
		int l = id("createRectLayer", 0, 0, 2, 2);
		call("addLayer", id, l);
		// Disposing a surface frees its image slot and detaches its layers.
		call("disposeGraphicsEngine2D", id);
		assertNull(graphics.image[id]);
		assertNull(driver.layer[l].engine);
		call("repaintGraphics2D", id);
		assertError("存在しないグラフィックスID");
		// The freed surface id is the next one given out.
		assertEquals(id, id("createGraphicsEngine2D", 3, 3));
		driver.format();
		assertNull(graphics.image[id]);
	}

	@Test
	public void layerTableDoublesAndReusesADisposedSlot() {
		// Records the layer table length after each create: it goes 1, 2, 4, 4, 8, doubling only
		// when full.
		int[] length = new int[5];
		for (int i = 0; i < 5; i++) {
			assertEquals(i, id("createLineLayer", 0, 0, 1, 1));
			length[i] = driver.layer.length;
		}
		assertArrayEquals(new int[] { 1, 2, 4, 4, 8 }, length);
		call("disposeLayer", 1);
		// The disposed slot 1 is refilled first; the next layer takes 5, after slots 0 to 4.
		assertEquals(1, id("createTextLayer", 0, 0, "a"));
		assertEquals(5, id("createTextLayer", 0, 0, "b"));
	}
}
