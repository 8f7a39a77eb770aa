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
	public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit) {
		GUIProcessMount m = getMount(argument[0]);
		if (m != null) {
			returnUnit.setDecimalValue(m.getDoubleValue());
		}
	}
}
