/*
 * Holds one int scalar as a long in integerValue; the int constructor widens to long and delegates
 * to the long one.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * int の値ユニットです。
 */
public class IntegerUnit extends ProcessUnit {
	public IntegerUnit() {
		valueType = INT;
	}
	public IntegerUnit(long value, ProcessEngine processEngine) {
		this();
		integerValue = value;
		this.processEngine = processEngine;
	}
	public IntegerUnit(int value, ProcessEngine processEngine) {
		this((long) value, processEngine);
	}
}
