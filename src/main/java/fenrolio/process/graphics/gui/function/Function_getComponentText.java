package fenrolio.process.graphics.gui.function;

import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.graphics.gui.GUIProcessMount;
import fenrolio.process.unit.ProcessUnit;

/**
 * A component's text (the selected item of a select field); "" for components without one.
 */
public class Function_getComponentText extends ComponentFunction {

	public Function_getComponentText(GUIProcessDriver driver) {
		super("string getComponentText( int id )", driver);
	}

	@Override
	void process(GUIProcessMount m, ProcessUnit[] argument, ProcessUnit returnUnit) {
		// There is no null check here; the class comment gives "" for components without text.
		returnUnit.setStringValue(m.getText());
	}
}
