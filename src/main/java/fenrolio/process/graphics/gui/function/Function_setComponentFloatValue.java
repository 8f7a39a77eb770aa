/*
 * Takes the second declared argument, the float after the id, as a double and passes it to the
 * mount's setDoubleValue; the void declaration means nothing is written back to the script.
 */
package fenrolio.process.graphics.gui.function;

import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.graphics.gui.GUIProcessMount;
import fenrolio.process.unit.ProcessUnit;

/**
 * Sets a slider's value within its range.
 */
public class Function_setComponentFloatValue extends ComponentFunction {

	public Function_setComponentFloatValue(GUIProcessDriver driver) {
		super("void setComponentFloatValue( int id, float value )", driver);
	}

	@Override
	void process(GUIProcessMount m, ProcessUnit[] argument, ProcessUnit returnUnit) {
		m.setDoubleValue(argument[1].getDecimalValue());
	}
}
