/*
 * Drives GUIProcessDriver directly through its command strings, without any script, and inspects
 * its Mount slots and the Swing components behind them. Each test gets a new driver with a fresh
 * ProcessEngine, set before init and disposed afterwards. run adds the command prefix and passes
 * every parameter as a string; create reads the first returned string as the new id. The tests
 * cover slot allocation and reuse, tab and scroll containers, colour and font resets, list
 * selections, image labels and window sizes.
 */
package fenrolio.process.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import fenrolio.process.ProcessEngine;
import fenrolio.process.graphics.gui.GUIProcessMount;

public class GUIProcessDriverTest {

	GUIProcessDriver driver;

	@Before
	public void setUp() {
		driver = new GUIProcessDriver(new GraphicsProcessDriver());
		// The engine is assigned before init.
		driver.engine = new ProcessEngine();
		driver.init();
	}

	@After
	public void tearDown() {
		driver.dispose();
	}

	String[] run(String command, String... par) {
		return driver.process("SYSTEM_PROCESS_DRIVER_GRAPHICS_" + command, par);
	}

	int create(String command, String... par) {
		// Creation commands return the new id as the first element.
		return Integer.parseInt(run(command, par)[0]);
	}

	@Test
	public void idsAreSlotsAndADisposedSlotStaysEmpty() {
		// Ids are slot indices handed out in creation order. Disposing slot 1 empties it and
		// detaches the button; the next create takes slot 2 instead of reusing 1. Disposing the
		// window at slot 0 leaves the label at 2 untouched, and format clears everything so
		// numbering starts again at 0.
		assertEquals(0, create("createWindow", "0", "0", "200", "100", "w"));
		assertEquals(1, create("createButton", "0", "0", "50", "20", "b"));
		run("addComponent", "1", "0");
		Component button = driver.Mount[1].component;
		run("disposeComponent", "1");
		assertNull(driver.Mount[1]);
		assertNull(button.getParent());
		assertEquals(2, create("createTextLabel", "0", "0", "50", "20", "l"));
		assertNull(driver.Mount[1]);
		run("disposeComponent", "0");
		assertEquals("l", driver.Mount[2].getText());
		driver.format();
		assertEquals(0, create("createButton", "0", "0", "50", "20", "b"));
	}

	@Test
	public void tabPanelTitlesTabsAndScrollPanelSizesItsView() {
		int tab = create("createTabPanel", "0", "0", "200", "200");
		int field = create("createTextField", "0", "0", "80", "20", "first");
		// Adding to a tab panel makes a tab titled with the component's text, and removing it
		// drops the tab.
		run("addComponent", "" + field, "" + tab);
		JTabbedPane tabs = (JTabbedPane) driver.Mount[tab].component;
		assertEquals(1, tabs.getTabCount());
		assertEquals("first", tabs.getTitleAt(0));
		run("removeComponent", "" + field, "" + tab);
		assertEquals(0, tabs.getTabCount());

		int window = create("createWindow", "0", "0", "200", "200", "w");
		int scroll = create("createScrollPanel", "0", "0", "100", "100");
		int panel = create("createPanel", "0", "0", "300", "400");
		run("addComponent", "" + scroll, "" + window);
		run("addComponent", "" + panel, "" + scroll);
		JScrollPane pane = (JScrollPane) driver.Mount[scroll].component;
		// validate lays out the frame, so the viewport's view size reflects the 300x400 panel
		// inside the 100x100 scroll panel.
		driver.Mount[window].component.validate();
		assertEquals(new Dimension(300, 400), pane.getViewport().getViewSize());
		assertTrue(driver.Mount[panel].parent == driver.Mount[scroll]);
		// a wheel listener (the event join) on a component within the view still lets the wheel
		// scroll the panel
		int button = create("createButton", "0", "0", "50", "20", "b");
		run("addComponent", "" + button, "" + panel);
		Component view = driver.Mount[button].component;
		// A 3-unit wheel event on the button inside the view must move the viewport's y position
		// downward.
		view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 3));
		assertTrue(pane.getViewport().getViewPosition().y > 0);
	}

	@Test
	public void colorsOfAllMinusOneAreResetAndFontStylesAdd() {
		int button = create("createButton", "0", "0", "50", "20", "b");
		GUIProcessMount m = driver.Mount[button];
		Color fg = m.getForeground(), bg = m.getBackground();
		// The eight values are foreground RGBA followed by background RGBA. Passing all -1
		// restores the colours saved before the first change.
		run("setComponentColor", "" + button, "10", "20", "30", "255", "40", "50", "60", "255");
		assertEquals(new Color(10, 20, 30), m.getForeground());
		assertEquals(new Color(40, 50, 60), m.getBackground());
		run("setComponentColor", "" + button, "-1", "-1", "-1", "-1", "-1", "-1", "-1", "-1");
		assertEquals(fg, m.getForeground());
		assertEquals(bg, m.getBackground());
		// a label shows its background colour while it has one
		int label = create("createTextLabel", "0", "0", "50", "20", "l");
		run("setComponentColor", "" + label, "0", "0", "0", "255", "40", "50", "60", "255");
		assertTrue(driver.Mount[label].component.isOpaque());
		run("setComponentColor", "" + label, "-1", "-1", "-1", "-1", "-1", "-1", "-1", "-1");
		assertFalse(driver.Mount[label].component.isOpaque());
		// The two true flags combine, giving a style of BOLD | ITALIC.
		run("setComponentFont", "" + label, "Dialog", "16", "true", "true");
		assertEquals(Font.BOLD | Font.ITALIC, driver.Mount[label].component.getFont().getStyle());
	}

	@Test
	public void selectItemsListsAndSelectionsRoundTrip() {
		int field = create("createSelectField", "0", "0", "80", "20");
		run("createSelectField_ADD_ITEM", "" + field, "red");
		run("createSelectField_ADD_ITEM", "" + field, "green");
		assertArrayEquals(new String[] { "red", "green" }, run("getComponentList", "" + field));
		// Items are selected by their text. setComponentList below replaces the whole item list.
		run("setComponentListSelected", "" + field, "green");
		assertArrayEquals(new String[] { "green" }, run("getComponentListSelected", "" + field));
		run("setComponentList", "" + field, "x", "y", "z");
		assertArrayEquals(new String[] { "x", "y", "z" }, run("getComponentList", "" + field));

		int area = create("createSelectArea", "0", "0", "80", "80");
		run("createSelectArea_SET_LIST", "" + area, "a", "b", "c", "d");
		assertArrayEquals(new String[] { "a", "b", "c", "d" }, run("getComponentList", "" + area));
		// Selections come back in list order, not request order: asking for d then b gives b, d,
		// whose indices are 1 and 3.
		run("setComponentListSelected", "" + area, "d", "b");
		assertArrayEquals(new String[] { "b", "d" }, run("getComponentListSelected", "" + area));
		assertArrayEquals(new String[] { "1", "3" }, run("getComponentIntArrayValue", "" + area));
		// Sets the selection by index: 0 and 2 select a and c.
		run("setComponentIntArrayValue", "" + area, "0", "2");
		assertArrayEquals(new String[] { "a", "c" }, run("getComponentListSelected", "" + area));
	}

	@Test
	public void imageLabelShowsTheGraphicsImage() {
		// The image is placed straight into the graphics driver's slot 2; the label refers to that
		// slot by number.
		driver.graphicsDriver.image[2] = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
		int label = create("createGraphicsLabel", "0", "0", "100", "100", "2");
		assertEquals("2", run("getComponentGraphics", "" + label)[0]);
		// The label's preferred size follows its image: 40x30 here, then 50x20 after switching to
		// slot 3.
		assertEquals(new Dimension(40, 30), driver.Mount[label].component.getPreferredSize());
		driver.graphicsDriver.image[3] = new BufferedImage(50, 20, BufferedImage.TYPE_INT_ARGB);
		run("setComponentGraphics", "" + label, "3");
		assertEquals("3", run("getComponentGraphics", "" + label)[0]);
		assertEquals(new Dimension(50, 20), driver.Mount[label].component.getPreferredSize());
		// a repaint shows the image the slot holds now (a resized surface's)
		driver.graphicsDriver.image[3] = new BufferedImage(60, 10, BufferedImage.TYPE_INT_ARGB);
		driver.Mount[label].repaint();
		assertEquals(new Dimension(60, 10), driver.Mount[label].component.getPreferredSize());
	}

	@Test
	public void innerSizeOfAWindowIsItsContentSize() throws Exception {
		int window = create("createWindow", "0", "0", "300", "200", "w");
		// the display's answer to the window's first showing comes first, or it would undo the resize
		new java.awt.Robot().waitForIdle();
		Thread.sleep(300);
		run("setComponentSize", "" + window, "320", "240");
		// Reads back the outer size that was just set.
		assertArrayEquals(new String[] { "320", "240" }, run("getComponentSize", "" + window));
		String[] inner = run("getComponentInnerSize", "" + window);
		Dimension content = ((JFrame) driver.Mount[window].component).getContentPane().getSize();
		assertArrayEquals(new String[] { "" + content.width, "" + content.height }, inner);
		// The inner size is the content pane's size, which must be positive and no larger than the
		// outer 320x240.
		assertTrue(content.width > 0 && content.width <= 320 && content.height > 0 && content.height <= 240);
	}
}
