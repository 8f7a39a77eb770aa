package fenrolio.process.graphics.gui.function;

import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.graphics.gui.GUIProcessMount;
import fenrolio.process.unit.ProcessUnit;

/**
 * Sets a component's text: a window's title, a label's or button's caption, a text input's content.
 */
public class Function_setComponentText extends ComponentFunction {

	public Function_setComponentText(GUIProcessDriver driver) {
		super("void setComponentText( int id, string text )", driver);
	}

	@Override
	void process(GUIProcessMount m, ProcessUnit[] argument, ProcessUnit returnUnit) {
		// argument[0] holds the id; the text is the second declared parameter.
		m.setText(argument[1].getStringValue());
	}
}
