package fenrolio.process.graphics.gui.function;

import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.graphics.gui.GUIProcessMount;
import fenrolio.process.unit.ProcessUnit;

/**
 * Repaints a component, e.g. an image label after drawing into its image.
 */
public class Function_repaintComponent extends ComponentFunction {

	public Function_repaintComponent(GUIProcessDriver driver) {
		super("void repaintComponent( int id )", driver);
	}

	@Override
	void process(GUIProcessMount m, ProcessUnit[] argument, ProcessUnit returnUnit) {
		// This changes no value; returnUnit is not written because the function is declared void.
		m.repaint();
	}
}
