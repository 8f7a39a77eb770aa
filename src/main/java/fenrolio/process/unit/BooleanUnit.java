/*
 * Holds one bool scalar in booleanValue, starting false; the value constructor also sets the
 * engine.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * bool の値ユニットです。
 */
public class BooleanUnit extends ProcessUnit {
	public BooleanUnit() {
		valueType = BOOL;
	}
	public BooleanUnit(boolean value, ProcessEngine processEngine) {
		this();
		booleanValue = value;
		this.processEngine = processEngine;
	}
}
