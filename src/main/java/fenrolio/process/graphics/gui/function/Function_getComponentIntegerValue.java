package fenrolio.process.graphics.gui.function;

import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.graphics.gui.GUIProcessMount;
import fenrolio.process.unit.ProcessUnit;

/**
 * A slider's value rounded, or a select field's selected index (-1 for none).
 */
public class Function_getComponentIntegerValue extends ComponentFunction {

	public Function_getComponentIntegerValue(GUIProcessDriver driver) {
		super("int getComponentIntegerValue( int id )", driver);
	}

	@Override
	void process(GUIProcessMount m, ProcessUnit[] argument, ProcessUnit returnUnit) {
		// The value is stored as getIntValue returns it, so -1 passes through for a select field
		// with no selection.
		returnUnit.setIntegerValue(m.getIntValue());
	}
}
