/*
 * Passes the second declared argument, the int after the id, to the mount's setIntValue; the cast
 * narrows whatever getIntegerValue returns to a Java int before it reaches the component.
 */
package fenrolio.process.graphics.gui.function;

import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.graphics.gui.GUIProcessMount;
import fenrolio.process.unit.ProcessUnit;

/**
 * Sets a slider's value, or a select field's selected index.
 */
public class Function_setComponentIntegerValue extends ComponentFunction {

	public Function_setComponentIntegerValue(GUIProcessDriver driver) {
		super("void setComponentIntegerValue( int id, int value )", driver);
	}

	@Override
	void process(GUIProcessMount m, ProcessUnit[] argument, ProcessUnit returnUnit) {
		m.setIntValue((int) argument[1].getIntegerValue());
	}
}
