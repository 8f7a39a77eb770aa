/*
 * Runs scripts against the real GUI library and the driver's natives. engine() compiles the
 * library resource and the script as programs "GUI" and "Main", with the GUI driver's kernel
 * followed by the system driver's. It then points both drivers at the engine, registers the GUI
 * driver as a connection interface and calls init before process runs the script. The tests read
 * results from script variables, fire mouse and key events into the components and check which
 * handlers the script ran. They also check that an id used after disposal gives an error naming
 * the calling line.
 */
package fenrolio.process.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ScriptTestHelper;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;

/**
 * The GUI as a script drives it: the GUI library's functions, the driver's natives and the script's
 * event handlers, on a program built by ScriptTestHelper.
 */
public class GUIScriptTest {

	GUIProcessDriver driver = new GUIProcessDriver(new GraphicsProcessDriver());

	@After
	public void tearDown() {
		driver.dispose();
	}

	ProcessEngine engine(String main) {
		InputStream in = getClass().getResourceAsStream("/fenrolio/process/library/GUI");
		// The "\\A" delimiter makes the whole resource one token, so next() returns the full
		// library text.
		String gui = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		SystemProcessDriver system = new SystemProcessDriver(null);
		FunctionCallKernel[] k = driver.getKernel();
		// The array is grown to hold the system kernel after the GUI driver's kernel.
		FunctionCallKernel[] natives = java.util.Arrays.copyOf(k, k.length + system.getKernel().length);
		System.arraycopy(system.getKernel(), 0, natives, k.length, system.getKernel().length);
		ProcessEngine e = ScriptTestHelper.compile(new String[] { "GUI", "Main" }, new String[] { gui, main }, natives);
		system.engine = e;
		e.addProcessConnectionInterface(driver);
		driver.engine = e;
		// The driver needs its engine and init before process runs, because the script creates
		// components while it runs.
		driver.init();
		e.process(new String[0]);
		return e;
	}

	static ProcessUnit v(ProcessEngine e, String name) {
		return ScriptTestHelper.variable(e, name);
	}

	Component component(ProcessEngine e, String id) {
		// The script variable holds the component id, which indexes Mount.
		return driver.Mount[(int) v(e, id).getIntegerValue()].component;
	}

	@Test
	public void windowWithButtonFieldAndSliderRunsClickHandler() {
		ProcessEngine e = engine("import GUI;\n"
				+ "int clicked = -1; int cx = 0; int count = 0; int moved = -1;\n"
				+ "void onMouseClick( int id, int x, int y, int c ){ clicked = id; cx = x; count = c; }\n"
				+ "void onMouseMove( int id, int x, int y ){ moved = id; }\n"
				+ "int w = createWindow( 0, 0, 300, 200, \"e2e\" );\n"
				+ "int b = createButton( 10, 10, 80, 30, \"OK\" );\n"
				+ "int f = createTextField( 10, 50, 120, 24, \"\" );\n"
				+ "int s = createHorizontalSlider( 10, 80, 200, 20, 2.0, 10.0, 0.0 );\n"
				+ "addComponent( b, w ); addComponent( f, w ); addComponent( s, w );\n"
				+ "setComponentText( f, \"typed\" ); string text = getComponentText( f );\n"
				+ "setComponentFloatValue( s, 7.5 ); float value = getComponentFloatValue( s );\n"
				+ "int start = getComponentIntegerValue( s );\n"
				+ "setComponentIntegerValue( s, 3 ); float three = getComponentFloatValue( s );\n"
				+ "int inner[] = getComponentSize( w, INNER ); int outer[] = getComponentSize( w, OUTER );\n"
				+ "setComponentColor( b, 1, 2, 3, 255, 4, 5, 6, 255 ); int color[] = getComponentColor( b );\n");
		// The slider runs from 2.0 to 10.0 starting at 0.0. Setting 7.5 reads back as 7.5, its
		// integer reading is 8, and setting the integer 3 reads back as 3.0. For sizes, the outer
		// size is checked exactly and the inner only for having two entries.
		assertFalse(e.getErrorMessage(), e.hasError());
		assertEquals(1, v(e, "b").getIntegerValue());
		assertEquals("typed", v(e, "text").getStringValue());
		assertEquals(7.5, v(e, "value").getDecimalValue(), 1e-9);
		assertEquals(3.0, v(e, "three").getDecimalValue(), 1e-9);
		assertEquals(8, v(e, "start").getIntegerValue());
		assertEquals("{ 300, 200 }", v(e, "outer").getArrayLine(v(e, "outer")));
		assertTrue(v(e, "inner").getCapacity() == 2);
		assertEquals("{ 1, 2, 3, 255, 4, 5, 6, 255 }", v(e, "color").getArrayLine(v(e, "color")));

		Component button = component(e, "b");
		// A move over the button runs onMouseMove with the button's id 1.
		button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_MOVED, 0, 0, 3, 4, 0, false));
		assertEquals(1, v(e, "moved").getIntegerValue());
		// A click at (5,6) with click count 2 reaches onMouseClick as x = 5 and c = 2.
		button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 6, 2, false, MouseEvent.BUTTON1));
		assertEquals(1, v(e, "clicked").getIntegerValue());
		assertEquals(5, v(e, "cx").getIntegerValue());
		assertEquals(2, v(e, "count").getIntegerValue());
		assertFalse(e.getErrorMessage(), e.hasError());
	}

	static void press(Component c, int key, char ch) {
		// Each registered key listener gets one KEY_PRESSED event carrying both the key code and
		// the character.
		for (KeyListener l : c.getKeyListeners()) {
			l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, key, ch));
		}
	}

	static void type(Component c, char ch) {
		// Each listener gets one KEY_TYPED event with VK_UNDEFINED as its key code, so only the
		// character is set.
		for (KeyListener l : c.getKeyListeners()) {
			l.keyTyped(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
		}
	}

	@Test
	public void keyPressesAndTypedKeysReachLabelAndCodeHandlers() {
		// Each key event has two handler overloads: the string one builds label or typed, and the
		// int one records code. The field is the only component, so its id is 0.
		ProcessEngine e = engine("import GUI;\n"
				+ "string label = \"\"; int code = 0; int keyId = -1;\n"
				+ "void onKeyDown( int id, string k ){ label = label + k; keyId = id; }\n"
				+ "void onKeyDown( int id, int k ){ code = k; }\n"
				+ "string typed = \"\"; int typedCode = 0;\n"
				+ "void onKeyType( int id, string k ){ typed = typed + k; }\n"
				+ "void onKeyType( int id, int k ){ typedCode = k; }\n"
				+ "int f = createTextField( 0, 0, 100, 20, \"\" );\n");
		assertFalse(e.getErrorMessage(), e.hasError());
		Component field = component(e, "f");
		// key events go through the focus manager, so they are handed to the listeners directly
		press(field, KeyEvent.VK_A, 'a');
		// Pressing 'a' gives the string handler "A", not the lowercase character.
		assertEquals("A", v(e, "label").getStringValue());
		assertEquals(0, v(e, "keyId").getIntegerValue());
		assertEquals(11001, v(e, "code").getIntegerValue());
		press(field, KeyEvent.VK_NUMPAD7, '7');
		assertEquals("A7", v(e, "label").getStringValue());
		assertEquals(12107, v(e, "code").getIntegerValue());
		// a typed event has a character and no key code: its character's key gives label and code
		type(field, 'z');
		type(field, 'Q');
		// Typing 'z' and 'Q' appends "Z" and "Q", so case is not kept.
		assertEquals("ZQ", v(e, "typed").getStringValue());
		assertEquals(11017, v(e, "typedCode").getIntegerValue());
	}

	@Test
	public void aDisposedIdIsAnErrorAtTheCallingLine() {
		ProcessEngine e = engine("import GUI;\nint f = createTextField( 0, 0, 10, 10, \"\" ); disposeComponent( f );\n"
				+ "string gone = getComponentText( f );\n");
		assertTrue(e.getErrorMessage(), e.getErrorMessage().contains("[ Main : LINE 3 "));
		assertTrue(e.getErrorMessage().contains("GUIコンポーネントが存在しません: 0"));
	}
}
