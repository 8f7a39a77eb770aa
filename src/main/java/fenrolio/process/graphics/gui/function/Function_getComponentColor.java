package fenrolio.process.graphics.gui.function;

import java.awt.Color;

import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.graphics.gui.GUIProcessMount;
import fenrolio.process.unit.ProcessUnit;

/**
 * A component's colours in setComponentColor's order: foreground r, g, b, a, then background r, g,
 * b, a; a colour the component does not have (left to its container) gives -1s.
 */
public class Function_getComponentColor extends ComponentFunction {

	public Function_getComponentColor(GUIProcessDriver driver) {
		super("int[] getComponentColor( int id )", driver);
	}

	@Override
	void process(GUIProcessMount m, ProcessUnit[] argument, ProcessUnit returnUnit) {
		// Eight slots: foreground in 0 to 3, background in 4 to 7.
		returnUnit.setLength(new int[] { 8 });
		setColor(returnUnit, 0, m.getForeground());
		setColor(returnUnit, 4, m.getBackground());
	}

	void setColor(ProcessUnit u, int index, Color c) {
		// A missing colour gives four -1s, which no channel can hold since java.awt.Color channels
		// run 0 to 255.
		int[] v = c == null ? new int[] { -1, -1, -1, -1 } : new int[] { c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha() };
		for (int i = 0; i < 4; i++) {
			// The index moves before each write, so value i lands in slot index + i; e.g.
			// background alpha goes to slot 7.
			u.index = index + i;
			u.setIntegerValue(v[i]);
		}
	}
}
