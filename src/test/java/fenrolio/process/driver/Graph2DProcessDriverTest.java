/*
 * Exercises Graph2DProcessDriver in two ways: through compiled scripts (run) and by dispatching
 * named commands straight to it (cmd). The checks read back ProcessDrivenGraph2DWindow state,
 * exported text files, the graphics image table and close handlers. run puts the Graph2D library
 * in front of the test sources and joins the driver's kernels with those of a SystemProcessDriver.
 * It also points the engine's main directory at a temporary folder, so relative names in scripts
 * and in read() meet in one place. The driver and engine fields are shared by every helper, and
 * the windows of the current driver are disposed before each new run and again after each test.
 */
package fenrolio.process.driver;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.rinearn.rxg2dlegacyimpl.ProcessDrivenGraph2DWindow;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ScriptTestHelper;
import fenrolio.process.kernel.FunctionCallKernel;

public class Graph2DProcessDriverTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Graph2DProcessDriver driver;
	private ProcessEngine engine;

	/** Runs the programs (the Graph2D library first) with the driver joined as ScriptProcessor joins it; files live in a temporary folder. */
	private ProcessEngine run(String... sources) throws Exception {
		// Both arrays get one extra slot because slot 0 holds the Graph2D library; the last test
		// source is named "Main" and any earlier ones "Lib0", "Lib1" and so on, so two sources
		// give Graph2D, Lib0, Main.
		String[] names = new String[sources.length + 1];
		String[] all = new String[sources.length + 1];
		names[0] = "Graph2D";
		// The delimiter \A matches only at the start of input, so next() returns the whole
		// resource as one token.
		all[0] = new Scanner(getClass().getResourceAsStream("/fenrolio/process/library/Graph2D"), "UTF-8").useDelimiter("\\A").next();
		for (int i = 0; i < sources.length; i++) {
			names[i + 1] = i + 1 < sources.length ? "Lib" + i : "Main";
			all[i + 1] = sources[i];
		}
		// Windows left by an earlier run in the same test are disposed here, before the driver
		// field is replaced, because the @After dispose only sees the current driver.
		dispose();
		driver = new Graph2DProcessDriver();
		driver.format();
		// Without this graphics driver, newGraph2DGraphics would have no image table to put the
		// window's image in.
		driver.graphicsDriver = new GraphicsProcessDriver();
		SystemProcessDriver system = new SystemProcessDriver(null);
		// Arrays.copyOf keeps the driver's first two kernels in slots 0 and 1 and sizes the array
		// for every system kernel after them; arraycopy then fills slots from 2 onward.
		FunctionCallKernel[] natives = Arrays.copyOf(driver.getKernel(), 2 + system.getKernel().length);
		System.arraycopy(system.getKernel(), 0, natives, 2, system.getKernel().length);
		engine = ScriptTestHelper.compile(names, all, natives);
		// Both drivers get the engine reference before process() runs, because script calls reach
		// them during that run.
		system.engine = engine;
		driver.engine = engine;
		// The driver is registered with the engine so that the commands cmd dispatches, and the
		// scripts' calls, are answered by this driver.
		engine.addProcessConnectionInterface(driver);
		engine.mainDirectory = folder.getRoot();
		engine.process(new String[0]);
		return engine;
	}

	private String[] cmd(String name, String... input) {
		// Every command name gets this prefix; the driver's reply is a string array, for example
		// {"0"} for the first newGraph2D.
		return engine.dispatch("SYSTEM_PROCESS_DRIVER_GRAPH2D_" + name, input);
	}

	private String read(String name) throws Exception {
		// CRLF is turned into LF so that the expected texts compare equally on every platform.
		return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8).replace("\r\n", "\n");
	}

	@After
	public void dispose() {
		// Guards the case where run never happened in this test, or where the driver has no window
		// table.
		if (driver != null && driver.graph != null) {
			driver.disposeResource();
		}
	}

	/** A script sets 1D data, adds 2D data (one series per row) and exports: the range fits, then widens. */
	@Test
	public void scriptPlotsAndExports() throws Exception {
		// The 1D data is x = 1,2,3 with y = 4,5,6; the 2D arrays are mx = [[0,5],[2,3]] and my =
		// [[-1,2],[0,1]], so each row gives a two-point series.
		ProcessEngine e = run("import Graph2D;\nint g = newGraph2D();\nfloat x[3]; float y[3];\n"
				+ "for (int i = 0; i < 3; i++) { x[i] = i + 1; y[i] = i + 4; }\nsetGraph2DData(g, x, y);\n"
				+ "int mx[2][2]; int my[2][2]; mx[0][1] = 5; mx[1][0] = 2; mx[1][1] = 3; my[0][0] = -1; my[0][1] = 2; my[1][1] = 1;\n"
				+ "addGraph2DData(g, mx, my);\nexportGraph2DData(g, \"out.txt\");");
		assertFalse(e.getErrorMessage(), e.hasError());
		ProcessDrivenGraph2DWindow w = driver.graph[0];
		// The x values span 1..3 and 0..5, which gives 0..5; the y values span 4..6 and -1..2,
		// which gives -1..6.
		assertEquals("0.0 5.0 -1.0 6.0", w.getXMin() + " " + w.getXMax() + " " + w.getYMin() + " " + w.getYMax());
		// The 1D series comes first; each row of the 2D arrays follows as its own series, and a
		// blank line separates the series.
		assertEquals("1.0 4.0\n2.0 5.0\n3.0 6.0\n\n0.0 -1.0\n5.0 2.0\n\n2.0 0.0\n3.0 1.0\n", read("out.txt"));

		// Automatic range is switched off for x and kept for y. The new points (7,9) and (8,10)
		// therefore leave x at 0..5 and refit y to 9..10.
		cmd("setGraph2DAutoRange", "0", "false", "true");
		// { 2 } gives the length of the single series, and the two arrays hold its x and y values.
		driver.setGraph2DData(0, new int[] { 2 }, new double[] { 7, 8 }, new double[] { 9, 10 });
		assertEquals("0.0 5.0 9.0 10.0", w.getXMin() + " " + w.getXMax() + " " + w.getYMin() + " " + w.getYMax());

		e = run("import Graph2D;\nint g = newGraph2D(); float x[2]; float y[3];\nsetGraph2DData(g, x, y);");
		assertTrue(e.getErrorMessage(), e.getErrorMessage().contains("[ Main : LINE 3 "));
		assertTrue(e.getErrorMessage().contains("同じ形の1次元または2次元の配列"));
	}

	/** Every library function reaches a command the driver takes, with the arguments it reads. */
	@Test
	public void libraryFunctionsReachTheDriver() throws Exception {
		// The file must exist before run, because the script reads it while process() runs.
		Files.write(folder.newFile("a.txt").toPath(), "1 2\n".getBytes(StandardCharsets.UTF_8));
		// Each library function is called once. The last call deletes the system default instance
		// d, not g.
		ProcessEngine e = run("import Graph2D;\nint g = newGraph2D(); int d = getGraph2DSystemDefaultInstance();\n"
				+ "setGraph2DWindowTitle(g, \"W\"); setGraph2DLocation(g, 10, 20); setGraph2DSize(g, 300, 200); hideGraph2D(g); showGraph2D(g);\n"
				+ "setGraph2DDataString(g, \"1 2\"); setGraph2DFile(g, \"a.txt\"); setGraph2DFiles(g, \"a.txt\", \"a.txt\"); clearGraph2D(g);\n"
				+ "setGraph2DBackgroundColor(g, 1, 2, 3, 255); setGraph2DScaleColor(g, 1, 2, 3, 255); setGraph2DAutoRange(g, false, true);\n"
				+ "setGraph2DRange(g, 0.0, 1.0, 0.0, 1.0); setGraph2DRangeX(g, -1.5, 2.0); setGraph2DRangeY(g, 3.0, 4.0);\n"
				+ "setGraph2DOption(g, \"GRID\", true); setGraph2DMenu(g, \"SET_X_LABEL\", \"x\"); setGraph2DTitle(g, \"t\"); setGraph2DLabel(g, \"x\", \"y\");\n"
				+ "setGraph2DLegend(g, \"a\", \"b\"); setGraph2DAnimation(g, \"SERIES\", false); bool c = setGraph2DConfigurationFile(g, \"none\");\n"
				+ "int im = newGraph2DGraphics(g); deleteGraph2DGraphics(g, im); deleteGraph2D(d);");
		assertFalse(e.getErrorMessage(), e.hasError());
		ProcessDrivenGraph2DWindow w = driver.graph[0];
		// Bounds come from setGraph2DLocation and setGraph2DSize; the window is visible because
		// showGraph2D follows hideGraph2D.
		assertEquals("W java.awt.Rectangle[x=10,y=20,width=300,height=200] true", w.getTitle() + " " + w.getBounds() + " " + w.isVisible());
		// setGraph2DRangeX and setGraph2DRangeY run after setGraph2DRange, so their values replace
		// its 0..1; the two flags come from setGraph2DAutoRange(g, false, true).
		assertEquals("-1.5 2.0 3.0 4.0 false true", w.getXMin() + " " + w.getXMax() + " " + w.getYMin() + " " + w.getYMax()
				+ " " + w.isAutomaticSetRangeX() + " " + w.isAutomaticSetRangeY());
		// The script asked for a configuration file named "none", and the call reported false into
		// c.
		assertFalse(ScriptTestHelper.variable(e, "c").getBooleanValue());
		// Slot 1, which held the default instance, is empty after deleteGraph2D(d).
		assertNull(driver.graph[1]);
	}

	/** Deleted ids are given out again; a full table doubles, with its vertex buffers. */
	@Test
	public void idsAreReusedAndTheTableDoubles() throws Exception {
		run("");
		// String concatenation evaluates left to right, so the three ids appear in call order.
		assertEquals("0 1 2", cmd("newGraph2D")[0] + " " + cmd("newGraph2D")[0] + " " + cmd("newGraph2D")[0]);
		// Three windows fill a table of two, so it doubles to 4, and the vertex buffers grow with
		// it.
		assertEquals(4, driver.graph.length);
		assertEquals(4, driver.vertexX.length);
		ProcessDrivenGraph2DWindow w = driver.graph[1];
		assertArrayEquals(new String[] { "true" }, cmd("deleteGraph2D", "1"));
		assertFalse(w.isDisplayable());
		// The lowest freed id, 1, is given out first; the next call takes 3, the first slot never
		// used.
		assertEquals("1", cmd("newGraph2D")[0]);
		assertEquals("3", cmd("newGraph2D")[0]);
	}

	/**
	 * Records each overridden setter call in order and does not call super, so the log shows
	 * exactly what the driver asked for. The grid and zero-line boxes are not overridden, so their
	 * real state can be read.
	 */
	static class Recorder extends ProcessDrivenGraph2DWindow {
		String log = "";
		@Override public void setWithPointsState(boolean s) { log += "points " + s + ";"; }
		@Override public void setWithLinesState(boolean s) { log += "lines " + s + ";"; }
		@Override public void setWithDotsState(boolean s) { log += "dots " + s + ";"; }
		@Override public void setXLogState(boolean s) { log += "logX " + s + ";"; }
		@Override public void setYLogState(boolean s) { log += "logY " + s + ";"; }
		@Override public void setXName(String s) { log += "x " + s + ";"; }
		@Override public void setYName(String s) { log += "y " + s + ";"; }
		@Override public void setGraphTitle(String s) { log += "title " + s + ";"; }
		@Override public void setGraphLegend(String[] s) { log += "legend " + Arrays.toString(s) + ";"; }
		@Override public void setAnimationState(boolean s) { log += "animation " + s + ";"; }
		@Override public void setAnimationMode(String s) { log += "mode " + s + ";"; }
	}

	/** Options and their aliases (only "true" sets one), labels, title, legend and animation spellings reach the window. */
	@Test
	public void settingsReachTheWindow() throws Exception {
		run("");
		Recorder w = new Recorder();
		// Installs the recorder as the default graph; getDefaultGraph then gives the id the
		// commands address.
		driver.setDefaultGraph(w);
		String id = "" + driver.getDefaultGraph();
		// Pairs of option name and value. "DOT" with "TRUE" logs dots false, because only
		// lowercase "true" sets an option. REVERSE_X is accepted (the reply is true) but calls
		// none of the recorded setters.
		String[][] option = { { "POINT", "true" }, { "WITH_LINES", "false" }, { "DOT", "TRUE" }, { "WITH_POINTS", "true" },
				{ "LINE", "true" }, { "WITH_DOTS", "true" }, { "LOG_X", "true" }, { "LOG_Y", "false" }, { "REVERSE_X", "true" } };
		for (String[] o : option) {
			assertArrayEquals(new String[] { "true" }, cmd("setGraph2DOption", id, o[0], o[1]));
		}
		String grid = "";
		for (String o : new String[] { "GRID", "GRID_LINE", "WITH_GRID_LINE", "ZERO_LINE", "WITH_ZERO_LINE" }) {
			// Each option is reset to false after its state is read, so one option's state does
			// not carry into the next reading.
			cmd("setGraph2DOption", id, o, "true");
			grid += w.withGridLineBox.getState() + " " + w.withZeroLineBox.getState() + ";";
			cmd("setGraph2DOption", id, o, "false");
		}
		// GRID, GRID_LINE and WITH_GRID_LINE set only the grid box; ZERO_LINE and WITH_ZERO_LINE
		// set only the zero-line box.
		assertEquals("true false;true false;true false;false true;false true;", grid);
		cmd("setGraph2DMenu", id, "SET_X_LABEL", "x1");
		// The menu accepts both SET_X_LABEL and SET_LABEL_Y spellings.
		cmd("setGraph2DMenu", id, "SET_LABEL_Y", "y1");
		cmd("setGraph2DLabel", id, "x2", "y2");
		cmd("setGraph2DTitle", id, "T");
		cmd("setGraph2DLegend", id, "a", "b");
		// SERIES_INDEX and SERIES-INDEX both set mode INDEX-SERIES; SERIES with false logs only
		// animation false, with no mode.
		cmd("setGraph2DAnimation", id, "SERIES_INDEX", "true");
		cmd("setGraph2DAnimation", id, "SERIES-INDEX", "true");
		cmd("setGraph2DAnimation", id, "SERIES", "false");
		assertEquals("points true;lines false;dots false;points true;lines true;dots true;logX true;logY false;"
				+ "x x1;y y1;x x2;y y2;title T;legend [a, b];animation true;mode INDEX-SERIES;"
				+ "animation true;mode INDEX-SERIES;animation false;", w.log);
	}

	/** Data files are found beside the program, offline by the window and online through VirtualizedIOServer. */
	@Test
	public void filesAreReadFromTheProgramsFolder() throws Exception {
		run("");
		// The files are written after run, since they are read only when the commands below
		// execute.
		Files.write(folder.newFile("a.txt").toPath(), "1 2\n3 4\n".getBytes(StandardCharsets.UTF_8));
		Files.write(folder.newFile("b.txt").toPath(), "5 6\n".getBytes(StandardCharsets.UTF_8));
		String id = cmd("newGraph2D")[0];
		try {
			for (String online : new String[] { "false", "true" }) {
				// The same commands run twice, once with this property off and once on; finally
				// clears it so later tests see neither value.
				System.setProperty("fenrolio.process.online", online);
				cmd("setGraph2DFile", id, "a.txt");
				cmd("exportGraph2DData", id, "one.txt");
				assertEquals(online, "1.0 2.0\n3.0 4.0\n", read("one.txt"));
				cmd("setGraph2DFiles", id, "a.txt", "b.txt");
				cmd("exportGraph2DData", id, "two.txt");
				// Two files export as two series, with a blank line between them.
				assertEquals(online, "1.0 2.0\n3.0 4.0\n\n5.0 6.0\n", read("two.txt"));
			}
		} finally {
			System.clearProperty("fenrolio.process.online");
		}
	}

	/** newGraph2DGraphics puts the window's image in the shared table, renewed on each change; deleteGraph2DGraphics is routed to the driver and frees it. */
	@Test
	public void graphImageInTheImageTable() throws Exception {
		run("");
		String id = cmd("newGraph2D")[0];
		ProcessDrivenGraph2DWindow w = driver.graph[0];
		// The reply is the image's id in graphicsDriver's image table.
		String num = cmd("newGraph2DGraphics", id)[0];
		assertNotNull(driver.graphicsDriver.image[Integer.parseInt(num)]);
		assertEquals(num, "" + w.imageID);
		// The window records the id and the imageSync flag that links it to that slot.
		assertTrue(w.imageSync);
		Image shown = driver.graphicsDriver.image[Integer.parseInt(num)];
		cmd("setGraph2DTitle", id, "T");
		// Java evaluates the arguments left to right, so the first shown is the old image. The
		// assignment in the third argument then stores the new one for the next check.
		assertNotSame("a setting is shown at once", shown, shown = driver.graphicsDriver.image[Integer.parseInt(num)]);
		cmd("clearGraph2D", id);
		assertNotSame("a cleared graph is shown at once", shown, driver.graphicsDriver.image[Integer.parseInt(num)]);
		// A successful delete replies with one empty string.
		assertArrayEquals(new String[] { "" }, cmd("deleteGraph2DGraphics", id, num));
		assertNull(driver.graphicsDriver.image[Integer.parseInt(num)]);
		assertFalse(w.imageSync);
	}

	/** Closing a window runs every onGraph2DClose handler once, with the window's id. */
	@Test
	public void closingRunsEveryHandler() throws Exception {
		// The first source becomes Lib0 and the second Main; both define onGraph2DClose.
		ProcessEngine e = run("int libCalls = 0; void onGraph2DClose(int id) { libCalls++; }",
				"int closed = -1; int calls = 0; void onGraph2DClose(int id) { closed = id; calls++; }");
		cmd("newGraph2D");
		// The first window took id 0, so this one is 1, the id the handler in Main must record.
		int id = Integer.parseInt(cmd("newGraph2D")[0]);
		ProcessDrivenGraph2DWindow w = driver.graph[id];
		// A WINDOW_CLOSING event is dispatched directly, as a press of the close button would send
		// it.
		w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		assertFalse(e.getErrorMessage(), e.hasError());
		assertEquals(1, ScriptTestHelper.variable(e, "closed").getIntegerValue());
		assertEquals(1, ScriptTestHelper.variable(e, "calls").getIntegerValue());
		// Program index 1 is Lib0, since index 0 is the Graph2D library.
		assertEquals(1, e.getAllProgram()[1].getVariable("libCalls").getIntegerValue());
	}
}
