/*
 * Holds one float scalar in decimalValue, starting at 0; the value constructor also sets the
 * engine.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * float の値ユニットです。
 */
public class DecimalUnit extends ProcessUnit {
	public DecimalUnit() {
		valueType = FLOAT;
	}
	public DecimalUnit(double value, ProcessEngine processEngine) {
		this();
		decimalValue = value;
		this.processEngine = processEngine;
	}
}
