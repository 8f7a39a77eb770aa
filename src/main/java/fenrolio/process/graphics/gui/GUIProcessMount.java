/*
 * Bridges a Swing component to a script engine: it wraps one AWT Component and turns its mouse and
 * key events into calls of script functions with set names, such as onMouseClick or onKeyDown. On
 * the first mouse or key event, an init method asks the ProcessEngine for the function kernels
 * under each name. It then binds each kernel to a FunctionCallUnit that shares one array of
 * argument units per event group. Each event method writes the event's values into that shared
 * array and then runs the bound units in order. The other methods pass display calls through to
 * the component, or are no-ops here.
 */
package fenrolio.process.graphics.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

import fenrolio.process.ProcessEngine;
import fenrolio.process.driver.GraphicsProcessDriver;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringUnit;

/**
 * One mount per wrapped component; a driver hands it mouse and key events together with an id of
 * the source, and the mount runs the matching script handlers.
 */
public class GUIProcessMount {

	/**
	 * Engine that supplies the handler kernels and owns the argument units made in the init
	 * methods; it must be set before the first event, because both init methods use it at once.
	 */
	public ProcessEngine engine;

	/**
	 * Driver this mount belongs to; nothing in this class reads it.
	 */
	public GraphicsProcessDriver driver;

	/**
	 * Enclosing mount, if any, set through setParent; this class only stores it.
	 */
	public GUIProcessMount parent;

	public boolean EVENT_ENABLED = false;

	/**
	 * Type code of a mount whose kind has not been set; type starts with this value.
	 */
	public static final int NULL_TYPE = -1;

	/**
	 * Codes from 100 up name the widget kinds a mount can wrap, and codes from 120 up name the
	 * container kinds; each code is an arbitrary, distinct marker held in type.
	 */
	public static final int FRAME_TYPE = 100;

	public static final int BUTTON_TYPE = 101;

	public static final int TEXT_FIELD_TYPE = 102;

	public static final int TEXT_AREA_TYPE = 103;

	public static final int TEXT_LABEL_TYPE = 104;

	public static final int IMAGE_LABEL_TYPE = 105;

	public static final int CHECK_BOX_TYPE = 106;

	public static final int LIST_AREA_TYPE = 107;

	public static final int SELECT_FIELD_TYPE = 108;

	public static final int SLIDER_TYPE = 109;

	public static final int NATIVE_TEXT_FIELD_TYPE = 110;

	public static final int NATIVE_TEXT_AREA_TYPE = 111;

	public static final int SELECT_AREA_TYPE = 112;

	/**
	 * Container codes start at 120, which leaves a gap after the widget codes (100 to 112).
	 */
	public static final int PANEL_TYPE = 120;

	public static final int GRID_PANEL_TYPE = 121;

	public static final int FLOW_PANEL_TYPE = 122;

	public static final int VERTICAL_PANEL_TYPE = 123;

	public static final int LEVEL_PANEL_TYPE = 124;

	public static final int TAB_PANEL_TYPE = 125;

	public static final int SCROLL_PANEL_TYPE = 126;

	/**
	 * Button codes written into the fourth mouse argument, and into the fourth argument of the
	 * five-argument click handlers, so a script can tell which button acted; -1 is written when
	 * none of the three is detected.
	 */
	public static final int MOUSE_LEFT = 10001;
	public static final int MOUSE_MIDDLE = 10002;
	public static final int MOUSE_RIGHT = 10003;

	/**
	 * Kind of this mount, one of the *_TYPE codes; this class only sets the NULL_TYPE default.
	 */
	public int type = NULL_TYPE;

	/**
	 * Starts at -1 until something assigns it; this class does not read it.
	 */
	public int graphicsID = -1;

	/**
	 * Numeric id of this mount; the event methods take their id as a parameter instead and never
	 * read this field.
	 */
	public int id;

	/**
	 * Forwards to the component, so it throws NullPointerException if the component is not yet set
	 * or was released by disposeResource.
	 */
	public void repaint() {
		component.repaint();
	}

	/**
	 * Drops the reference to the component; afterwards every method here that touches component
	 * throws NullPointerException, so call this only when the mount will no longer be drawn or
	 * queried.
	 */
	public void disposeResource() {
		component = null;
	}




	/**
	 * Child handling does nothing in this class; add, add with a constraint string and remove are
	 * left for subclasses that hold other components to override.
	 */
	public void add(Component arg1) {

	}

	public void add(String s, Component arg1) {

	}

	public void remove(Component arg1) {

	}

	/**
	 * Only records the link; it does not add this component to the parent's component.
	 */
	public void setParent(GUIProcessMount p) {
		parent = p;
	}

	/**
	 * Text, number, image, list and state setters in this class ignore their input, and the
	 * matching getters return fixed defaults ("" , 0, null, false or -1), so a caller sees these
	 * values unless a subclass overrides them.
	 */
	public void setText(String s) {

	}

	public void appendText(String s) {
	}

	public String getText() {
		return "";
	}

	public void setDoubleValue(double v) {

	}

	public double getDoubleValue() {
		return 0;
	}

	public void setIntValue(int v) {

	}

	public int getIntValue() {
		return 0;
	}

	public void setImage(Image img) {

	}

	/**
	 * Returns the wrapped component; it is null before one is assigned and after disposeResource.
	 */
	public Component getComponent() {
		return component;
	}

	/**
	 * Sets position and size in the parent's coordinates, then asks for a repaint so that the
	 * change shows without waiting for another paint.
	 */
	public void setBounds(int  x, int y , int w , int h) {
		component.setBounds(x, y, w, h);
		component.repaint();
	}

	public Rectangle getBounds() {
		return component.getBounds();
	}

	/**
	 * Same rectangle as getBounds here; a subclass with an inner area can return a smaller one.
	 */
	public Rectangle getInnerBounds() {
		return component.getBounds();
	}

	public void setVisible(boolean b) {
		component.setVisible(b);
	}

	public boolean isVisible() {
		return component.isVisible();
	}

	/**
	 * Builds an RGBA colour; each channel must be in 0..255, or the Color constructor throws
	 * IllegalArgumentException; for example (255, 0, 0, 128) gives a half-transparent red.
	 */
	public void setForeground(int r, int g, int b, int a) {
		Color c = new Color(r,g,b,a);
		component.setForeground(c);
	}

	public void setBackground(int r, int g, int b, int a) {
		Color c = new Color(r,g,b,a);
		component.setBackground(c);
	}

	public void setForeground(Color c) {
		component.setForeground(c);
	}

	public void setBackground(Color c) {
		component.setBackground(c);
	}

	public Color getForeground() {
		return component.getForeground();
	}

	public Color getBackground() {
		return component.getBackground();
	}

	public void setImageID(int id) {

	}

	public int getImageID() {
		return -1;
	}

	/**
	 * Matches the style name exactly and case-sensitively against PLAIN, BOLD and ITALIC. Any
	 * other string, such as "bold" or "BOLD_ITALIC", leaves the current font unchanged, and a null
	 * style throws NullPointerException.
	 */
	public void setFont(String fontname , String fontstyle , int fontsize) {
		if (fontstyle.equals("PLAIN")) {
			Font f = new Font(fontname, Font.PLAIN, fontsize);
			component.setFont(f);
		}
		if (fontstyle.equals("BOLD")) {
			Font f = new Font(fontname, Font.BOLD, fontsize);
			component.setFont(f);
		}
		if (fontstyle.equals("ITALIC")) {
			Font f = new Font(fontname, Font.ITALIC, fontsize);
			component.setFont(f);
		}
	}

	public void setFont(Font f) {
		component.setFont(f);
	}

	/**
	 * Keeps the current style and size and swaps only the family; it reads component.getFont(), so
	 * the component needs a font, its own or inherited, or this throws NullPointerException.
	 */
	public void setFontName(String fm) {
		Font f = component.getFont();
		int style = f.getStyle();
		int fontsize = f.getSize();
		Font f2 = new Font(fm, style, fontsize);
		component.setFont(f2);
	}

	/**
	 * Keeps family and style and changes only the point size, rebuilding the font from the current
	 * one.
	 */
	public void setFontSize(int fs) {
		Font f = component.getFont();
		String fm = f.getName();
		int style = f.getStyle();
		Font f2 = new Font(fm, style, fs);
		component.setFont(f2);
	}

	/**
	 * The new style is either PLAIN or BOLD, never a mix, so an italic style set before is
	 * replaced; for example, an italic 12 pt font becomes bold 12 pt, not bold italic.
	 */
	public void setFontBold(boolean b) {
		Font f = component.getFont();
		String fm = f.getName();
		int fs = f.getSize();
		int style = Font.PLAIN;
		if (b) {
			style = Font.BOLD;
		}
		Font f2 = new Font(fm, style,fs);
		component.setFont(f2);
	}

	/**
	 * Mirrors setFontBold: the style becomes ITALIC or PLAIN, so any bold style set before is
	 * replaced.
	 */
	public void setFontItalic(boolean b) {
		Font f = component.getFont();
		String fm = f.getName();
		int fs = f.getSize();
		int style = Font.PLAIN;
		if (b) {
			style = Font.ITALIC;
		}
		Font f2 = new Font(fm, style, fs);
		component.setFont(f2);
	}

	/**
	 * Check-box and list accessors below are also no-ops or null returns in this class.
	 */
	public void setState(boolean s) {

	}

	public void setList(String list[]) {

	}

	public void setListSelected(String list[]) {

	}

	/**
	 * Returns null here, not an empty array, so callers that loop over the result must check for
	 * null.
	 */
	public String[] getList() {
		return null;
	}

	public String[] getListSelected() {
		return null;
	}

	public void addItem(String item) {

	}

	public boolean getState() {
		return false;
	}

	public void setIntArrayValue(int list[]) {

	}

	public int[] getIntArrayValue() {
		return null;
	}

	/**
	 * The wrapped AWT component that every forwarding method above acts on.
	 */
	public Component component;

	/**
	 * Concatenates two kernel arrays, a first and then b, into a new array; for example, lengths 2
	 * and 3 give a 5-element array with b starting at index 2. Neither argument may be null, since
	 * both lengths are read.
	 */
	FunctionCallKernel[] uniKernel(FunctionCallKernel a[] , FunctionCallKernel b[]) {
		FunctionCallKernel c[] = new FunctionCallKernel[a.length + b.length];

		for (int i = 0; i < a.length; i++) {
			c[i] = a[i];
		}
		for (int i = 0; i < b.length; i++) {
			c[a.length + i] = b[i];
		}

		return c;
	}


	/**
	 * Set once mouseEventInit has finished, so later mouse events reuse the kernels and units
	 * found on the first one.
	 */
	boolean mouseEventInited = false;

	/**
	 * Kernels found per mouse handler name; a null array means the engine returned none, and the
	 * dispatchers then skip that handler group.
	 */
	public FunctionCallKernel[] moveKernel;
	public FunctionCallKernel[] onKernel;
	public FunctionCallKernel[] outKernel;
	public FunctionCallKernel[] pressKernel;
	public FunctionCallKernel[] rightPressKernel;
	public FunctionCallKernel[] leftPressKernel;
	public FunctionCallKernel[] wheelPressKernel;
	public FunctionCallKernel[] integPressKernel;
	public FunctionCallKernel[] clickKernel;
	public FunctionCallKernel[] rightClickKernel;
	public FunctionCallKernel[] leftClickKernel;
	public FunctionCallKernel[] wheelClickKernel;
	public FunctionCallKernel[] integClickKernel;
	public FunctionCallKernel[] draggKernel;
	public FunctionCallKernel[] rightDraggKernel;
	public FunctionCallKernel[] leftDraggKernel;
	public FunctionCallKernel[] wheelDraggKernel;
	public FunctionCallKernel[] dragKernel;
	public FunctionCallKernel[] rightDragKernel;
	public FunctionCallKernel[] leftDragKernel;
	public FunctionCallKernel[] wheelDragKernel;
	public FunctionCallKernel[] integDragKernel;
	public FunctionCallKernel[] releaseKernel;
	public FunctionCallKernel[] rightReleaseKernel;
	public FunctionCallKernel[] leftReleaseKernel;
	public FunctionCallKernel[] wheelReleaseKernel;
	public FunctionCallKernel[] integReleaseKernel;

	public FunctionCallKernel[] wheelMoveKernel;

	/**
	 * Callable units, one per kernel at the same index, all sharing the argument arrays below;
	 * they stay null when their kernel array is null.
	 */
	public FunctionCallUnit[] moveUnit;
	public FunctionCallUnit[] onUnit;
	public FunctionCallUnit[] outUnit;
	public FunctionCallUnit[] pressUnit;
	public FunctionCallUnit[] rightPressUnit;
	public FunctionCallUnit[] leftPressUnit;
	public FunctionCallUnit[] wheelPressUnit;
	public FunctionCallUnit[] integPressUnit;
	public FunctionCallUnit[] clickUnit;
	public FunctionCallUnit[] rightClickUnit;
	public FunctionCallUnit[] leftClickUnit;
	public FunctionCallUnit[] wheelClickUnit;
	public FunctionCallUnit[] integClickUnit;
	public FunctionCallUnit[] draggUnit;
	public FunctionCallUnit[] rightDraggUnit;
	public FunctionCallUnit[] leftDraggUnit;
	public FunctionCallUnit[] wheelDraggUnit;
	public FunctionCallUnit[] dragUnit;
	public FunctionCallUnit[] rightDragUnit;
	public FunctionCallUnit[] leftDragUnit;
	public FunctionCallUnit[] wheelDragUnit;
	public FunctionCallUnit[] integDragUnit;
	public FunctionCallUnit[] releaseUnit;
	public FunctionCallUnit[] integReleaseUnit;
	public FunctionCallUnit[] rightReleaseUnit;
	public FunctionCallUnit[] leftReleaseUnit;
	public FunctionCallUnit[] wheelReleaseUnit;

	public FunctionCallUnit[] wheelMoveUnit;

	/**
	 * Shared argument arrays, filled in by the dispatchers just before the units run: id, x, y,
	 * button for most events; id, x, y, clicks for click; id, x, y, button, clicks for the
	 * five-argument click; id, rotation for the wheel.
	 */
	public ProcessUnit[] mouseArgUnit;
	public ProcessUnit[] mouseIntegArgUnit;
	public ProcessUnit[] mouseClickArgUnit;
	public ProcessUnit[] mouseIntegClickArgUnit;
	public ProcessUnit[] mouseWheelArgUnit;

	/**
	 * Runs on the first mouse event only: it builds the shared argument units, looks up the
	 * kernels for each handler name and binds each kernel to a unit. This order is required,
	 * because every unit is built over an argument array that must exist first. Each dispatcher
	 * calls this before writing arguments, so a mouse event needs no separate setup call.
	 */
	public void mouseEventInit() {
		if (mouseEventInited != true) {
			// Four integer slots: id, x, y and button; move, enter and exit events fill only the
			// first three, so the fourth keeps whatever the last press, release or drag wrote.
			mouseArgUnit = new IntegerUnit[4];
			mouseArgUnit[0] = new IntegerUnit(0,engine);
			mouseArgUnit[1] = new IntegerUnit(0,engine);
			mouseArgUnit[2] = new IntegerUnit(0,engine);
			mouseArgUnit[3] = new IntegerUnit(0,engine);

			// Click arguments: id, x, y and click count; both the three- and four-argument
			// onMouseClick handlers and the per-button click handlers are bound to this array.
			mouseClickArgUnit = new ProcessUnit[4];
			mouseClickArgUnit[0] = new IntegerUnit(0,engine);
			mouseClickArgUnit[1] = new IntegerUnit(0,engine);
			mouseClickArgUnit[2] = new IntegerUnit(0,engine);
			mouseClickArgUnit[3] = new IntegerUnit(0,engine);

			// Three-slot array used only as the argument pattern for the second onMouseClick
			// lookup; it is not kept, and no unit is built over it.
			ProcessUnit mouseBaseClickArgUnit[] = new ProcessUnit[3];
			mouseBaseClickArgUnit[0] = new IntegerUnit(0,engine);
			mouseBaseClickArgUnit[1] = new IntegerUnit(0,engine);
			mouseBaseClickArgUnit[2] = new IntegerUnit(0,engine);

			// Five slots for onMouseClick handlers that take the button and the click count: id,
			// x, y, button, clicks.
			mouseIntegClickArgUnit = new ProcessUnit[5];
			mouseIntegClickArgUnit[0] = new IntegerUnit(0,engine);
			mouseIntegClickArgUnit[1] = new IntegerUnit(0,engine);
			mouseIntegClickArgUnit[2] = new IntegerUnit(0,engine);
			mouseIntegClickArgUnit[3] = new IntegerUnit(0,engine);
			mouseIntegClickArgUnit[4] = new IntegerUnit(0,engine);

			// Two slots for wheel handlers: id and wheel rotation.
			mouseWheelArgUnit = new ProcessUnit[2];
			mouseWheelArgUnit[0] = new IntegerUnit(0,engine);
			mouseWheelArgUnit[1] = new IntegerUnit(0,engine);

			// Name-only lookups; the engine decides which functions match, and the null checks
			// below allow it to return null.
			moveKernel = engine.getAllFunctionCallKernel("onMouseMove");
			onKernel = engine.getAllFunctionCallKernel("onMouseOver");
			outKernel = engine.getAllFunctionCallKernel("onMouseOut");
			pressKernel = engine.getAllFunctionCallKernel("onMouseDown");
			rightPressKernel = engine.getAllFunctionCallKernel("onMouseRightDown");
			leftPressKernel = engine.getAllFunctionCallKernel("onMouseLeftDown");
			wheelPressKernel = engine.getAllFunctionCallKernel("onMouseWheelDown");
			// onMouseClick handlers with three and with four arguments share one list
			FunctionCallKernel clickKernel2[] = engine.getAllFunctionCallKernel("onMouseClick",mouseClickArgUnit);
			FunctionCallKernel clickKernel1[] = engine.getAllFunctionCallKernel("onMouseClick",mouseBaseClickArgUnit);
			clickKernel = new FunctionCallKernel[clickKernel1.length + clickKernel2.length];
			for (int i = 0; i < clickKernel1.length; i++) {
				clickKernel[i] = clickKernel1[i];
			}
			for (int i = 0; i < clickKernel2.length; i++) {
				clickKernel[clickKernel1.length + i] = clickKernel2[i];
			}
			integClickKernel = engine.getAllFunctionCallKernel("onMouseClick",mouseIntegClickArgUnit);
			rightClickKernel = engine.getAllFunctionCallKernel("onMouseRightClick");
			leftClickKernel = engine.getAllFunctionCallKernel("onMouseLeftClick");
			wheelClickKernel = engine.getAllFunctionCallKernel("onMouseWheelClick");
			dragKernel = engine.getAllFunctionCallKernel("onMouseDrag");
			rightDragKernel = engine.getAllFunctionCallKernel("onMouseRightDrag");
			leftDragKernel = engine.getAllFunctionCallKernel("onMouseLeftDrag");
			wheelDragKernel = engine.getAllFunctionCallKernel("onMouseWheelDrag");
			releaseKernel = engine.getAllFunctionCallKernel("onMouseUp");
			rightReleaseKernel = engine.getAllFunctionCallKernel("onMouseRightUp");
			leftReleaseKernel = engine.getAllFunctionCallKernel("onMouseLeftUp");
			wheelReleaseKernel = engine.getAllFunctionCallKernel("onMouseWheelUp");
			draggKernel = engine.getAllFunctionCallKernel("onMouseDragg");
			rightDraggKernel = engine.getAllFunctionCallKernel("onMouseRightDragg");
			leftDraggKernel = engine.getAllFunctionCallKernel("onMouseLeftDragg");
			wheelDraggKernel = engine.getAllFunctionCallKernel("onMouseWheelDragg");

			// onMouseWheelMove and onMouseScroll handlers are merged into one list, so both run on
			// each wheel event with the same two arguments; uniKernel needs both lookups to return
			// arrays, not null.
			wheelMoveKernel = uniKernel(engine.getAllFunctionCallKernel("onMouseWheelMove"),engine.getAllFunctionCallKernel("onMouseScroll"));

			// Each block below builds one unit per kernel, over the argument array its event
			// writes, and also sets the kernel on the unit again after construction.
			if (moveKernel != null) {
				moveUnit = new FunctionCallUnit[moveKernel.length];
				for (int i = 0; i < moveKernel.length; i++) {
					moveUnit[i] = new FunctionCallUnit(mouseArgUnit , moveKernel[i] , engine);
					moveUnit[i].setProcessKernel(moveKernel[i]);
				}
			}
			if (onKernel != null) {
				onUnit = new FunctionCallUnit[onKernel.length];
				for (int i = 0; i < onKernel.length; i++) {
					onUnit[i] = new FunctionCallUnit(mouseArgUnit , onKernel[i] , engine);
					onUnit[i].setProcessKernel(onKernel[i]);
				}
			}
			if (outKernel != null) {
				outUnit = new FunctionCallUnit[outKernel.length];
				for (int i = 0; i < outKernel.length; i++) {
					outUnit[i] = new FunctionCallUnit(mouseArgUnit , outKernel[i] , engine);
					outUnit[i].setProcessKernel(outKernel[i]);
				}
			}
			if (pressKernel != null) {
				pressUnit = new FunctionCallUnit[pressKernel.length];
				for (int i = 0; i < pressKernel.length; i++) {
					pressUnit[i] = new FunctionCallUnit(mouseArgUnit , pressKernel[i] , engine);
					pressUnit[i].setProcessKernel(pressKernel[i]);
				}
			}
			if (rightPressKernel != null) {
				rightPressUnit = new FunctionCallUnit[rightPressKernel.length];
				for (int i = 0; i < rightPressKernel.length; i++) {
					rightPressUnit[i] = new FunctionCallUnit(mouseArgUnit , rightPressKernel[i] , engine);
					rightPressUnit[i].setProcessKernel(rightPressKernel[i]);
				}
			}
			if (leftPressKernel != null) {
				leftPressUnit = new FunctionCallUnit[leftPressKernel.length];
				for (int i = 0; i < leftPressKernel.length; i++) {
					leftPressUnit[i] = new FunctionCallUnit(mouseArgUnit , leftPressKernel[i] , engine);
					leftPressUnit[i].setProcessKernel(leftPressKernel[i]);
				}
			}
			if (wheelPressKernel != null) {
				wheelPressUnit = new FunctionCallUnit[wheelPressKernel.length];
				for (int i = 0; i < wheelPressKernel.length; i++) {
					wheelPressUnit[i] = new FunctionCallUnit(mouseArgUnit , wheelPressKernel[i] , engine);
					wheelPressUnit[i].setProcessKernel(wheelPressKernel[i]);
				}
			}
			// Built over the four-slot click array, even for kernels found with the three-slot
			// pattern; clickKernel is never null here, since it was just allocated.
			if (clickKernel != null) {
				clickUnit = new FunctionCallUnit[clickKernel.length];
				for (int i = 0; i < clickKernel.length; i++) {
					clickUnit[i] = new FunctionCallUnit(mouseClickArgUnit , clickKernel[i] , engine);
					clickUnit[i].setProcessKernel(clickKernel[i]);
				}
			}
			// Only these units use the five-slot array that holds both button and click count.
			if (integClickKernel != null) {
				integClickUnit = new FunctionCallUnit[integClickKernel.length];
				for (int i = 0; i < integClickKernel.length; i++) {
					integClickUnit[i] = new FunctionCallUnit(mouseIntegClickArgUnit , integClickKernel[i] , engine);
					integClickUnit[i].setProcessKernel(integClickKernel[i]);
				}
			}
			if (rightClickKernel != null) {
				rightClickUnit = new FunctionCallUnit[rightClickKernel.length];
				for (int i = 0; i < rightClickKernel.length; i++) {
					rightClickUnit[i] = new FunctionCallUnit(mouseClickArgUnit , rightClickKernel[i] , engine);
					rightClickUnit[i].setProcessKernel(rightClickKernel[i]);
				}
			}
			if (leftClickKernel != null) {
				leftClickUnit = new FunctionCallUnit[leftClickKernel.length];
				for (int i = 0; i < leftClickKernel.length; i++) {
					leftClickUnit[i] = new FunctionCallUnit(mouseClickArgUnit , leftClickKernel[i] , engine);
					leftClickUnit[i].setProcessKernel(leftClickKernel[i]);
				}
			}
			if (wheelClickKernel != null) {
				wheelClickUnit = new FunctionCallUnit[wheelClickKernel.length];
				for (int i = 0; i < wheelClickKernel.length; i++) {
					wheelClickUnit[i] = new FunctionCallUnit(mouseClickArgUnit , wheelClickKernel[i] , engine);
					wheelClickUnit[i].setProcessKernel(wheelClickKernel[i]);
				}
			}
			if (draggKernel != null) {
				draggUnit = new FunctionCallUnit[draggKernel.length];
				for (int i = 0; i < draggKernel.length; i++) {
					draggUnit[i] = new FunctionCallUnit(mouseArgUnit , draggKernel[i] , engine);
					draggUnit[i].setProcessKernel(draggKernel[i]);
				}
			}
			if (rightDraggKernel != null) {
				rightDraggUnit = new FunctionCallUnit[rightDraggKernel.length];
				for (int i = 0; i < rightDraggKernel.length; i++) {
					rightDraggUnit[i] = new FunctionCallUnit(mouseArgUnit , rightDraggKernel[i] , engine);
					rightDraggUnit[i].setProcessKernel(rightDraggKernel[i]);
				}
			}
			if (leftDraggKernel != null) {
				leftDraggUnit = new FunctionCallUnit[leftDraggKernel.length];
				for (int i = 0; i < leftDraggKernel.length; i++) {
					leftDraggUnit[i] = new FunctionCallUnit(mouseArgUnit , leftDraggKernel[i] , engine);
					leftDraggUnit[i].setProcessKernel(leftDraggKernel[i]);
				}
			}
			if (wheelDraggKernel != null) {
				wheelDraggUnit = new FunctionCallUnit[wheelDraggKernel.length];
				for (int i = 0; i < wheelDraggKernel.length; i++) {
					wheelDraggUnit[i] = new FunctionCallUnit(mouseArgUnit , wheelDraggKernel[i] , engine);
					wheelDraggUnit[i].setProcessKernel(wheelDraggKernel[i]);
				}
			}


			if (dragKernel != null) {
				dragUnit = new FunctionCallUnit[dragKernel.length];
				for (int i = 0; i < dragKernel.length; i++) {
					dragUnit[i] = new FunctionCallUnit(mouseArgUnit , dragKernel[i] , engine);
					dragUnit[i].setProcessKernel(dragKernel[i]);
				}
			}
			if (rightDragKernel != null) {
				rightDragUnit = new FunctionCallUnit[rightDragKernel.length];
				for (int i = 0; i < rightDragKernel.length; i++) {
					rightDragUnit[i] = new FunctionCallUnit(mouseArgUnit , rightDragKernel[i] , engine);
					rightDragUnit[i].setProcessKernel(rightDragKernel[i]);
				}
			}
			if (leftDragKernel != null) {
				leftDragUnit = new FunctionCallUnit[leftDragKernel.length];
				for (int i = 0; i < leftDragKernel.length; i++) {
					leftDragUnit[i] = new FunctionCallUnit(mouseArgUnit , leftDragKernel[i] , engine);
					leftDragUnit[i].setProcessKernel(leftDragKernel[i]);
				}
			}
			if (wheelDragKernel != null) {
				wheelDragUnit = new FunctionCallUnit[wheelDragKernel.length];
				for (int i = 0; i < wheelDragKernel.length; i++) {
					wheelDragUnit[i] = new FunctionCallUnit(mouseArgUnit , wheelDragKernel[i] , engine);
					wheelDragUnit[i].setProcessKernel(wheelDragKernel[i]);
				}
			}
			if (releaseKernel != null) {
				releaseUnit = new FunctionCallUnit[releaseKernel.length];
				for (int i = 0; i < releaseKernel.length; i++) {
					releaseUnit[i] = new FunctionCallUnit(mouseArgUnit , releaseKernel[i] , engine);
					releaseUnit[i].setProcessKernel(releaseKernel[i]);
				}
			}
			if (rightReleaseKernel != null) {
				rightReleaseUnit = new FunctionCallUnit[rightReleaseKernel.length];
				for (int i = 0; i < rightReleaseKernel.length; i++) {
					rightReleaseUnit[i] = new FunctionCallUnit(mouseArgUnit , rightReleaseKernel[i] , engine);
					rightReleaseUnit[i].setProcessKernel(rightReleaseKernel[i]);
				}
			}
			if (leftReleaseKernel != null) {
				leftReleaseUnit = new FunctionCallUnit[leftReleaseKernel.length];
				for (int i = 0; i < leftReleaseKernel.length; i++) {
					leftReleaseUnit[i] = new FunctionCallUnit(mouseArgUnit , leftReleaseKernel[i] , engine);
					leftReleaseUnit[i].setProcessKernel(leftReleaseKernel[i]);
				}
			}
			if (wheelReleaseKernel != null) {
				wheelReleaseUnit = new FunctionCallUnit[wheelReleaseKernel.length];
				for (int i = 0; i < wheelReleaseKernel.length; i++) {
					wheelReleaseUnit[i] = new FunctionCallUnit(mouseArgUnit , wheelReleaseKernel[i] , engine);
					wheelReleaseUnit[i].setProcessKernel(wheelReleaseKernel[i]);
				}
			}


			// Wheel units read the two-slot array written by mouseWheelMovedEventCall.
			if (wheelMoveKernel != null) {
				wheelMoveUnit = new FunctionCallUnit[wheelMoveKernel.length];
				for (int i = 0; i < wheelMoveKernel.length; i++) {
					wheelMoveUnit[i] = new FunctionCallUnit(mouseWheelArgUnit , wheelMoveKernel[i] , engine);
					wheelMoveUnit[i].setProcessKernel(wheelMoveKernel[i]);
				}
			}
			// Set last, so the flag is raised only after every unit array has been built.
			mouseEventInited = true;
		}
	}

	/**
	 * Every event method is synchronized on this mount, so writing the shared argument units and
	 * running the handlers finish before another event on the same mount can overwrite those
	 * arguments.
	 */
	public synchronized void mouseMovedEventCall(int id , MouseEvent e) {
		mouseEventInit();
		if (moveKernel != null) {
			mouseArgUnit[0].setIntegerValue(id);
			mouseArgUnit[1].setIntegerValue(e.getX());
			mouseArgUnit[2].setIntegerValue(e.getY());
			// The loop runs to moveKernel.length, which matches moveUnit because both were built
			// from the same array.
			if (moveUnit != null) {
				for (int i = 0; i < moveKernel.length; i++) {
					moveUnit[i].process();
				}
			}
		}
	}

	public synchronized void mouseEnteredEventCall(int id , MouseEvent e) {
		mouseEventInit();
		if (onKernel != null) {
			mouseArgUnit[0].setIntegerValue(id);
			mouseArgUnit[1].setIntegerValue(e.getX());
			mouseArgUnit[2].setIntegerValue(e.getY());
			if (onUnit != null) {
				for (int i = 0; i < onKernel.length; i++) {
					onUnit[i].process();
				}
			}
		}
	}

	public synchronized void mouseExitedEventCall(int id , MouseEvent e) {
		mouseEventInit();
		if (outKernel != null) {
			mouseArgUnit[0].setIntegerValue(id);
			mouseArgUnit[1].setIntegerValue(e.getX());
			mouseArgUnit[2].setIntegerValue(e.getY());
			if (outUnit != null) {
				for (int i = 0; i < outKernel.length; i++) {
					outUnit[i].process();
				}
			}
		}
	}

	/**
	 * Press events run the generic onMouseDown handlers first, then only the handlers for the
	 * pressed button, all with the same four arguments.
	 */
	public synchronized void mousePressedEventCall(int id , MouseEvent e) {
		mouseEventInit();

		// Left is tested first, so if the event reports several buttons, left wins, then right,
		// then middle; for example, left plus right gives MOUSE_LEFT (10001), and no button gives
		// -1.
		int But = -1;

		if (SwingUtilities.isLeftMouseButton(e)) {
			But = MOUSE_LEFT;
		}
		else if (SwingUtilities.isRightMouseButton(e)) {
			But = MOUSE_RIGHT;
		}
		else if (SwingUtilities.isMiddleMouseButton(e)) {
			But = MOUSE_MIDDLE;
		}

		// Arguments are written before any handler runs, since every press unit reads these same
		// four shared slots.
		mouseArgUnit[0].setIntegerValue(id);
		mouseArgUnit[1].setIntegerValue(e.getX());
		mouseArgUnit[2].setIntegerValue(e.getY());
		mouseArgUnit[3].setIntegerValue(But);

		if (pressUnit != null) {
			for (int i = 0; i < pressKernel.length; i++) {
				pressUnit[i].process();
			}
		}
		// The per-button checks are separate ifs, not else-ifs, so an event that reports two
		// buttons runs both button-specific groups even though the button argument names only one.
		if (SwingUtilities.isRightMouseButton(e) && rightPressUnit != null) {
			for (int i = 0; i < rightPressKernel.length; i++) {
				rightPressUnit[i].process();
			}
		}
		if (SwingUtilities.isLeftMouseButton(e) && leftPressUnit != null) {
			for (int i = 0; i < leftPressKernel.length; i++) {
				leftPressUnit[i].process();
			}
		}
		if (SwingUtilities.isMiddleMouseButton(e) && wheelPressUnit != null) {
			for (int i = 0; i < wheelPressKernel.length; i++) {
				wheelPressUnit[i].process();
			}
		}
	}


	/**
	 * Same flow as a press: generic onMouseUp handlers first, then the ones for the released
	 * button, with the same four arguments.
	 */
	public synchronized void mouseReleasedEventCall(int id , MouseEvent e) {

		mouseEventInit();

		int But = -1;

		if (SwingUtilities.isLeftMouseButton(e)) {
			But = MOUSE_LEFT;
		}
		else if (SwingUtilities.isRightMouseButton(e)) {
			But = MOUSE_RIGHT;
		}
		else if (SwingUtilities.isMiddleMouseButton(e)) {
			But = MOUSE_MIDDLE;
		}

		mouseArgUnit[0].setIntegerValue(id);
		mouseArgUnit[1].setIntegerValue(e.getX());
		mouseArgUnit[2].setIntegerValue(e.getY());
		mouseArgUnit[3].setIntegerValue(But);

		if (releaseUnit != null) {
			for (int i = 0; i < releaseKernel.length; i++) {
				releaseUnit[i].process();
			}
		}
		if (SwingUtilities.isRightMouseButton(e) && rightReleaseUnit != null) {
			for (int i = 0; i < rightReleaseKernel.length; i++) {
				rightReleaseUnit[i].process();
			}
		}
		if (SwingUtilities.isLeftMouseButton(e) && leftReleaseUnit != null) {
			for (int i = 0; i < leftReleaseKernel.length; i++) {
				leftReleaseUnit[i].process();
			}
		}
		if (SwingUtilities.isMiddleMouseButton(e) && wheelReleaseUnit != null) {
			for (int i = 0; i < wheelReleaseKernel.length; i++) {
				wheelReleaseUnit[i].process();
			}
		}
	}


	/**
	 * Click dispatch uses two argument arrays: the four-slot one (id, x, y, clicks) for generic
	 * and per-button handlers, then the five-slot one (id, x, y, button, clicks) for handlers that
	 * take both.
	 */
	public synchronized void mouseClickedEventCall(int id , MouseEvent e) {

		mouseEventInit();


		// For example, a double click at (40, 12) on mount id 3 writes 3, 40, 12, 2.
		mouseClickArgUnit[0].setIntegerValue(id);
		mouseClickArgUnit[1].setIntegerValue(e.getX());
		mouseClickArgUnit[2].setIntegerValue(e.getY());
		mouseClickArgUnit[3].setIntegerValue(e.getClickCount());

		if (clickUnit != null) {
			for (int i = 0; i < clickKernel.length; i++) {
				clickUnit[i].process();
			}
		}
		if (SwingUtilities.isRightMouseButton(e) && rightClickUnit != null) {
			for (int i = 0; i < rightClickKernel.length; i++) {
				rightClickUnit[i].process();
			}
		}
		if (SwingUtilities.isLeftMouseButton(e) && leftClickUnit != null) {
			for (int i = 0; i < leftClickKernel.length; i++) {
				leftClickUnit[i].process();
			}
		}
		if (SwingUtilities.isMiddleMouseButton(e) && wheelClickUnit != null) {
			for (int i = 0; i < wheelClickKernel.length; i++) {
				wheelClickUnit[i].process();
			}
		}
		// The button is worked out only when five-argument handlers exist, and it is written to
		// their own array, so the four-slot click arguments keep the click count in the fourth
		// slot.
		if (integClickUnit != null) {

			int But = -1;

			if (SwingUtilities.isLeftMouseButton(e)) {
				But = MOUSE_LEFT;
			}
			else if (SwingUtilities.isRightMouseButton(e)) {
				But = MOUSE_RIGHT;
			}
			else if (SwingUtilities.isMiddleMouseButton(e)) {
				But = MOUSE_MIDDLE;
			}

			mouseIntegClickArgUnit[0].setIntegerValue(id);
			mouseIntegClickArgUnit[1].setIntegerValue(e.getX());
			mouseIntegClickArgUnit[2].setIntegerValue(e.getY());
			mouseIntegClickArgUnit[3].setIntegerValue(But);
			mouseIntegClickArgUnit[4].setIntegerValue(e.getClickCount());

			for (int i = 0; i < integClickKernel.length; i++) {
				integClickUnit[i].process();
			}
		}
	}

	/**
	 * Drag events feed two name families with the same four arguments: the onMouse*Dragg handlers
	 * run first, then the onMouse*Drag handlers, each with generic before per-button.
	 */
	public synchronized void mouseDraggedEventCall(int id , MouseEvent e) {
		mouseEventInit();

		int But = -1;

		if (SwingUtilities.isLeftMouseButton(e)) {
			But = MOUSE_LEFT;
		}
		else if (SwingUtilities.isRightMouseButton(e)) {
			But = MOUSE_RIGHT;
		}
		else if (SwingUtilities.isMiddleMouseButton(e)) {
			But = MOUSE_MIDDLE;
		}

		mouseArgUnit[0].setIntegerValue(id);
		mouseArgUnit[1].setIntegerValue(e.getX());
		mouseArgUnit[2].setIntegerValue(e.getY());
		mouseArgUnit[3].setIntegerValue(But);

		// The "Dragg" and "Drag" groups are separate kernel lists with separate units, so a script
		// defining both names gets both called, in this order.
		if (draggUnit != null) {
			for (int i = 0; i < draggKernel.length; i++) {
				draggUnit[i].process();
			}
		}
		if (SwingUtilities.isRightMouseButton(e) && rightDraggUnit != null) {
			for (int i = 0; i < rightDraggKernel.length; i++) {
				rightDraggUnit[i].process();
			}
		}
		if (SwingUtilities.isLeftMouseButton(e) && leftDraggUnit != null) {
			for (int i = 0; i < leftDraggKernel.length; i++) {
				leftDraggUnit[i].process();
			}
		}
		if (SwingUtilities.isMiddleMouseButton(e) && wheelDraggUnit != null) {
			for (int i = 0; i < wheelDraggKernel.length; i++) {
				wheelDraggUnit[i].process();
			}
		}

		if (dragUnit != null) {
			for (int i = 0; i < dragKernel.length; i++) {
				dragUnit[i].process();
			}
		}
		if (SwingUtilities.isRightMouseButton(e) && rightDragUnit != null) {
			for (int i = 0; i < rightDragKernel.length; i++) {
				rightDragUnit[i].process();
			}
		}
		if (SwingUtilities.isLeftMouseButton(e) && leftDragUnit != null) {
			for (int i = 0; i < leftDragKernel.length; i++) {
				leftDragUnit[i].process();
			}
		}
		if (SwingUtilities.isMiddleMouseButton(e) && wheelDragUnit != null) {
			for (int i = 0; i < wheelDragKernel.length; i++) {
				wheelDragUnit[i].process();
			}
		}
	}

	/**
	 * Wheel handlers get only the id and the rotation, with no position.
	 */
	public synchronized void mouseWheelMovedEventCall(int id , MouseWheelEvent e) {
		mouseEventInit();
		mouseWheelArgUnit[0].setIntegerValue(id);

		// getWheelRotation gives whole notches: negative when the wheel is turned up, away from
		// the user, and positive when turned down, toward the user; for example, one notch toward
		// the user writes 1.
		mouseWheelArgUnit[1].setIntegerValue(e.getWheelRotation());

		if (wheelMoveUnit != null) {
			for (int i = 0; i < wheelMoveKernel.length; i++) {
				wheelMoveUnit[i].process();
			}
		}
	}







	/**
	 * Marks whether the key kernels and units have been built.
	 */
	boolean keyEventInited = false;

	/**
	 * Handlers that take (id, label string): the label comes from getKeyLabel.
	 */
	public FunctionCallKernel[] keyPressKernel;
	public FunctionCallKernel[] keyTypeKernel;
	public FunctionCallKernel[] keyReleaseKernel;

	public FunctionCallUnit[] keyPressUnit;
	public FunctionCallUnit[] keyTypeUnit;
	public FunctionCallUnit[] keyReleaseUnit;

	/**
	 * Shared arguments of the string-label key handlers: id and key label.
	 */
	public ProcessUnit[] keyArgUnit;


	/**
	 * Handlers of the same names that take (id, integer code); the code comes from getKeyCode.
	 */
	public FunctionCallKernel[] intKeyPressKernel;
	public FunctionCallKernel[] intKeyTypeKernel;
	public FunctionCallKernel[] intKeyReleaseKernel;

	public FunctionCallUnit[] intKeyPressUnit;
	public FunctionCallUnit[] intKeyTypeUnit;
	public FunctionCallUnit[] intKeyReleaseUnit;

	/**
	 * Shared arguments of the integer-code key handlers: id and numeric key code.
	 */
	public ProcessUnit[] intKeyArgUnit;

	/**
	 * Builds both argument arrays, then looks up each key handler name twice, once with a string
	 * second argument and once with an integer one, and binds one unit per kernel found. The same
	 * name, such as onKeyDown, can therefore reach script functions of either form.
	 */
	public synchronized void keyEventInit() {
		if (keyEventInited != true) {
			// Slot 0 is the id and slot 1 the key label; the string unit starts empty.
			keyArgUnit = new ProcessUnit[2];
			keyArgUnit[0] = new IntegerUnit(0,engine);
			keyArgUnit[1] = new StringUnit("",engine);

			intKeyArgUnit = new ProcessUnit[2];
			intKeyArgUnit[0] =new IntegerUnit(0,engine);
			intKeyArgUnit[1] =new IntegerUnit(0,engine);

			// The argument arrays go with the name, so the engine gets the argument form for each
			// lookup.
			keyTypeKernel = engine.getAllFunctionCallKernel("onKeyType" , keyArgUnit);
			keyPressKernel = engine.getAllFunctionCallKernel("onKeyDown" , keyArgUnit);
			keyReleaseKernel = engine.getAllFunctionCallKernel("onKeyUp" , keyArgUnit);

			// Same three names again, paired with the two-integer array.
			intKeyTypeKernel = engine.getAllFunctionCallKernel("onKeyType" , intKeyArgUnit);
			intKeyPressKernel = engine.getAllFunctionCallKernel("onKeyDown" , intKeyArgUnit);
			intKeyReleaseKernel = engine.getAllFunctionCallKernel("onKeyUp" , intKeyArgUnit);


			// As for the mouse units, one unit per kernel, bound to the argument array of its own
			// form.
			if (keyTypeKernel != null) {
				keyTypeUnit = new FunctionCallUnit[keyTypeKernel.length];
				for (int i = 0; i < keyTypeKernel.length; i++) {
					keyTypeUnit[i] = new FunctionCallUnit(keyArgUnit , keyTypeKernel[i] , engine);
					keyTypeUnit[i].setProcessKernel(keyTypeKernel[i]);
				}
			}
			if (keyPressKernel != null) {
				keyPressUnit = new FunctionCallUnit[keyPressKernel.length];
				for (int i = 0; i < keyPressKernel.length; i++) {
					keyPressUnit[i] = new FunctionCallUnit(keyArgUnit , keyPressKernel[i] , engine);
					keyPressUnit[i].setProcessKernel(keyPressKernel[i]);
				}
			}
			if (keyReleaseKernel != null) {
				keyReleaseUnit = new FunctionCallUnit[keyReleaseKernel.length];
				for (int i = 0; i < keyReleaseKernel.length; i++) {
					keyReleaseUnit[i] = new FunctionCallUnit(keyArgUnit , keyReleaseKernel[i] , engine);
					keyReleaseUnit[i].setProcessKernel(keyReleaseKernel[i]);
				}
			}

			if (intKeyTypeKernel != null) {
				intKeyTypeUnit = new FunctionCallUnit[intKeyTypeKernel.length];
				for (int i = 0; i < intKeyTypeKernel.length; i++) {
					intKeyTypeUnit[i] = new FunctionCallUnit(intKeyArgUnit , intKeyTypeKernel[i] , engine);
					intKeyTypeUnit[i].setProcessKernel(intKeyTypeKernel[i]);
				}
			}
			if (intKeyPressKernel != null) {
				intKeyPressUnit = new FunctionCallUnit[intKeyPressKernel.length];
				for (int i = 0; i < intKeyPressKernel.length; i++) {
					intKeyPressUnit[i] = new FunctionCallUnit(intKeyArgUnit , intKeyPressKernel[i] , engine);
					intKeyPressUnit[i].setProcessKernel(intKeyPressKernel[i]);
				}
			}
			if (intKeyReleaseKernel != null) {
				intKeyReleaseUnit = new FunctionCallUnit[intKeyReleaseKernel.length];
				for (int i = 0; i < intKeyReleaseKernel.length; i++) {
					intKeyReleaseUnit[i] = new FunctionCallUnit(intKeyArgUnit , intKeyReleaseKernel[i] , engine);
					intKeyReleaseUnit[i].setProcessKernel(intKeyReleaseKernel[i]);
				}
			}
			keyEventInited = false;
		}
	}

	/**
	 * Runs the string-label handlers, then the integer-code handlers, each with its own argument
	 * array; a form with no kernels is skipped.
	 */
	public synchronized void keyPressedEventCall(int id , KeyEvent e) {

		keyEventInit();

		if (keyPressKernel != null) {
			keyArgUnit[0].setIntegerValue(id);
			// Keys that getKeyLabel does not map are passed as the empty string, so handlers still
			// run for them.
			keyArgUnit[1].setStringValue(getKeyLabel(e));

			for (int i = 0; i < keyPressKernel.length; i++) {
				keyPressUnit[i].process();
			}
		}

		// An unmapped key is passed as -1; for example, pressing A writes 11001 and F5 writes
		// 16005.
		if (intKeyPressKernel != null) {
			intKeyArgUnit[0].setIntegerValue(id);
			intKeyArgUnit[1].setIntegerValue(getKeyCode(e));

			for (int i = 0; i < intKeyPressKernel.length; i++) {
				intKeyPressUnit[i].process();
			}
		}
	}

	/**
	 * Mirror of keyPressedEventCall for onKeyUp handlers: label form first, then code form.
	 */
	public synchronized void keyReleasedEventCall(int id , KeyEvent e) {

		keyEventInit();

		if (keyReleaseKernel != null) {
			keyArgUnit[0].setIntegerValue(id);
			keyArgUnit[1].setStringValue(getKeyLabel(e));

			for (int i = 0; i < keyReleaseKernel.length; i++) {
				keyReleaseUnit[i].process();
			}
		}

		if (intKeyReleaseKernel != null) {
			intKeyArgUnit[0].setIntegerValue(id);
			intKeyArgUnit[1].setIntegerValue(getKeyCode(e));

			for (int i = 0; i < intKeyReleaseKernel.length; i++) {
				intKeyReleaseUnit[i].process();
			}
		}
	}

	/**
	 * Typed events reach onKeyType handlers in both forms, after the event is turned into a
	 * press-style event with a key code, so the same label and code tables apply.
	 */
	public synchronized void keyTypedEventCall(int id , KeyEvent e) {
		keyEventInit();
		// A typed event carries a character and no key code, so the key of its character stands in.
		e = new KeyEvent(e.getComponent(), KeyEvent.KEY_PRESSED, e.getWhen(), e.getModifiersEx(),
				KeyEvent.getExtendedKeyCodeForChar(e.getKeyChar()), e.getKeyChar());

		// A typed character with no key code gets the label "" and the code -1 from the tables
		// below.
		if (keyTypeKernel != null) {
			keyArgUnit[0].setIntegerValue(id);
			keyArgUnit[1].setStringValue(getKeyLabel(e));

			for (int i = 0; i < keyTypeKernel.length; i++) {
				keyTypeUnit[i].process();
			}
		}

		// Integer-code onKeyType handlers see the same code a press of that key would give.
		if (intKeyTypeKernel != null) {
			intKeyArgUnit[0].setIntegerValue(id);
			intKeyArgUnit[1].setIntegerValue(getKeyCode(e));

			for (int i = 0; i < intKeyTypeKernel.length; i++) {
				intKeyTypeUnit[i].process();
			}
		}
	}

	/**
	 * Maps an AWT key code to a text label with an ordered chain of tests in which the first match
	 * returns. Letters give "A" to "Z" whatever the case typed, top-row and keypad digits give the
	 * same "0" to "9", and unknown keys give "".
	 */
	public String getKeyLabel(KeyEvent e) {
		int k =e.getKeyCode();


		// Modifier and whitespace keys get word labels, while symbol keys further down get the
		// symbol itself.
		if (k == KeyEvent.VK_SPACE) {
            return "SPACE";
        }
        if (k == KeyEvent.VK_ENTER) {
            return "ENTER";
        }
        if (k == KeyEvent.VK_SHIFT) {
            return "SHIFT";
        }
        if (k == KeyEvent.VK_ALT) {
            return "ALT";
        }


        if (k == KeyEvent.VK_AT) {
            return "@";
        }
        if (k == KeyEvent.VK_TAB) {
            return "TAB";
        }
        if (k == KeyEvent.VK_CONTROL) {
            return "CONTROL";
        }


		if (k == KeyEvent.VK_A) {
            return "A";
        }
        if (k == KeyEvent.VK_B) {
            return "B";
        }
        if (k == KeyEvent.VK_C) {
            return "C";
        }
        if (k == KeyEvent.VK_D) {
            return "D";
        }
        if (k == KeyEvent.VK_E) {
            return "E";
        }
        if (k == KeyEvent.VK_F) {
            return "F";
        }
        if (k == KeyEvent.VK_G) {
            return "G";
        }
        if (k == KeyEvent.VK_H) {
            return "H";
		}
        if (k == KeyEvent.VK_I) {
            return "I";
        }
        if (k == KeyEvent.VK_J) {
            return "J";
        }
        if (k == KeyEvent.VK_K) {
            return "K";
        }
        if (k == KeyEvent.VK_L) {
            return "L";
        }
        if (k == KeyEvent.VK_M) {
            return "M";
        }
        if (k == KeyEvent.VK_N) {
            return "N";
        }
        if (k == KeyEvent.VK_O) {
            return "O";
		}
        if (k == KeyEvent.VK_P) {
            return "P";
        }
        if (k == KeyEvent.VK_Q) {
            return "Q";
        }
        if (k == KeyEvent.VK_R) {
            return "R";
        }
        if (k == KeyEvent.VK_S) {
            return "S";
        }
        if (k == KeyEvent.VK_T) {
            return "T";
        }
        if (k == KeyEvent.VK_U) {
            return "U";
        }
        if (k == KeyEvent.VK_V) {
            return "V";
        }
        if (k == KeyEvent.VK_W) {
            return "W";
        }
        if (k == KeyEvent.VK_X) {
            return "X";
        }
        if (k == KeyEvent.VK_Y) {
            return "Y";
		}
        if (k == KeyEvent.VK_Z) {
            return "Z";
        }


		// Each test accepts the top-row or the keypad key, so labels cannot tell the two apart;
		// getKeyCode can, with 1200n versus 1210n.
		if (k == KeyEvent.VK_1 || k == KeyEvent.VK_NUMPAD1 ) {
            return "1";
        }
        if (k == KeyEvent.VK_2 || k == KeyEvent.VK_NUMPAD2 ) {
            return "2";
        }
        if (k == KeyEvent.VK_3 || k == KeyEvent.VK_NUMPAD3 ) {
            return "3";
        }
        if (k == KeyEvent.VK_4 || k == KeyEvent.VK_NUMPAD4 ) {
            return "4";
        }
        if (k == KeyEvent.VK_5 || k == KeyEvent.VK_NUMPAD5 ) {
            return "5";
        }
        if (k == KeyEvent.VK_6 || k == KeyEvent.VK_NUMPAD6 ) {
            return "6";
        }
        if (k == KeyEvent.VK_7 || k == KeyEvent.VK_NUMPAD7 ) {
            return "7";
        }
        if (k == KeyEvent.VK_8 || k == KeyEvent.VK_NUMPAD8 ) {
            return "8";
        }
        if (k == KeyEvent.VK_9 || k == KeyEvent.VK_NUMPAD9 ) {
            return "9";
		}
        if (k == KeyEvent.VK_0 || k == KeyEvent.VK_NUMPAD0 ) {
            return "0";
        }

		if (k == KeyEvent.VK_UP) {
            return "UP";
        }
        if (k == KeyEvent.VK_DOWN) {
            return "DOWN";
        }
        if (k == KeyEvent.VK_RIGHT) {
            return "RIGHT";
        }
        if (k == KeyEvent.VK_LEFT) {
            return "LEFT";
        }

		if (k == KeyEvent.VK_INSERT) {
            return "INSERT";
        }
        if (k == KeyEvent.VK_HOME) {
            return "HOME";
        }
        if (k == KeyEvent.VK_DELETE) {
            return "DELETE";
        }
        if (k == KeyEvent.VK_END) {
            return "END";
        }
        if (k == KeyEvent.VK_PAGE_UP) {
            return "PAGE_UP";
        }
        if (k == KeyEvent.VK_PAGE_DOWN) {
            return "PAGE_DOWN";
        }
        if (k == KeyEvent.VK_CAPS_LOCK) {
            return "CAPS_LOCK";
        }
        if (k == KeyEvent.VK_BACK_SPACE) {
            return "BACK_SPACE";
        }

		if (k == KeyEvent.VK_BACK_SLASH) {
            return "\\";
        }
        if (k == KeyEvent.VK_SLASH) {
            return "/";
        }
        if (k == KeyEvent.VK_MINUS) {
            return "-";
        }
        // VK_PLUS here and VK_ADD below both give "+"; likewise MINUS and SUBTRACT give "-", and
        // SLASH and DIVIDE give "/", so labels do not separate main-keyboard from keypad
        // operators.
        if (k == KeyEvent.VK_PLUS) {
            return "+";
        }
        if (k == KeyEvent.VK_NUMBER_SIGN) {
            return "#";
        }
        if (k == KeyEvent.VK_SEMICOLON) {
            return ";";
        }
        if (k == KeyEvent.VK_COLON) {
            return ":";
        }
        if (k == KeyEvent.VK_COMMA) {
            return ",";
        }
        if (k == KeyEvent.VK_PERIOD) {
            return ".";
        }
        if (k == KeyEvent.VK_UNDERSCORE) {
            return "_";
        }
        if (k == KeyEvent.VK_EXCLAMATION_MARK) {
            return "!";
        }
        if (k == KeyEvent.VK_EQUALS) {
            return "=";
        }
        if (k == KeyEvent.VK_DOLLAR) {
            return "$";
        }
        if (k == KeyEvent.VK_CIRCUMFLEX) {
            return "^";
        }
        if (k == KeyEvent.VK_OPEN_BRACKET) {
            return "[";
        }
        if (k == KeyEvent.VK_CLOSE_BRACKET) {
            return "]";
        }
        if (k == KeyEvent.VK_LEFT_PARENTHESIS) {
            return "(";
        }
        if (k == KeyEvent.VK_RIGHT_PARENTHESIS) {
            return ")";
        }
        // Keypad operators; VK_SEPARATOR and VK_DECIMAL have no label and fall through to "".
        if (k == KeyEvent.VK_ADD) {
            return "+";
        }
        if (k == KeyEvent.VK_SUBTRACT) {
            return "-";
        }
        if (k == KeyEvent.VK_DIVIDE) {
            return "/";
        }
        if (k == KeyEvent.VK_MULTIPLY) {
            return "*";
        }
        if (k == KeyEvent.VK_F1) {
            return "F1";
        }
        if (k == KeyEvent.VK_F2) {
            return "F2";
        }
        if (k == KeyEvent.VK_F3) {
            return "F3";
        }
        if (k == KeyEvent.VK_F4) {
            return "F4";
        }
        if (k == KeyEvent.VK_F5) {
            return "F5";
        }
        if (k == KeyEvent.VK_F6) {
            return "F6";
        }
        if (k == KeyEvent.VK_F7) {
            return "F7";
        }
        if (k == KeyEvent.VK_F8) {
            return "F8";
        }
        if (k == KeyEvent.VK_F9) {
            return "F9";
        }
        if (k == KeyEvent.VK_F10) {
            return "F10";
        }
        if (k == KeyEvent.VK_F11) {
            return "F11";
        }
        if (k == KeyEvent.VK_F12) {
            return "F12";
        }
        if (k == KeyEvent.VK_F13) {
            return "F13";
        }
        if (k == KeyEvent.VK_F14) {
            return "F14";
        }
        if (k == KeyEvent.VK_F15) {
            return "F15";
        }
        if (k == KeyEvent.VK_F16) {
            return "F16";
        }
        if (k == KeyEvent.VK_F17) {
            return "F17";
        }
        if (k == KeyEvent.VK_F18) {
            return "F18";
        }
        if (k == KeyEvent.VK_F19) {
            return "F19";
        }
        if (k == KeyEvent.VK_F20) {
            return "F20";
        }


		// Fallback for every key not listed above, including VK_UNDEFINED from a typed character
		// that has no key code.
		return "";

	}

	/**
	 * Maps an AWT key code to a fixed code in groups: 1000n for special keys, 11000 plus the
	 * letter's position (A = 11001, Z = 11026), 12000 plus the digit for the top row, 12100 plus
	 * the digit for the keypad, 1300n for arrows, 1400n for navigation keys, 1500n for symbols and
	 * 16000 plus n for Fn. Unlisted keys give -1.
	 */
	public int getKeyCode(KeyEvent e) {
		int k =e.getKeyCode();

		// SPACE is 10001, the same number as MOUSE_LEFT; the two never meet, since key codes and
		// buttons go to different handler arguments.
		if (k == KeyEvent.VK_SPACE) {
            return 10001;
        }
        if (k == KeyEvent.VK_ENTER) {
            return 10002;
        }
        if (k == KeyEvent.VK_SHIFT) {
            return 10003;
        }
        if (k == KeyEvent.VK_ALT) {
            return 10004;
        }


        if (k == KeyEvent.VK_AT) {
            return 10005;
        }
        if (k == KeyEvent.VK_TAB) {
            return 10006;
        }
        if (k == KeyEvent.VK_CONTROL) {
            return 10007;
        }
        if (k == KeyEvent.VK_BACK_SPACE) {
            return 10008;
        }


		// Letters count up from 11001 in alphabet order, so a script can get the index as code -
		// 11000, for example 11013 - 11000 = 13 for M.
		if (k == KeyEvent.VK_A) {
            return 11001;
        }
        if (k == KeyEvent.VK_B) {
            return 11002;
        }
        if (k == KeyEvent.VK_C) {
            return 11003;
        }
        if (k == KeyEvent.VK_D) {
            return 11004;
        }
        if (k == KeyEvent.VK_E) {
            return 11005;
        }
        if (k == KeyEvent.VK_F) {
            return 11006;
        }
        if (k == KeyEvent.VK_G) {
            return 11007;
        }
        if (k == KeyEvent.VK_H) {
            return 11008;
		}
        if (k == KeyEvent.VK_I) {
            return 11009;
        }
        if (k == KeyEvent.VK_J) {
            return 11010;
        }
        if (k == KeyEvent.VK_K) {
            return 11011;
        }
        if (k == KeyEvent.VK_L) {
            return 11012;
        }
        if (k == KeyEvent.VK_M) {
            return 11013;
        }
        if (k == KeyEvent.VK_N) {
            return 11014;
        }
        if (k == KeyEvent.VK_O) {
            return 11015;
		}
        if (k == KeyEvent.VK_P) {
            return 11016;
        }
        if (k == KeyEvent.VK_Q) {
            return 11017;
        }
        if (k == KeyEvent.VK_R) {
            return 11018;
        }
        if (k == KeyEvent.VK_S) {
            return 11019;
        }
        if (k == KeyEvent.VK_T) {
            return 11020;
        }
        if (k == KeyEvent.VK_U) {
            return 11021;
        }
        if (k == KeyEvent.VK_V) {
            return 11022;
        }
        if (k == KeyEvent.VK_W) {
            return 11023;
        }
        if (k == KeyEvent.VK_X) {
            return 11024;
        }
        if (k == KeyEvent.VK_Y) {
            return 11025;
		}
        if (k == KeyEvent.VK_Z) {
            return 11026;
        }
		// Top-row digits are 12000 plus the digit, so 7 gives 12007.
		if (k == KeyEvent.VK_0) {
            return 12000;
        }
		if (k == KeyEvent.VK_1) {
            return 12001;
        }
		if (k == KeyEvent.VK_2) {
            return 12002;
        }
		if (k == KeyEvent.VK_3) {
            return 12003;
        }
		if (k == KeyEvent.VK_4) {
            return 12004;
        }
		if (k == KeyEvent.VK_5) {
            return 12005;
        }
		if (k == KeyEvent.VK_6) {
            return 12006;
        }
		if (k == KeyEvent.VK_7) {
            return 12007;
        }
		if (k == KeyEvent.VK_8) {
            return 12008;
        }
		if (k == KeyEvent.VK_9) {
            return 12009;
        }

		// Keypad digits sit 100 above the top row, so keypad 7 gives 12107, not 12007.
		if (k == KeyEvent.VK_NUMPAD0) {
            return 12100;
        }
		if (k == KeyEvent.VK_NUMPAD1) {
            return 12101;
        }
		if (k == KeyEvent.VK_NUMPAD2) {
            return 12102;
        }
		if (k == KeyEvent.VK_NUMPAD3) {
            return 12103;
        }
		if (k == KeyEvent.VK_NUMPAD4) {
            return 12104;
        }
		if (k == KeyEvent.VK_NUMPAD5) {
            return 12105;
        }
		if (k == KeyEvent.VK_NUMPAD6) {
            return 12106;
        }
		if (k == KeyEvent.VK_NUMPAD7) {
            return 12107;
        }
		if (k == KeyEvent.VK_NUMPAD8) {
            return 12108;
        }
		if (k == KeyEvent.VK_NUMPAD9) {
            return 12109;
        }

		// Arrow keys in the order up, down, right, left.
		if (k == KeyEvent.VK_UP) {
            return 13001;
        }
        if (k == KeyEvent.VK_DOWN) {
            return 13002;
        }
        if (k == KeyEvent.VK_RIGHT) {
            return 13003;
        }
        if (k == KeyEvent.VK_LEFT) {
            return 13004;
        }

		// Navigation and lock keys; BACK_SPACE sits in the first group, as 10008, not here.
		if (k == KeyEvent.VK_INSERT) {
            return 14001;
        }
        if (k == KeyEvent.VK_HOME) {
            return 14002;
        }
        if (k == KeyEvent.VK_DELETE) {
            return 14003;
        }
        if (k == KeyEvent.VK_END) {
            return 14004;
        }
        if (k == KeyEvent.VK_PAGE_UP) {
            return 14005;
        }
        if (k == KeyEvent.VK_PAGE_DOWN) {
            return 14006;
        }
        if (k == KeyEvent.VK_CAPS_LOCK) {
            return 14007;
        }

		// Symbol keys run from 15001 to 15018; here RIGHT_PARENTHESIS comes before
		// LEFT_PARENTHESIS, the reverse of their order in getKeyLabel.
		if (k == KeyEvent.VK_BACK_SLASH) {
            return 15001;
        }
        if (k == KeyEvent.VK_SLASH) {
            return 15002;
        }
        if (k == KeyEvent.VK_MINUS) {
            return 15003;
        }
        if (k == KeyEvent.VK_PLUS) {
            return 15004;
        }
        if (k == KeyEvent.VK_NUMBER_SIGN) {
            return 15005;
        }
        if (k == KeyEvent.VK_SEMICOLON) {
            return 15006;
        }
        if (k == KeyEvent.VK_COLON) {
            return 15007;
        }
        if (k == KeyEvent.VK_COMMA) {
            return 15008;
        }
        if (k == KeyEvent.VK_PERIOD) {
            return 15009;
        }
        if (k == KeyEvent.VK_UNDERSCORE) {
            return 15010;
        }
        if (k == KeyEvent.VK_EXCLAMATION_MARK) {
            return 15011;
        }
        if (k == KeyEvent.VK_EQUALS) {
            return 15012;
        }
        if (k == KeyEvent.VK_DOLLAR) {
            return 15013;
        }
        if (k == KeyEvent.VK_CIRCUMFLEX) {
            return 15014;
        }
        if (k == KeyEvent.VK_OPEN_BRACKET) {
            return 15015;
        }
        if (k == KeyEvent.VK_CLOSE_BRACKET) {
            return 15016;
        }
        if (k == KeyEvent.VK_RIGHT_PARENTHESIS) {
            return 15017;
        }
        if (k == KeyEvent.VK_LEFT_PARENTHESIS) {
            return 15018;
        }


        // Keypad operators start at 15021, so 15019 and 15020 are never returned; VK_SEPARATOR
        // gets a code even though getKeyLabel gives it "".
        if (k == KeyEvent.VK_SEPARATOR) {
            return 15021;
        }
        if (k == KeyEvent.VK_ADD) {
            return 15022;
        }
        if (k == KeyEvent.VK_SUBTRACT) {
            return 15023;
        }
        if (k == KeyEvent.VK_DIVIDE) {
            return 15024;
        }
        if (k == KeyEvent.VK_MULTIPLY) {
            return 15025;
        }

        // Function keys are 16000 plus their number, from F1 = 16001 to F20 = 16020; F21 and above
        // fall through to -1.
        if (k == KeyEvent.VK_F1) {
            return 16001;
        }
        if (k == KeyEvent.VK_F2) {
            return 16002;
        }
        if (k == KeyEvent.VK_F3) {
            return 16003;
        }
        if (k == KeyEvent.VK_F4) {
            return 16004;
        }
        if (k == KeyEvent.VK_F5) {
            return 16005;
        }
        if (k == KeyEvent.VK_F6) {
            return 16006;
        }
        if (k == KeyEvent.VK_F7) {
            return 16007;
        }
        if (k == KeyEvent.VK_F8) {
            return 16008;
        }
        if (k == KeyEvent.VK_F9) {
            return 16009;
        }
        if (k == KeyEvent.VK_F10) {
            return 16010;
        }
        if (k == KeyEvent.VK_F11) {
            return 16011;
        }
        if (k == KeyEvent.VK_F12) {
            return 16012;
        }
        if (k == KeyEvent.VK_F13) {
            return 16013;
        }
        if (k == KeyEvent.VK_F14) {
            return 16014;
        }
        if (k == KeyEvent.VK_F15) {
            return 16015;
        }
        if (k == KeyEvent.VK_F16) {
            return 16016;
        }
        if (k == KeyEvent.VK_F17) {
            return 16017;
        }
        if (k == KeyEvent.VK_F18) {
            return 16018;
        }
        if (k == KeyEvent.VK_F19) {
            return 16019;
        }
        if (k == KeyEvent.VK_F20) {
            return 16020;
        }


		// Unmapped keys return -1, which is also the no-button value used in the mouse arguments.
		return -1;

	}



}
