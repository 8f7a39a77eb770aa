/*
 * Reads the mounted component's value with getDoubleValue and stores it in the return unit, which
 * the declared signature makes the script function's float result.
 */
package fenrolio.process.graphics.gui.function;

import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.graphics.gui.GUIProcessMount;
import fenrolio.process.unit.ProcessUnit;

/**
 * A slider's value within its range.
 */
public class Function_getComponentFloatValue extends ComponentFunction {

	public Function_getComponentFloatValue(GUIProcessDriver driver) {
		super("float getComponentFloatValue( int id )", driver);
	}

	@Override
	void process(GUIProcessMount m, ProcessUnit[] argument, ProcessUnit returnUnit) {
		returnUnit.setDecimalValue(m.getDoubleValue());
	}
}
